/*
 * Shows a dialog warning that the workout is being left early, using counts passed through
 * newInstance as arguments. onViewCreated reads those arguments to fill the subtext and keeps the
 * event id. The two button handlers later put that id into the MenuItemEvent they hand to the
 * event bus. Exit then finishes the activity, while resume dismisses only the dialog. The screen
 * view and both button taps are reported to Analytics.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import analytics.Analytics;

import app.result.FailedResult;
import app.result.MenuItemEvent;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.dialogs.LayoutDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * A class to display friendly information of the remaining 7 Min Workouts warning the user.<p/>
 * <p>
 * Use this class to create an instance of this fragment using the {@link #newInstance(int, int, int)}
 * method to display a message that the user is about to exit from the seven minute workout early
 * and what has already been completed.
 */
public class ExitWorkoutFragment extends LayoutDialogFragment {

    @BindView(R.id.exit_workout_subtext_text_view)
    protected TextView exitWorkoutSubtextTextView;
    /**
     * Copied from the arguments in onViewCreated, so the click handlers read it from this field
     * rather than from the bundle.
     */
    private int eventId;

    public static ExitWorkoutFragment newInstance(int eventId, int totalNumberWorkouts, int
            remainingNumberWorkouts) {
        ExitWorkoutFragment exitWorkoutFragment = new ExitWorkoutFragment();
        exitWorkoutFragment.setCancelable(true);

        //Pass the variables over to the fragment.
        Bundle bundle = new Bundle();
        // onViewCreated reads back these same string literals, so renaming a key on only one side
        // makes getInt return 0.
        bundle.putInt("TOTAL_WORKOUT_KEY", totalNumberWorkouts);
        bundle.putInt("REMAINING_WORKOUT_KEY", remainingNumberWorkouts);
        bundle.putInt("EVENTID_KEY", eventId);
        // This later call is the one that takes effect, so the dialog is created non-cancelable.
        exitWorkoutFragment.setCancelable(false);
        exitWorkoutFragment.setArguments(bundle);

        return exitWorkoutFragment;

    }

    @OnClick(R.id.exit_workout_dialog_exit_button)
    public void exitWorkoutClick() {

        EventBus.getDefault().postSticky(new MenuItemEvent(1, eventId));
        // The hosting activity is closed right after the event is handed over, so exiting leaves
        // the whole screen, not just this dialog.
        getActivity().finish();
        String eventName = WorkoutApp.getInstance().getString(R.string.exit_label);
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, eventName);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The total count both picks the plural form and fills the number into it. For example, a
        // total of 1 selects the singular text with 1, and 3 selects the plural text with 3.
        String description = getResources().getQuantityString(R.plurals.cycle_count,
                getArguments().getInt("TOTAL_WORKOUT_KEY"),
                getArguments().getInt("TOTAL_WORKOUT_KEY"));
        // The remaining count and the pluralized total fill the two format arguments of the
        // subtext string, in that order.
        exitWorkoutSubtextTextView.setText(getString(R.string.exit_workout_dialog_sub_text, getArguments().getInt("REMAINING_WORKOUT_KEY"), description));
        eventId = getArguments().getInt("EVENTID_KEY");

        Analytics.getInstance().trackViewByName(
                WorkoutApp.getInstance().getString(R.string.exit_prompt_screen));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_exit_workout;
    }

    @OnClick(R.id.exit_workout_dialog_resume_button)
    public void resumeWorkoutClick() {

        EventBus.getDefault().postSticky(new MenuItemEvent(2, eventId));
        EventBus.getDefault().post(new FailedResult(1));
        // Unlike exit, resume only dismisses the dialog and leaves the activity running.
        dismiss();
        String eventLabel = WorkoutApp.getInstance().getString(R.string.resume_workout_label);
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, eventLabel);
    }
}
