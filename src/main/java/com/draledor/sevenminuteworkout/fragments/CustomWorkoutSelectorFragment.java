/*
 * Shows the exercises of one muscle group as a selectable, name-sorted list and collects the
 * user's picks in one of two modes, chosen by the CREATE_CUSTOM_WORKOUT_KEY argument. In step mode
 * (flag false), the host activity is cast to CustomWorkoutSelectorListener. It has navigation
 * switched on and off, and it receives the confirmed selection. In edit mode (flag true), one
 * exercise of a stored circuit is swapped for a new one and the circuit is saved. onViewCreated
 * runs initContent, which reads the arguments, resolves the muscle group, loads exercises, sets
 * the title and builds the adapter. Selection changes arrive as EventBus events, which reach this
 * fragment only between the register in onResume and the unregister in onPause.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.MuscleGroup;

import analytics.Analytics;
import analytics.AnalyticsHelper;
import adapters.CustomWorkoutSelectorAdapter;
import app.result.CircuitEvent;
import app.result.CustomExerciseEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomWorkoutSelectorFragment extends BaseFragment {

    @BindView(R.id.custom_workouts_selector_recycler_view)
    protected RecyclerView customWorkoutSelectorRecyclerView;

    @BindView(R.id.custom_workout_selector_title_text_view)
    protected TextView titleTextView;

    @BindView(R.id.custom_workout_selector_save_linear_layout)
    protected LinearLayout saveLinearLayout;

    /**
     * Assigned only in step mode by casting the activity, so the host must implement the interface
     * or initContent throws ClassCastException; every use of it is guarded by
     * !createCustomWorkout.
     */
    private CustomWorkoutSelectorListener listener;

    private List<Exercise> exercises;
    private List<Exercise> selectedExercises;
    /**
     * Stays the empty Exercise from the constructor unless a circuit exercise matches
     * EXERCISE_KEY_NAME in setUpRecyclerView; onEditEvent replaces occurrences of it in the
     * selection.
     */
    private Exercise editingExercise;

    private MuscleGroup muscleGroup;
    private Circuit circuit;

    /**
     * Holds the MUSCLE_GROUP_POSITION_KEY argument, which initContent passes to
     * getMuscleGroupForOrder in step mode but to getMuscleGroupForKey in edit mode.
     */
    private int muscleGroupPosition;
    private boolean createCustomWorkout;

    /**
     * Fields start as empty objects so that list calls before initContent, such as isEmpty in
     * initContent, never meet null.
     */
    public CustomWorkoutSelectorFragment() {
        exercises = new ArrayList<>();
        selectedExercises = new ArrayList<>();
        editingExercise = new Exercise();
        muscleGroup = new MuscleGroup();
        circuit = new Circuit();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_custom_workout_selector;
    }

    /**
     * Only the position and mode are stored; CIRCUIT_KEY and EXERCISE_KEY_NAME, read later, are
     * not set here, so getInt returns 0 for the circuit key unless a caller adds it.
     */
    public static CustomWorkoutSelectorFragment newInstance(int selectedPage, boolean isComingFromLibrary) {
        Bundle args = new Bundle();
        args.putInt("MUSCLE_GROUP_POSITION_KEY", selectedPage);
        args.putBoolean("CREATE_CUSTOM_WORKOUT_KEY", isComingFromLibrary);

        final CustomWorkoutSelectorFragment fragment = new CustomWorkoutSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initContent();

        // Builds the view label as the create_custom_label string, an underscore, then the
        // snake-cased group name.
        if (muscleGroup != null) {
            String muscleGroupAnalytics = AnalyticsHelper.toSnakeCase(muscleGroup.getName());
            String label = WorkoutApp.getInstance()
                                     .getString(R.string.create_custom_label) + "_" + muscleGroupAnalytics;
            Analytics.getInstance().trackViewByName(label);
        }
    }

    /**
     * Replaces the whole exercise list with the database result for muscleGroup, so muscleGroup
     * must already be resolved when this runs.
     */
    private void loadExercises() {
        exercises = WorkoutApp.requireAppComponent()
                .getWorkoutDbHelper()
                .getAllExercisesForMuscleGroup(muscleGroup);

        // Case-insensitive ordering by name, so "ab crunch" sorts before "Burpee", where a plain
        // compareTo would put the capital B first.
        Collections.sort(exercises, new Comparator<Exercise>() {
            @Override
            public int compare(Exercise e1, Exercise e2) {
                return e1.getName()
                         .compareToIgnoreCase(e2.getName());
            }
        });
    }

    private void setUpRecyclerView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        customWorkoutSelectorRecyclerView.setHasFixedSize(true);
        customWorkoutSelectorRecyclerView.setLayoutManager(linearLayoutManager);

        final CustomWorkoutSelectorAdapter customWorkoutSelectorAdapter = new CustomWorkoutSelectorAdapter(exercises, getActivity(),
                                                                                                           muscleGroup.getKey(), createCustomWorkout);
        // A non-zero CIRCUIT_KEY means an existing circuit is being edited: its exercises become
        // the selection, and the adapter marks them before it is attached.
        if (this.getArguments()
                 .getInt("CIRCUIT_KEY") != 0) {
            circuit = WorkoutApp.requireAppComponent().getWorkoutDbHelper()
                                                     .getCircuitForKey(this.getArguments()
                                                                           .getInt("CIRCUIT_KEY"));
            selectedExercises = circuit.getExercises();

            // The loop does not stop at a match, so if several exercises share the name the last
            // one becomes editingExercise.
            for (Exercise exercise : selectedExercises) {
                if (exercise.getName()
                            .equals(this.getArguments()
                                        .getString("EXERCISE_KEY_NAME"))) {
                    editingExercise = exercise;
                }
            }

            customWorkoutSelectorAdapter.markSelected(selectedExercises);
        }

        customWorkoutSelectorRecyclerView.setAdapter(customWorkoutSelectorAdapter);
        customWorkoutSelectorRecyclerView.setVisibility(View.VISIBLE);
    }

    private void initContent() {

        muscleGroupPosition = this.getArguments()
                                  .getInt("MUSCLE_GROUP_POSITION_KEY", 0);
        createCustomWorkout = this.getArguments()
                                  .getBoolean("CREATE_CUSTOM_WORKOUT_KEY");

        // In step mode the selection restarts empty each time the view is built, because the list
        // lives on the fragment object and would otherwise keep picks from an earlier view.
        if (!selectedExercises.isEmpty() && !createCustomWorkout) {
            selectedExercises.clear();
        }

        // Step mode keeps an already loaded exercise list, so only the first view build queries
        // the database, while edit mode always reloads.
        if (!createCustomWorkout) {
            listener = (CustomWorkoutSelectorListener) getActivity();
            listener.setNavigationEnabled(true);
            muscleGroup = WorkoutApp.requireAppComponent().getWorkoutDbHelper()
                                               .getMuscleGroupForOrder(muscleGroupPosition);
            if (exercises.isEmpty()) {
                loadExercises();
            }
        } else {
            EventBus.getDefault()
               .post(new CustomExerciseEvent(11));
            muscleGroup = WorkoutApp.requireAppComponent().getWorkoutDbHelper()
                                               .getMuscleGroupForKey(muscleGroupPosition);
            loadExercises();
        }

        // The header is filled with the group's order and name, using the format in
        // muscle_group_selection_step.
        titleTextView.setText(getString(R.string.muscle_group_selection_step, muscleGroup.getOrder(), muscleGroup.getName()));

        setUpRecyclerView();
    }

    /**
     * Acts only in step mode. Add and remove events edit the selection one exercise at a time, and
     * remove relies on Exercise equality to find the entry. A confirm event appends every flagged
     * exercise from the event's list, then passes the selection and a title built from
     * muscleGroupPosition to the listener, and records an analytics view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomExerciseAddedEvent(CircuitEvent circuitEvent) {
        if (!createCustomWorkout) {
            if (circuitEvent.isType6()) {
                selectedExercises.add(circuitEvent.getExercise());
            } else if (circuitEvent.isType7()) {
                selectedExercises.remove(circuitEvent.getExercise());
            } else if (circuitEvent.isType9()) {
                final String title = getString(R.string.confirm_muscle_group_selection_step, muscleGroupPosition, muscleGroup.getName());
                addSelectedExercises(circuitEvent.getExercises());
                listener.onSelectionConfirmed(selectedExercises, title);

                final String muscleGroupAnalytics = AnalyticsHelper.toSnakeCase(muscleGroup.getName());
                final String label = WorkoutApp.getInstance()
                                               .getString(R.string.create_custom_label)
                        + "_"
                        + muscleGroupAnalytics
                        + "_"
                        + WorkoutApp.getInstance()
                                    .getString(R.string.confirm_label);
                Analytics.getInstance()
                         .trackViewByName(label);
            }
        }
    }

    /**
     * Acts only for editing events in edit mode. Every element equal to editingExercise is
     * replaced by the event's exercise, the whole list is stored under the circuit's key, and then
     * the fragment manager is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(CustomExerciseEvent circuitEvent) {
        if (circuitEvent.isType13() && createCustomWorkout) {
            if (circuit != null) {
                Collections.replaceAll(selectedExercises, editingExercise, circuitEvent.getExercise());
                WorkoutApp.requireAppComponent().getWorkoutDbHelper()
                                     .updateCircuitExercisesForKey(circuit.getKey(), selectedExercises);

                this.getFragmentManager()
                    .popBackStackImmediate();
            }
        }
    }

    /**
     * Adds only exercises whose getSelected is true, appending them after anything already in
     * selectedExercises.
     */
    private void addSelectedExercises(List<Exercise> exercises) {
        for (Exercise exercise : exercises) {
            if (exercise.getSelected()) {
                selectedExercises.add(exercise);
            }
        }
    }

    /**
     * Navigation is switched off again for step mode. Unregistering here means events posted while
     * paused are not delivered to this fragment.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (!createCustomWorkout) {
            listener.setNavigationEnabled(false);
        }

        EventBus.getDefault()
           .unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration comes before the post, so the CircuitEvent sent next is also handed to this
        // fragment's own handler, where it has an effect only if it reports add, remove or
        // confirm.
        EventBus.getDefault()
           .register(this);

        EventBus.getDefault()
           .post(new CircuitEvent(16));

        // The action bar is changed only in step mode, and only when the activity has one.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null && !createCustomWorkout) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.create_custom));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // In edit mode, the action bar, if present, gets its own call when the fragment stops.
        if(createCustomWorkout && ((AppCompatActivity) getActivity()).getSupportActionBar() != null){
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
    }

    /**
     * Of these callbacks, this fragment calls only setNavigationEnabled and onSelectionConfirmed;
     * the review, intensity and name steps call the others.
     */
    public interface CustomWorkoutSelectorListener {
        void onNameSelected(String name);

        void onSelectionConfirmed(List<Exercise> selectedExercises, String title);

        void onSelectionCleared();

        void onIntensitySelected(int intensity, int cycles, int rest);

        void setNavigationEnabled(boolean enabled);
    }

}
