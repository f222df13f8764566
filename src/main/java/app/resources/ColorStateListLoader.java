/*
 * Loads ColorStateList resources for a context. From API 23 it defers to the framework; below
 * that, getColorStateList first checks a per-context cache, then inflates the resource's XML with
 * the context's theme, and falls back to ColorResolver when the id is a plain color or inflation
 * fails. Only inflated lists are cached, each with a copy of the configuration it was made under,
 * and a lookup under a different configuration drops that entry. One lock guards the cache, and
 * contexts are held weakly so their entries can be collected with them.
 */
package app.resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;

import java.util.WeakHashMap;

import app.colors.ColorStateListInflater;
import compat.ColorResolver;

@SuppressLint("RestrictedAPI")
public final class ColorStateListLoader {
    /**
     * Gives each thread one scratch TypedValue that isColorResource reuses, so threads never share
     * it and each thread allocates only once.
     */
    private static final ThreadLocal<TypedValue> tempValue = new ThreadLocal<>();
    /**
     * Each context maps resource ids to entries, and contexts are weak keys so the map does not
     * keep them alive.
     */
    private static final WeakHashMap<Context, SparseArray<CacheEntry>> cache = new WeakHashMap<>(0);
    private static final Object cacheLock = new Object();
    private static class CacheEntry {
        final ColorStateList colorStateList;
        final Configuration configuration;
        CacheEntry(ColorStateList c, Configuration config) {
            this.colorStateList = c;
            this.configuration = config;
        }
    }

    private static void addToCache(Context key, int resId, ColorStateList value) {
        synchronized (cacheLock) {
            WeakHashMap<Context, SparseArray<CacheEntry>> contextCache = cache;
            SparseArray<CacheEntry> entries = contextCache.get(key);
            if (entries == null) {
                entries = new SparseArray<>();
                contextCache.put(key, entries);
            }
            // The configuration is copied so that later changes to the live one cannot alter what
            // the entry records. append replaces any entry already stored for resId.
            entries.append(resId, new CacheEntry(value, new Configuration(key.getResources().getConfiguration())));
        }
    }

    private static ColorStateList getCachedColorStateList(Context key, int resId) {
        synchronized (cacheLock) {
            SparseArray<CacheEntry> entries = cache.get(key);
            ColorStateList colorStateList = null;
            if (entries != null && entries.size() > 0) {
                CacheEntry entry = entries.get(resId);
                if (entry != null) {
                    // A cached entry is only valid for the configuration it was inflated with
                    if (entry.configuration.equals(key.getResources().getConfiguration())) {
                        colorStateList = entry.colorStateList;
                    } else {
                        // Removing the stale entry and returning null makes the caller inflate
                        // again and cache the result under the current configuration.
                        entries.remove(resId);
                    }
                }
            }
            return colorStateList;
        }
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 23) {
            // From API 23 the framework call is used directly and this class's cache is never read
            // or written.
            return context.getColorStateList(resId);
        }
        ColorStateList csl = getCachedColorStateList(context, resId);
        if (csl != null) {
            return csl;
        }
        csl = inflateColorStateList(context, resId);
        // Null means the id is a plain color or inflation failed. That result comes from
        // ColorResolver and is not cached, so such ids are resolved again on every call.
        if (csl == null) {
            return ColorResolver.getColorStateList(context, resId);
        }
        addToCache(context, resId, csl);
        return csl;
    }

    public static Drawable getDrawable(Context context, int resId) {
        // Delegates to AppCompat's resource manager; nothing is cached in this class.
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    private static TypedValue getTypedValue() {
        ThreadLocal<TypedValue> threadLocal = tempValue;
        TypedValue tv = threadLocal.get();
        if (tv != null) {
            return tv;
        }
        tv = new TypedValue();
        threadLocal.set(tv);
        return tv;
    }

    private static ColorStateList inflateColorStateList(Context context, int resId) {
        // A plain color has no XML to parse, so returning null sends the caller to its fallback.
        if (isColorResource(context, resId)) {
            return null;
        }
        android.content.res.Resources r = context.getResources();
        XmlResourceParser parser = r.getXml(resId);
        try {
            // Any exception from parsing is logged and turned into null, and the finally block
            // closes the parser on both the success and the failure path.
            return ColorStateListInflater.createFromXml(r, parser, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            parser.close();
        }
    }

    private static boolean isColorResource(Context context, int resId) {
        android.content.res.Resources r = context.getResources();
        TypedValue value = getTypedValue();
        // Passing true follows resource references, so an alias that points at a color literal is
        // judged by the value it finally resolves to.
        r.getValue(resId, value, true);
        // Example: a #RRGGBB color resolves to TYPE_INT_COLOR_RGB8, which is 28 and gives true. A
        // color selector file resolves to TYPE_STRING, which is 3 and gives false.
        int i = value.type;
        // Types 28..31 are plain color literals rather than XML resources
        return i >= 28 && i <= 31;
    }
}
