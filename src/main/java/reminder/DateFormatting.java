/*
 * Turns Joda DateTime values into display strings and finds a reminder's next fire time. It does
 * this either by checking a one-off date against now or by walking a recurrence-rule iterator
 * forward to now. Each format method returns null for a null date.
 */
package reminder;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import com.google.ical.compat.jodatime.DateTimeIterator;
import com.google.ical.compat.jodatime.DateTimeIteratorFactory;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class DateFormatting {
  private static final String TAG = "a";

  public static String formatDate(Context context, DateTime date) {
    if (date == null) {
      return null;
    }
    // Like formatTime, this formats the date's own wall-clock fields in the device zone, not its
    // instant.
    return DateUtils.formatDateTime(context, date.toLocalDateTime().toDateTime().getMillis(), DateUtils.FORMAT_SHOW_DATE);
  }

  public static String formatDateTime(Context context, DateTime date) {
    if (date == null) {
      return null;
    }
    // Joins the results of formatDate and formatTime with " @ ".
    return formatDate(context, date) + " @ " + formatTime(context, date);
  }

  public static String formatShortDate(DateTime date) {
    if (date == null) {
      return null;
    }
    LocalDateTime zonedDate = date.toLocalDateTime();

    // M gives an unpadded month, dd a two-digit day and yy a two-digit year, ordered the same in
    // every locale.
    return new SimpleDateFormat("M/dd/yy", Locale.getDefault()).format(zonedDate.toDateTime().getMillis());
  }

  public static String formatTime(Context context, DateTime date) {
    if (date == null) {
      return null;
    }
    // toLocalDateTime keeps the fields and toDateTime places them in the device zone, so 09:00 in
    // a UTC+2 DateTime is shown as 09:00 whatever the device zone.
    return DateUtils.formatDateTime(context, date.toLocalDateTime().toDateTime().getMillis(), DateUtils.FORMAT_SHOW_TIME);
  }

  /**
   * With no rule, a proposed date before now (compared with seconds set to 0) yields
   * null. With a rule, this returns the first occurrence at or after now, or null when the rule is
   * exhausted or fails to parse.
   */
  public static DateTime nextOccurrence(String rrule, DateTime proposedDate,
      DateTime now) {
    // TextUtils.isEmpty also treats null as empty. Seconds are zeroed so a date in the current
    // minute still counts: proposed 10:00:05 against now 10:00:50 compares 10:00 with 10:00 and
    // returns the proposed date with its seconds intact.
    if (TextUtils.isEmpty(rrule)) {
      return
          proposedDate.withSecondOfMinute(0).isBefore(now.withSecondOfMinute(0)) ? null : proposedDate;
    }
    try {
      final DateTimeIterator ruleIterator =
          DateTimeIteratorFactory.createDateTimeIterator(rrule, proposedDate, DateTimeZone.getDefault(),
              true);
      // Skips every occurrence before now, so the next one returned is the first still due.
      ruleIterator.advanceTo(now);
      if (ruleIterator.hasNext()) {
        return ruleIterator.next();
      }
    } catch (ParseException e) {
      // A rule that fails to parse is logged and falls through to null.
      Log.e(TAG, e.getMessage(), e);
    }
    return null;
  }

  /**
   * Each day, month and year-of-era is read in that DateTime's own zone.
   */
  public static boolean isSameDate(DateTime date1, DateTime date2) {
    return date1.getDayOfMonth() == date2.getDayOfMonth()
        && date1.getMonthOfYear() == date2.getMonthOfYear()
        && date1.getYearOfEra() == date2.getYearOfEra();
  }
}
