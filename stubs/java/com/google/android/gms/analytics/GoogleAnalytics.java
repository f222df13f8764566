/*
 * Stand-in for Google Analytics v4's GoogleAnalytics: makes trackers and keeps every hit they send
 * in memory (hits); nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    /** Every hit sent by this instance's trackers, with the tracker's parameters merged in. */
    public final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }
}
