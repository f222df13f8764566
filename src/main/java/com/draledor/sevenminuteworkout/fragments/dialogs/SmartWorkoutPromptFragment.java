/*
 * Builds a smart workout circuit for the user's fitness level and shows its rest, cycles and
 * durations before the workout starts. onViewCreated reads the fitness level. loadSmartCircuit
 * then fetches the matching SmartCircuit, turns it into a saved Circuit through createCircuit and
 * fills the text views. Both start buttons pass on the key of the circuit set there, so they
 * depend on loadSmartCircuit having produced one. startWorkout opens either the tips screen or the
 * workout screen and then finishes the host activity; the close button only finishes it.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.WorkoutActivity;
import com.draledor.sevenminuteworkout.activities.WorkoutTipsActivity;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.SmartCircuit;

import app.player.DurationCalculator;
import app.country.ExerciseListUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartWorkoutPromptFragment extends BaseFragment {

    @BindView(R.id.smart_workout_time_text)
    protected TextView smartWorkoutTimeText;
    @BindView(R.id.smart_workout_cycle_text)
    protected TextView smartWorkoutCycles;
    @BindView(R.id.smart_workout_rest_text)
    protected TextView smartWorkoutRest;
    @BindView(R.id.smart_workout_total_time)
    protected TextView smartWorkoutTotalTimeText;
    /**
     * Holds the circuit read back from the database after saving. It stays null when no
     * SmartCircuit exists for the level or no exercises were picked.
     */
    private Circuit circuit;
    private UserProfileDbHelper userProfileDbHelper;
    private WorkoutDbHelper workoutDbHelper;
    private SharedPrefsHelper sharedPrefsHelper;
    private int fitnessLevel;

    /**
     * The helpers come from the app component at construction time, so that component must exist
     * before this fragment is created.
     */
    public SmartWorkoutPromptFragment() {
        sharedPrefsHelper = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
        userProfileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
        workoutDbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_smart_workout_prompt;
    }

    /**
     * Uses a plurals resource, so the wording follows nbCycles, which is also passed as the format
     * argument.
     */
    private void showCycleCount(int nbCycles) {
        String cycleCount = getResources().getQuantityString(R.plurals.cycle_count, nbCycles, nbCycles);
        smartWorkoutCycles.setText(cycleCount);
    }

    private void showRestCount(int nbRest) {
        String restCount = getString(R.string.rest_count, nbRest);
        smartWorkoutRest.setText(restCount);
    }

    private void showTotalTime(String totalTime) {
        String minutesTotal = getString(R.string.minutes_total, totalTime);
        smartWorkoutTotalTimeText.setText(minutesTotal);
    }

    private void showWarmUpTime(String warmUpTime) {
        String warmUptotalTimeText = getString(R.string.warm_up_prompt_time, warmUpTime);
        smartWorkoutTimeText.setText(warmUptotalTimeText);
    }

    private void loadSmartCircuit() {
        SmartCircuit smartCircuit = workoutDbHelper.getSmartCircuitForFitnessLevel(fitnessLevel);
        // With no SmartCircuit for the level, every text view keeps its layout content and circuit
        // stays null.
        if (smartCircuit != null) {
            this.circuit = createCircuit(smartCircuit);
            showRestCount(smartCircuit.getRest());
            showCycleCount(smartCircuit.getCycles());
            // No circuit when no exercises could be picked; the activity is already finishing then
            if (circuit != null) {
                // The same calculation runs twice and differs only in its last flag: the result
                // with false becomes the total time, and the result with true goes to the warm-up
                // line.
                showTotalTime(DurationCalculator.formatDuration(DurationCalculator.calculateDuration(
                        circuit.getRest(), circuit.getCycles(), circuit.getExercises().size(), false)));
                showWarmUpTime(DurationCalculator.formatDuration(DurationCalculator.calculateDuration(
                        circuit.getRest(), circuit.getCycles(), circuit.getExercises().size(), true)));
            }
        }
    }

    private Circuit createCircuit(SmartCircuit smartCircuit) {
        Circuit circuit;
        // The same circuitDate is set as the creation date and later used to read the saved
        // circuit back, so it must not be recomputed between the two.
        org.joda.time.DateTime circuitDate = org.joda.time.DateTime.now().withMillisOfSecond(0);
        circuit = new Circuit();
        circuit.setUserProfile(userProfileDbHelper.getCurrentUserProfile());
        circuit.setDifficulty(smartCircuit.getDifficulty());
        circuit.setCycles(smartCircuit.getCycles());
        circuit.setRest(smartCircuit.getRest());
        circuit.setSmartCircuit(true);
        circuit.setType(2);
        circuit.setDateCreated(circuitDate);
        // The circuit is flagged for sync and given an id that starts with offlineId; the sync
        // runs right after saving.
        circuit.setNeedSync(true);
        circuit.setId("offlineId" + org.joda.time.DateTime.now().getMillis());
        circuit.setName(getString(R.string.smart_workout));

        List<Exercise> exercises = new ArrayList<>();
        // Exercises come from ExerciseListUtils.generateCircuit, applied to every exercise the
        // user has not disliked together with the SmartCircuit's easy, mid and hard values.
        exercises.addAll(ExerciseListUtils.generateCircuit(workoutDbHelper.getAllNotDislikedExercises(), smartCircuit.getEasyExercises(), smartCircuit.getMidExercises(), smartCircuit.getHardExercises()));

        // Only a non-empty list is saved and synced. The method returns the database copy looked
        // up by circuitDate, not the object built here.
        if (!exercises.isEmpty()) {
            circuit.setExercises(exercises);
            workoutDbHelper.saveCircuit(circuit);
            WorkoutApp.requireDataComponent().circuitSync().sync();
            return workoutDbHelper.getCircuitForDateCreated(circuitDate);
        } else
            getActivity().finish();
        return null;
    }

    @OnClick(R.id.fragment_smart_workout_prompt_close)
    public void onClickClose() {
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getCurrentUserProfile is dereferenced directly, so a profile must exist whenever this
        // fragment is shown.
        fitnessLevel = userProfileDbHelper.getCurrentUserProfile().getFitnessLevel();
        loadSmartCircuit();
    }

    @OnClick(R.id.smart_workout_start_with_warmup)
    public void startWithWarmUp(View view) {
        // Both start buttons call circuit.getKey(), so they do nothing while circuit is null.
        if (circuit == null) {
            return;
        }
        startWorkout(true, circuit.getKey());
    }

    @OnClick(R.id.smart_workout_skip_warmup)
    public void startWithoutWarmUp(View view) {
        if (circuit == null) {
            return;
        }
        startWorkout(false, circuit.getKey());
    }

    public void startWorkout(boolean useWarmUp, int circuitKey) {
        Intent startWorkout;
        // First-time users get the tips screen; either target receives the warm-up flag and the
        // circuit key under the same extra names.
        if (sharedPrefsHelper.getFirstTimeUserWorkout()) {
            startWorkout = new Intent(getActivity(), WorkoutTipsActivity.class);
        } else {
            startWorkout = new Intent(getActivity(), WorkoutActivity.class);
        }
        startWorkout.putExtra("WARM_UP_ENABLED", useWarmUp);
        startWorkout.putExtra("WORKOUT_CIRCUIT_KEY", circuitKey);
        startActivity(startWorkout);
        // The host activity finishes after the launch, so going back does not return to this
        // prompt.
        getActivity().finish();
    }

}
