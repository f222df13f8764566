/*
 * Represents one muscle group card in a RecyclerView list and reacts to taps on it. The adapter
 * must call setMuscleGroupKey before a tap, because the click handler uses that key for the
 * exercise-list fragment's arguments and to look up the group name for analytics. The activity
 * passed in is cast to AppCompatActivity on every tap, so it must be one.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.MuscleGroupExerciseListFragment;

import app.country.NetworkHelper;

public class MuscleGroupViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.muscle_group_item_title)
    public TextView muscleGroupItemText;
    private Activity activity;

    /**
     * Defaults to 0 until setMuscleGroupKey runs; the click handler uses whatever value is set at
     * tap time.
     */
    private int muscleGroupKey;

    public MuscleGroupViewHolder(View itemView, Activity activity) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        this.activity = activity;
    }

    public void setMuscleGroupKey(int muscleGroupKey) {
        this.muscleGroupKey = muscleGroupKey;
    }

    @OnClick(R.id.card_view_muscle_group)
    public void onClickMuscleGroup() {
        // The exercise list opens only when NetworkHelper reports the country is not supported
        // online; the dialog below is shown in both cases.
        if (!NetworkHelper.isCountrySupportedOnline()) {
            Fragment newFragment = new MuscleGroupExerciseListFragment();
            Bundle args = new Bundle();
            args.putInt("MUSCLE_GROUP_KEY", muscleGroupKey);
            newFragment.setArguments(args);
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            BaseFragment.replaceFragmentWithBackStack(R.id.activity_learn_exercises_fragment_container, appCompatActivity, newFragment, MuscleGroupExerciseListFragment.class.getSimpleName());
        }

        NetworkHelper.showDialog(((AppCompatActivity) activity).getSupportFragmentManager(), true, false);

        // getName is called directly on the lookup result, so a null muscle group for the stored
        // key throws here.
        String muscleGroupName = AnalyticsHelper.toSnakeCase(WorkoutApp.requireAppComponent().getWorkoutDbHelper().getMuscleGroupForKey(muscleGroupKey).getName());
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category, muscleGroupName);

    }
}
