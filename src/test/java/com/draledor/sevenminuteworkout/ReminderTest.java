/*
 * Robolectric tests of the workout and inactivity reminders. Some tests set a reminder through its
 * settings screen, then check the stored reminder in the local profile store, the next alarm in
 * Robolectric's shadow AlarmManager, and the settings held by the test backend. Others save
 * reminders directly with ReminderFactory.applyReminderDefaults, schedule them with
 * rescheduleInBackground, and fire the alarm's PendingIntent by hand. They then inspect the posted
 * notifications and check that a boot broadcast schedules again and that a dashboard visit clears
 * notifications. Screen helpers come from SettingsTest and DashboardTest, and each test starts
 * from TestSupport.reset().
 */
package com.draledor.sevenminuteworkout;

import static com.draledor.sevenminuteworkout.DashboardTest.click;
import static com.draledor.sevenminuteworkout.SettingsTest.openRow;
import static com.draledor.sevenminuteworkout.SettingsTest.serverSettings;
import static com.draledor.sevenminuteworkout.TestSupport.localUser;
import static com.draledor.sevenminuteworkout.TestSupport.profiles;
import static com.draledor.sevenminuteworkout.TestSupport.start;
import static com.draledor.sevenminuteworkout.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.draledor.sevenminuteworkout.activities.DashboardActivity;
import com.draledor.sevenminuteworkout.activities.PreferencesActivity;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.models.WorkoutReminder;
import com.draledor.sevenminuteworkout.models.userSettings.SettingsProfile;
import com.draledor.sevenminuteworkout.models.userSettings.SettingsReminders;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.country.ReminderFactory;

/** The workout and inactivity reminders, their alarms and notifications. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        TestSupport.finishWork();
    }

    /**
     * Returns the next alarm held by the shadow AlarmManager, or null when none is scheduled, so
     * waitFor(() -> alarm() != null) waits for scheduling to finish.
     */
    private static ShadowAlarmManager.ScheduledAlarm alarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    /**
     * TimePickerDialog is a subclass of AlertDialog, so this one helper confirms both the time
     * picker and the plain list dialogs.
     */
    private static void confirm(android.app.Dialog dialog) {
        click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void aWorkoutReminderIsStoredScheduledAndSavedOnTheServer() throws Exception {
        UserProfile user = TestSupport.signedInUser("remind@example.com", "Passw0rd1");
        SettingsTest.Summaries summaries = SettingsTest.summaries();
        PreferencesActivity settings = openRow(R.id.preferences_workout_reminder);
        waitFor(() -> summaries.count.get() == 2); // the list's and the reminder screen's
        // Switches the reminder on before any time or days are set.
        click(settings.findViewById(R.id.workout_reminder_switch));

        click(settings.findViewById(R.id.workout_reminder_start_time));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 07:30, which the alarm's trigger time must show below.
        picker.updateTime(7, 30);
        confirm(picker);
        click(settings.findViewById(R.id.workout_reminder_repeat));
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks list items 1 and 3; the stored rule comes out as BYDAY=MO,WE and the server gets
        // daysToFire [1,3].
        days.getListView().performItemClick(null, 1, 1);
        days.getListView().performItemClick(null, 3, 3);
        confirm(days);
        // Closes the reminder screen before anything is checked.
        settings.getSupportFragmentManager().popBackStackImmediate();

        WorkoutReminder reminder = profiles().getWorkoutReminderForUser(user.getUid());
        assertTrue(reminder.isActive());
        assertEquals("RRULE:FREQ=WEEKLY;BYDAY=MO,WE", reminder.getRrule());
        assertEquals(DashboardActivity.class.getName(), reminder.getClassToOpen());
        waitFor(() -> alarm() != null);
        // triggerAtTime is in milliseconds; it is read as a Joda DateTime in the default time
        // zone.
        DateTime fires = new DateTime(alarm().triggerAtTime);
        // In Joda, day of week 1 is Monday and 3 is Wednesday, the two days picked above.
        assertTrue(fires.getDayOfWeek() == 1 || fires.getDayOfWeek() == 3);
        assertEquals(7, fires.getHourOfDay());
        assertEquals(30, fires.getMinuteOfHour());

        // Waits until the server's settings hold the reminder list; the first entry must be type
        // 1, active, with the picked days.
        waitFor(() -> serverSettings("remind@example.com").has("settingsReminders"));
        JsonObject onServer = serverSettings("remind@example.com").getAsJsonArray("settingsReminders").get(0).getAsJsonObject();
        assertEquals(1, onServer.get("type").getAsInt());
        assertTrue(onServer.get("active").getAsBoolean());
        assertEquals("[1,3]", onServer.get("daysToFire").toString());
    }

    /**
     * Builds a reminder as the server keeps it, active and starting two hours from now; the
     * varargs become daysToFire, and an empty list when no days are given.
     */
    private static SettingsReminders setting(int type, int reminderTime, Integer... days) {
        SettingsReminders reminder = new SettingsReminders();
        reminder.setType(type);
        reminder.setActive(true);
        reminder.setBody("From the server " + type);
        reminder.setStartDate(DateTime.now().plusHours(2));
        reminder.setReminderTime(reminderTime);
        reminder.setDaysToFire(Arrays.asList(days));
        return reminder;
    }

    @Test
    public void remindersKeptOnTheServerBecomeTheLocalRemindersOfTheirType() throws Exception {
        UserProfile user = TestSupport.signedInUser("restore@example.com", "Passw0rd1");
        SettingsProfile settings = new SettingsProfile();
        settings.setCountry("US");
        // A type 1 reminder with days 1 and 3 and time 0, and a type 2 reminder with time 2 and no
        // days.
        settings.setSettingsReminders(Arrays.asList(setting(1, 0, 1, 3), setting(2, 2)));
        WorkoutApp.requireAppComponent().getBackendService().updateAppProfile(settings).blockingFirst();

        // Opening the settings starts the fetch that copies the server reminders into the local
        // store.
        start(PreferencesActivity.class);
        // Waits for the inactivity reminder, which is built from the type 2 entry.
        waitFor(() -> profiles().getInactivityReminderForUser(user.getUid()) != null);
        WorkoutReminder workout = profiles().getWorkoutReminderForUser(user.getUid());
        assertEquals("RRULE:FREQ=WEEKLY;BYDAY=MO,WE", workout.getRrule());
        assertEquals(Arrays.asList(1, 3), workout.getDaysToFire());
        WorkoutReminder inactivity = profiles().getInactivityReminderForUser(user.getUid());
        // The stored time 2 comes back unchanged, while the rule repeats every three days.
        assertEquals("RRULE:FREQ=DAILY;INTERVAL=3", inactivity.getRrule());
        assertEquals(2, inactivity.getReminderTime());
    }

    @Test
    public void theInactivityReminderWaitsTheChosenTimeFromEachDashboardVisit() {
        UserProfile user = localUser("CA");
        DashboardTest.acceptTerms();
        PreferencesActivity settings = openRow(R.id.preferences_inactivity_reminder);
        click(settings.findViewById(R.id.inactivity_reminder_switch));
        click(settings.findViewById(R.id.inactivity_reminder_after_time));
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks option 2 of the after-time list, which gives a three-day interval below.
        options.getListView().performItemClick(null, 2, 2);
        confirm(options);
        settings.getSupportFragmentManager().popBackStackImmediate();

        WorkoutReminder reminder = profiles().getInactivityReminderForUser(user.getUid());
        assertTrue(reminder.isActive());
        assertEquals("RRULE:FREQ=DAILY;INTERVAL=3", reminder.getRrule());
        // The delta of 0 requires the start to be exactly three calendar days after the day of now
        // plus one hour.
        assertEquals(3, reminder.getStartDateTime().getDayOfYear() - DateTime.now().plusHours(1).getDayOfYear(), 0);
        waitFor(() -> alarm() != null);

        // Moves the start ten days into the past and saves it, so the assertion after the visit
        // can only pass if the dashboard visit moved it forward.
        reminder.setStartDate(DateTime.now().minusDays(10));
        profiles().saveInactivityReminderForUser(reminder);
        start(DashboardActivity.class);
        assertTrue(profiles().getInactivityReminderForUser(user.getUid()).getStartDateTime().isAfter(DateTime.now().plusDays(3)));
    }

    @Test
    public void theAlarmPostsTheReminderWhoseTapOpensTheDashboardAndAScreenClearsIt() throws Exception {
        UserProfile user = localUser("CA");
        DashboardTest.acceptTerms();
        WorkoutReminder reminder = new WorkoutReminder();
        reminder.setBody("Time to work out");
        reminder.setActive(true);
        // Started yesterday one hour from now with a daily rule, so the next occurrence is about
        // an hour ahead and the alarm must lie in the future.
        reminder.setStartDate(DateTime.now().minusDays(1).plusHours(1));
        reminder.setRrule("RRULE:FREQ=DAILY");
        reminder.setSummaryBundleId(1);
        profiles().saveWorkoutReminderForUser(ReminderFactory.applyReminderDefaults(reminder));

        ReminderFactory.rescheduleInBackground();
        waitFor(() -> alarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        // Sending the alarm's PendingIntent delivers what the alarm would; idling the main looper
        // lets the receiver post the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("7MW_CHANNEL", posted.getChannelId());
        assertEquals("Time to work out", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent of the content PendingIntent is what a tap launches, and it must target
        // the dashboard.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(DashboardActivity.class.getName(), tap.getComponent().getClassName());

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Cancels the alarm, so the alarm found after the boot broadcast must come from scheduling
        // done again on boot.
        alarms.cancel(alarm.operation);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarm() != null);

        start(DashboardActivity.class);
        // A dashboard visit clears the posted notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void aReminderDueDaysLaterAtTheSameHourIsNotPostedWithTheNextOne() throws Exception {
        localUser("CA");
        DashboardTest.acceptTerms();
        // Both reminders fall on the same hour: the workout one is due in an hour, and the
        // inactivity one is due two days after that.
        DateTime soon = DateTime.now().plusHours(1);
        WorkoutReminder workout = new WorkoutReminder();
        workout.setBody("Time to work out");
        workout.setActive(true);
        workout.setStartDate(soon.minusDays(1));
        workout.setRrule("RRULE:FREQ=DAILY");
        workout.setSummaryBundleId(1);
        profiles().saveWorkoutReminderForUser(ReminderFactory.applyReminderDefaults(workout));
        WorkoutReminder inactivity = new WorkoutReminder();
        inactivity.setBody("Time to move again");
        inactivity.setActive(true);
        inactivity.setStartDate(soon.plusDays(2));
        inactivity.setRrule("RRULE:FREQ=DAILY;INTERVAL=3");
        inactivity.setSummaryBundleId(2);
        profiles().saveInactivityReminderForUser(ReminderFactory.applyReminderDefaults(inactivity));

        ReminderFactory.rescheduleInBackground();
        waitFor(() -> alarm() != null);
        alarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Checking every text before the count means that an inactivity notification, if posted,
        // fails here on its text.
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            assertEquals("Time to work out", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
