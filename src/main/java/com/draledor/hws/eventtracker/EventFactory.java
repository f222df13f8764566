/*
 * Builds tracking events for UI actions, notification views and screen views, each with fresh
 * device and app details. Each create method wraps a new Event in an inner HitBuilder. The
 * HitBuilder's fluent setters fill in the event context. build() then copies the factory's current
 * session id, user id and IP address into any of those fields that are still null, stamps a
 * timestamp if none is set, and assigns a random nonce. HitBuilder is an inner class, so build
 * reads sessionId when it is called, not when the builder was created.
 */
package com.draledor.hws.eventtracker;

import android.os.Build;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import model.DeviceInfo;
import model.Event;
import model.EventDetails;

public class EventFactory {
    /**
     * Shared by every HitBuilder of this factory for the nonce.
     */
    private SecureRandom random = new SecureRandom();
    private String trackingId;
    private String appName;
    private String appVersion;
    private String sessionId;
    private String userId;
    private String ipAddress;
    private byte[] seed;

    public EventFactory(String trackingId, String appName, String appVersion) {
        this.trackingId = trackingId;
        this.appName = appName;
        this.appVersion = appVersion;
        seed = new byte[20];
        random.nextBytes(seed);
    }


    /**
     * Reads the OS version, manufacturer and model from Build on every call, so each event gets
     * its own DeviceInfo object.
     */
    private DeviceInfo createDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.setOs( "android");
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        deviceInfo.setManufacturer(Build.MANUFACTURER);
        deviceInfo.setModel(Build.MODEL);
        deviceInfo.setTrackingId(trackingId);
        deviceInfo.setAppName(appName);
        deviceInfo.setAppVersion(appVersion);

        return deviceInfo;
    }

    public HitBuilder createAction(String action) {
        return createActionWithValue(action, null);
    }

    /**
     * The event type is fixed to Action. The value may be null, as in createAction.
     */
    public HitBuilder createActionWithValue(String action, String value) {
        HitBuilder hit = new HitBuilder();
        hit.event = new Event();
        hit.event.setDevice(createDeviceInfo());

        EventDetails eventDetails = new EventDetails();
        eventDetails.setContextType("UIEventContext");
        eventDetails.setEventType("Action");
        eventDetails.setName(action);
        eventDetails.setValue(value);
        hit.event.setContext(eventDetails);

        return hit;
    }

    public HitBuilder createNotificationView(String screen) {
        HitBuilder hit = new HitBuilder();
        hit.event = new Event();
        hit.event.setDevice(createDeviceInfo());

        EventDetails eventDetails = new EventDetails();
        eventDetails.setContextType("UIEventContext");
        eventDetails.setEventType("NotificationView");
        eventDetails.setName(screen);
        hit.event.setContext(eventDetails);

        return hit;
    }

    public HitBuilder createScreenView(String screen) {
        return createScreenViewWithValue(screen, null);
    }

    /**
     * The category goes into the value field of the details.
     */
    public HitBuilder createScreenViewWithValue(String screen, String category) {
        HitBuilder hit = new HitBuilder();
        hit.event = new Event();
        hit.event.setDevice(createDeviceInfo());

        EventDetails eventDetails = new EventDetails();
        eventDetails.setContextType("UIEventContext");
        eventDetails.setEventType("ScreenView");
        eventDetails.setName(screen);
        eventDetails.setValue(category);
        hit.event.setContext(eventDetails);

        return hit;
    }

    /**
     * Affects builders that are already created but not yet built, as well as later ones.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public class HitBuilder {
        private Event event;

        /**
         * build returns the same Event instance each time it is called. Fields that are already
         * set are kept, and only the nonce is replaced.
         */
        public Event build() {
            if (event.getSessionId() == null) {
                event.setSessionId(sessionId);
            }
            if (event.getContext().getUserId() == null) {
                event.getContext().setUserId(userId);
            }
            if (event.getContext().getIpAddress() == null) {
                event.getContext().setIpAddress(ipAddress);
            }
            // Gives a value from 0 to 32767 inclusive.
            event.setNonce(random.nextInt(32768));
            if (event.getTimestamp() == null) {
                // A new formatter is made on each call because SimpleDateFormat is not
                // thread-safe. The output is local time with milliseconds and a numeric offset
                // such as +0100.
                event.setTimestamp(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date()));
            }

            return event;
        }

        public HitBuilder setPayload(Object payload) {
            event.getContext().setPayload(payload);
            return this;
        }

        public HitBuilder setLocation(double latitude, double longitude, String zip) {
            event.getContext().setLatitude(latitude);
            event.getContext().setLongitude(longitude);
            event.getContext().setZip(zip);
            return this;
        }

        public HitBuilder setEventDetails(String category, String action, String label) {
            // The instanceof test is false for a null context, and then nothing is set. Null
            // arguments leave earlier values unchanged.
            if (event.getContext() instanceof EventDetails) {
                if (category != null)
                    event.getContext().setEventCategory(category);
                if (action != null)
                    event.getContext().setEventAction(action);
                if (label != null)
                    event.getContext().setEventLabel(label);
            }
            return this;
        }

        public HitBuilder setCategoryList(List<String> categoryList) {
            // Stores a read-only view, so later changes the caller makes to its own list still
            // show through.
            event.getContext().setCategories(Collections.unmodifiableList(categoryList));
            return this;
        }

        public HitBuilder setTags(String... tags) {
            // Stores the tags as the category list, not as tags. Arrays.asList is backed by the
            // array that is passed in.
            return setCategoryList(Arrays.asList(tags));
        }

        public HitBuilder setLabel(String label) {
            if (event.getContext() instanceof EventDetails) {
                event.getContext().setLabel(label);
            }
            return this;
        }

        public HitBuilder setTag(String tag) {
            // Replaces any earlier tags with an immutable one-element list.
            event.getContext().setTags(Collections.singletonList(tag));
            return this;
        }

        public HitBuilder setTagList(List<String> tags) {
            event.getContext().setTags(Collections.unmodifiableList(tags));
            return this;
        }

        public HitBuilder setTagArray(String... tags) {
            return setTagList(Arrays.asList(tags));
        }
    }
}
