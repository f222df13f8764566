package com.draledor.sevenminuteworkout.migration.models;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.Exercise;

/**
 * An exercise as the older app kept it, with the user's rating.
 */
public class LegacyExercise {

    private int key;
    private Exercise.LikeDislike likeDislike;

    /**
     * The stored exercise with the same key, null when there is none.
     */
    public Exercise getMappedExercise() {
        return WorkoutApp.requireAppComponent().getWorkoutDbHelper().getExerciseForKey(key);
    }

    public Exercise.LikeDislike getRating() {
        return likeDislike;
    }
}
