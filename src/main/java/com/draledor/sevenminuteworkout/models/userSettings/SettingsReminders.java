/*
 * Holds reminder settings: a start date, a body text, the days to fire, a type code, an active
 * flag and a reminder time. All plain getters and setters, with no copying and no defaults beyond
 * Java's.
 */
package com.draledor.sevenminuteworkout.models.userSettings;

import java.util.List;

import org.joda.time.DateTime;

public class SettingsReminders {

    private DateTime startDate;
    private String body;
    private List<Integer> daysToFire;
    private int type;
    private boolean active;
    private int reminderTime;

    public String getBody() {
        return body;
    }

    /**
     * Returns the stored list itself, which may be null, unlike WorkoutReminder.getDaysToFire,
     * which always returns a new list.
     */
    public List<Integer> getDaysToFire() {
        return daysToFire;
    }

    public int getReminderTime() {
        return reminderTime;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public int getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDaysToFire(List<Integer> daysToFire) {
        this.daysToFire = daysToFire;
    }

    public void setReminderTime(int reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    public void setType(int type) {
        this.type = type;
    }
}
