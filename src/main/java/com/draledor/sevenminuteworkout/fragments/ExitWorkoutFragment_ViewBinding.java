/*
 * Binds the ExitWorkoutFragment subtext field and wires its exit and resume buttons to
 * exitWorkoutClick and resumeWorkoutClick. The buttons are kept in fields so unbind can detach
 * their listeners. unbind also clears the fragment field and may run only once.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

/**
 * The corresponding view binding class for {@link ExitWorkoutFragment}.
 */
public class ExitWorkoutFragment_ViewBinding implements Unbinder {
    private ExitWorkoutFragment target;

    private View exitButton;

    private View resumeButton;

    public ExitWorkoutFragment_ViewBinding(final ExitWorkoutFragment target, View source) {
        this.target = target;

        target.exitWorkoutSubtextTextView = Utils.findRequiredViewAsType(source, R.id.exit_workout_subtext_text_view, "field 'exitWorkoutSubtextTextView'", TextView.class);
        // The description text names the bound method, so an error for a missing button id says
        // which handler it was for.
        exitButton = Utils.findRequiredView(source, R.id.exit_workout_dialog_exit_button, "method 'exitWorkoutClick'");
        // The debouncing listener filters rapid repeat taps, so a double tap does not run
        // exitWorkoutClick twice in a row.
        exitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exitWorkoutClick();
            }
        });
        resumeButton = Utils.findRequiredView(source, R.id.exit_workout_dialog_resume_button, "method 'resumeWorkoutClick'");
        resumeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.resumeWorkoutClick();
            }
        });
    }

    @Override
    public void unbind() {
        ExitWorkoutFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exitWorkoutSubtextTextView = null;

        // Detaching the listeners stops later clicks from reaching a fragment whose bindings have
        // been cleared.
        exitButton.setOnClickListener(null);
        exitButton = null;
        resumeButton.setOnClickListener(null);
        resumeButton = null;
    }
}
