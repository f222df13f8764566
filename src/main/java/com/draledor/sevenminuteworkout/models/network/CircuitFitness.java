/*
 * Describes one record of a circuit session: its id, its order, the circuit id, a timestamp, the
 * duration, how many exercises were completed, the fitness and motivation levels, and the user
 * feedback. The class has only getters, so nothing in it changes these values once they are filled
 * in. Reference fields stay null and int fields stay 0 until they are set.
 */
package com.draledor.sevenminuteworkout.models.network;

import org.joda.time.DateTime;

public class CircuitFitness {
    private String id;
    private int order;
    private String circuitId;
    private DateTime dateTime;
    private int duration;
    private int exercisesCompletedCount;
    private int fitnessLevel;
    private int motivationLevel;
    private int userFeedback;

    public String getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public String getCircuitId() {
        return circuitId;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getExercisesCompletedCount() {
        return exercisesCompletedCount;
    }

    public int getFitnessLevel() {
        return fitnessLevel;
    }

    public int getMotivationLevel() {
        return motivationLevel;
    }

    public int getUserFeedback() {
        return userFeedback;
    }
}
