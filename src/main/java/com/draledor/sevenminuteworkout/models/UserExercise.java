/*
 * Holds one exercise's data: its rating, difficulty label, loop and training links, tip audio,
 * circuit, workout and muscle group links, exposed through setters only, with no getters.
 */
package com.draledor.sevenminuteworkout.models;

public  class UserExercise {
    private String name;
    private int rating;
    private String difficulty;
    private String loopURL;
    private CircuitExercises circuits;
    private String tipAudio;
    private WorkoutExercises workouts;
    private MuscleGroup exercisesGroup;
    /**
     * A separate field from rating, which is the one setRating writes.
     */
    private int userRating;
    private String trainingURL;

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setLoopURL(String loopURL) {
        this.loopURL = loopURL;
    }

    public void setCircuits(CircuitExercises circuits) {
        this.circuits = circuits;
    }
    public void setTipAudio(String tipAudio) {
        this.tipAudio = tipAudio;
    }

    /**
     * Stores the exercise group; the workouts field is left untouched.
     */
    public void setExercisesGroup(MuscleGroup exercisesGroup) {
        this.exercisesGroup = exercisesGroup;
    }
}
