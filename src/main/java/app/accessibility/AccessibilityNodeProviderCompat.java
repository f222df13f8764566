/*
 * Lets a subclass supply accessibility nodes as AccessibilityNodeInfoCompat objects while the
 * platform sees a real AccessibilityNodeProvider. The no-argument constructor chooses a bridge by
 * SDK level: API 19 and up gets one that also answers findFocus, API 16 to 18 gets one without it,
 * and older levels get null. Before returning, each bridge turns the compat results into platform
 * objects with unwrap.
 */
package app.accessibility;

import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;


import java.util.ArrayList;
import java.util.List;

/**
 * Bridges the platform provider to the overridable methods below. The platform calls the bridge,
 * and the bridge calls createNodeInfo, findFocus, findNodesByText and performAction here.
 */
public class AccessibilityNodeProviderCompat {
    /**
     * Holds the bridge built here, null below API 16, or whatever object the other constructor was
     * given.
     */
    private final Object provider;

    /**
     * Adds the findFocus override that the API 16 bridge lacks. A null from the host comes back as
     * a null result.
     */
    static class AccessibilityNodeProviderApi19 extends AccessibilityNodeProviderApi16 {
        AccessibilityNodeProviderApi19(AccessibilityNodeProviderCompat compat) {
            super(compat);
        }

        @Override
        public AccessibilityNodeInfo findFocus(int focused) {
            AccessibilityNodeInfoCompat compatInfo = this.host.findFocus(focused);
            if (compatInfo == null) {
                return null;
            }
            return compatInfo.unwrap();
        }
    }

    static class AccessibilityNodeProviderApi16 extends AccessibilityNodeProvider {
        final AccessibilityNodeProviderCompat host;

        AccessibilityNodeProviderApi16(AccessibilityNodeProviderCompat compat) {
            this.host = compat;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            AccessibilityNodeInfoCompat compatInfo = this.host.createNodeInfo(virtualViewId);
            if (compatInfo == null) {
                return null;
            }
            return compatInfo.unwrap();
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
            List<AccessibilityNodeInfoCompat> compatInfos = this.host.findNodesByText(text, virtualViewId);
            // A null from the host stays null and does not become an empty list. Otherwise each
            // node is unwrapped in turn, so the result keeps the same size and order.
            if (compatInfos == null) {
                return null;
            }
            List<AccessibilityNodeInfo> infos = new ArrayList<>();
            int infoCount = compatInfos.size();
            for (int i = 0; i < infoCount; i++) {
                infos.add(compatInfos.get(i).unwrap());
            }
            return infos;
        }

        @Override
        public boolean performAction(int virtualViewId, int action, Bundle arguments) {
            return this.host.performAction(virtualViewId, action, arguments);
        }
    }

    /**
     * The defaults report no node, no focus, no matches and an unhandled action, so a subclass
     * overrides only what it supports.
     */
    public AccessibilityNodeInfoCompat createNodeInfo(int virtualViewId) {
        return null;
    }

    public AccessibilityNodeInfoCompat findFocus(int focused) {
        return null;
    }

    public List<AccessibilityNodeInfoCompat> findNodesByText(String text, int virtualViewId) {
        return null;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * No bridge is built here. getProvider returns the object exactly as it was passed.
     */
    public AccessibilityNodeProviderCompat(Object provider) {
        this.provider = provider;
    }

    public Object getProvider() {
        return this.provider;
    }

    /**
     * Hands this to the bridge while the object is still being constructed, so the bridge's calls
     * reach the subclass overrides. Example: on API 18 the first check fails and the second
     * passes, so focus lookups are never routed to findFocus.
     */
    public AccessibilityNodeProviderCompat() {
        if (Build.VERSION.SDK_INT >= 19) {
            this.provider = new AccessibilityNodeProviderApi19(this);
        } else if (Build.VERSION.SDK_INT >= 16) {
            this.provider = new AccessibilityNodeProviderApi16(this);
        } else {
            this.provider = null;
        }
    }
}
