/*
 * Runs a workout screen: onCreate sends a user with no profile to login, and otherwise loads
 * WorkoutFragment with the warm-up flag and circuit key from the launch intent. The close button,
 * the back key and any dashboard menu choice all lead to showExitDialog. showExitDialog posts a
 * FailedResult event on the default EventBus and opens ExitWorkoutFragment with the cycle counts
 * from prefsHelper. The exit dialog is kept in a field so onPause can dismiss it.
 */
package com.draledor.sevenminuteworkout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import analytics.AnalyticsHelper;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.ExitWorkoutFragment;
import com.draledor.sevenminuteworkout.fragments.WorkoutFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.DashboardMenuDialogFragment;

import app.country.LoginManager;
import app.result.FailedResult;
import app.result.MenuItemEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkoutActivity extends BaseActivity {
    /**
     * Set by showExitDialog; onPause reads it and its showsDialog flag to decide whether to
     * dismiss it.
     */
    private ExitWorkoutFragment exitWorkoutDialog;
    private DashboardMenuDialogFragment dashboardMenuDialog;
    private SharedPrefsHelper prefsHelper;

    /**
     * Reports the pressed key before the default key handling.
     *
     * @param keyCode int representing the key pressed code
     * @param event   key event
     * @return the result of the default key handling
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This only reports the key code, and the event always continues to the default handling.
        AnalyticsHelper.handleVolumeKey(keyCode);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout);
        ButterKnife.bind(this);

        // With no current profile the method returns before prefsHelper is assigned and before any
        // fragment is added.
        if (WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile() == null) {
            LoginManager.openLoginScreen(false);
            return;
        }

        prefsHelper = WorkoutApp.requireAppComponent().getSharedPrefsHelper();

        final WorkoutFragment fragment = new WorkoutFragment();
        final Bundle args = new Bundle();

        // Missing extras fall back to false for warm-up and 0 for the circuit key.
        args.putBoolean("WARM_UP_ENABLED", getIntent().getBooleanExtra("WARM_UP_ENABLED", false));
        args.putInt("WORKOUT_CIRCUIT_KEY", getIntent().getIntExtra("WORKOUT_CIRCUIT_KEY", 0));
        fragment.setArguments(args);
        BaseFragment.replaceFragment(R.id.activity_workout_fragment_layout, this, fragment,
                WorkoutFragment.class.getSimpleName());
    }

    /**
     * The exit dialog's choice. On exit with a menu option the dashboard is brought back and keeps
     * the sticky event, so it opens the option once this activity has finished; any other choice
     * is dropped here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuItemEvent(MenuItemEvent event) {
        if (event.isType1() && event.getValue() != -1) {
            startActivity(new Intent(this, DashboardActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

        // showsDialog is set true in showExitDialog and reset here, so the dialog is closed on
        // pause and later pauses skip the dismiss.
        if (exitWorkoutDialog != null && exitWorkoutDialog.getShowsDialog()) {
            exitWorkoutDialog.dismiss();
            exitWorkoutDialog.setShowsDialog(false);
        }
    }

    /**
     * Click handler for close button to open exit workout dialog.
     */
    @OnClick(R.id.workout_close_button)
    public void onClickCloseButton() {
        showExitDialog(-1);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it opens the exit dialog just as the close button does,
        // passing -1 in place of a menu position.
        showExitDialog(-1);
    }

    /**
     * @param selectedPosition position selected by user
     */
    private void showExitDialog(final int selectedPosition) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new FailedResult(3));
        exitWorkoutDialog = ExitWorkoutFragment.newInstance(selectedPosition, prefsHelper.getTotalCycles(), prefsHelper.getCompletedCycles());
        exitWorkoutDialog.show(getSupportFragmentManager(), exitWorkoutDialog.getTag());
        // The flag is set after show so that onPause can tell this dialog is up.
        exitWorkoutDialog.setShowsDialog(true);
    }


    /**
     * Click handler for menu button to open the dashboard menu dialog.
     */
    @OnClick(R.id.workout_menu_button)
    public void onClickGlobalMenu() {
        // the user is stopping the workout flow - broadcast to listeners

        org.greenrobot.eventbus.EventBus.getDefault().post(new FailedResult(3));
        dashboardMenuDialog = DashboardMenuDialogFragment.newInstance(
                new DashboardMenuDialogFragment.OnMenuOptionListener() {
                    @Override
                    public void onOptionSelected(int selectedPosition) {
                        // A menu choice goes through showExitDialog, so the FailedResult event is
                        // posted again before the exit dialog opens.
                        showExitDialog(selectedPosition);
                    }
                });

        dashboardMenuDialog.show(getSupportFragmentManager(), dashboardMenuDialog.getTag());
    }

}
