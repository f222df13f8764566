package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.os.Bundle;
import android.view.View;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;

/**
 * Shown instead of the smart workout prompt when no full circuit can be drawn from the exercises
 * the user has not disliked; its close button leaves the smart workout screen.
 */
public class CannotGenerateWorkoutFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cannot_generate_workout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cannot_generate_workout_close).setOnClickListener(v -> getActivity().finish());
    }
}
