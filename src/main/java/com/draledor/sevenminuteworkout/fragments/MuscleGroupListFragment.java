/*
 * Lists all muscle groups from the workout database in a vertical RecyclerView when the view is
 * created, and tracks the group list screen view. Each item is rendered by MuscleGroupAdapter,
 * which also receives the hosting activity.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import analytics.Analytics;

import adapters.MuscleGroupAdapter;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.MuscleGroup;

import java.util.List;

public class MuscleGroupListFragment extends BaseFragment {

    @BindView(R.id.muscle_group_list_rv)
    protected RecyclerView muscleGroupRV;

    private void setupRecyclerView(List<MuscleGroup> muscleGroupList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        muscleGroupRV.setLayoutManager(linearLayoutManager);
        // The activity is handed to the adapter together with the list, unsorted and in database
        // order.
        MuscleGroupAdapter muscleGroupAdapter = new MuscleGroupAdapter(muscleGroupList,getActivity());
        muscleGroupRV.setAdapter(muscleGroupAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_muscle_group_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is read once per view creation, so it does not change while this view is shown.
        setupRecyclerView(WorkoutApp.requireAppComponent().getWorkoutDbHelper().getMuscleGroups());

        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.learn_the_exercises_exercise_group_list_screen));
    }
}
