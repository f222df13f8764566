/*
 * Picks between the first-time screen and the change screen for the current user's fitness level.
 * onCreate reads the visible fitness level from the current user profile and places either
 * SetFitnessLevelFragment, with the level in its arguments, or UpdateFitnessLevelFragment in the
 * container.
 */
package com.draledor.sevenminuteworkout.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.SetFitnessLevelFragment;
import com.draledor.sevenminuteworkout.fragments.UpdateFitnessLevelFragment;

/**
 * This class represents the Set fitness level activity to set user's fitness level.
 */
public class SetFitnessLevelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the layout and bind the views
        setContentView(R.layout.activity_set_fitness_level);
        // Binding comes after setContentView so that views from the inflated layout are available.
        ButterKnife.bind(this);

        // based on the visible fitness level we will check whether we need to set or update the fitness level

        final int visibleFitnessLevel = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile().getVisibleFitnessLevel();
        // a visible fitness level of 0 means no level has been set yet, so show the set flow, otherwise the update flow
            if (visibleFitnessLevel == 0) {
            // pass the selected level to the set fitness level fragment
            final Bundle args = new Bundle();
            // This branch only runs when the level is 0, so the fragment always receives 0 under
            // SELECTED_LEVEL_KEY.
            args.putInt("SELECTED_LEVEL_KEY", visibleFitnessLevel);
            final Fragment fragment = new SetFitnessLevelFragment();
            // Arguments are attached before the fragment is added, which is when a fragment's
            // arguments can still be set.
            fragment.setArguments(args);
            BaseFragment.replaceFragment(R.id.activity_set_fitness_level_container, this, fragment,
                    SetFitnessLevelFragment.class.getSimpleName());
        } else {
            // a fitness level is already set, use the change fitness level flow
            BaseFragment.replaceFragment(R.id.activity_set_fitness_level_container, this, new UpdateFitnessLevelFragment(),
                    UpdateFitnessLevelFragment.class.getSimpleName());
        }
    }
}
