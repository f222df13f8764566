/*
 * Builds iCalendar RRULE strings for reminder days and inactivity periods from resource arrays,
 * and turns a rule back into readable text. It also picks a greeting, icon and message by time of
 * day. The three time-of-day methods share isMorning and isAfternoon, so they all switch at the
 * same moments.
 */
package app.country;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Time;

import androidx.core.content.ContextCompat;

import com.appeaser.sublimepickerlibrary.recurrencepicker.EventRecurrence;
import com.appeaser.sublimepickerlibrary.recurrencepicker.EventRecurrenceFormatter;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class RRuleUtils {

    /**
     * A list of exactly seven entries becomes a daily rule; otherwise entries a and b give
     * RRULE:FREQ=WEEKLY;BYDAY=a,b. Only the count is checked, so seven entries with repeats also
     * become daily.
     */
    private static String buildRRule(List<String> selectedDays) {
        String rruleEveryDay = "RRULE:FREQ=DAILY";
        String rrule = "RRULE:FREQ=WEEKLY;BYDAY=";
        if (selectedDays.size() == 7) {
            return rruleEveryDay;
        } else {
            return rrule + TextUtils.join(",", selectedDays);
        }
    }

    /**
     * Each day is an index into rrule_builder_strings, and indexes at or past its length are
     * skipped; if all are skipped, the weekly rule ends with an empty BYDAY. Null or empty input
     * gives an empty string.
     */
    public static String buildRRuleFromDays(List<Integer> selectedDays) {
        String[] rruleStrings = WorkoutApp.getInstance().getResources().getStringArray(R.array.rrule_builder_strings);
        if (selectedDays != null && !selectedDays.isEmpty()) {
            List<String> rruleList = new ArrayList<>();
            for (int day : selectedDays) {
                if (day < rruleStrings.length) {
                    rruleList.add(rruleStrings[day]);
                }
            }
            return buildRRule(rruleList);
        } else {
            return "";
        }
    }

    public static String getInactivityRRule(int inactivityTimeSelectId) {
        String[] inactivityTimeRRule = WorkoutApp.getInstance().getResources().getStringArray(R.array.inactivity_time_rrule_strings);
        // -1 marks no selection; it and any out-of-range id give null.
        if (inactivityTimeSelectId != -1 && inactivityTimeSelectId < inactivityTimeRRule.length) {
            return inactivityTimeRRule[inactivityTimeSelectId];
        }
        return null;
    }

    /**
     * Returns indexes 0 to 6, so passing this list to buildRRuleFromDays produces the daily rule
     * when the string array has at least seven entries.
     */
    public static List<Integer> getAllDays() {
        List<Integer> allDays = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            allDays.add(i);
        }
        return allDays;
    }

    public static Drawable getTimeOfDayIcon(Context context, DateTime dateTime, SharedPrefsHelper prefsHelper) {
        // Branch order matters: a time that is neither morning nor afternoon, including 16:50 to
        // 03:30, takes the last icon. For example, 14:00 gets time_of_day_1.
        if (isMorning(dateTime)) {
            return ContextCompat.getDrawable(context, R.drawable.time_of_day_0);
        } else if (isAfternoon(dateTime)) {
            return ContextCompat.getDrawable(context, R.drawable.time_of_day_1);
        } else {
            return ContextCompat.getDrawable(context, R.drawable.time_of_day_2);
        }
    }

    public static String getGreeting(DateTime dateTime) {
        if (isMorning(dateTime)) {
            return WorkoutApp.getInstance().getString(R.string.good_morning);
        } else if (isAfternoon(dateTime)) {
            return WorkoutApp.getInstance().getString(R.string.good_afternoon);
        } else {
            return WorkoutApp.getInstance().getString(R.string.good_evening);
        }
    }

    public static String getTimeOfDayMessage(DateTime dateTime) {
        if (isMorning(dateTime)) {
            return WorkoutApp.getInstance().getString(R.string.morning_workouts);
        } else if (isAfternoon(dateTime)) {
            return WorkoutApp.getInstance().getString(R.string.time_energy_break);
        } else {
            return WorkoutApp.getInstance().getString(R.string.slow_down_night);
        }
    }

    public static String getRecurrenceText(String recurrenceRule, DateTime startDate) {
        String recurrenceText = WorkoutApp.getInstance().getString(R.string.never);

        // A rule containing DTSTART, or a missing start date, leaves the text as never.
        if (!TextUtils.isEmpty(recurrenceRule) && !recurrenceRule.contains("DTSTART") && startDate != null) {
            EventRecurrence eventRecurrence = new EventRecurrence();
            // Drops the first six characters, assuming the rule begins with RRULE: as buildRRule
            // output does, so EventRecurrence parses only the rule body.
            recurrenceRule = recurrenceRule.substring("RRULE:".length(), recurrenceRule.length());
            eventRecurrence.parse(recurrenceRule);

            // The start is set from epoch millis in the default time zone, so the formatter works
            // from local time.
            Time start = new Time(TimeZone.getDefault().getID());
            start.set(startDate.getMillis());

            eventRecurrence.setStartDate(start);

            recurrenceText = EventRecurrenceFormatter.getRepeatString(WorkoutApp.getInstance().getApplicationContext(), WorkoutApp.getInstance().getApplicationContext().getResources(), eventRecurrence, true);
        }
        return recurrenceText;
    }

    private static boolean isAfternoon(DateTime dateTime) {
        // Both bounds keep the date and the millisecond of dateTime, and the comparisons are
        // strict. So any instant within the second 11:50:00 counts as neither morning nor
        // afternoon and gets the evening branch.
        DateTime afternoonStart = dateTime.withHourOfDay(11).withMinuteOfHour(50).withSecondOfMinute(0);
        DateTime afternoonEnd = dateTime.withHourOfDay(16).withMinuteOfHour(50).withSecondOfMinute(0);
        return dateTime.isAfter(afternoonStart) && dateTime.isBefore(afternoonEnd);
    }

    private static boolean isMorning(DateTime dateTime) {
        // Morning is strictly between 03:30:00 and 11:50:00 on the same date as dateTime.
        DateTime morningStart = dateTime.withHourOfDay(3).withMinuteOfHour(30).withSecondOfMinute(0);
        DateTime morningEnd = dateTime.withHourOfDay(11).withMinuteOfHour(50).withSecondOfMinute(0);
        return dateTime.isAfter(morningStart) && dateTime.isBefore(morningEnd);
    }
}
