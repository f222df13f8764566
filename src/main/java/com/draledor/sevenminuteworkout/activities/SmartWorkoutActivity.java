/*
 * Shows LoadingAnimationFragment in the smart workout container and overrides back handling so the
 * back key does nothing on this screen.
 */
package com.draledor.sevenminuteworkout.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.LoadingAnimationFragment;

/**
 * onBackPressed below never calls super, so a back press neither finishes this activity nor pops
 * fragments.
 */
public class SmartWorkoutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_smart_workout);

        ButterKnife.bind(this);
        BaseFragment.replaceFragment(R.id.activity_smart_workout_container, this,
                new LoadingAnimationFragment(), LoadingAnimationFragment.class.getSimpleName());
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void onBackPressed() {
        // ignore as the user is not allowed to navigate back to a previous screen from initial smart
        // workout screen
    }

}
