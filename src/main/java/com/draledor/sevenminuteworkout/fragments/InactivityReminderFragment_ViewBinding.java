/*
 * Binds the InactivityReminderFragment layout, switch and time label fields. It routes the
 * switch's checked changes and the time row's clicks to the fragment's handlers. The constructor
 * attaches the listeners, and unbind detaches them and clears the fields, after which the binding
 * cannot be used again.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

/**
 * The corresponding view binding class for {@link InactivityReminderFragment}.
 */
public class InactivityReminderFragment_ViewBinding implements Unbinder {
    private InactivityReminderFragment target;

    private View switchView;

    private View alertOptionsView;

    public InactivityReminderFragment_ViewBinding(final InactivityReminderFragment target, View source) {
        this.target = target;

        target.reminderLayout = Utils.findRequiredViewAsType(source, R.id.inactivity_reminder_menu_layout, "field 'reminderLayout'", FrameLayout.class);
        // The switch is looked up once as a plain View so one reference serves both the field cast
        // and the listener. It is kept in switchView so unbind can remove that listener.
        View view = Utils.findRequiredView(source, R.id.inactivity_reminder_switch, "field 'reminderSwitch' and method 'onReminderSwitchChanged'");
        target.reminderSwitch = Utils.castView(view, R.id.inactivity_reminder_switch, "field 'reminderSwitch'", Switch.class);
        switchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onReminderSwitchChanged(p1);
            }
        });
        target.reminderTimeText = Utils.findRequiredViewAsType(source, R.id.inactivity_reminder_after_time_text, "field 'reminderTimeText'", TextView.class);
        alertOptionsView = Utils.findRequiredView(source, R.id.inactivity_reminder_after_time, "method 'onClickReminderAlertOptions'");
        // Clicks on the time row go through DebouncingOnClickListener, which filters rapid repeat
        // taps so the option dialog is not opened twice.
        alertOptionsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReminderAlertOptions();
            }
        });
    }

    @Override
    public void unbind() {
        InactivityReminderFragment target = this.target;
        // A second unbind throws because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reminderLayout = null;
        target.reminderSwitch = null;
        target.reminderTimeText = null;

        ((CompoundButton) switchView).setOnCheckedChangeListener(null);
        switchView = null;

        alertOptionsView.setOnClickListener(null);
        alertOptionsView = null;
    }
}
