/*
 * Shows the exercises of one muscle group, chosen by the MUSCLE_GROUP_KEY argument, as a feed in
 * which the group item comes first and is followed by its exercises sorted by name. For key 5 it
 * instead walks the other groups in sort order and adds each group followed by its sorted
 * exercises. The feed adapter also receives the key. A screen view whose name ends with the chosen
 * group's name is tracked.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import app.country.ExerciseSorter;

import adapters.FeedAdapter;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.AbstractFeedItem;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.MuscleGroup;

import java.util.ArrayList;
import java.util.List;

public class MuscleGroupExerciseListFragment extends BaseFragment {

    @BindView(R.id.exercise_list_rv)
    protected RecyclerView exerciseRV;
    /**
     * Stays 0 when there are no arguments or the key is absent.
     */
    private int muscleGroupKey = 0;

    private void setupRecyclerView(List<AbstractFeedItem> abstractFeedItems) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        exerciseRV.setLayoutManager(linearLayoutManager);
        FeedAdapter feedAdapter = new FeedAdapter(getActivity(), abstractFeedItems, muscleGroupKey);
        exerciseRV.setAdapter(feedAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_muscle_group_exercises;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Holds group items and exercise items in one list, since both are AbstractFeedItem.
        List<AbstractFeedItem> exercises = new ArrayList<>();
        if (getArguments() != null) {
            muscleGroupKey = getArguments().getInt("MUSCLE_GROUP_KEY", 0);
        }

        MuscleGroup muscleGroup = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getMuscleGroupForKey(muscleGroupKey);

        List<Exercise> muscleExercises = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getAllExercisesForMuscleGroup(muscleGroup);
        // When the chosen group has no exercises, the feed stays empty; this applies to key 5 as
        // well.
        if(!muscleExercises.isEmpty()) {

            // Key 5 lists the exercises of all sorted muscle groups except the first one
            if(muscleGroupKey == 5) {
                // The list is sorted in place, so sortMuscleGroupsByOrder decides which group
                // remove(0) drops.
                List<MuscleGroup> muscleGroups = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getMuscleGroups();
                ExerciseSorter.sortMuscleGroupsByOrder(muscleGroups);
                muscleGroups.remove(0);

                for (MuscleGroup mGroup : muscleGroups) {
                        List<Exercise> mExercises = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getAllExercisesForMuscleGroup(mGroup);
                        ExerciseSorter.sortByName(mExercises);
                        // Each group is inserted just ahead of its own exercises in the feed list.
                        exercises.add(mGroup);
                        exercises.addAll(mExercises);
                }
            } else {
                ExerciseSorter.sortByName(muscleExercises);
                exercises.add(muscleGroup);
                exercises.addAll(muscleExercises);
            }
        }
        setupRecyclerView(exercises);

        // The screen name is the learn-the-exercises label, an underscore, and the chosen group's
        // name in snake case.
        String identifier = AnalyticsHelper.toSnakeCase(muscleGroup.getName());
        String screenName = WorkoutApp.getInstance().getString(R.string.learn_the_exercises_screen) + "_" + identifier;
        Analytics.getInstance().trackViewByName(screenName);
    }
}
