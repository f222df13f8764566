/*
 * Lets the current user edit the workout reminder stored in the profile database. onViewCreated
 * loads the reminder, or builds and saves a default one, then attaches the text listeners and
 * fills the views through refreshViews. Each editing path (body text, pre-alert dialog,
 * repeat-days dialog, time picker and on/off switch) changes the shared reminder field and saves
 * it with profileDbHelper; the dialogs and the time picker also refresh the views. Most edits set
 * reminderChanged, which onPause reports to analytics once and then clears. Between onResume and
 * onPause the fragment listens on EventBus for network changes and for profile retrieval, which
 * reloads the reminder.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.models.WorkoutReminder;
import com.draledor.sevenminuteworkout.network.ProfileSync;

import analytics.Analytics;
import analytics.AnalyticsHelper;
import app.result.NetworkChangedEvent;
import app.result.ProfileRetrievedEvent;
import reminder.DateFormatting;
import app.country.CountryCheck;
import app.country.NetworkHelper;
import app.country.RRuleUtils;
import app.country.ReminderFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Fragment used to control the workout reminder for a user profile.
 */
public class WorkoutReminderFragment extends BaseFragment {

    @BindView(R.id.workout_reminder_menu_layout)
    protected LinearLayout reminderLayout;
    @BindView(R.id.workout_reminder_alerts_text)
    protected TextView reminderAlertText;
    @BindView(R.id.workout_reminder_repeat_text)
    protected TextView reminderRepeatText;
    @BindView(R.id.workout_reminder_switch)
    protected Switch reminderSwitch;
    @BindView(R.id.workout_reminder_start_time_text)
    protected TextView reminderTimeText;
    @BindView(R.id.workout_reminder_text_body)
    protected TextInputEditText reminderText;
    /**
     * The reminder that every handler edits and saves; onViewCreated and onProfileRetreived
     * replace it with the stored one, and isReminderScheduled allows it to be null.
     */
    private WorkoutReminder reminder = new WorkoutReminder();
    private UserProfileDbHelper profileDbHelper;
    /**
     * Set by edits that differ from the stored values; onPause reports it once and resets it.
     */
    private boolean reminderChanged;
    /**
     * The body as it was just before the latest text edit; captured in beforeTextChanged and
     * compared in afterTextChanged.
     */
    private String originalBody;
    /**
     * Kept so setupListeners can remove the previous watcher before adding a new one.
     */
    private TextWatcher reminderTextWatcher;
    /**
     * Labels for the pre-alert choices, loaded in onViewCreated; they line up by index with the
     * pre_alert_time_integers resource, which is how a chosen label maps to a stored reminder
     * time.
     */
    private String[] reminderOptions;

    /**
     * True only for an active reminder that either repeats or starts later than now. For example,
     * at 09:00 an active reminder with no recurrence rule and a 07:00 start today is not
     * scheduled, but it counts as scheduled once repeat days give it an rrule.
     */
    private boolean isReminderScheduled() {
        return reminder != null && reminder.isActive()
                && (!TextUtils.isEmpty(reminder.getRrule()) ||
                reminder.getStartDateTime().isAfter(DateTime.now()));
    }

    /**
     * Can be called again: the focus listener is simply replaced, and the old text watcher is
     * removed first, so after a reload only one watcher saves on each edit.
     */
    private void setupListeners() {
        reminderText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Analytics.getInstance().trackEventWithText(R.string.edit_action,
                            R.string.text_field_category, WorkoutApp.getInstance().getString(R.string.reminder_text_label));
                }
            }
        });

        if (reminderTextWatcher != null) {
            reminderText.removeTextChangedListener(reminderTextWatcher);
        }
        reminderTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captured before the edit so afterTextChanged can tell a real change from setText
                // writing back the same body in refreshViews.
                originalBody = reminder.getBody();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field stores the default body text instead of an empty body, while
                // the field itself stays empty on screen.
                if (!TextUtils.isEmpty(s)) {
                    reminder.setBody(s.toString());
                } else {
                    reminder.setBody(getString(R.string.time_to_work_out));
                }
                // Every keystroke saves the reminder, and the setText call in refreshViews also
                // passes through here and saves once more.
                profileDbHelper.saveWorkoutReminderForUser(reminder);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a change away from a non-empty previous body counts; writing the same text
                // back, as refreshViews does, leaves the flag alone.
                if (!TextUtils.isEmpty(originalBody) && !originalBody.equals(s.toString())) {
                    reminderChanged = true;
                }
            }
        };
        reminderText.addTextChangedListener(reminderTextWatcher);
    }

    /**
     * Helper method used to find the array index for the current user profile pre-alert time.
     *
     * @return index position, 0 when no option matches.
     */
    private int findPreAlertIndex() {
        // Get array of options for choices
        int[] preAlertTimeIntegers = getResources().getIntArray(R.array.pre_alert_time_integers);
        // Linear search over the configured values: with values {0, 5, 15}, a reminder time of 15
        // gives index 2, while a time of 10 matches nothing and falls back to the first option.
        for (int i = 0; i < preAlertTimeIntegers.length; i++) {
            int alert = preAlertTimeIntegers[i];
            if (alert == reminder.getReminderTime()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Creates the animation used to collapse the widget layout.
     *
     * @return animation object
     */
    private Animation createCollapseAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.layout_collapse);
        // Overrides whatever duration the animation resource declares, so expand and collapse both
        // take 300 ms.
        anim.setDuration(300L);
        return anim;
    }

    /**
     * Creates the animation used to expand the widget layout.
     *
     * @return animation object
     */
    private Animation createExpandAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.layout_expand);
        anim.setDuration(300L);
        return anim;
    }

    /**
     * Helper method to build a boolean[] of days selected by what the user selected to repeat
     * for their workout reminder.
     *
     * @param dayIndexToFire selected days
     * @return boolean array with one entry per day picker option
     */
    private boolean[] buildDaySelection(List<Integer> dayIndexToFire) {
        String[] workDays = getResources().getStringArray(R.array.day_picker_strings);
        // The array length follows the number of day labels; for example, with seven labels and
        // days [0, 2], the result is true, false, true, followed by four false entries.
        boolean[] days = new boolean[Arrays.asList(workDays).size()];
        if (dayIndexToFire != null && !dayIndexToFire.isEmpty()) {
            for (int i = 0; i < dayIndexToFire.size(); i++) {
                // Each stored day index must be below the number of labels, or this write throws
                // ArrayIndexOutOfBoundsException.
                days[dayIndexToFire.get(i)] = true;
            }
        }
        return days;
    }

    /**
     * Refreshes the workout reminder textviews, each call resets the text views to be accurate for
     * the current workout reminder.
     */
    private void refreshViews() {
        // setText runs the text watcher, so refreshing also saves the reminder body again.
        reminderText.setText(reminder.getBody());
        // Converts the stored start date's epoch milliseconds into a DateTime for formatting.
        reminderTimeText.setText(DateFormatting.formatTime(getContext(), DateTime.now().withMillis(reminder.getStartDate().getTime())));
        String recurrenceText = RRuleUtils.getRecurrenceText(reminder.getRrule(), reminder.getStartDateTime());
        reminderRepeatText.setText(recurrenceText);
        // Needs reminderOptions already loaded; onViewCreated loads it before the first refresh.
        reminderAlertText.setText(reminderOptions[findPreAlertIndex()]);
    }

    /**
     * Called when a user clicks on the reminder alert layout to change when date time; this opens
     * up a dialog for the user to select when the pre-alert should be fired and sets the time the
     * workout reminder will fire.
     */
    @OnClick(2131362545)
    public void onClickReminderAlertOptions() {
        // Get array of options for choices
        final int[] preAlertTimeIntegers = getResources().getIntArray(R.array.pre_alert_time_integers);
        // A one-slot list the dialog callbacks can update; it starts at the current time, so
        // pressing OK without picking anything keeps that time.
        final List<Integer> newReminder = new ArrayList<>();
        newReminder.add(reminder.getReminderTime());

        int index = findPreAlertIndex();

        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                .setTitle(getString(R.string.select_option))
                .setSingleChoiceItems(reminderOptions, index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The picked row index selects the value at the same position in the
                        // integer array.
                        newReminder.set(0, preAlertTimeIntegers[whichButton]);
                    }
                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (!newReminder.isEmpty()) {
                            // Flags a change only when the picked value differs from the stored
                            // one.
                            if (reminder.getReminderTime() != newReminder.get(0)) {
                                reminderChanged = true;
                            }
                            reminder.setReminderTime(newReminder.get(0));
                            refreshViews();
                        }
                        // analytics tracking
                        String trackingText = String.format("%s_%s",
                                WorkoutApp.getInstance().getString(R.string.alerts_label),
                                AnalyticsHelper.toSnakeCase(reminderAlertText.getText().toString()));

                        Analytics.getInstance().trackEventWithText(R.string.select_action,
                                R.string.list_category, trackingText);
                        // Saves even when the value is unchanged; the tracking text above is read
                        // after refreshViews, so it names the newly shown label.
                        profileDbHelper.saveWorkoutReminderForUser(reminder);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Called when a user clicks on the reminder repeat layout to change the days a workout reminder
     * occurs.
     */
    @OnClick(2131362548)
    public void onClickReminderRepeatOptions() {
        // Get array of options for choices
        final String[] dayChoices = getResources().getStringArray(R.array.day_picker_strings);
        // Working copy of the repeat days, so cancelling the dialog leaves the reminder's own list
        // untouched.
        final List<Integer> preAlerts = new ArrayList<>();
        if (reminder.getDaysToFire() != null && !reminder.getDaysToFire().isEmpty()) {
            preAlerts.addAll(reminder.getDaysToFire());
        }

        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme)
                .setTitle(getString(R.string.select_days))
                .setMultiChoiceItems(dayChoices, buildDaySelection(reminder.getDaysToFire()),
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {

                                if (isChecked) {
                                    preAlerts.add(whichButton);
                                } else if (preAlerts.contains(whichButton)) {
                                    // Integer.valueOf makes this remove the value rather than the
                                    // element at that position: with [1, 3], unchecking 3 removes
                                    // the 3, whereas remove(3) would try index 3.
                                    preAlerts.remove(Integer.valueOf(whichButton));
                                }
                            }
                        }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // With no days selected, both the recurrence rule and the day list are
                        // cleared, leaving a one-off reminder; this branch does not set
                        // reminderChanged.
                        if (preAlerts.isEmpty()) {
                            reminder.setRrule(null);
                            reminder.setDaysToFire(null);
                        } else {
                            reminder.setDaysToFire(preAlerts);
                            // The rrule is built from the same day indices that are stored, so the
                            // two stay in step.
                            reminder.setRrule(RRuleUtils.buildRRuleFromDays(preAlerts));
                            reminderChanged = true;
                        }
                        profileDbHelper.saveWorkoutReminderForUser(reminder);
                        refreshViews();

                        // analytics tracking
                        String trackingText = String.format("%s_%s",
                                WorkoutApp.getInstance().getString(R.string.repeat_label),
                                AnalyticsHelper.toSnakeCase(reminderRepeatText.getText().toString()));

                        Analytics.getInstance().trackEventWithText(R.string.select_action,
                                R.string.list_category, trackingText);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Called when a user clicks on the reminder start time layout to modify when the workout reminder
     * notification will be fired to alert the user.
     */
    @OnClick(2131362550)
    public void onClickStartTime() {
        TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hours, int minutes) {
                // Keeps today's date and replaces only the hour and minute, zeroing the seconds;
                // picking 06:30 at 09:00 gives a start earlier than now, which isReminderScheduled
                // treats as not scheduled unless an rrule exists.
                DateTime newStartTime = DateTime.now().withHourOfDay(hours).withMinuteOfHour(minutes).withSecondOfMinute(0);
                // Compares the stored hour and minute with the picked ones, so only a different
                // time marks a change.
                if (reminder.getStartDateTime().getHourOfDay() != hours
                        || reminder.getStartDateTime().getMinuteOfHour() != minutes) {
                    reminderChanged = true;
                }
                reminder.setStartDate(newStartTime);
                profileDbHelper.saveWorkoutReminderForUser(reminder);
                refreshViews();

                // analytics tracking
                String trackingText = String.format("%s_%s",
                        WorkoutApp.getInstance().getString(R.string.start_time_label),
                        AnalyticsHelper.toSnakeCase(reminderTimeText.getText().toString()));

                Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category, trackingText);
            }
        }, 0, 0, DateFormat.is24HourFormat(getContext()));

        // The picker is created at 00:00 and then moved to the stored time, so it opens on the
        // current setting.
        mTimePicker.updateTime(reminder.getStartDateTime().getHourOfDay(), reminder.getStartDateTime().getMinuteOfHour());
        mTimePicker.show();
    }

    /**
     * As a sticky subscriber, it also receives an event posted before registration, at the moment
     * onResume registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(NetworkChangedEvent event) {
        // Removing the sticky event stops it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event);
        NetworkHelper.showDialog(getFragmentManager(), true, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // No EventBus events reach this fragment while it is paused.
        EventBus.getDefault().unregister(this);

        CountryCheck.checkCountrySupport();
        CountryCheck.reset();

        // Reports at most one analytics event per visit, however many edits were made.
        if (reminderChanged) {
            // analytics tracking
            Analytics.getInstance().trackSimpleEvent(
                    R.string.preferences_workout_reminder_section,
                    R.string.select_action);
            reminderChanged = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileRetreived(ProfileRetrievedEvent profileEvent) {
        if (profileEvent.isType1()) {
            // Reloads the reminder after a profile sync and replaces the listeners on the text
            // field.
            reminder = profileDbHelper.getWorkoutReminderForUser(profileDbHelper.getCurrentUserProfile().getUid());
            isReminderScheduled();
            setupListeners();
            refreshViews();
        }
    }

    /**
     * Method used to turn on the reminder toggle to make the workout sessions occur on a regular interval.
     * If the switch is turned off then the workout reminder is deactivated.
     *
     * @param checked state
     */
    @OnCheckedChanged(2131362552)
    public void onReminderSwitchChanged(boolean checked) {
        // Turning the switch on expands the settings layout and activates and saves the reminder;
        // turning it off collapses the layout and saves the reminder as inactive.
        if (checked) {
            reminderLayout.setVisibility(View.VISIBLE);
            reminderLayout.startAnimation(createExpandAnimation());
            reminderLayout.animate();
            reminder.setActive(true);
            profileDbHelper.saveWorkoutReminderForUser(reminder);
            reminderChanged = true;

            // analytics tracking for switch category
            String trackingText = WorkoutApp.getInstance().getString(R.string.workout_reminder_label)
                    + "_" + WorkoutApp.getInstance().getString(R.string.on_label);
            Analytics.getInstance().trackEventWithText(R.string.toggle_action,
                    R.string.switch_category,
                    trackingText);
        } else {
            reminderLayout.startAnimation(createCollapseAnimation());
            reminderLayout.animate();
            reminder.setActive(false);
            profileDbHelper.saveWorkoutReminderForUser(reminder);

            // analytics tracking for switch category
            String trackingText = WorkoutApp.getInstance().getString(R.string.workout_reminder_label)
                    + "_" + WorkoutApp.getInstance().getString(R.string.off_label);
            Analytics.getInstance().trackEventWithText(R.string.toggle_action,
                    R.string.switch_category,
                    trackingText);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers before fetching the user summary, so a ProfileRetrievedEvent posted from then
        // on reaches onProfileRetreived.
        EventBus.getDefault().register(this);
        ProfileSync.fetchUserSummary();
        NetworkHelper.showDialog(getFragmentManager(), true, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(R.string.workout_reminder);
        }
        // The options and the database helper are set before refreshViews and the text watcher,
        // which both read them.
        reminderOptions = getResources().getStringArray(R.array.workout_reminder_options);
        profileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
        reminder = profileDbHelper.getWorkoutReminderForUser(profileDbHelper.getCurrentUserProfile().getUid());
        // With no stored reminder, a default one is built, passed through ReminderFactory for the
        // remaining defaults and saved at once; the switch stays as the layout sets it.
        if (reminder == null) {
            // Set up default values for new reminder
            reminder = new WorkoutReminder();

            reminder.setBody(getString(R.string.time_to_work_out));
            reminder.setActive(true);
            reminder.setStartDate(DateTime.now());
            reminder.setSummaryQuantityTitle(R.plurals.reminder_summary);
            reminder.setTitle(getString(R.string.seven_minute_workout));
            reminder.setSummaryBundleId(1);
            reminder = ReminderFactory.applyReminderDefaults(reminder);
            profileDbHelper.saveWorkoutReminderForUser(reminder);
        } else if (isReminderScheduled()) {
            reminderSwitch.setChecked(true);
            // setChecked can run onReminderSwitchChanged, which saves and sets reminderChanged;
            // clearing the flag keeps merely opening the screen from being reported as an edit.
            reminderChanged = false;
        }
        // Listeners are attached before refreshViews, so its setText already goes through the new
        // watcher.
        setupListeners();
        refreshViews();

        // analytics tracking
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.workout_reminder_ga_screen));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_workout_reminder;
    }

}
