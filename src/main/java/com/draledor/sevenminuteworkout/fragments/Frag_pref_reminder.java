/*
 * Settings screen for one reminder. onCreateView inflates the layout, fetches the Reminder, looks
 * up the views once into a PreferencesPanel, attaches listeners and copies the reminder's values
 * into the views. Tapping the start-time, repeat or pre-alert panel opens
 * Frag_reminder_parameter_dialog and records in viewMode which setting is being edited. The dialog
 * answers through setParameter, which uses viewMode to decide what the value means. Dialog results
 * and editor actions are written to the reminder, saved and shown again through
 * populatePreferencesPanel; the switch saves and changes visibility directly.
 */
package com.draledor.sevenminuteworkout.fragments;

import androidx.fragment.app.FragmentManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.ParameterReceiver;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.Reminder;

public class Frag_pref_reminder extends BaseFragment implements ParameterReceiver, TextView.OnEditorActionListener {

    /**
     * Which setting the open dialog edits: set in openParameterView, saved and restored with the
     * instance state, and switched on in setParameter, so it must be non-null by the time a result
     * arrives or that switch throws a NullPointerException.
     */
    private ReminderParameterMode viewMode;
    private View mParentView;
    private Reminder reminder;

    /**
     * Holder for the view references found once in setupPanel, so later code does not repeat the
     * findViewById lookups.
     */
    public class PreferencesPanel {
        Switch mMainReminderSwitch;
        TextView mReminderText;
        View mEnabledReminderPanel;
        TextView mStartTimeText;
        View mStartTimePanel;
        View mRepeatPeriodPanel;
        TextView mReminderRepeatText;
        View mAlertPreTimePanel;
        TextView mMinutesBeforeDateText;
    }

    private PreferencesPanel mPreferencePanel;

    /**
     * Builds the holder only on the first call and is a no-op while mPreferencePanel is set; it
     * needs mParentView inflated, which is why onCreateView inflates before calling it.
     */
    private void setupPanel() {
        if (mPreferencePanel == null) {
            assert mParentView != null;
            mPreferencePanel = new PreferencesPanel();
            mPreferencePanel.mMainReminderSwitch = (Switch) mParentView.findViewById(R.id.reminder_switch);
            mPreferencePanel.mEnabledReminderPanel = mParentView.findViewById(R.id.ll_enabledReminderPanel);
            mPreferencePanel.mStartTimePanel = mParentView.findViewById(R.id.startTimePanel);
            mPreferencePanel.mRepeatPeriodPanel = mParentView.findViewById(R.id.reminderRepeatPanel);
            mPreferencePanel.mAlertPreTimePanel = mParentView.findViewById(R.id.alertPreTimePanel);
            mPreferencePanel.mReminderText = (TextView) mParentView.findViewById(R.id.editText);
            mPreferencePanel.mStartTimeText = (TextView) mParentView.findViewById(R.id.startTimeView);
            mPreferencePanel.mReminderRepeatText = (TextView) mParentView.findViewById(R.id.reminderRepeatView);
            mPreferencePanel.mMinutesBeforeDateText = (TextView) mParentView.findViewById(R.id.alertsView);
        }
    }

    /**
     * If the holder is missing it builds it and calls itself again; setupPanel always assigns the
     * holder, so the recursion stops after one level. The switch goes to toggleButtonClicked, each
     * panel opens the dialog in its own mode, and this fragment handles editor actions on the
     * alert text.
     */
    private void setupListeners() {
        if (mPreferencePanel != null) {
            mPreferencePanel.mMainReminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                                                @Override
                                                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                                                    toggleButtonClicked(buttonView);
                                                                                }
                                                                            }
            );
            mPreferencePanel.mStartTimePanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openParameterView(v, ReminderParameterMode.ReminderParameterStartTime);
                }
            });

            mPreferencePanel.mRepeatPeriodPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openParameterView(v, ReminderParameterMode.ReminderParameterDayPicker);
                }
            });

            mPreferencePanel.mAlertPreTimePanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openParameterView(v, ReminderParameterMode.ReminderParameterPreTime);
                }
            });
            mPreferencePanel.mReminderText.setOnEditorActionListener(this);
        } else {
            setupPanel();
            setupListeners();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.frag_pref_reminder, container, false);
        // viewMode is restored before anything else so a dialog result arriving after recreation
        // is still routed; the reminder must be fetched before populatePreferencesPanel reads it.
        if (savedInstanceState != null) {
            viewMode = (ReminderParameterMode) savedInstanceState.getSerializable("viewMode");
        }
        reminder = Reminder.getInstance(mParentView.getContext());
        setupPanel();
        setupListeners();
        populatePreferencesPanel();
        return mParentView;
    }

    /**
     * Listeners are attached before population, so when populatePreferencesPanel calls setChecked
     * with a state different from the switch's, this runs too and writes the same value back and
     * saves.
     */
    public void toggleButtonClicked(CompoundButton t) {
        reminder.setEnabled(t.isChecked());
        mPreferencePanel.mReminderText.setEnabled(t.isChecked());
        // Off uses GONE, so the detail panel also gives up its layout space.
        int visibility = (t.isChecked() == true) ? View.VISIBLE : View.GONE;
        mPreferencePanel.mEnabledReminderPanel.setVisibility(visibility);
        reminder.save();
    }

    /**
     * Every shown value comes from the reminder's own formatting methods, so after a change the
     * screen shows what was stored, not what was typed.
     */
    private void populatePreferencesPanel() {
        assert reminder != null;

        mPreferencePanel.mMainReminderSwitch.setChecked(reminder.isEnabled());
        mPreferencePanel.mEnabledReminderPanel.setVisibility(
                reminder.isEnabled() ? View.VISIBLE : View.GONE);
        mPreferencePanel.mStartTimeText.setText(reminder.reminderTimeString());
        mPreferencePanel.mReminderRepeatText.setText(reminder.daysOfWeekText());
        mPreferencePanel.mMinutesBeforeDateText.setText(reminder.minutesBeforeDateText());
        mPreferencePanel.mReminderText.setText(reminder.reminderAlertString());
        mPreferencePanel.mReminderText.setEnabled(reminder.isEnabled());
    }

    /**
     * Does nothing while the reminder is disabled. The pre-time dialog gets minutesBitFlags as its
     * checked rows and the other modes get dayBitFlags; the time string is passed in every mode.
     * setTargetFragment lets a recreated dialog find this fragment again as its receiver.
     */
    public void openParameterView(View v, ReminderParameterMode mode) {
        if (reminder.isEnabled()) {
            viewMode = mode;
            Frag_reminder_parameter_dialog rf = new Frag_reminder_parameter_dialog();
            rf.setTargetFragment(this, 1);
            rf.setMode(mode);
            rf.setTime(reminder.reminderTimeString());
            rf.setRowsSelected((viewMode == ReminderParameterMode.ReminderParameterPreTime) ? reminder.minutesBitFlags() : reminder.dayBitFlags());
            FragmentManager fm = getFragmentManager();
            rf.setParameterReceiver(this);
            rf.show(fm, "Select Parameter");
        } else {
            return;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreateView reads back.
        outState.putSerializable("viewMode", viewMode);
    }

    /**
     * The type of param depends on viewMode: a formatted time String, a day bit mask as a Long, or
     * for pre-time the index of the last checked row as a Long; unboxing a value of another type
     * throws ClassCastException.
     */
    @Override
    public void setParameter(Object param) {
        switch (viewMode) {
            case ReminderParameterStartTime:
                reminder.setReminderTimeString((String) param);
                break;
            case ReminderParameterDayPicker:
                reminder.setDayBitFlags((long) param);
                break;
            case ReminderParameterPreTime:
                // Unboxes the Long and narrows it to an int array index, e.g. a last checked row
                // of 2 stores minutesBeforeValues[2]; an index outside the array throws.
                int minutes = Reminder.minutesBeforeValues[(int) (long) (Long) param];
                reminder.setMinutesBefore(minutes);
                break;
        }
        reminder.save();
        /* populate preferences panel */
        populatePreferencesPanel();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
        reminder.setReminderAlertString(v.getText().toString());
        reminder.save();
        populatePreferencesPanel();
        return false;
    }


}
