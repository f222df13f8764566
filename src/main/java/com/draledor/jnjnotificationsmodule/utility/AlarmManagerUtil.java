/*
 * Receives broadcasts and rebuilds reminder alarms from ReminderStorage. On boot, clock or
 * timezone changes it reschedules every stored reminder. On the app's own "SET_NOTIFICATION"
 * action it first posts any due reminders and then reschedules all of them. cancelAlarm builds a
 * broadcast PendingIntent aimed at this receiver with request code 0 and cancels it.
 */
package com.draledor.jnjnotificationsmodule.utility;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.List;

import model.Reminder;

import reminder.NotificationHelper;
import reminder.ReminderScheduler;
import reminder.ReminderStorage;

/**
 * Cancel and restore our scheduled notifications when the device boots or the time or timezone changes
 */
public class AlarmManagerUtil extends BroadcastReceiver {

    private static final String TAG = AlarmManagerUtil.class.getSimpleName();

    public static void cancelAlarm(Context context) {

        // Same component, action and request code as the alarm ReminderScheduler sets, so the
        // PendingIntent matches that alarm's.
        Intent intent = new Intent(context, AlarmManagerUtil.class);
        intent.setAction("SET_NOTIFICATION");
        PendingIntent sender;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there; older versions pass only FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= 31) {
            sender = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        sender.cancel();
    }

    public static void rescheduleNotifications(Context context) {
        ReminderStorage reminderStorage = new ReminderStorage();
        // The stored "next_notification" time falls back to 0 when the key was never written, and
        // it is handed to postNotifications along with the due reminders.
        long nextNotificationTime = ReminderStorage.getPrefs(context).getLong("next_notification", 0);
        List<Reminder> notificationTime = reminderStorage.getNextReminder(context);
        // Posting is skipped on a null or empty list, but the rescheduling below always runs.
        if (notificationTime != null && !notificationTime.isEmpty()) {
            NotificationHelper.postNotifications(context, notificationTime, nextNotificationTime, reminderStorage);
        }

        List<Reminder> allNotificationTime = reminderStorage.getAllReminders(context);
        ReminderScheduler.scheduleReminders(context, allNotificationTime);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        switch (action) {
            // These three system actions share one path: alarms are rebuilt from the full reminder
            // list and nothing is posted at once.
            case "android.intent.action.TIMEZONE_CHANGED":
            case "android.intent.action.TIME_SET":
            case "android.intent.action.BOOT_COMPLETED":
                Log.d(TAG, action + " received.");
                List<Reminder> allNotificationTime = new ReminderStorage().getAllReminders(context);
                ReminderScheduler.scheduleReminders(context, allNotificationTime);
                break;

            // Unlike the system actions, this custom action also posts reminders that are due
            // before it reschedules.
            case "SET_NOTIFICATION":
                AlarmManagerUtil.rescheduleNotifications(context);
                break;
        }
    }
}
