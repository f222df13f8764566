/*
 * Shows the learn-exercises screen. Its browse button calls NetworkHelper.showDialog, puts a
 * MuscleGroupListFragment into the activity's fragment container when isCountrySupportedOnline
 * returns false, and reports the tap to Analytics.
 */
package com.draledor.sevenminuteworkout.fragments;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.OnClick;

import analytics.Analytics;

import app.country.NetworkHelper;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;

public class LearnExercisesFragment extends BaseFragment {
    @OnClick(R.id.learn_exercises_browse_button)
    public void onClickBrowse() {
        NetworkHelper.showDialog(getFragmentManager(), true, false);
        // The fragment is replaced only in this case. Otherwise the screen stays as it is, and
        // only the dialog call and the analytics event happen.
        if (!NetworkHelper.isCountrySupportedOnline()) {
            BaseFragment.replaceFragment(R.id.activity_learn_exercises_fragment_container,
                    (AppCompatActivity) getActivity(), new MuscleGroupListFragment(), MuscleGroupListFragment.class.getSimpleName());
        }
        String eventName = WorkoutApp.getInstance().getString(R.string.browse_label);
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, eventName);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_learn_exercises;
    }
}
