/*
 * Stand-in for sublimepicker's EventRecurrenceFormatter: says in plain English how a recurrence
 * repeats ("Daily", "Weekly on Monday, Wednesday", "Every 2 weeks on Friday; 5 times").
 */
package com.appeaser.sublimepickerlibrary.recurrencepicker;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.Time;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class EventRecurrenceFormatter {

    /**
     * Returns null for a frequency it cannot name. A weekly rule without BYDAY repeats on the
     * start date's day.
     */
    public static String getRepeatString(Context context, Resources r, EventRecurrence recurrence, boolean includeEndString) {
        // Unlike the library, which takes its wording from the given Resources in the device's
        // language, this stub ignores context and r and always writes fixed English text.
        String unit;
        String once;
        switch (String.valueOf(recurrence.freq)) {
            case "SECONDLY": unit = "second"; once = "Every second"; break;
            case "MINUTELY": unit = "minute"; once = "Every minute"; break;
            case "HOURLY": unit = "hour"; once = "Hourly"; break;
            case "DAILY": unit = "day"; once = "Daily"; break;
            case "WEEKLY": unit = "week"; once = "Weekly"; break;
            case "MONTHLY": unit = "month"; once = "Monthly"; break;
            case "YEARLY": unit = "year"; once = "Yearly"; break;
            default: return null;
        }
        StringBuilder text = new StringBuilder(recurrence.interval > 1 ? "Every " + recurrence.interval + " " + unit + "s" : once);

        if ("WEEKLY".equals(recurrence.freq)) {
            List<Integer> days = new ArrayList<>(recurrence.byDay);
            if (days.isEmpty() && recurrence.startDate != null) {
                days.add(recurrence.startDate.weekDay);
            }
            String[] dayNames = DateFormatSymbols.getInstance(Locale.ENGLISH).getWeekdays();
            List<String> names = new ArrayList<>();
            for (int day : days) {
                // DateFormatSymbols counts from Calendar.SUNDAY (1), Time from 0.
                names.add(dayNames[day + 1]);
            }
            if (!names.isEmpty()) {
                text.append(" on ").append(TextUtils.join(", ", names));
            }
        }

        if (includeEndString) {
            if (recurrence.count > 0) {
                text.append("; ").append(recurrence.count).append(recurrence.count == 1 ? " time" : " times");
            } else if (recurrence.until != null) {
                Time end = new Time();
                end.parse(recurrence.until);
                DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH);
                format.setTimeZone(TimeZone.getTimeZone(end.timezone));
                text.append("; until ").append(format.format(new Date(end.toMillis(false))));
            }
        }
        return text.toString();
    }
}
