package model;

/**
 * One tracked event as the collector receives it: the session, when it happened, a random nonce,
 * the device and the event's details.
 */
public class Event {

    private String sessionId;
    private String timestamp;
    private int nonce;
    private DeviceInfo device;
    private EventDetails context;

    public EventDetails getContext() {
        return context;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setContext(EventDetails context) {
        this.context = context;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public void setNonce(int nonce) {
        this.nonce = nonce;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
