/*
 * Binds the WorkoutReminderFragment layout, switch, text and body fields. It routes the switch's
 * checked changes and the clicks on the alerts, repeat and start time rows to the fragment's
 * handlers. The constructor attaches the listeners, and unbind detaches them and clears the
 * fields, after which the binding cannot be used again.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.draledor.sevenminuteworkout.R;

/**
 * The corresponding view binding class for {@link WorkoutReminderFragment}.
 */
public class WorkoutReminderFragment_ViewBinding implements Unbinder {
    private WorkoutReminderFragment target;

    private View switchView;

    private View alertsView;

    private View repeatView;

    private View startTimeView;

    public WorkoutReminderFragment_ViewBinding(final WorkoutReminderFragment target, View source) {
        this.target = target;

        target.reminderLayout = Utils.findRequiredViewAsType(source, R.id.workout_reminder_menu_layout, "field 'reminderLayout'", LinearLayout.class);
        target.reminderAlertText = Utils.findRequiredViewAsType(source, R.id.workout_reminder_alerts_text, "field 'reminderAlertText'", TextView.class);
        target.reminderRepeatText = Utils.findRequiredViewAsType(source, R.id.workout_reminder_repeat_text, "field 'reminderRepeatText'", TextView.class);
        // The switch is looked up once as a plain View so one reference serves both the field cast
        // and the listener. It is kept in switchView so unbind can remove that listener.
        View view = Utils.findRequiredView(source, R.id.workout_reminder_switch, "field 'reminderSwitch' and method 'onReminderSwitchChanged'");
        target.reminderSwitch = Utils.castView(view, R.id.workout_reminder_switch, "field 'reminderSwitch'", Switch.class);
        switchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onReminderSwitchChanged(p1);
            }
        });
        target.reminderTimeText = Utils.findRequiredViewAsType(source, R.id.workout_reminder_start_time_text, "field 'reminderTimeText'", TextView.class);
        target.reminderText = Utils.findRequiredViewAsType(source, R.id.workout_reminder_text_body, "field 'reminderText'", TextInputEditText.class);
        // Clicks on the three rows go through DebouncingOnClickListener, which filters rapid repeat
        // taps so a dialog is not opened twice.
        alertsView = Utils.findRequiredView(source, R.id.workout_reminder_alerts, "method 'onClickReminderAlertOptions'");
        alertsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReminderAlertOptions();
            }
        });
        repeatView = Utils.findRequiredView(source, R.id.workout_reminder_repeat, "method 'onClickReminderRepeatOptions'");
        repeatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReminderRepeatOptions();
            }
        });
        startTimeView = Utils.findRequiredView(source, R.id.workout_reminder_start_time, "method 'onClickStartTime'");
        startTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStartTime();
            }
        });
    }

    @Override
    public void unbind() {
        WorkoutReminderFragment target = this.target;
        // A second unbind throws because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reminderLayout = null;
        target.reminderAlertText = null;
        target.reminderRepeatText = null;
        target.reminderSwitch = null;
        target.reminderTimeText = null;
        target.reminderText = null;

        ((CompoundButton) switchView).setOnCheckedChangeListener(null);
        switchView = null;

        alertsView.setOnClickListener(null);
        alertsView = null;
        repeatView.setOnClickListener(null);
        repeatView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
    }
}
