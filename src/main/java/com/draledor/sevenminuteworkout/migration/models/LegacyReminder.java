/*
 * Read-only holder of the older reminder settings: with no setters or constructor, the values come
 * from outside, and nothing here parses the time or alert strings.
 */
package com.draledor.sevenminuteworkout.migration.models;

/**
 * The older app's daily workout reminder.
 */
public class LegacyReminder {

    private long minutesBefore;
    private String reminderTimeString;
    private String reminderAlertString;
    private boolean enabled;

    public long getMinutesBefore() {
        return minutesBefore;
    }

    public String getReminderAlertString() {
        return reminderAlertString;
    }

    /**
     * e.g. "7:30AM" or "19:30".
     */
    public String getReminderTimeString() {
        return reminderTimeString;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
