/*
 * Links one Workout with one UserExercise through two package-visible fields set by setters.
 */
package com.draledor.sevenminuteworkout.models;

public class WorkoutExercises {
    Workout workout;
    UserExercise exercises;

    public void setWorkout(Workout workout) {
        this.workout = workout;
    }

    public void setExercises(UserExercise exercises) {
        this.exercises = exercises;
    }
}
