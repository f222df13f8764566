/*
 * When the broadcast arrives, posts a notification that opens MainActivity on tap or through its
 * "Go" action, then calls setReminder on the shared Reminder instance.
 */
package com.draledor.sevenminuteworkout.components;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draledor.sevenminuteworkout.MainActivity;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.Reminder;

public class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // One pending intent serves both the notification tap and the action button.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        Notification.Builder builder = new Notification.Builder(context);
        Reminder reminder = Reminder.getInstance(context);

        Notification n  = builder.setContentTitle("7 Minute Workout Reminder")
                .setContentText(reminder.reminderAlertString()).setSmallIcon(R.drawable.reminderlogo)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                . addAction(R.drawable.reminderlogo, "Go", pendingIntent)
                .build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 0: a new reminder replaces one still showing rather than stacking.
        nm.notify(0, n);
        reminder.setReminder();
    }
}
