/*
 * Holds one logged workout's timestamp, name, cycle count, exercise text, feedback, difficulty and
 * exercise links in public fields, which can also be written through the setters.
 */
package com.draledor.sevenminuteworkout.models;

public  class Workout {
    public long timestamp;
    public String name;
    public  int cycles;
    public String exercises;
    public String feedback;
    public int difficulty;
    public WorkoutExercises exercisesInWorkout;


    public void setCycles(int cycles) {
        this.cycles = cycles;
    }

    /**
     * Assigns the exercises text field.
     */
    public void set(String exercises) {
        this.exercises = exercises;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDificulty(int difficulty) {
        this.difficulty = difficulty;

    }

    /**
     * This overload stores exercisesInWorkout and leaves difficulty unchanged; the argument type
     * selects it over the int version.
     */
    public void setDificulty(WorkoutExercises exercisesInWorkout) {
        this.exercisesInWorkout = exercisesInWorkout;
    }

}
