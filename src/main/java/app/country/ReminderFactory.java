package app.country;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.draledor.jnjnotificationsmodule.utility.AlarmManagerUtil;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.DashboardActivity;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.models.WorkoutReminder;
import com.draledor.sevenminuteworkout.models.userSettings.SettingsReminders;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import model.Reminder;
import reminder.ReminderScheduler;

public class ReminderFactory {

    /**
     * Applies the app's default icons, color, title and target activity to the reminder.
     *
     * @param workoutReminder the reminder to update
     * @return the same reminder
     */
    public static WorkoutReminder applyReminderDefaults(final WorkoutReminder workoutReminder) {

        workoutReminder.setDrawableAbove19(R.drawable.ic_logo);
        workoutReminder.setDrawableBelow19(R.mipmap.ic_launcher);
        workoutReminder.setColor(R.color.red_primary);
        workoutReminder.setUserProfile();
        workoutReminder.setTitle(WorkoutApp.getInstance().getString(R.string.seven_minute_workout)); //title
        workoutReminder.setClassToOpen(DashboardActivity.class.getName()); //activity to open on click
        workoutReminder.setSummaryQuantityTitle(R.plurals.reminder_summary);
        return workoutReminder;
    }

    /**
     * Convert WorkoutReminder to ui model SettingsReminders
     *
     * @param workoutReminder DB model
     * @return ui model
     */
    public static SettingsReminders toSettingsReminder(WorkoutReminder workoutReminder) {
        SettingsReminders settingsReminders = new SettingsReminders();
        settingsReminders.setBody(workoutReminder.getBody());
        settingsReminders.setActive(workoutReminder.isActive());
        settingsReminders.setStartDate(workoutReminder.getStartDateTime());
        settingsReminders.setDaysToFire(workoutReminder.getDaysToFire());
        settingsReminders.setReminderTime(workoutReminder.getReminderTime());
        settingsReminders.setType(Integer.parseInt(workoutReminder.getNotificationType()));

        // A stored reminder may have no start date; the UI model then falls back to DateTime.now(), so it
        // never carries a null start date.
        if (settingsReminders.getStartDate() == null) {
            settingsReminders.setStartDate(DateTime.now());
        }
        settingsReminders.setDaysToFire(settingsReminders.getDaysToFire());
        return settingsReminders;
    }

    /**
     * Reschedules all the {@link WorkoutReminder} of the current user from the database.
     */
    private static void rescheduleUserReminders(UserProfileDbHelper userProfileDbHelper) {
        //cancel alarm first
        AlarmManagerUtil.cancelAlarm(WorkoutApp.getInstance());
        // The cancel above runs even when there is no profile or no stored reminder, so in those
        // cases the alarm stays cancelled after this call.
        final UserProfile userProfile = userProfileDbHelper.getCurrentUserProfile();
        if (userProfile != null) {
            final List<WorkoutReminder> workoutReminders = userProfileDbHelper.getAllRemindersForUser(userProfile.getUid());
            List<Reminder> reminders = new ArrayList<>();
            if (workoutReminders != null && !workoutReminders.isEmpty()) {
                // The reminders are copied into a List<Reminder> because the scheduler takes
                // the supertype list. All of them are handed over in one scheduleReminders call.
                reminders.addAll(workoutReminders);
                ReminderScheduler.scheduleReminders(WorkoutApp.getInstance(), reminders);
            }
        }
    }

    /**
     * Computes the next start date according to the recurrence rule of the inactivity reminder
     *
     * @param workoutReminder the inactivity reminder to be fired
     */
    private static DateTime computeNextStartDate(WorkoutReminder workoutReminder) {
        // The two resource arrays are parallel: the rule string at index i pairs with the integer
        // at index i, so the integer array must be at least as long as the string array. A null,
        // empty or unmatched rule keeps this base date.
        DateTime nextStartDate = DateTime.now().plusHours(1);
        String reminderRecurringRule = workoutReminder.getRrule();
        String[] recurringRules = WorkoutApp.getInstance().getResources().getStringArray(R.array.inactivity_time_rrule_strings);
        int[] recurringRuleDays = WorkoutApp.getInstance().getResources().getIntArray(R.array.inactivity_time_rrule_integers);
        if (!TextUtils.isEmpty(reminderRecurringRule)) {
            for (int i = 0; i < recurringRules.length; i++) {
                if (recurringRules[i].equals(reminderRecurringRule)) {
                    // Special case: when the matched integer equals the last index of the integer
                    // array (4 for a five-entry array), plusHours(1) is applied a second time
                    // instead of plusDays(value).
                    if (recurringRuleDays[i] == recurringRuleDays.length - 1) {
                        return nextStartDate.plusHours(1);
                    }
                    return nextStartDate.plusDays(recurringRuleDays[i]);
                }
            }
        }
        return nextStartDate;
    }

    public static void rescheduleInBackground() {
        // Runs the database read and the rescheduling off the main thread. No result or error is
        // reported back to the caller.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                rescheduleUserReminders(WorkoutApp.requireAppComponent().getUserProfileDbHelper());
                return null;
            }
        }.execute();
    }

    public static void saveInactivityReminder(WorkoutReminder inactivityReminder, UserProfileDbHelper userProfileDbHelper) {
        if (inactivityReminder != null) {
            // The start date is recomputed from the rule on every save, replacing whatever start
            // date the reminder carried, and the alarms follow it. A null reminder is ignored and
            // nothing is saved.
            inactivityReminder.setStartDate(computeNextStartDate(inactivityReminder));
            userProfileDbHelper.saveInactivityReminderForUser(inactivityReminder);
            rescheduleInBackground();
        }
    }

}
