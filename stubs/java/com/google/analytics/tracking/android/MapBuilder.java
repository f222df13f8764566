/*
 * Stand-in for Google Analytics v3's MapBuilder: builds the parameter map of one hit.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> params = new HashMap<>();

    public static MapBuilder createAppView() {
        return new MapBuilder().put("&t", "appview");
    }

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().put("&t", "event").put("&ec", category).put("&ea", action).put("&el", label)
                .put("&ev", value == null ? null : value.toString());
    }

    private MapBuilder put(String name, String value) {
        if (value != null) {
            params.put(name, value);
        }
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(params);
    }
}
