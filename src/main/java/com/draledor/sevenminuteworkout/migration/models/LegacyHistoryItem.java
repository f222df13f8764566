package com.draledor.sevenminuteworkout.migration.models;

/**
 * A workout the older app recorded for the Jiff activity service.
 */
public class LegacyHistoryItem {

    private String type;
    private String memberId;
    private long eventTime;
    private long duration;
    private boolean isPending;

    public long getDuration() {
        return duration;
    }

    /**
     * Epoch milliseconds.
     */
    public long getEventTime() {
        return eventTime;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getType() {
        return type;
    }

    /**
     * True while the item was not yet sent.
     */
    public boolean isIsPending() {
        return isPending;
    }
}
