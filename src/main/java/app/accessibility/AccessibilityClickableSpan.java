/*
 * A clickable text span that forwards its span id to an accessibility node when tapped. Each click
 * puts spanId into a Bundle under a fixed key and passes it, together with the stored
 * virtualViewId, to the node's performAction.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {
    private final AccessibilityNodeInfoCompat host;
    private final int spanId;
    private final int virtualViewId;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat host, int virtualViewId) {
        this.spanId = spanId;
        this.host = host;
        this.virtualViewId = virtualViewId;
    }

    @Override
    public void onClick(View widget) {
        // Each click builds a fresh Bundle, so no argument state carries over between clicks.
        Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.host.performAction(this.virtualViewId, arguments);
    }
}
