/*
 * Chooses one of three greeting themes, each a background drawable plus greeting and tagline
 * string resources, from the time of day. now compares a time-only Date against fixed morning and
 * afternoon windows and falls back to evening. The getters resolve the strings through a caller's
 * Context.
 */
package com.draledor.sevenminuteworkout.utils;

import android.content.Context;

import com.draledor.sevenminuteworkout.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public enum TimesOfDay {
    TIME_MORNING(R.drawable.time_of_day_0, R.string.good_morning, R.string.good_morning_tagline),
    TIME_AFTERNOON(R.drawable.time_of_day_1, R.string.good_afternoon, R.string.good_afternoon_tagline),
    TIME_EVENING(R.drawable.time_of_day_2, R.string.good_evening, R.string.good_evening_tagline);

    private final int backgroundImageResource;
    private final int greetingStringResource;
    private final int greetingTaglineStringResource;
    /**
     * Shared parser for both the current time and the window bounds; the parsed strings carry no
     * date, so all comparisons are between times on the same day.
     */
    private static final SimpleDateFormat inputParser = new SimpleDateFormat("HH:mm:ss", Locale.US);

    TimesOfDay(int bmp, int greetingStr, int greetingTagline) {
        this.backgroundImageResource = bmp;
        this.greetingStringResource = greetingStr;
        this.greetingTaglineStringResource = greetingTagline;
    }

    public static TimesOfDay now() {
        return now(null);
    }

    /**
     * A Date passed in should come from this same time-only format; a full calendar date would
     * fall after both windows and give evening.
     */
    public static TimesOfDay now(Date now) {

        if (now == null) {
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);

            try {
                now = inputParser.parse(hour + ":" + minute + ":" + second);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // After 03:30:59, before 11:50:00 -> Morning
        try {
            Date start = inputParser.parse("03:30:59");
            Date end = inputParser.parse("11:50:00");
            // Bounds are strict: exactly 03:30:59 is not after start and falls to evening, while
            // 11:50:00 fails the morning test but passes the afternoon one.
            if (now.after(start) && now.before(end)) return TIME_MORNING;

            // After 11:49:59, before 16:50:00 -> Afternoon
            start = inputParser.parse("11:49:59");
            end = inputParser.parse("16:50:00");
            if (now.after(start) && now.before(end)) return TIME_AFTERNOON;

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Reached from 16:50:00 through 03:30:59 inclusive, and also when parsing the bounds
        // fails.
        return TIME_EVENING;
    }

    public int getBackgroundImageResource() {
        return backgroundImageResource;
    }

    public String getGreeting(Context ctx) {
        return ctx.getResources().getString(greetingStringResource);
    }

    public String getGreetingTagline(Context ctx) {
        return ctx.getResources().getString(greetingTaglineStringResource);
    }
}
