/*
 * Holds the app's single reminder setting and turns it into an AlarmManager alarm. getInstance
 * loads the object once from LocalStorage. Callers change fields through the setters and then call
 * save, which persists the object and calls setReminder to schedule or cancel the alarm on the
 * MainActivity's alarm manager. nextFireTimeMillis combines the stored time string, the pre-alert
 * offset and the day mask to find the next firing instant, and the text helpers format the same
 * fields for display. The static context and minutesBeforeValues are set only by the first
 * getInstance call, so that call must come before save, setReminder or minutesBitFlags.
 */
package com.draledor.sevenminuteworkout;

import android.app.AlarmManager;
import android.content.Context;
import android.text.format.DateFormat;

import com.draledor.sevenminuteworkout.utils.LocalStorage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Reminder {
    /**
     * Pre-alert offset subtracted from the reminder time to get the fire time. It must equal an
     * entry of minutesBeforeValues for minutesBitFlags to report it.
     */
    long minutesBefore;
    /**
     * Stored as "h:mma" or "HH:mm" text; reminderTimeString() rewrites it into the device's
     * current format.
     */
    String reminderTimeString;
    String reminderAlertString;
    /**
     * Seven-bit day mask with Sunday in bit 6 down to Saturday in bit 0; see dayIsSet.
     */
    long dayBitFlags;
    boolean enabled;
    boolean isDefaultReminder;
    String[] dayNames = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Loaded on the first getInstance call; the order of its entries decides the bit that
     * minutesBitFlags returns.
     */
    public static int[] minutesBeforeValues;

    private static Reminder instance = null;
    /**
     * Context from the first getInstance call, used for storage and cast to MainActivity in
     * setReminder, so that first caller must be a MainActivity.
     */
    private static Context ctx = null;

    /**
     * Returns today's date with the hour and minute taken from the string; seconds and
     * milliseconds keep the current time's values. If neither pattern parses, the current time
     * comes back unchanged. In an English locale "7:05PM" parses with h:mma and gives today at
     * 19:05, while "19:05" fails that pattern and is read by the HH:mm fallback.
     */
    public static Calendar TimeStringToCalendar(String timeString) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("h:mma");

        // Try using 12-hr format first
        Date convertedDate = null;
        try {
            convertedDate = formatter.parse(timeString);
        } catch (Exception ex) {
            // try 24-hr format next
            SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
            try {
                convertedDate = formatter2.parse(timeString);
            } catch (Exception ex2) {
            }
        }

        if (convertedDate != null) {
            Calendar calendarOfStringTime = Calendar.getInstance();
            calendarOfStringTime.setTime(convertedDate);
            calendar.set(Calendar.HOUR_OF_DAY, calendarOfStringTime.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendarOfStringTime.get(Calendar.MINUTE));
        }
        return calendar;
    }

    /**
     * Creates the singleton lazily; later calls ignore their argument and return the same object.
     */
    public static Reminder getInstance(Context c) {
        if (instance == null) {
            ctx = c;
            instance = LocalStorage.getInstance(c).getReminder();
            minutesBeforeValues = c.getResources().getIntArray(R.array.pre_alert_time_integers);
        }
        return instance;
    }

    public void setEnabled(boolean val) {
        enabled = val;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDefault() {
        return isDefaultReminder;
    }

    public void setReminderAlertString(String alert) {
        reminderAlertString = alert;
    }

    public String reminderAlertString() {
        return reminderAlertString;
    }

    public void setDayBitFlags(long flag) {
        dayBitFlags = flag;
    }

    public long dayBitFlags() {
        return dayBitFlags;
    }

    /**
     * Returns a one-hot mask for the position of minutesBefore in minutesBeforeValues, with the
     * first entry in the highest bit. With four values and a match at index 1 the result is 1 << 2
     * = 4; no match gives 0.
     */
    public long minutesBitFlags() {
        int options = minutesBeforeValues.length;
        for(int i=0;i<options;i++) {
            if(minutesBefore == minutesBeforeValues[i])
                return (1 << (options-i-1));
        }
        return 0;
    }

    public void setMinutesBefore(long minutes) {
        minutesBefore = minutes;
    }

    public long minutesBefore() {
        return minutesBefore;
    }

    public void setReminderTimeString(String time) {
        reminderTimeString = time;
    }

    // returns the reminder time in the device's 12/24 hr format
    public String reminderTimeString() {
        // A null stored time returns the current time formatted and leaves the field null.
        // Otherwise the string is parsed with the same two patterns and, if it parses, replaced by
        // its reformatted form, so a stored "7:05PM" becomes "19:05" on a 24-hour device. A string
        // that does not parse is returned as is.
        boolean is24HrsFormat = DateFormat.is24HourFormat(WorkoutApp.getInstance());

        SimpleDateFormat formatter = null;
        SimpleDateFormat trueFormatter = new SimpleDateFormat(is24HrsFormat ? "HH:mm" : "h:mma");

        Date convertedDate = null;
        if (reminderTimeString == null) {
            return trueFormatter.format(Calendar.getInstance().getTime());
        } else {
            formatter = new SimpleDateFormat("h:mma");
            try {
                convertedDate = formatter.parse(reminderTimeString);
            } catch (Exception ex) {
                // try 24-hr format next
                SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
                try {
                    convertedDate = formatter2.parse(reminderTimeString);
                } catch (Exception ex2) {
                }
            }

            if (convertedDate != null) {
                String comparisonString = trueFormatter.format(convertedDate);
                if (comparisonString.compareTo(reminderTimeString) != 0) {
                    reminderTimeString = comparisonString;
                }
            }
        }
        return reminderTimeString;
    }

    /**
     * Writes this object through LocalStorage before setReminder, so the alarm is scheduled from
     * the same fields that were just stored.
     */
    public void save() {
        //the moment we save the reminder it cannot be default anymore
        if (isDefaultReminder == true) isDefaultReminder = false;

        Calendar remindertime = Calendar.getInstance();
        remindertime.setTimeInMillis(nextFireTimeMillis());

        LocalStorage.getInstance(ctx).saveReminderData(this);

        setReminder();
    }

    /**
     * day runs from 0 for Sunday to 6 for Saturday and maps to bit 6 - day; a mask of 65 (binary
     * 1000001) has only Sunday and Saturday set.
     */
    private boolean dayIsSet(int day) {
        return ((dayBitFlags & (1 << (6 - day))) != 0);
    }

    /**
     * Joins the names of the set days in Sunday-first order, so mask 65 gives "Sun Sat"; an empty
     * mask gives the label "Set".
     */
    public String daysOfWeekText() {
        String result = "";
        for (int i = 0; i < 7; i++) {
            if (dayIsSet(i)) {
                if (result.length() > 0) result += " ";
                result += dayNames[i];
            }
        }

        if (result.isEmpty()) result = "Set";
        return result;
    }

    /**
     * Uses the singular unit only for exactly 1: 1 gives "1 Minute Before" and 10 gives "10
     * Minutes Before".
     */
    public String minutesBeforeDateText() {
        String units = minutesBefore == 1 ? "Minute" : "Minutes";
        return String.format(Locale.getDefault(), "%d %s %s", minutesBefore, units, "Before");
    }

    //returns next time the alarm will fire or -1 if it cannot be determined.
    public long nextFireTimeMillis() {
        Calendar currentTime, fireTime, reminderTime;
        currentTime = Calendar.getInstance();
        fireTime = Calendar.getInstance();
        reminderTime = TimeStringToCalendar(reminderTimeString);
        int minutesTime = reminderTime.get(Calendar.MINUTE);
        // The minute can go negative here; Calendar's default lenient mode rolls it into the
        // previous hour when it is set, so 7:05 with 10 minutes before becomes 6:55.
        minutesTime -= (int) minutesBefore;

        fireTime.set(Calendar.HOUR_OF_DAY, reminderTime.get(Calendar.HOUR_OF_DAY));
        fireTime.set(Calendar.MINUTE, minutesTime);
        fireTime.set(Calendar.SECOND, 0);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the minus one to match dayIsSet.
        int currentDay = currentTime.get(Calendar.DAY_OF_WEEK);

        int count = 0;

        //check if the current day is set and if so then check if the reminder time is past current time
        if ((currentTime.getTimeInMillis() < fireTime.getTimeInMillis()) && dayIsSet(currentDay - 1))
            return fireTime.getTimeInMillis();


        // Steps forward one day at a time for at most seven steps, testing the weekday of the
        // reminder itself rather than of the pre-alert fire time. A match on step k leaves count
        // at k. No match, as when no day is set, ends the loop with count 8 and yields -1.
        do {
            //if we are here then this alarm is for anytime in the next week
            fireTime.add(Calendar.DAY_OF_WEEK, 1);
            int tmrDay = reminderDayOfWeek(fireTime);
            count++;
            if (dayIsSet(tmrDay - 1)) break;
        } while (1 != 0 && count <= 7);

        if (count <= 7) {
            return fireTime.getTimeInMillis();
        }

        return -1;
    }

    // Day of week of the reminder itself, which can be the day after the pre-alert fire time.
    private int reminderDayOfWeek(Calendar fireTime) {
        // Cloned so that adding the offset does not move the caller's fire time.
        Calendar reminderDay = (Calendar) fireTime.clone();
        reminderDay.add(Calendar.MINUTE, (int) minutesBefore);
        return reminderDay.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Arms the alarm only when the next fire time is in the future; a -1 result schedules nothing
     * and leaves the stored timestamp as it was. Disabling stores -1 and cancels the
     * MainActivity's pending intent.
     */
    public void setReminder() {
        if (isEnabled()) {
            long nextReminderTimestamp = nextFireTimeMillis();
            if (nextReminderTimestamp > Calendar.getInstance().getTimeInMillis()) {
                LocalStorage.getInstance(ctx).setReminderTimestamp(nextReminderTimestamp);
                ((MainActivity) ctx).alarmManager.set(AlarmManager.RTC_WAKEUP, nextReminderTimestamp, ((MainActivity) ctx).alarmIntent);
            }
        } else {
            LocalStorage.getInstance(ctx).setReminderTimestamp(-1);
            ((MainActivity) ctx).alarmManager.cancel(((MainActivity) ctx).alarmIntent);
        }
    }
}
