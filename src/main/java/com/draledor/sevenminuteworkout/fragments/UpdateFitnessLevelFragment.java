/*
 * Shows the user's current visible fitness level as an icon, a level label and a description, and
 * offers cancel or update. Cancel finishes the host activity with RESULT_CANCELED and level 0.
 * Update passes the shown level to SetFitnessLevelFragment under "SELECTED_LEVEL_KEY" and swaps
 * that fragment into the fitness level container with a back-stack entry, so back returns here.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import analytics.Analytics;

import butterknife.BindView;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.UserProfile;

import compat.ColorResolver;

public class UpdateFitnessLevelFragment extends BaseFragment {

    @BindView(R.id.fitness_level_image)
    protected ImageView confirmFitnessLevelImageView;

    @BindView(R.id.fitness_level_label)
    protected TextView confirmFitnessLevelLabel;

    @BindView(R.id.fitness_level_description)
    protected TextView confirmFitnessLevelDescription;

    /**
     * Set from the profile in onViewCreated and read only by onClickUpdateLevel; it is 0 until the
     * view is created.
     */
    private int fitnessLevel = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_update_fitness_level;
    }

    @OnClick(R.id.set_fitness_level_cancel)
    public void onClickCancelUpdate() {
        Intent intent = new Intent();
        // Unlike the motivation screen's cancel, this one always reports 0 rather than the stored
        // level.
        intent.putExtra("SELECTED_LEVEL_KEY", 0);
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
        Analytics.getInstance().trackEventWithText(
                R.string.select_action,
                R.string.button_category,
                WorkoutApp.getInstance().getString(R.string.cancel_label)
        );
    }

    @OnClick(R.id.set_fitness_level_update)
    public void onClickUpdateLevel() {
        Bundle args = new Bundle();
        args.putInt("SELECTED_LEVEL_KEY", fitnessLevel);
        Fragment fragment = new SetFitnessLevelFragment();
        fragment.setArguments(args);
        replaceFragmentWithBackStack(R.id.activity_set_fitness_level_container, (AppCompatActivity) getActivity(),
                fragment, SetFitnessLevelFragment.class.getSimpleName()
        );
        Analytics.getInstance().trackEventWithText(
                R.string.select_action,
                R.string.button_category,
                WorkoutApp.getInstance().getString(R.string.update_label)
        );
        // Each update logs two events: the button tap and a fitness-level update.
        Analytics.getInstance().trackSimpleEvent(
                R.string.my_performance_fitness_level,
                R.string.update_action
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UserProfile user = WorkoutApp.requireAppComponent().getUserProfileDbHelper()
                .getCurrentUserProfile();

        int visibleLevel = user.getVisibleFitnessLevel();
        fitnessLevel = visibleLevel;
        confirmFitnessLevelImageView.setImageResource(PerformanceViewFragment.getFitnessLevelIcon(visibleLevel));
        confirmFitnessLevelImageView.setColorFilter(ColorResolver.getColor(getContext(), R.color.white));

        // For level 5 the label is not set and keeps whatever text the layout gives it.
        if (fitnessLevel != 5) {
            confirmFitnessLevelLabel.setText(getResources().getString(R.string.level_format, fitnessLevel));
        }
        // The description array is indexed from 0, so level 3 reads element 2.
        confirmFitnessLevelDescription.setText(getContext().getResources().
                getStringArray(R.array.alternate_fitness_level_descriptions)[fitnessLevel - 1]);
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString((R.string.current_fitness_level_screen)));
    }
}
