/*
 * Represents one exercise row on the workout details screen with play and edit buttons. Both click
 * handlers index the shared exercise list by adapter position, use the circuit key from
 * setCircuitKey, and cast the activity to AppCompatActivity to replace the fragment in the details
 * container. Play opens WatchLearnExerciseFragment after posting a CustomExerciseEvent; edit may
 * open CustomWorkoutSelectorFragment and then shows a no-internet snackbar that
 * onNetworkChangedEvent dismisses once NetworkHelper reports online.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.CustomWorkoutSelectorFragment;
import com.draledor.sevenminuteworkout.fragments.WatchLearnExerciseFragment;
import com.draledor.sevenminuteworkout.models.Exercise;

import app.result.CustomExerciseEvent;
import app.result.NetworkChangedEvent;

import app.country.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkoutDetailsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.workout_details_exercise_text_view)
    public TextView exerciseNameTextView;

    @BindView(R.id.workout_details_start_view_image_button)
    public ImageView startVideoImageButton;

    @BindView(R.id.workout_details_edit_image_button)
    public ImageView editImageButton;

    private List<Exercise> exercises = new ArrayList<>();
    private Activity activity;
    /**
     * Stays 0 until setCircuitKey is called; both handlers put it into the fragment arguments as
     * CIRCUIT_KEY.
     */
    private int circuitKey = 0;
    /**
     * Holds the last snackbar shown by onClickEdit so a later network change can dismiss it; each
     * edit tap replaces it.
     */
    private Snackbar snackbar;

    public WorkoutDetailsViewHolder(View itemView, Activity activity, List<Exercise> exercises) {
        super(itemView);

        this.activity = activity;
        this.exercises = exercises;

        ButterKnife.bind(this, itemView);
    }

    public void setCircuitKey(int circuitKey) {
        this.circuitKey = circuitKey;
    }

    @OnClick(R.id.workout_details_start_view_image_button)
    public void onClickExercise() {
        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }

        Fragment newFragment = new WatchLearnExerciseFragment();
        Bundle args = new Bundle();
        args.putInt("CIRCUIT_KEY", circuitKey);
        args.putInt("SELECTED_EXERCISE_KEY", exercises.get(getAdapterPosition()).getKey());
        newFragment.setArguments(args);
        CustomExerciseEvent workoutDetailsEvent = new CustomExerciseEvent(11);
        EventBus.getDefault().post(workoutDetailsEvent);
        BaseFragment.replaceFragmentWithBackStack(R.id.activity_workout_details_fragment_container, (AppCompatActivity) activity, newFragment, WatchLearnExerciseFragment.class.getSimpleName());

    }

    @OnClick(R.id.workout_details_edit_image_button)
    public void onClickEdit(View view) {
        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        Exercise exercise = exercises.get(getAdapterPosition());

        if (exercise != null) {
            // An exercise with group 0 is reloaded from the database by its key, so the group
            // check below uses the stored record; if the reload returns null, navigation is
            // skipped.
            if (exercise.getExercisesGroup() == 0) {
                exercise = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getExerciseForKey(exercise.getKey());
            }
        }

        // Navigation happens only when the country is not supported online and the exercise has a
        // nonzero group; EXERCISE_KEY_NAME still takes the name from the list entry, not from any
        // reloaded record.
        if (!NetworkHelper.isCountrySupportedOnline() && exercise != null) {
            if (exercise.getExercisesGroup() != 0) {
                Fragment newFragment = new CustomWorkoutSelectorFragment();
                Bundle args = new Bundle();
                args.putInt("CIRCUIT_KEY", circuitKey);
                args.putInt("MUSCLE_GROUP_POSITION_KEY", exercise.getExercisesGroup());
                args.putString("EXERCISE_KEY_NAME", exercises.get(getAdapterPosition()).getName());
                args.putBoolean("CREATE_CUSTOM_WORKOUT_KEY", true);
                newFragment.setArguments(args);
                AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                BaseFragment.replaceFragmentWithBackStack(R.id.activity_workout_details_fragment_container, appCompatActivity, newFragment, CustomWorkoutSelectorFragment.class.getSimpleName());
                CustomExerciseEvent customExerciseEvent = new CustomExerciseEvent(14);
                EventBus.getDefault().post(customExerciseEvent);
            }
        }

        // Reached on every edit tap that passes the position check, whether or not the fragment
        // opened; the view is the tapped edit button.
        snackbar = NetworkHelper.showNoInternetSnackbar(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangedEvent(NetworkChangedEvent event) {
        // Only a change to online dismisses the snackbar; going offline leaves it as is, and a
        // null snackbar means none was shown yet.
        if (NetworkHelper.isOnline()) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        }
    }
}
