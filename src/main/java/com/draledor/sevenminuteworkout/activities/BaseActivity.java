/*
 * Base for the app's activities. It keeps a music tracker receiver registered for the activity's
 * whole lifetime. Whenever any subclass resumes, it clears shown notifications and the stored
 * notification bundles.
 */
package com.draledor.sevenminuteworkout.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.receiver.MusicTrackerReceiver;

import reminder.ReminderStorage;

/**
 * Helper base class for every Activity on initialization
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Each activity instance owns its own receiver, registered in onCreate and unregistered in
     * onDestroy. The two calls must stay paired, because unregistering a receiver that is not
     * registered throws.
     */
    private MusicTrackerReceiver musicTrackerReceiver = new MusicTrackerReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(musicTrackerReceiver, musicTrackerReceiver.getIntentFilter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(musicTrackerReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every activity clears the shown notifications and the stored notification bundles when resumed
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.cancelAll();
        WorkoutApp.requireAppComponent()
                .getSharedPrefsHelper()
                .removeAllNotificationBundles();

        // ReminderStorage bundles are cleared as well, using the application context rather than
        // the activity.
        ReminderStorage.removeBundles(getApplicationContext());
    }
}
