/*
 * Hosts UserFeedbackFragment and forwards two launch-intent extras, the workout circuit key and
 * the start date, into the fragment's arguments.
 */
package com.draledor.sevenminuteworkout.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.UserFeedbackFragment;

/**
 * Hosts the user feedback screen for a workout circuit.
 */

public class UserFeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_feedback);
        ButterKnife.bind(this);

        // A missing extra reads as 0 and is passed on as 0.
        final int workoutCircuitKey = getIntent().getIntExtra("WORKOUT_CIRCUIT_KEY", 0);
        final Bundle args = new Bundle();
        args.putInt("WORKOUT_CIRCUIT_KEY", workoutCircuitKey);
        // The value is passed through as is, so an absent extra stores null under
        // DATE_STARTED_KEY.
        args.putSerializable("DATE_STARTED_KEY", getIntent().getSerializableExtra("DATE_STARTED_KEY"));
        final Fragment fragment = new UserFeedbackFragment();
        // Arguments are attached before the fragment is added, so the fragment can read them when
        // it is created.
        fragment.setArguments(args);

        BaseFragment.replaceFragment(R.id.user_feedback_fragment_container, this, fragment,
                UserFeedbackFragment.class.getSimpleName());
    }

    /**
     * Completed circuits are synced each time the screen pauses; a level prompt taking the
     * feedback fragment's place is no pause of the screen, so the circuit goes with its rating.
     */
    @Override
    protected void onPause() {
        super.onPause();
        WorkoutApp.requireDataComponent().completedCircuitSync().sync();
    }
}
