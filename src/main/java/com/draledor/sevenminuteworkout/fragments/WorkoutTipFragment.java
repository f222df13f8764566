package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;

/**
 * One page of the workout tips walkthrough, showing the tip layout it was created with.
 */
public class WorkoutTipFragment extends BaseFragment {

    public static WorkoutTipFragment newInstance(int layoutResId) {
        WorkoutTipFragment fragment = new WorkoutTipFragment();
        Bundle args = new Bundle();
        args.putInt("TIP_LAYOUT_KEY", layoutResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return getArguments().getInt("TIP_LAYOUT_KEY");
    }
}
