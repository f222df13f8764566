/*
 * Stand-in for Google Analytics v3's EasyTracker: keeps the hits it is given in memory (hits) and
 * sends nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EasyTracker {

    private static EasyTracker instance;

    /** Every hit sent, with the tracker's own parameters merged in. */
    public final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();
    private final Map<String, String> params = new HashMap<>();
    private int startedActivities;

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    /**
     * Sends a view of the activity's screen; the first activity started also starts the session.
     */
    public synchronized void activityStart(Activity activity) {
        set("&cd", activity.getClass().getName());
        Map<String, String> hit = MapBuilder.createAppView().build();
        if (startedActivities++ == 0) {
            hit.put("&sc", "start");
        }
        send(hit);
    }

    public synchronized void activityStop(Activity activity) {
        startedActivities--;
    }

    public synchronized void set(String name, String value) {
        params.put(name, value);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        merged.putAll(hit);
        hits.add(merged);
    }
}
