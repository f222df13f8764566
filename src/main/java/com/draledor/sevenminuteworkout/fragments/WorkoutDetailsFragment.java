/*
 * Shows one stored circuit: its description for built-in workouts, its cycle count, its rest, an
 * estimated duration and its exercise list. onViewCreated reads the circuit from the database by
 * key and fills the views. The buttons then switch between edit-and-delete and start, depending on
 * the CustomExerciseEvent messages received while the fragment is resumed. onResume registers with
 * EventBus and posts a CustomExerciseEvent, and onPause unregisters and triggers a circuit sync.
 * The no-internet snackbar from the edit or delete buttons is kept so that a later network change
 * can dismiss it.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import com.google.android.material.snackbar.Snackbar;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.dialogs.DeleteWorkoutDialogFragment;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;

import app.result.CustomExerciseEvent;
import app.result.NetworkChangedEvent;

import app.country.NetworkHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import adapters.WorkoutDetailsAdapter;

import app.player.DurationCalculator;

/**
 * Shows the details of a workout circuit.
 */
public class WorkoutDetailsFragment extends BaseFragment {

    /**
     * Created in setupExerciseList. onCustomExerciseAddedEvent uses it, but that handler is
     * reached only after onResume registers, and by then onViewCreated has run.
     */
    private WorkoutDetailsAdapter exerciseAdapter;
    private Circuit circuit;
    private int circuitKey;
    /**
     * One flag drives both the adapter's editing mode and the action buttons. It stays false until
     * a CustomExerciseEvent of type 10 arrives.
     */
    private boolean hasCustomExercises = false;
    /**
     * Holds the latest snackbar from the edit or delete handlers, so onNetworkChangedEvent can
     * dismiss it.
     */
    private Snackbar snackbar;

    @BindView(R.id.workout_details_cycle_text_view)
    protected TextView cycleTextView;

    @BindView(R.id.workout_details_delete_workout_button)
    protected Button deleteWorkoutButton;

    @BindView(R.id.workout_details_edit_image_button)
    protected ImageView editImageButton;

    @BindView(R.id.workout_details_rest_text_view)
    protected TextView restTextView;

    @BindView(R.id.workout_details_start_workout_button)
    protected Button startWorkoutButton;

    @BindView(R.id.workout_details_time_text_view)
    protected TextView timeTextView;

    @BindView(R.id.workout_details_recycler_view)
    protected RecyclerView workoutDetailsRecylerView;

    @BindView(R.id.workout_details_text_view)
    protected TextView workoutDetailsTextView;

    public WorkoutDetailsFragment() {
        // Gives circuit a non-null placeholder until onViewCreated replaces it with the stored
        // circuit.
        circuit = new Circuit();
    }

    /**
     * show/hide buttons depending no editability
     *
     * @param enabled true if editable
     */
    private void updateActionButtons(boolean enabled) {
        // In editing mode, edit and delete are shown and start is hidden. Otherwise only start is
        // shown, so start never appears alongside the other two.
        if (enabled) {
            editImageButton.setVisibility(View.VISIBLE);
            deleteWorkoutButton.setVisibility(View.VISIBLE);
            startWorkoutButton.setVisibility(View.GONE);
        } else {
            editImageButton.setVisibility(View.GONE);
            deleteWorkoutButton.setVisibility(View.GONE);
            startWorkoutButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * set up the recycler view
     */
    private void setupExerciseList() {

        List<Exercise> circuitExercises = circuit.getExercises();

        workoutDetailsRecylerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        workoutDetailsRecylerView.setLayoutManager(linearLayoutManager);

        // The adapter receives the circuit's exercise list and the circuit key.
        exerciseAdapter = new WorkoutDetailsAdapter(circuitExercises, getActivity(), circuitKey);
        workoutDetailsRecylerView.setAdapter(exerciseAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_workout_details;
    }

    /**
     * @param view represents the view that was selected
     */
    @OnClick(R.id.workout_details_delete_workout_button)
    public void onClickDeleteWorkout(View view) {
        // The delete dialog opens only when this check returns false and a circuit is loaded. The
        // dialog is given the key of the circuit to delete.
        if (!NetworkHelper.isCountrySupportedOnline()) {
            if (circuit != null) {
                DeleteWorkoutDialogFragment deleteWorkoutFragment = new DeleteWorkoutDialogFragment();
                Bundle deleteWorkoutArgs = new Bundle();
                deleteWorkoutArgs.putInt("CIRCUIT_KEY", circuit.getKey());
                deleteWorkoutFragment.setArguments(deleteWorkoutArgs);
                deleteWorkoutFragment.show(getFragmentManager(), DeleteWorkoutDialogFragment.class.getSimpleName());
            }
        }
        // This line runs on every click, whether or not the dialog opened, and it replaces any
        // snackbar held before.
        snackbar = NetworkHelper.showNoInternetSnackbar(view);
    }

    /**
     * @param view represents the view that was selected
     */
    @OnClick(R.id.workout_details_edit_image_button)
    public void onClickEditIntensity(View view) {
        if (!NetworkHelper.isCountrySupportedOnline()) {
            // Opens the intensity screen in edit mode for this circuit. It is added to the back
            // stack, so pressing back returns here.
            Fragment customWorkoutIntensityFragment = new CustomWorkoutIntensityFragment();
            Bundle args = new Bundle();
            args.putInt("CIRCUIT_KEY", circuitKey);
            args.putBoolean("EDIT_CUSTOM_WORKOUT_KEY", true);
            customWorkoutIntensityFragment.setArguments(args);
            BaseFragment.replaceFragmentWithBackStack(R.id.activity_workout_details_fragment_container,
                    (AppCompatActivity) getActivity(), customWorkoutIntensityFragment, CustomWorkoutIntensityFragment.class.getSimpleName());
            // Once the edit screen is in place, subscribers are notified with a
            // CustomExerciseEvent whose value is 14.
            EventBus.getDefault().post(new CustomExerciseEvent(14));
        }
        snackbar = NetworkHelper.showNoInternetSnackbar(view);

    }

    /**
     * click event for starting the workout
     */
    @OnClick(R.id.workout_details_start_workout_button)
    public void onClickStartWorkout() {
        // The warm-up prompt receives the circuit key. Tracking runs after the dialog is
        // requested.
        WarmUpPromptFragment.newInstance(circuitKey).show(getFragmentManager(), WarmUpPromptFragment.class.getSimpleName());
        String trackingLabel = WorkoutApp.getInstance().getString(R.string.start_this_workout_label);
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, trackingLabel);

    }

    /**
     * checks the view type and determines if circuit is editable
     *
     * @param customExerciseEvent the view type
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomExerciseAddedEvent(CustomExerciseEvent customExerciseEvent) {
        // Type 10 turns editing on and type 8 turns it off. Any other type leaves the flag
        // unchanged, but the flag is still applied again to the adapter and the buttons.
        if (customExerciseEvent.isType10()) {
            hasCustomExercises = true;
        } else if (customExerciseEvent.isType8()) {
            hasCustomExercises = false;
        }

        exerciseAdapter.setEditing(hasCustomExercises);
        updateActionButtons(hasCustomExercises);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangedEvent(NetworkChangedEvent networkChangedEvent) {
        // The snackbar is dismissed only when the device is online again and a snackbar has been
        // shown.
        if (NetworkHelper.isOnline() && (snackbar != null)) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so events reach this fragment only while it is
        // resumed.
        EventBus.getDefault().unregister(this);
        // Edited custom workouts are synced on every pause, not only when the fragment is destroyed.
        WorkoutApp.requireDataComponent().circuitSync().sync();

    }

    @Override
    public void onResume() {
        super.onResume();
        // circuit is loaded in onViewCreated, which runs before onResume, so the title is the
        // stored circuit's name.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(circuit.getName());
        }
        EventBus.getDefault().register(this);
        // The fragment is already registered at this point, so it also receives this event through
        // onCustomExerciseAddedEvent.
        EventBus.getDefault().post(new CustomExerciseEvent(12));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be present here. A missing key reads as 0.
        circuitKey = getArguments().getInt("WORKOUT_CIRCUIT_KEY");
        circuit = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitForKey(circuitKey);
        String trackingScreen;
        // Built-in circuits show their description and track a library screen named after the
        // circuit in snake case. Custom circuits hide the description and track a fixed custom
        // workout screen name.
        if (!circuit.isCustomWorkout()) {
            workoutDetailsTextView.setText(circuit.getDetail());

            trackingScreen = AnalyticsHelper.toSnakeCase(circuit.getName());
            trackingScreen = String.format("%s_%s", WorkoutApp.getInstance().getString(R.string.workout_library_screen), trackingScreen);
        } else {
            workoutDetailsTextView.setVisibility(View.GONE);
            trackingScreen = String.format("%s_%s", WorkoutApp.getInstance().getString(R.string.my_custom_workouts_screen), WorkoutApp.getInstance().getString(R.string.custom_workout_screen));
        }


        // The cycle count chooses the plural form and is also the number shown in the text.
        cycleTextView.setText(getResources().getQuantityString(R.plurals.cycle_count, circuit.getCycles(), circuit.getCycles()));
        restTextView.setText(getResources().getString(R.string.rest_count, circuit.getRest()));
        // The calculated duration is divided by 60.0 and rounded to the nearest whole number. For
        // example, 390 becomes 6.5, which rounds to 7.
        long time = Math.round((DurationCalculator.calculateDuration(circuit.getRest(), circuit.getCycles(), circuit.getExercises().size())) / 60.0);
        timeTextView.setText(getResources().getString(R.string.workout_time, time));

        setupExerciseList();
        // Applies the current flag, which is false for a new instance, until a CustomExerciseEvent
        // changes it.
        updateActionButtons(hasCustomExercises);

        //tracking screen
        Analytics.getInstance().trackViewByName(trackingScreen);
    }
}
