/*
 * Shows one workout circuit, loaded from the database by the integer key in the launching intent,
 * under a toolbar titled with its name, and hosts a WorkoutDetailsFragment that receives the same
 * key. The options menu appears only for custom workouts, and only when the country is not
 * supported online; it shows edit or done depending on showEditMenu. Menu actions post
 * CustomExerciseEvents on the default EventBus, flip the flag and call invalidateOptionsMenu so
 * the menu is rebuilt. The activity receives events only between onResume and onPause: type 11 and
 * 12 events disable and enable the whole menu, and a network change back online dismisses the last
 * snackbar.
 */
package com.draledor.sevenminuteworkout.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import analytics.AnalyticsHelper;

import app.country.NetworkHelper;

import com.google.android.material.snackbar.Snackbar;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.WorkoutDetailsFragment;
import com.draledor.sevenminuteworkout.models.Circuit;

import app.result.BackPressedEvent;
import app.result.CustomExerciseEvent;
import app.result.NetworkChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkoutDetailsActivity extends BaseActivity {

    @BindView(R.id.activity_workout_details_toolbar)
    protected Toolbar workoutDetailsToolbar;
    private Snackbar snackbar;
    /**
     * Placeholder only; onCreate replaces it with the circuit read from the database.
     */
    private Circuit circuit = new Circuit();
    /**
     * True inflates the edit menu, false the done menu; it is flipped by the edit and done
     * actions.
     */
    private boolean showEditMenu = true;
    /**
     * While false, onCreateOptionsMenu inflates nothing, whatever the circuit or country.
     */
    private boolean menuEnabled = true;

    @Override
    public void onBackPressed() {
        // Posted sticky, so a subscriber that registers later still receives the last
        // BackPressedEvent; it is posted before super.onBackPressed runs.
        EventBus.getDefault().postSticky(new BackPressedEvent());
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_details);
        ButterKnife.bind(this);
        // getExtras returns null if the intent has no extras, and this line then throws; a missing
        // key alone yields 0.
        int id = getIntent().getExtras().getInt("WORKOUT_CIRCUIT_KEY");

        // No null check, so the title below relies on a circuit existing for this key.
        circuit = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitForKey(id);
        setSupportActionBar(workoutDetailsToolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(circuit.getName());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Fragment fragment = new WorkoutDetailsFragment();
        Bundle bundle = new Bundle();
        // The fragment gets the key rather than the Circuit object, so it looks the circuit up
        // itself.
        bundle.putInt("WORKOUT_CIRCUIT_KEY", id);
        fragment.setArguments(bundle);
        BaseFragment.replaceFragment(R.id.activity_workout_details_fragment_container, this, fragment,WorkoutDetailsFragment.class.getSimpleName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The empty branch leaves the menu without items while it is disabled by a type 11 event.
        if(!menuEnabled){

        } else{
            if (NetworkHelper.isCountrySupportedOnline()) {
                //Do nothing
            } else {
                // Non-custom workouts get no items. For a custom workout, showEditMenu true gives
                // menu_edit and false gives menu_done.
                if (circuit.isCustomWorkout() && showEditMenu) {
                    inflater.inflate(R.menu.menu_edit, menu);
                } else if (circuit.isCustomWorkout() && !showEditMenu) {
                    inflater.inflate(R.menu.menu_done, menu);
                }
            }
        }
        // Returning true keeps the menu shown, even when nothing was inflated.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomExerciseAddedEvent(CustomExerciseEvent event) {
        // Type 11 disables the menu and type 12 enables it; all other types are ignored.
        // invalidateOptionsMenu makes onCreateOptionsMenu run again.
        if (event.isType11()) {
            menuEnabled = false;
            invalidateOptionsMenu();
        } else if (event.isType12()) {
            menuEnabled = true;
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is reported to analytics before the default handling runs.
        AnalyticsHelper.handleVolumeKey(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangedEvent(NetworkChangedEvent event) {
        // Only a change back online acts here; going offline leaves the snackbar as it is.
        if (NetworkHelper.isOnline()) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //respond to menu item selection
        if (id == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            onBackPressed();
            // Tracked after the back handling has already run.
            AnalyticsHelper.trackBackSelect();
            return true;
        } else if (id == R.id.action_edit) {
            // Mirrors the inflation rule: edit mode starts with event 10 only when the country is
            // not supported online. The snackbar below is shown in either case, and the reference
            // is kept so a network change can dismiss it.
            if (!NetworkHelper.isCountrySupportedOnline()) {
                EventBus.getDefault().post(new CustomExerciseEvent(10));
                showEditMenu = false;
                invalidateOptionsMenu();
            }
            snackbar = NetworkHelper.showNoInternetSnackbar(findViewById(android.R.id.content));
        } else if (id == R.id.action_done) {
            // Leaving edit mode flips the menu back to edit before the edited custom workout is
            // synced.
            EventBus.getDefault().post(new CustomExerciseEvent(8));
            showEditMenu = true;
            invalidateOptionsMenu();
            snackbar = NetworkHelper.showNoInternetSnackbar(findViewById(android.R.id.content));
            // Runs after event 8 is posted and the menu is invalidated.
            WorkoutApp.requireDataComponent().circuitSync().sync();
        } else if (id == R.id.action_cancel) {
            // Cancel pops the fragment back stack and then falls through to super.
            getSupportFragmentManager().popBackStack();
        }
        // Edit, done and cancel do not return true themselves; they also pass the item to super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with register in onResume. Non-sticky events posted while the activity is paused
        // never reach it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
