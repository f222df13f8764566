package reminder;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.f_2;
import org.joda.time.n_2;

/**
 * Formats Joda date-times for display and computes the next occurrence of a recurrence rule.
 */
public class DateFormatting {
  private static final String TAG = "a";

  /**
   * Returns null for a null date so callers can format optional dates without checking first.
   */
  public static String formatDate(Context context, org.joda.time.b_2 date) {
    if (date == null) {
      return null;
    }
    return DateUtils.formatDateTime(context, date.R().e().a(), DateUtils.FORMAT_SHOW_DATE);
  }

  public static String formatDateTime(Context context, org.joda.time.b_2 date) {
    if (date == null) {
      return null;
    }
    // The result is the date part, then " @ ", then the time part, each following the device's
    // locale settings.
    return formatDate(context, date) + " @ " + formatTime(context, date);
  }

  public static String formatShortDate(org.joda.time.b_2 date) {
    if (date == null) {
      return null;
    }
    n_2 zonedDate = date.R();

    return new SimpleDateFormat("M/dd/yy", Locale.getDefault()).format(zonedDate.e().a());
  }

  public static String formatTime(Context context, org.joda.time.b_2 date) {
    if (date == null) {
      return null;
    }
    return DateUtils.formatDateTime(context, date.R().e().a(), DateUtils.FORMAT_SHOW_TIME);
  }

  /**
   * With no rule, a proposed date at or before now (compared with milliseconds zeroed) yields
   * null. With a rule, this returns the first occurrence at or after now, or null when the rule is
   * exhausted or fails to parse.
   */
  public static org.joda.time.b_2 nextOccurrence(String rrule, org.joda.time.b_2 proposedDate,
      org.joda.time.b_2 now) {
    if (TextUtils.isEmpty(rrule)) {
      return
          proposedDate.Y(0).m(now.Y(0)) ? null : proposedDate;
    }
    try {
      final com.google.ical.compat.jodatime.a_2 ruleIterator =
          com.google.ical.compat.jodatime.b_2.a(rrule, proposedDate, f_2.k(),
              true);
      // Advancing past now first skips every occurrence that is already over.
      ruleIterator.b(now);
      if (ruleIterator.hasNext()) {
        return ruleIterator.next();
      }
    } catch (ParseException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return null;
  }

  /**
   * Compares three date fields of each value and ignores the time of day.
   */
  public static boolean isSameDate(org.joda.time.b_2 date1, org.joda.time.b_2 date2) {
    return date1.h() == date2.h()
        && date1.u() == date2.u()
        && date1.B() == date2.B();
  }
}
