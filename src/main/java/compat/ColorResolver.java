/*
 * Static wrappers over ContextCompat that return colours, colour state lists and drawables for a
 * resource id, resolved through the given context.
 */
package compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resolves colour and drawable resource ids for the running theme through ContextCompat.
 */
public class ColorResolver {

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * Makes the same call as getColor, so getColor, resolve and resolveColor always return the
     * same value for the same context and id.
     */
    public static int resolve(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static int resolveColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * The drawable comes from ContextCompat.getDrawable, which resolves it against the context's
     * theme.
     */
    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }
}
