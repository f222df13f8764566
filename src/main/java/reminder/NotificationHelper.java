/*
 * Posts one notification per due reminder on a high-importance channel. When earlier messages of
 * the same type are stored, it also posts a group summary listing them. ReminderStorage bundles
 * carry that history: each post reads the bundles of the reminder's type, shows them in the
 * summary, then appends its own body, so the list grows with every fire. The fire date is recorded
 * as the last notification time after the loop.
 */
package reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.draledor.sevenminuteworkout.R;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.List;

import bundle.NotificationBundle;
import compat.ColorResolver;
import model.Reminder;

/**
 * A helper class that does all the work with creating android notifications.
 */
public class NotificationHelper {
  private static final String TAG = "b";

  /**
   * Every call uses request code 0 and an intent for the given class, so intents for the same
   * class match one another. The extras carry nUid 0 and the default launch option, and
   * FLAG_ONE_SHOT limits the intent to a single send.
   */
  private static PendingIntent createPendingIntent(Context context, Class classToOpen) {
    Intent newIntent = new Intent(context, classToOpen);
    newIntent.putExtra("nUid", 0);
    newIntent.putExtra("nLaunchOption", "launch_default_intent");
    return PendingIntent.getActivity(context, 0, newIntent,
        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
  }

  /**
   * Whole seconds since the epoch serve as the notification id. Two posts within the same
   * second get successive ids, so neither replaces the other.
   */
  private static int lastRequestCode;

  /**
   * synchronized keeps two threads from reading and bumping the same lastRequestCode.
   */
  private static synchronized int requestCode() {
    // Dividing by 1000 gives whole seconds, and the remainder keeps the value a non-negative int.
    // Example: if lastRequestCode is 1000 and this second also gives 1000, the id is 1001; a call
    // in the next second, giving 1001, returns 1002.
    int code = (int) (System.currentTimeMillis() / 1000 % Integer.MAX_VALUE);
    lastRequestCode = code > lastRequestCode ? code : lastRequestCode + 1;
    return lastRequestCode;
  }


  /**
   * takes a list of android Notifications and creates an android notification for each.
   *
   * @param fireDate the fire date of the current reminders
   */
  public static void postNotifications(final Context context, final List<Reminder> reminders,
      long fireDate, ReminderStorage reminderStorage) {

    int largeIconResID = 0;
    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
    final NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    // On Android O and later a notification must name an existing channel, so 7MW_CHANNEL is
    // created before any builder uses it. Creating an existing id again is allowed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      CharSequence name =
          context.getString(R.string.seven_minute_workout);
      String description =
          context.getString(R.string.seven_minute_workout);
      int importance = NotificationManager.IMPORTANCE_HIGH;

      NotificationChannel notificationChannel =
          new NotificationChannel("7MW_CHANNEL", name,
              importance);
      notificationChannel.setDescription(description);
      // Configure the notification channel.
      notificationChannel.enableLights(true);

      notificationChannel.setLightColor(Color.RED);

      notificationChannel.enableVibration(true);

      notificationManager.createNotificationChannel(notificationChannel);
    }
    if (reminders != null && !reminders.isEmpty()) {
      for (final Reminder reminder : reminders) {
        // The icon resource depends on whether the device runs API 21 or newer.
        if (VersionCheck.isLollipopOrHigher()) {
          largeIconResID = reminder.getDrawableResourceAboveKitkat();
        } else {
          largeIconResID = reminder.getDrawableResourceBelowLollipop();

        }
        final String type = reminder.getNotificationType();
        reminder.getSummaryBundleId();
        final String title = reminder.getTitle();
        reminder.setBody();
        final String body = reminder.getBody();
        int color = reminder.getColor();
        // The same resource serves as the small icon and, decoded here, as the wearable background
        // and the summary's large icon.
        Bitmap bitmapImage = BitmapFactory.decodeResource(context.getResources(), largeIconResID);
        PendingIntent pendingIntent = null;
        final NotificationCompat.WearableExtender wearableExtender =
            new NotificationCompat.WearableExtender().setBackground(bitmapImage);

        // If the class named by the reminder is not found, nothing is posted for it and
        // pendingIntent stays null. That also stops the summary below, but the bundle is still
        // stored.
        try {
          pendingIntent =
              NotificationHelper.createPendingIntent(context, Class.forName(reminder.getClassToOpen()));
          NotificationCompat.Builder builder =
              new NotificationCompat.Builder(context,"7MW_CHANNEL")
                  .setSmallIcon(largeIconResID)
                  .setColor(ColorResolver.getColor(context, color))
                  .setContentTitle(title)
                  .setContentText(body)
                  .setStyle(
                      new NotificationCompat.BigTextStyle()
                          .bigText(body)
                          .setBigContentTitle(title))
                  .extend(wearableExtender)
                  .setSound(ringtone)
                  .setGroup(type)
                  .setContentIntent(pendingIntent)
                  .setPriority(1);
          final Notification notification = builder.build();
          // Each post takes a fresh id from requestCode, so it adds a notification rather than
          // replacing one.
          if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.notify(requestCode(), notification);
          } else {
            notificationManagerCompat.notify(requestCode(), notification);
          }
        } catch (ClassNotFoundException exception) {
          Log.e(TAG, exception.getMessage(), exception);
        }

        // Read before this reminder's own bundle is saved at the end of the loop, so the list
        // holds only earlier messages.
        final List<NotificationBundle> bundles = reminderStorage.getBundlesByType(context, type);
        try {
          if (!bundles.isEmpty()) {
            final int quantityTitle = reminder.getSummaryQuantityTitle();
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            // The count includes the current message. Two stored bundles of the type give 3, a
            // title of 3 followed by the plural string, and an inbox listing the current body and
            // then both stored texts.
            final int messageCount = bundles.size() + 1;
            final String stringTitle =
                messageCount + " " + context.getResources().getQuantityString(quantityTitle,
                    messageCount);
            inboxStyle.setBigContentTitle(stringTitle).addLine(body);

            for (NotificationBundle bundle : bundles) {
              inboxStyle.addLine(bundle.getText());
            }
            NotificationCompat.Builder builderBundle =
                null;
            if (pendingIntent == null) {
              Log.e(TAG,
                  "Pending Intent was null, couldn't find the class to open specified");
            } else {
              builderBundle =
                  new NotificationCompat.Builder(context,"7MW_CHANNEL")
                      .setContentTitle(stringTitle)
                      .setSmallIcon(largeIconResID)
                      .setColor(ColorResolver.getColor(context, color))
                      .setLargeIcon(bitmapImage)
                      .setStyle(inboxStyle)
                      .setGroup(type);

              // Marked as group summary in the same group as the single notifications, so the
              // system can collapse them under it.
              final Notification inboxNotification =
                  builderBundle
                      .setGroupSummary(true)
                      .extend(wearableExtender)
                      .setSound(ringtone)
                      .setPriority(1)
                      .setContentIntent(pendingIntent)
                      .build();
              if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.notify(requestCode(), inboxNotification);
              } else {
                notificationManagerCompat.notify(requestCode(), inboxNotification);
              }
            }
          }
        } catch (Resources.NotFoundException notFoundException) {
          Log.e(TAG, notFoundException.getMessage(), notFoundException);
        }
        // Saved after posting so the next fire of this type lists this body in its summary.
        reminderStorage.addBundle(context, new NotificationBundle(body, type));
        reminder.sendNotificationReceiveEvent();
      }
    }
    // Written even when reminders is null or empty.
    ReminderStorage.getPrefs(context).edit().putLong("last_notification",
        fireDate).apply();
  }
}
