/*
 * Picks the earliest upcoming fire time across active reminders and sets one alarm for it, aimed
 * at AlarmManagerUtil. scheduleReminders cancels the old alarm and saves the full list. It then
 * has updateNextReminder fill the static fields reminders and nextFireTime, which scheduleAlarm
 * reads next, so that order must hold. computeNextFireTime finds one reminder's time by trying
 * each minutes-before offset through DateFormatting.nextOccurrence.
 */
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

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import model.Reminder;

public class ReminderScheduler {
  private static final String TAG = "c";
  /**
   * Holds the reminders due at nextFireTime. updateNextReminder replaces it whenever a strictly
   * earlier time is found.
   */
  private static List<Reminder> reminders = new ArrayList<>();
  private static DateTime nextFireTime = null;

  private ReminderScheduler() {
  }


  /**
   * Returns the next time the given reminder should fire after now, or null if there is none.
   */
  private static DateTime computeNextFireTime(Reminder reminder,
      DateTime now) {
    DateTimeZone timeZone = now.getZone();

    // Fields read in the default zone are kept while the zone is switched to now's, so the start
    // keeps its wall-clock time.
    DateTime startDate =
        DateTime.now().withMillis(reminder.getStartDate().getTime()).withZoneRetainFields(timeZone);
    DateTime endDate =
        (reminder.getEndDate() != null) ? DateTime.now().withMillis(
            reminder.getEndDate().getTime()).withZoneRetainFields(timeZone) : null;

    List<Integer> reminderTimes = reminder.getReminderTimes();
    // With no times configured, a single offset of 0 is used, so the reminder fires at its start
    // time.
    if (reminderTimes == null || reminderTimes.isEmpty()) {
      reminderTimes = new ArrayList<>();
      reminderTimes.add(0);
    }
    DateTime fireTimeCandidate = null;
    // Each offset moves the rule's start earlier: a 9:00 start with offsets 0 and 15 seeds
    // occurrences from 9:00 and 8:45.
    for (Integer minutesBefore : reminderTimes) {
      final DateTime occurrence =
          DateFormatting.nextOccurrence(reminder.getRrule(),
              startDate.minusMinutes(minutesBefore), now);
      if (occurrence == null) {
        Log.e(TAG, "Next Fire Date was null.");
        continue;
      }
      // Keeps the earliest occurrence. Once the stored candidate is not after now, later offsets
      // cannot replace it.
      if (fireTimeCandidate != null
          && (!occurrence.isBefore(fireTimeCandidate) || !fireTimeCandidate
          .isAfter(now))) {
        continue;
      }
      // Occurrences at or after the end date are ignored.
      if (endDate != null && !occurrence.isBefore(endDate)) {
        continue;
      }
      fireTimeCandidate = occurrence;
    }
    // With no usable occurrence, a start still in the future is returned as is, and a past start
    // gives null.
    if (fireTimeCandidate == null) {
      if (startDate.isAfter(now)) {
        return startDate;
      }
    } else if (fireTimeCandidate.isAfter(now)) {
      return fireTimeCandidate.withZone(timeZone);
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

    // The previous alarm is cancelled before anything else, so an early return below sets no new
    // one.
    AlarmManagerUtil.cancelAlarm(context);
    // Kept for AlarmManagerUtil, which reschedules from them after an alarm, a boot or a clock change.
    new ReminderStorage().saveAllReminders(context, reminders);
    // unmodifiableList is a read-only view, not a copy, so changes to the caller's list still show
    // through it.
    List<Reminder> copiedReminders = Collections.unmodifiableList(reminders);

    if (copiedReminders.isEmpty()) {
      return;
    }
    final DateTime now = DateTime.now();
    updateNextReminder(copiedReminders, now);
    // Reads the static fields just filled by updateNextReminder.
    scheduleAlarm(context, ReminderScheduler.reminders, nextFireTime);
  }

  private static void scheduleAlarm(final Context context,
      final List<Reminder> reminders, final DateTime nextFireTime) {
    // Only the first entry is checked for isActive, and updateNextReminder adds only active
    // reminders.
    if (reminders != null && !reminders.isEmpty() && reminders.get(0).isActive()
        && nextFireTime != null) {
      Log.d(TAG, "Scheduling alarm for " + DateFormatting.formatDateTime(context,
          nextFireTime));

      AlarmManager alarmManager =
          (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      Intent initialIntent = new Intent(context, AlarmManagerUtil.class);
      initialIntent.setAction("SET_NOTIFICATION");
      PendingIntent pendingIntent = null;
      // Stored whenever an alarm is attempted, even if alarmManager turns out to be null.
      ReminderScheduler.storeNextReminder(context, nextFireTime.getMillis(), reminders);
      // Android 12 and later require a mutability flag. Request code 0 with FLAG_UPDATE_CURRENT
      // reuses and updates the single pending intent for this action.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        pendingIntent = PendingIntent.getBroadcast(context, 0, initialIntent,
            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
      } else {
        pendingIntent = PendingIntent.getBroadcast(context, 0, initialIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
      }
      if (alarmManager != null) {
        // From Android M, setExactAndAllowWhileIdle lets the alarm fire during Doze. From KitKat,
        // set is inexact, so setExact is used there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
          alarmManager
              .setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextFireTime.getMillis(),
                  pendingIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
          alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextFireTime.getMillis(), pendingIntent);
        } else {
          alarmManager.set(AlarmManager.RTC_WAKEUP, nextFireTime.getMillis(), pendingIntent);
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

  private static synchronized void updateNextReminder(List<Reminder> reminders,
      DateTime dateTime) {
    if (reminders == null || reminders.isEmpty()) {
      Log.e(TAG, "Reminders are null");
      return;
    }
    // Cleared so a time from an earlier call is never compared against.
    ReminderScheduler.nextFireTime = null;
    for (Reminder reminder : reminders) {
      // A switched-off reminder must not hide a later active one.
      if (!reminder.isActive()) {
        continue;
      }
      DateTime potentialNextTime = computeNextFireTime(reminder, dateTime);
      if (potentialNextTime == null) {
        Log.e(TAG, "No potential next time found.");
        continue;
      }
      // A strictly earlier time starts a new list. A time equal to the current best is added to
      // that list.
      if ((ReminderScheduler.nextFireTime == null) || potentialNextTime
          .isBefore(ReminderScheduler.nextFireTime)) {
        ReminderScheduler.reminders = new ArrayList<>();
        ReminderScheduler.nextFireTime = potentialNextTime;
        ReminderScheduler.reminders.add(reminder);
      } else if (potentialNextTime.isEqual(ReminderScheduler.nextFireTime)) {
        ReminderScheduler.reminders.add(reminder);
      }
    }
  }
}
