/*
 * Holds one older history entry read-only: with no setters or constructor, the values come from
 * outside the class, and only the fitness level is converted when read.
 */
package com.draledor.sevenminuteworkout.migration.models;

import java.math.BigDecimal;

/**
 * An entry of the older app's performance history, as its PerformanceEvent wrote it.
 */
public class LegacyPerformanceEvent {

    public enum EventType {
        WORKOUT_COMPLETED, LEVEL_CHANGED, SET_LEVEL_PROMPT, MEME_CARD
    }

    private EventType eventType;
    private long completionDate;
    private String name;
    private int cycles;
    private int totalWorkoutCount;
    private float fitnessLevel;
    private int difficulty;
    private int userFeedback;
    private int motivationLevel;

    /**
     * Epoch milliseconds.
     */
    public long getCompletionDate() {
        return completionDate;
    }

    /**
     * The older app's level (e.g. 2.1) on today's scale (21).
     */
    public int getConvertedFitnessLevel() {
        // Scaling the decimal text of the float keeps 2.1 as 21, whereas casting the float times
        // 10 as a double would give 20, because 2.1f is stored just below 2.1. intValue() then
        // truncates, so 2.15 gives 21.
        return new BigDecimal(Float.toString(fitnessLevel)).multiply(BigDecimal.TEN).intValue();
    }

    public int getConvertedMotivationLevel() {
        // Returned as stored, with no scaling, unlike the fitness level.
        return motivationLevel;
    }

    public int getCycles() {
        return cycles;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getName() {
        return name;
    }

    public int getTotalWorkoutCount() {
        return totalWorkoutCount;
    }

    /**
     * Counted from 0.
     */
    public int getUserFeedback() {
        return userFeedback;
    }
}
