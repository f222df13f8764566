/*
 * A full-screen prompt for starting a workout circuit with or without a warm-up, which also shows
 * the computed warm-up time. The circuit key comes from the arguments. onViewCreated looks the
 * circuit up in the workout database; if the circuit is missing or has no exercises, it calls
 * runRemapping and shows a wait dialog until a CircuitsAvailableEvent arrives on the main thread.
 * Once the circuit is there, permissions are requested and DurationCalculator's formatted duration
 * is shown. Either start button opens WorkoutTipsActivity when getFirstTimeUserWorkout is true,
 * and WorkoutActivity otherwise, passing the warm-up choice and circuit key before dismissing the
 * prompt.
 */
package com.draledor.sevenminuteworkout.fragments;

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
import com.draledor.sevenminuteworkout.fragments.dialogs.FullScreenDialogFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.WaitDialog;
import com.draledor.sevenminuteworkout.models.Circuit;

import analytics.Analytics;

import app.country.PermissionHelper;

import app.player.DurationCalculator;

import app.result.CircuitsAvailableEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarmUpPromptFragment extends FullScreenDialogFragment {

    /**
     * Loaded in onViewCreated and loaded again in onDataAvailable once circuits become available.
     */
    private Circuit circuit;

    @BindView(R.id.warm_up_timer_TextView)
    protected TextView warmUpTimerTextView;

    private WaitDialog progressDialog;

    /**
     * Read from the arguments, defaulting to 0, and passed on unchanged to the started activity.
     */
    private int circuitKey;

    private SharedPrefsHelper sharedPrefsHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_warm_up_prompt;
    }

    public static WarmUpPromptFragment newInstance(int workoutCircuitKey) {
        Bundle args = new Bundle();
        // The same "WORKOUT_CIRCUIT_KEY" string is used for the argument here and for the intent
        // extra in startWorkout.
        args.putInt("WORKOUT_CIRCUIT_KEY", workoutCircuitKey);
        WarmUpPromptFragment instance = new WarmUpPromptFragment();
        instance.setCancelable(true);
        instance.setArguments(args);
        return instance;
    }

    @OnClick(R.id.fragment_warm_up_prompt_close)
    public void onClickClose() {
        this.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataAvailable(CircuitsAvailableEvent event) {
        // Dismisses the dialog on any CircuitsAvailableEvent, whether or not this screen showed
        // one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        circuit = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitForKey(circuitKey);
        // Unlike onViewCreated, this check lets an empty exercise list through, and such a circuit
        // is timed with an exercise count of 0.
        if (circuit == null || circuit.getExercises() == null) {
            return;
        }
        PermissionHelper.requestPermissions(getActivity());
        setWarmUpTimerText(DurationCalculator.formatDuration(
                DurationCalculator.calculateDuration(circuit.getRest(), circuit.getCycles(), circuit.getExercises().size(), true)));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The subscriber is not sticky, so a CircuitsAvailableEvent posted while the fragment is
        // paused is never received here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onViewCreated(fragmentView, savedInstanceState);
        sharedPrefsHelper = WorkoutApp.requireAppComponent().getSharedPrefsHelper();

        Bundle bundle = getArguments();
        // A missing argument gives key 0.
        this.circuitKey = bundle.getInt("WORKOUT_CIRCUIT_KEY", 0);
        circuit = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitForKey(circuitKey);

        if (circuit == null || circuit.getExercises() == null || circuit.getExercises().isEmpty()) {
            // circuits are not loaded yet; wait for them to become available
            WorkoutApp.requireAppComponent().getWorkoutDbHelper().runRemapping();
            progressDialog = WaitDialog.newInstance(false);
            progressDialog.show(getFragmentManager(), WaitDialog.class.getSimpleName());
        } else {
            PermissionHelper.requestPermissions(getActivity());
            setWarmUpTimerText(DurationCalculator.formatDuration(
                    DurationCalculator.calculateDuration(circuit.getRest(), circuit.getCycles(), circuit.getExercises().size(), true)));
        }

        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.warmup_prompt_screen));
    }

    @OnClick(R.id.start_with_warm_up_btn)
    public void startWithWarmUp(View view) {
        startWorkout(true);
        String label = WorkoutApp.getInstance().getString(R.string.start_with_a_warmup_label);
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, label);
    }

    @OnClick(R.id.start_without_warm_up_btn)
    public void startWithoutWarmUp(View view) {
        startWorkout(false);
        String label = WorkoutApp.getInstance().getString(R.string.skip_warmup_label);
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, label);
    }

    public void startWorkout(boolean isEnabled) {
        Intent intent;
        // The first-time flag decides which activity opens; both receive the same two extras.
        if (sharedPrefsHelper.getFirstTimeUserWorkout()) {
            intent = new Intent(getActivity(), WorkoutTipsActivity.class);
        } else {
            intent = new Intent(getActivity(), WorkoutActivity.class);
        }

        intent.putExtra("WARM_UP_ENABLED", isEnabled);
        intent.putExtra("WORKOUT_CIRCUIT_KEY", circuitKey);
        startActivity(intent);
        // Dismissed after launching, so the prompt is gone when the user comes back from the
        // workout.
        dismiss();
    }

    public void setWarmUpTimerText(String text) {
        // The formatted duration is inserted into the warm_up_prompt_time format string.
        String baseString = getString(R.string.warm_up_prompt_time, text);
        warmUpTimerTextView.setText(baseString);
    }
}
