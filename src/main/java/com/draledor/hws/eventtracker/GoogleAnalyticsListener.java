/*
 * Forwards tracked events to Google Analytics through one Tracker per instance. Each event is sent
 * as either a screen-view hit or an event hit. IP anonymization is on, and the IP override, user
 * agent and screen resolution parameters are set to fixed values for every hit. Events with no
 * screen name and no category, action or label send nothing.
 */
package com.draledor.hws.eventtracker;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import model.Event;
import model.EventDetails;

public class GoogleAnalyticsListener implements EventListener {

    private Tracker tracker;

    public GoogleAnalyticsListener(String trackingId, Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker(trackingId);
        tracker.setAnonymizeIp(true);
        tracker.set("&uip", "1.2.3.4");
        tracker.set("&ua", "_");
        tracker.set("&sr", "_");
    }

    /**
     * Needs at least one of category, action or label; each one that is present is set on the hit
     * separately.
     */
    private boolean hasEventData(Event event) {
        return event.getContext() instanceof EventDetails && (event.getContext().getEventCategory() != null ||
                event.getContext().getEventAction() != null || event.getContext().getEventLabel() != null);
    }

    private boolean hasScreenName(Event event) {
        return event.getContext() instanceof EventDetails && event.getContext().getScreenName() != null;
    }

    @Override
    public void onEvent(Event event) {
        // The screen name takes priority, so an event that has both a screen name and event data
        // is sent only as a screen view.
        if (hasScreenName(event)) {
            tracker.setScreenName(event.getContext().getScreenName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } else if (hasEventData(event)) {
            EventDetails eventData = event.getContext();
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
            if (eventData.getEventCategory() != null) {
                eventBuilder = eventBuilder.setCategory(eventData.getEventCategory());
            }
            if (eventData.getEventAction() != null) {
                eventBuilder = eventBuilder.setAction(eventData.getEventAction());
            }
            if (eventData.getEventLabel() != null) {
                eventBuilder = eventBuilder.setLabel(eventData.getEventLabel());
            }
            tracker.send(eventBuilder.build());
        }
    }

    /**
     * The dimension stays on the tracker for all later hits. Null or empty input is ignored, so
     * this method cannot clear it.
     */
    public void setCustomDimension1(String s){
        if (!TextUtils.isEmpty(s)) {
            tracker.set("&cd1", s);
        }
    }
}
