/*
 * Holds an event's descriptive fields, which are set one at a time through setters. Getters expose
 * the event's category, action and label, the user id, the IP address and a derived screen name.
 * Only getScreenName computes anything: it reads eventType and then prefers label over name.
 * Because of this, setEventType, and setLabel or setName, must run before it can return anything
 * but null.
 */
package model;

import java.util.List;

/**
 * What an event says: its type (Action, ScreenView, NotificationView) and name, the user, the
 * Google Analytics category/action/label, tags, categories, a payload and a measured value.
 * Fields left null are not sent.
 */
public class EventDetails {

    private String contextType;
    private String eventType;
    private String name;
    private String value;
    private String label;
    private String userId;
    private String ipAddress;
    private String eventCategory;
    private String eventAction;
    private String eventLabel;
    private List<String> tags;
    private List<String> categories;
    private Object payload;
    /**
     * Latitude and longitude are boxed Doubles so they can stay null until set. Their setters take
     * primitive doubles, which are autoboxed on assignment.
     */
    private Double latitude;
    private Double longitude;
    private String zip;

    public String getEventAction() {
        return eventAction;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public String getEventLabel() {
        return eventLabel;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * A screen view's label when one was set, else its name; null for other events.
     */
    public String getScreenName() {
        // The comparison is exact and case-sensitive. Calling equals on the literal keeps a null
        // eventType from throwing. For example, an eventType of "screenview" or "Action" returns
        // null here.
        if (!"ScreenView".equals(eventType)) {
            return null;
        }
        // With eventType ScreenView, label "Home" and name "Main", the result is "Home". With
        // label null it is "Main", and with both null it is null.
        return label != null ? label : name;
    }

    public String getUserId() {
        return userId;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
