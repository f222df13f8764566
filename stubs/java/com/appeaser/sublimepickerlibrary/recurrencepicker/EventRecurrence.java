/*
 * Stand-in for sublimepicker's EventRecurrence: one recurrence rule, parsed from the text of an
 * RRULE (FREQ, INTERVAL, COUNT, UNTIL, BYDAY).
 */
package com.appeaser.sublimepickerlibrary.recurrencepicker;

import android.text.format.Time;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class EventRecurrence {

    /** RRULE day codes in Time.weekDay order (0 = Sunday). */
    static final List<String> DAY_CODES = Arrays.asList("SU", "MO", "TU", "WE", "TH", "FR", "SA");

    String freq;
    int interval = 1;
    int count;
    String until;
    /** Days of the week as Time.weekDay values. */
    final List<Integer> byDay = new ArrayList<>();
    Time startDate;

    /**
     * Reads "NAME=value" parts separated by ';'. A BYDAY entry may carry a position ("1MO"); only
     * its day is kept.
     */
    public void parse(String rule) {
        for (String part : rule.split(";")) {
            String[] nameValue = part.split("=", 2);
            if (nameValue.length < 2) {
                throw new IllegalArgumentException("Bad recurrence part: " + part);
            }
            String value = nameValue[1].trim().toUpperCase(Locale.US);
            switch (nameValue[0].trim().toUpperCase(Locale.US)) {
                case "FREQ":
                    freq = value;
                    break;
                case "INTERVAL":
                    interval = Integer.parseInt(value);
                    break;
                case "COUNT":
                    count = Integer.parseInt(value);
                    break;
                case "UNTIL":
                    until = value;
                    break;
                case "BYDAY":
                    for (String day : value.split(",")) {
                        int weekDay = DAY_CODES.indexOf(day.substring(Math.max(0, day.length() - 2)));
                        if (weekDay < 0) {
                            throw new IllegalArgumentException("Bad day: " + day);
                        }
                        byDay.add(weekDay);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void setStartDate(Time startDate) {
        this.startDate = startDate;
    }
}
