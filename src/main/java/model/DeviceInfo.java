/*
 * Seven string fields describing an event's source device and app, each written only through its
 * own setter. The class has no getters, so nothing in it reads the values back, and any field that
 * is never set stays null.
 */
package model;

/**
 * The device and app an event comes from.
 */
public class DeviceInfo {

    /**
     * Every field starts null and changes only when its setter is called.
     */
    private String os;
    private String osVersion;
    private String manufacturer;
    private String model;
    private String trackingId;
    private String appName;
    private String appVersion;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }
}
