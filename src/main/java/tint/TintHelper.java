/*
 * Builds a color filter that tints a drawable with the color its tint list gives for the
 * drawable's current state.
 */
package tint;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public class TintHelper {

    public static PorterDuffColorFilter createColorFilter(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        // No filter is made without both a tint list and a blend mode.
        if (tint == null || tintMode == null) {
            return null;
        }
        // A state the list does not cover falls back to transparent.
        int color = tint.getColorForState(drawable.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

}
