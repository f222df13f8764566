/*
 * Holds one notification reminder that ORMLite stores in the workout_reminders table and hands to
 * notification code through the Reminder interface. Setters fill the fields, and the interface
 * getters read them back, turning DateTime values into Date and the int type into a String.
 * sendNotificationReceiveEvent and setBody both branch on that String form of type, so setType
 * must run before either of them. setUserProfile links the row to the current user and must run
 * before getUid, which otherwise throws NullPointerException.
 */
package com.draledor.sevenminuteworkout.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SerializableCollectionsType;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import analytics.Analytics;

import org.joda.time.DateTime;

import model.Reminder;

@DatabaseTable(tableName = "workout_reminders")
public class WorkoutReminder implements Reminder {

    /**
     * The two type codes are compared against the String from getNotificationType, so 1 is matched
     * as "1" and 2 as "2".
     */
    public static final int WORKOUT_REMINDER_TYPE = 1;
    public static final int INACTIVITY_REMINDER_TYPE = 2;

    /**
     * startDate, body and userProfile are all marked uniqueCombo, so the table rejects a second
     * row that has the same three values.
     */
    @DatabaseField(uniqueCombo = true)
    private DateTime startDate;

    @DatabaseField
    private DateTime endDate;

    @DatabaseField
    private boolean active;

    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
    private int type;

    @DatabaseField
    private String title;

    @DatabaseField(uniqueCombo = true)
    private String body;

    @DatabaseField
    private int summaryQuantityTitle;

    @DatabaseField
    private int summaryBundleId;

    /**
     * A single stored time; getReminderTimes wraps it as a one-element list for the interface.
     */
    @DatabaseField
    private int reminderTime;

    @DatabaseField
    private int color;

    /**
     * Returned by getDrawableResourceAboveKitkat, while drawableBelow19 is returned by
     * getDrawableResourceBelowLollipop.
     */
    @DatabaseField
    private int drawableAbove19;

    @DatabaseField
    private int drawableBelow19;

    @DatabaseField
    private String rrule;

    @DatabaseField
    private String classToOpen;

    @DatabaseField(foreign = true, uniqueCombo = true)
    private UserProfile userProfile;

    /**
     * Stored through the custom SerializableCollectionsType persister rather than as a plain
     * column.
     */
    @DatabaseField(persisterClass = SerializableCollectionsType.class)
    private List<Integer> daysToFire;

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String getClassToOpen() {
        return classToOpen;
    }

    @Override
    public int getColor() {
        return color;
    }

    /**
     * Always returns a new ArrayList, so a null or empty stored list gives an empty list rather
     * than null, and changes to the result never reach the field.
     */
    public List<Integer> getDaysToFire() {
        List<Integer> l = new ArrayList<>();
        if (daysToFire != null && !daysToFire.isEmpty()) {
            l.addAll(daysToFire);
        }
        return l;
    }

    @Override
    public int getDrawableResourceAboveKitkat() {
        return drawableAbove19;
    }

    @Override
    public int getDrawableResourceBelowLollipop() {
        return drawableBelow19;
    }

    @Override
    public Date getEndDate() {
        // A null endDate gives null here, whereas a null startDate in getStartDate falls back to
        // the current time.
        return endDate != null ? endDate.toDate() : null;
    }

    @Override
    public String getNotificationType() {
        // The int type is returned as text, so type 2 gives "2"; an unset type gives "0".
        return String.valueOf(type);
    }

    public int getReminderTime() {
        return reminderTime;
    }

    @Override
    public List<Integer> getReminderTimes() {
        // Collections.singletonList is immutable, so a reminderTime of 5 gives [5], and adding to
        // that list throws UnsupportedOperationException.
        return Collections.singletonList(reminderTime);
    }

    @Override
    public String getRrule() {
        return rrule;
    }

    /**
     * With no stored start date this falls back to the value of DateTime.now() at call time, so
     * repeated calls can differ.
     */
    @Override
    public Date getStartDate() {
        return startDate == null ? DateTime.now().toDate() : startDate.toDate();
    }

    /**
     * Returns the raw field, which can be null, with no fallback to now.
     */
    public DateTime getStartDateTime() {
        return this.startDate;
    }

    @Override
    public int getSummaryBundleId() {
        return summaryBundleId;
    }

    @Override
    public int getSummaryQuantityTitle() {
        return summaryQuantityTitle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getUid() {
        // Needs userProfile to be set, by setUserProfile or by loading the row, before it is
        // called.
        return userProfile.getUid();
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void sendNotificationReceiveEvent() {
        // Only type 1 counts as a workout reminder, so type 2 and an unset type 0 are both tracked
        // as inactivity views.
        if (getNotificationType().equals(String.valueOf(WORKOUT_REMINDER_TYPE))) {
            Analytics.getInstance().trackView(R.string.notification_workout_reminder_section);
        } else {
            Analytics.getInstance().trackView(R.string.notification_inactivity_reminder_section);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setClassToOpen(String classToOpen) {
        this.classToOpen = classToOpen;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDaysToFire(List<Integer> daysToFire) {
        // Keeps the caller's list itself, so later changes to that list change this reminder until
        // it is saved.
        this.daysToFire = daysToFire;
    }

    public void setDrawableAbove19(int drawableAbove19) {
        this.drawableAbove19 = drawableAbove19;
    }

    public void setDrawableBelow19(int drawableBelow19) {
        this.drawableBelow19 = drawableBelow19;
    }

    public void setEndDate(DateTime dateTime) {
        this.endDate = dateTime;
    }

    public void setReminderTime(int reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setRrule(String rrule) {
        this.rrule = rrule;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    public void setSummaryBundleId(int summaryBundleId) {
        this.summaryBundleId = summaryBundleId;
    }

    public void setSummaryQuantityTitle(int summaryQuantityTitle) {
        this.summaryQuantityTitle = summaryQuantityTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserProfile() {
        // Replaces any existing link with the profile the app component's helper reports as
        // current at call time.
        userProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();
    }

    // Inactivity reminders get a random message from the resources
    @Override
    public void setBody() {
        if (getNotificationType().equals(String.valueOf(INACTIVITY_REMINDER_TYPE))) {
            String[] reminderBodyMessages = WorkoutApp.getInstance().getResources().getStringArray(R.array.inactivity_reminder_messages);
            SecureRandom secureRandom = new SecureRandom();
            // nextInt(length) returns an index from 0 to length-1, so with three messages it picks
            // 0, 1 or 2; an empty array would make nextInt throw IllegalArgumentException.
            int i = secureRandom.nextInt(reminderBodyMessages.length);
            this.body = reminderBodyMessages[i];
        }
    }


}
