package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;

/**
 * One page of the fitness level picker, showing the description layout of its level.
 */
public class FitnessLevelFragment extends BaseFragment {

    public static FitnessLevelFragment newInstance(int layoutResId) {
        FitnessLevelFragment fragment = new FitnessLevelFragment();
        Bundle args = new Bundle();
        args.putInt("LEVEL_LAYOUT_KEY", layoutResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return getArguments().getInt("LEVEL_LAYOUT_KEY");
    }
}
