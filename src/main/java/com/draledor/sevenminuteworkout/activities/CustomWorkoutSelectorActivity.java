/*
 * Walks the user through building a custom workout as a stack of fragments: four exercise
 * selection steps, one per cycle, then intensity, then naming. Exercises chosen for each cycle
 * arrive as CircuitEvents over EventBus and are kept by cycle number. The intensity and name
 * callbacks fill in the shared Circuit, and naming triggers the save. The activity is registered
 * on EventBus only while resumed. After saving it closes at once, unless the selected country
 * requires an online save, in which case it waits for a SyncEvent.
 */
package com.draledor.sevenminuteworkout.activities;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.CustomWorkoutIntensityFragment;
import com.draledor.sevenminuteworkout.fragments.CustomWorkoutNameFragment;
import com.draledor.sevenminuteworkout.fragments.CustomWorkoutSelectorFragment;
import com.draledor.sevenminuteworkout.fragments.SaveCustomWorkoutFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.WaitDialog;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import app.country.CountryCheck;
import app.result.CircuitEvent;
import app.result.SyncEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Activity for creating and saving a custom workout
 */
public class CustomWorkoutSelectorActivity extends BaseActivity implements
        CustomWorkoutSelectorFragment.CustomWorkoutSelectorListener {

    /**
     * Assigned by the ButterKnife binding in onCreate; it is null before bind runs.
     */
    @BindView(R.id.activity_custom_workout_selector_toolbar)
    protected Toolbar customWorkoutSelectorToolbar;

    /**
     * Exercise lists keyed by cycle number 1 to 4. A cycle that is revisited after going back
     * overwrites its earlier entry.
     */
    private ArrayMap<Integer, List<Exercise>> exercisesByCycle = new ArrayMap<>();
    /**
     * Current step, starting at 1. It rises on save and continue and falls on back, but never
     * below 1.
     */
    private int cycleNumber = 1;
    /**
     * When false, back still navigates but cycleNumber is not decremented.
     */
    private boolean backEnabled = true;
    /**
     * Read by onCreateOptionsMenu; CircuitEvents toggle it and invalidateOptionsMenu applies the
     * change.
     */
    private boolean cancelMenuVisible = true;
    private WaitDialog progressDialog;
    /**
     * Created once, so the same name fragment instance is reused each time an intensity is
     * confirmed.
     */
    private CustomWorkoutNameFragment nameFragment = new CustomWorkoutNameFragment();
    /**
     * Built up across the steps: difficulty, cycles and rest first, then the name, then the
     * remaining fields in saveCircuit.
     */
    private Circuit circuit = new Circuit();
    private List<Exercise> exercises = new ArrayList<>();

    /**
     * Position 1 moves forward one cycle and position 2 moves back one; any other value leaves the
     * counter unchanged. Example: at cycle 1, back keeps 1; at cycle 3, back gives 2.
     */
    private void adjustCycleNumber(int position) {
        if (position == 1) {
            // save and continue
            cycleNumber++;
            Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category,
                    WorkoutApp.getInstance().getString(R.string.save_and_continue_label));
        } else if (position == 2) {
            // back pressed
            if (cycleNumber != 1) {
                cycleNumber--;
            }
        }
    }

    /**
     * Merges all cycles into one list ordered by cycle order and marks the circuit as a custom
     * workout of type 1 that needs sync. It then stores the circuit locally and starts a circuit
     * sync.
     */
    private void saveCircuit() {
        List<Exercise> exercises = new ArrayList<>();
        // The map's iteration order does not matter, because the merged list is sorted right
        // after.
        for (Map.Entry<Integer, List<Exercise>> entry : exercisesByCycle.entrySet()) {
            exercises.addAll(exercisesByCycle.get(entry.getKey()));
        }
        Collections.sort(exercises, new Comparator<Exercise>() {
            @Override
            public int compare(Exercise o1, Exercise o2) {
                return Integer.compare(o1.getCycleOrder(), o2.getCycleOrder());
            }
        });
        // Kept in a field so onCircuitSaved can dismiss it when the sync result arrives.
        progressDialog = WaitDialog.newInstance(false);
        progressDialog.show(getSupportFragmentManager(), WaitDialog.class.getSimpleName());
        circuit.setDateCreated(DateTime.now());
        circuit.setExercises(exercises);
        circuit.setCustomWorkout(true);
        circuit.setType(1);
        circuit.setId("offlineId" + DateTime.now().getMillis());
        // The circuit is tied to the current user profile read from the local database.
        circuit.setUserProfile(WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile());
        circuit.setNeedSync(true);
        WorkoutApp.requireAppComponent().getWorkoutDbHelper().saveCircuit(circuit);
        WorkoutApp.requireDataComponent().circuitSync().sync();

        // Otherwise the activity closes once the circuit saved event arrives
        if (!CountryCheck.requiresOnlineSave(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry())) {
            progressDialog.dismiss();
            finish();
        }
    }

    /**
     * Returns the very list passed to the last onSelectionConfirmed, so changes made through either
     * reference are shared.
     */
    public List<Exercise> getExercises() {
        return exercises;
    }

    @Override
    public void onNameSelected(String name) {
        circuit.setName(name);
        saveCircuit();
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category,
                WorkoutApp.getInstance().getString(R.string.save_and_continue_label));
    }

    @Override
    public void onSelectionConfirmed(List<Exercise> exercises, String cycleName) {
        // Stores the caller's list rather than a copy, so onSelectionCleared empties that same
        // list.
        this.exercises = exercises;
        BaseFragment.replaceFragmentWithBackStack(R.id.activity_custom_workout_selector_container, this,
                SaveCustomWorkoutFragment.newInstance(cycleName), SaveCustomWorkoutFragment.class.getSimpleName());
    }

    @Override
    public void onSelectionCleared() {
        exercises.clear();
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onIntensitySelected(int intensity, int cycles, int rest) {
        circuit.setDifficulty(intensity);
        circuit.setCycles(cycles);
        circuit.setRest(rest);
        BaseFragment.replaceFragmentWithBackStack(R.id.activity_custom_workout_selector_container, this, nameFragment,
                CustomWorkoutNameFragment.class.getSimpleName());
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category,
                WorkoutApp.getInstance().getString(R.string.save_and_continue_label));
    }

    @Override
    public void setNavigationEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    @Override
    public void onBackPressed() {
        // The cycle count only steps back when back is enabled; the default back handling always
        // runs afterwards.
        if (backEnabled) {
            adjustCycleNumber(2);
        }
        super.onBackPressed();
    }

    /**
     * Handled on the main thread. progressDialog is null when no save was started in this
     * instance, hence the check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircuitSaved(SyncEvent event) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_workout_selector);
        ButterKnife.bind(this);
        setSupportActionBar(customWorkoutSelectorToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.create_custom));
        }

        BaseFragment.replaceFragment(R.id.activity_custom_workout_selector_container, this,
                CustomWorkoutSelectorFragment.newInstance(cycleNumber, false),
                CustomWorkoutSelectorFragment.class.getSimpleName());

        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.custom_workout_screen));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Returning true shows the menu even when nothing is inflated, so hiding cancel leaves it
        // empty.
        if (cancelMenuVisible) {
            inflater.inflate(R.menu.menu_cancel, menu);
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomExerciseAddedEvent(CircuitEvent event) {
        // Exactly one branch runs per event: added exercises move the flow forward, otherwise the
        // event only hides or shows the cancel action.
        if (event.isType8()) {
            exercisesByCycle.put(cycleNumber, event.getExercises());
            // Example: after cycle 3 is chosen the count moves to 4 and the selector opens for
            // cycle 4; once cycle 4 is stored, the intensity step opens instead.
            if (cycleNumber < 4) {
                adjustCycleNumber(1);
                BaseFragment.replaceFragmentWithBackStack(R.id.activity_custom_workout_selector_container, this,
                        CustomWorkoutSelectorFragment.newInstance(cycleNumber, false),
                        CustomWorkoutSelectorFragment.class.getSimpleName());
            } else {
                BaseFragment.replaceFragmentWithBackStack(R.id.activity_custom_workout_selector_container, this,
                        new CustomWorkoutIntensityFragment(), CustomWorkoutIntensityFragment.class.getSimpleName());
            }
        } else if (event.isType15()) {
            cancelMenuVisible = false;
            invalidateOptionsMenu();
        } else if (event.isType16()) {
            cancelMenuVisible = true;
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation goes through onBackPressed, so it adjusts the cycle count the same way the
        // back key does.
        if (id == android.R.id.home) {
            onBackPressed();
            AnalyticsHelper.trackBackSelect();
            return true;
        } else if (id == R.id.action_cancel) {
            // Cancel closes the activity without saving; the call then still falls through to
            // super.
            Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category,
                    WorkoutApp.getInstance().getString(R.string.cancel_label));
            finish();
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume. EventBus throws if the same subscriber
        // registers twice, so the two calls must stay balanced.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
