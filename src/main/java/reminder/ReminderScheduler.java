package reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.draledor.jnjnotificationsmodule.utility.AlarmManagerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.f_2;

import model.Reminder;

public class ReminderScheduler {
  private static final String TAG = "c";
  /**
   * Holds the reminders that share the earliest fire time found by updateNextReminder. It is
   * replaced on every run.
   */
  private static List<Reminder> reminders = new ArrayList<>();
  private static org.joda.time.b_2 nextFireTime = null;

  private ReminderScheduler() {
  }


  /**
   * Returns the next time the given reminder should fire after now, or null if there is none.
   */
  private static org.joda.time.b_2 computeNextFireTime(Reminder reminder,
      org.joda.time.b_2 now) {
    // Start and end dates are shifted into now's zone so that the minute offsets match local wall
    // time.
    f_2 timeZone = now.k();

    org.joda.time.b_2 startDate =
        org.joda.time.b_2.L().V(reminder.getStartDate().getTime()).b0(timeZone);
    org.joda.time.b_2 endDate =
        (reminder.getEndDate() != null) ? org.joda.time.b_2.L().V(
            reminder.getEndDate().getTime()).b0(timeZone) : null;

    List<Integer> reminderTimes = reminder.getReminderTimes();
    // With no times configured, a single offset of 0 is used, so the reminder fires at midnight of
    // each occurrence day.
    if (reminderTimes == null || reminderTimes.isEmpty()) {
      reminderTimes = new ArrayList<>();
      reminderTimes.add(0);
    }
    org.joda.time.b_2 fireTimeCandidate = null;
    for (Integer minutesSinceMidnight : reminderTimes) {
      final org.joda.time.b_2 occurrence =
          DateFormatting.nextOccurrence(reminder.getRrule(),
              startDate.J(minutesSinceMidnight), now);
      if (occurrence == null) {
        Log.e(TAG, "Next Fire Date was null.");
        continue;
      }
      // A candidate that is already after now is kept unless a strictly earlier occurrence
      // appears.
      if (fireTimeCandidate != null
          && (!occurrence.m(fireTimeCandidate) || !fireTimeCandidate
          .v(now))) {
        continue;
      }
      // Occurrences not strictly before the end date are dropped.
      if (endDate != null && !occurrence.m(endDate)) {
        continue;
      }
      fireTimeCandidate = occurrence;
    }
    // When no occurrence qualifies, a start date still in the future becomes the fire time.
    if (fireTimeCandidate == null) {
      if (startDate.v(now)) {
        return startDate;
      }
    } else if (fireTimeCandidate.v(now)) {
      return fireTimeCandidate.a0(timeZone);
    }
    Log.e(TAG, "Couldn't find a next reminder to fire.");
    return null;
  }

  /**
   * Schedules the next scheduled alarm for the app to fire.
   *
   * @param context To create the intent needed to post alarms, etc.
   * @param reminders The reminders you want to fire notifications from.
   */
  public static void scheduleReminders(final Context context,
      final List<Reminder> reminders) {

    // The existing alarm is cancelled first. An empty list therefore leaves no alarm set.
    AlarmManagerUtil.cancelAlarm(context);
    List<Reminder> copiedReminders = Collections.unmodifiableList(reminders);

    if (copiedReminders.isEmpty()) {
      return;
    }
    final org.joda.time.b_2 now = org.joda.time.b_2.L();
    updateNextReminder(copiedReminders, now);
    scheduleAlarm(context, ReminderScheduler.reminders, nextFireTime);
  }

  private static void scheduleAlarm(final Context context,
      final List<Reminder> reminders, final org.joda.time.b_2 nextFireTime) {
    // Only the first reminder's active flag decides whether anything is scheduled.
    if (reminders != null && !reminders.isEmpty() && reminders.get(0).isActive()
        && nextFireTime != null) {
      Log.d(TAG, "Scheduling alarm for " + DateFormatting.formatDateTime(context,
          nextFireTime));

      AlarmManager alarmManager =
          (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      Intent initialIntent = new Intent(context, AlarmManagerUtil.class);
      initialIntent.setAction("SET_NOTIFICATION");
      PendingIntent pendingIntent = null;
      // The fire time and the reminders are stored before the alarm is set, so the alarm receiver
      // can read which reminders are due.
      ReminderScheduler.storeNextReminder(context, nextFireTime.a(), reminders);
      // Android S and later require a mutability flag on a PendingIntent. Request code 0 with
      // FLAG_UPDATE_CURRENT reuses a single alarm intent.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        pendingIntent = PendingIntent.getBroadcast(context, 0, initialIntent,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
      } else {
        pendingIntent = PendingIntent.getBroadcast(context, 0, initialIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
      }
      if (alarmManager != null) {
        // Exact, idle-allowed alarms are used where available. Before KitKat, set() is already
        // exact.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
          alarmManager
              .setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextFireTime.a(),
                  pendingIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
          alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextFireTime.a(), pendingIntent);
        } else {
          alarmManager.set(AlarmManager.RTC_WAKEUP, nextFireTime.a(), pendingIntent);
        }
      }
    }
  }

  private static void storeNextReminder(Context context, long nextNotificationFireDate,
      List<Reminder> reminders) {
    ReminderStorage reminderStorage = new ReminderStorage();
    ReminderStorage.getPrefs(context).edit().putLong(
        "next_notification", nextNotificationFireDate).apply();
    reminderStorage.saveNextReminder(context, reminders);
  }

  /**
   * Synchronized because it rewrites the shared static fields nextFireTime and reminders.
   */
  private static synchronized void updateNextReminder(List<Reminder> reminders,
      org.joda.time.b_2 dateTime) {
    if (reminders == null || reminders.isEmpty()) {
      Log.e(TAG, "Reminders are null");
      return;
    }
    ReminderScheduler.nextFireTime = null;
    for (Reminder reminder : reminders) {
      org.joda.time.b_2 potentialNextTime = computeNextFireTime(reminder, dateTime);
      if (potentialNextTime == null) {
        Log.e(TAG, "No potential next time found.");
        continue;
      }
      // A strictly earlier time starts a new list. A time that matches the current best on the
      // value S() is added to that list.
      if ((ReminderScheduler.nextFireTime == null) || potentialNextTime
          .m(ReminderScheduler.nextFireTime)) {
        ReminderScheduler.reminders = new ArrayList<>();
        ReminderScheduler.nextFireTime = potentialNextTime;
        ReminderScheduler.reminders.add(reminder);
      } else if (potentialNextTime.S().l(ReminderScheduler.nextFireTime.S())) {
        ReminderScheduler.reminders.add(reminder);
      }
    }
  }
}
