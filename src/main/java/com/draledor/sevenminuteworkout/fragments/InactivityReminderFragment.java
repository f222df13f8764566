/*
 * Lets the user turn an inactivity reminder on or off and choose how long it waits. onViewCreated
 * loads the current user's reminder from the profile database, or creates one with defaults. The
 * switch and the option dialog then change it, and each saves it back. Two resource arrays line up
 * by index: inactivity_reminder_options holds the labels shown, and inactivity_time_rrule_strings
 * holds the rule strings stored on the reminder. getSelectedTimeIndex maps the stored rule to that
 * shared index. When a ProfileRetrievedEvent reports success, the reminder and both views are
 * reloaded from the database.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import app.result.NetworkChangedEvent;
import app.result.ProfileRetrievedEvent;

import app.country.CountryCheck;
import app.country.NetworkHelper;
import app.country.ReminderFactory;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.models.WorkoutReminder;
import com.draledor.sevenminuteworkout.network.ProfileSync;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InactivityReminderFragment extends BaseFragment {

    @BindView(R.id.inactivity_reminder_after_time_text)
    protected TextView reminderTimeText;
    @BindView(R.id.inactivity_reminder_switch)
    protected Switch reminderSwitch;
    @BindView(R.id.inactivity_reminder_menu_layout)
    protected FrameLayout reminderLayout;

    /**
     * Labels for the option dialog, in the same order as inactivity_time_rrule_strings. Loaded in
     * onViewCreated.
     */
    private String[] reminderOptions;

    private UserProfileDbHelper dbHelper;

    /**
     * Starts as an empty reminder, but onViewCreated replaces it, and so does each successful
     * profile event.
     */
    private WorkoutReminder reminder = new WorkoutReminder();

    /**
     * Set when the switch turns on, or when the chosen option's label differs from the one shown.
     * onPause reports the preferences event only when it is set.
     */
    private boolean reminderChanged;

    /**
     * Finds the reminder's rule in the rule array, stores that position as the reminder time and
     * returns it. For example, a rule equal to the third entry returns 2 and sets the reminder
     * time to 2. An empty or unmatched rule returns 0 and leaves the reminder time unchanged.
     */
    private int getSelectedTimeIndex() {
        String[] rruleStrings = getResources().getStringArray(R.array.inactivity_time_rrule_strings);

        if (!TextUtils.isEmpty(reminder.getRrule())) {
            for (int i = 0; i < rruleStrings.length; ++i) {
                if (rruleStrings[i].equals(reminder.getRrule())) {
                    reminder.setReminderTime(i);
                    return i;
                }
            }
        }
        return 0;
    }

    private Animation createCollapseAnimation() {
        Animation collapse = AnimationUtils.loadAnimation(getContext(), R.anim.layout_collapse);
        // The 300 ms here overrides any duration in the animation resource, so collapse runs at
        // the same speed as expand.
        collapse.setDuration(300);
        return collapse;
    }

    private Animation createExpandAnimation() {
        Animation expand = AnimationUtils.loadAnimation(getContext(), R.anim.layout_expand);
        expand.setDuration(300);

        return expand;
    }


    @OnClick(R.id.inactivity_reminder_after_time)
    public void onClickReminderAlertOptions() {

        // These one-element lists let the anonymous listeners pass back the pending choice, since
        // the listeners can only capture effectively final locals. They start from the current
        // rule (or the first rule when none is set) and the current reminder time, so OK without a
        // new pick keeps those values.
        final List<String> rrules = new ArrayList<>();
        final String[] rruleStrings = getResources().getStringArray(R.array.inactivity_time_rrule_strings);
        final List<Integer> timeIndexes = new ArrayList<>();

        if (!TextUtils.isEmpty(reminder.getRrule())) {
            rrules.add(reminder.getRrule());
        } else {
            rrules.add(rruleStrings[0]);
        }
        timeIndexes.add(reminder.getReminderTime());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        builder.setTitle(getString(R.string.select_option))
                .setSingleChoiceItems(reminderOptions, getSelectedTimeIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Clearing before adding keeps each list at exactly one element, so get(0)
                        // in the OK handler reads the latest pick.
                        rrules.clear();
                        timeIndexes.clear();

                        rrules.add(rruleStrings[which]);
                        timeIndexes.add(which);
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reminder.setRrule(rrules.get(0));
                        reminder.setReminderTime(timeIndexes.get(0));
                        // The index is recomputed from the newly set rule rather than taken from
                        // timeIndexes, so the label always matches the rule stored on the
                        // reminder.
                        String selectedOption = reminderOptions[getSelectedTimeIndex()];

                        // Compares against the label still on screen, so this check must come
                        // before the setText below replaces it.
                        if (!reminderTimeText.getText().equals(selectedOption)) {
                            reminderChanged = true;
                        }

                        // The label is the remind-after text, an underscore, then the chosen
                        // option converted to snake case.
                        String gaEventLabel = String.format("%s_%s", WorkoutApp.getInstance().getString(R.string.remind_after_label), AnalyticsHelper.toSnakeCase(selectedOption));
                        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category, gaEventLabel);

                        reminderTimeText.setText(selectedOption);

                        // The choice is saved as soon as OK is pressed. Cancel just dismisses,
                        // discarding the pending lists without saving.
                        ReminderFactory.saveInactivityReminder(reminder, dbHelper);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    /**
     * Declared sticky and main-thread, so it runs on the UI thread and can also receive a
     * NetworkChangedEvent posted before this fragment subscribed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(NetworkChangedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        NetworkHelper.showDialog(getFragmentManager(), true, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

        CountryCheck.reset();
        // The section event is sent only if the switch or the option dialog set reminderChanged.
        if (reminderChanged) {
            Analytics.getInstance().trackSimpleEvent(R.string.preferences_inactivity_reminder_section, R.string.select_action);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileRetreived(ProfileRetrievedEvent profileRetrievedEvent) {
        // On a failed retrieval, the reminder and the views keep their current state.
        if (profileRetrievedEvent.isType1()) {
            // The stored reminder may be null here, in which case an empty reminder is used.
            // setChecked below fires onReminderSwitchChanged through the switch listener whenever
            // the checked state actually changes.
            WorkoutReminder storedReminder = this.dbHelper.getInactivityReminderForUser(this.dbHelper.getCurrentUserProfile().getUid());
            this.reminder = storedReminder != null ? storedReminder : new WorkoutReminder();
            this.reminderTimeText.setText(reminderOptions[getSelectedTimeIndex()]);

            if (storedReminder != null) {
                reminderSwitch.setChecked(reminder.isActive());
            } else {
                reminderSwitch.setChecked(false);
            }
        }
    }


    @OnCheckedChanged(R.id.inactivity_reminder_switch)
    public void onReminderSwitchChanged(boolean isOn) {
        // Turning on shows and expands the options layout, marks the reminder active, refreshes
        // its rule from the selected index, saves through ReminderFactory, and sets
        // reminderChanged. Turning off collapses the layout, marks the reminder inactive, and
        // saves straight through dbHelper.
        if (isOn) {
            reminderLayout.setVisibility(View.VISIBLE);
            reminderLayout.startAnimation(createExpandAnimation());
            reminderLayout.animate();

            reminder.setActive(true);
            // With an empty or unknown rule, getSelectedTimeIndex returns 0, so the first rule in
            // the array becomes the stored one.
            reminder.setRrule(getResources().getStringArray(R.array.inactivity_time_rrule_strings)[getSelectedTimeIndex()]);

            ReminderFactory.saveInactivityReminder(reminder, dbHelper);

            reminderChanged = true;

            String toggleEvent = WorkoutApp.getInstance().getString(R.string.inactivity_reminder_label) + "_" + WorkoutApp.getInstance().getString(R.string.on_label);
            Analytics.getInstance().trackEventWithText(R.string.toggle_action, R.string.switch_category, toggleEvent);
        } else {
            reminderLayout.startAnimation(createCollapseAnimation());
            reminderLayout.animate();

            reminder.setActive(false);
            dbHelper.saveInactivityReminderForUser(reminder);

            String toggleEvent = WorkoutApp.getInstance().getString(R.string.inactivity_reminder_label) + "_" + WorkoutApp.getInstance().getString(R.string.off_label);
            Analytics.getInstance().trackEventWithText(R.string.toggle_action, R.string.switch_category, toggleEvent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

        ProfileSync.fetchUserSummary();
        NetworkHelper.showDialog(getFragmentManager(), true, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        reminderOptions = getResources().getStringArray(R.array.inactivity_reminder_options);

        dbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();

        // Loads the current user's stored reminder. Null means none has been saved yet.
        reminder = dbHelper.getInactivityReminderForUser(dbHelper.getCurrentUserProfile().getUid());

        // A new reminder gets a start date, title, summary fields and ReminderFactory defaults. It
        // is saved at once, so later loads find it.
        if (reminder == null) {
            reminder = new WorkoutReminder();
            reminder.setStartDate(org.joda.time.DateTime.now().plusDays(1).withTimeAtStartOfDay().withHourOfDay(8));

            reminder.setTitle(getString(R.string.seven_minute_workout));
            reminder.setSummaryBundleId(2);
            reminder.setSummaryQuantityTitle(R.plurals.reminder_summary);
            reminder = ReminderFactory.applyReminderDefaults(reminder);

            dbHelper.saveInactivityReminderForUser(reminder);
        } else {
            // Checking the switch here runs onReminderSwitchChanged, which saves and sets
            // reminderChanged. The flag is cleared afterwards so that merely opening the screen
            // does not count as a change.
            if (reminder.isActive()) {
                reminderSwitch.setChecked(true);
                reminderChanged = false;
            }
        }

        // The label shown is the option at the stored rule's index, or the first option when the
        // rule is empty or unmatched.
        reminderTimeText.setText(reminderOptions[getSelectedTimeIndex()]);

        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.inactivity_reminder_ga_screen));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_inactivity_reminder;
    }
}
