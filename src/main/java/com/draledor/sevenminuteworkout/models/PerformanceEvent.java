/*
 * Records one entry of the user's activity history, tagged by PerformanceEventType: a finished
 * workout with its cycles, counts, level, difficulty and feedback; a fitness level change; a
 * prompt to set the level; or a shown meme card. The static factories set only the fields their
 * type uses and leave the rest at zero, while the full constructor fills the workout fields. Every
 * constructor stamps completionDate with the current time.
 */
package com.draledor.sevenminuteworkout.models;

import com.draledor.sevenminuteworkout.utils.LocalStorage;

import java.util.Calendar;

public class PerformanceEvent {


    private PerformanceEventType eventType;

    public enum PerformanceEventType {
        WORKOUT_COMPLETED, LEVEL_CHANGED, SET_LEVEL_PROMPT, MEME_CARD
    }
    private long completionDate;

    private String name;

    private int cycles;
    private int totalCycles;

    private int totalWorkoutCount;

    private float fitnessLevel;

    private int difficulty;
    private int userFeedback;
    private int motivationLevel = 1;   // default value is 1
    /**
     * Set only by memeEvent and stays 0 for the other event types.
     */
    private int memeId;


    public int getMemeId() {
        return this.memeId;
    }

    public int getMotivationLevel() {
        return this.motivationLevel;
    }

    /**
     * Only the type and the timestamp are set.
     */
    public static PerformanceEvent levelPromptEvent() {
        PerformanceEvent e = new PerformanceEvent();
        e.eventType = PerformanceEventType.SET_LEVEL_PROMPT;
        return e;
    }

    public static PerformanceEvent levelChangedEvent(float newLevel) {
        // this is a Factory Method - "it separates the responsibility of instantiating complex objects"
        PerformanceEvent e = new PerformanceEvent();
        e.eventType = PerformanceEventType.LEVEL_CHANGED;
        e.fitnessLevel = newLevel;
        return e;
    }

    public static PerformanceEvent memeEvent(MemeCard memeCard) {
        PerformanceEvent e = new PerformanceEvent();

        e.eventType = PerformanceEventType.MEME_CARD;
        e.memeId = memeCard.getMemeId();
        // Stores the motivation level at the moment the card is shown, floored, so 3.6 becomes 3.
        e.motivationLevel = (int) Math.floor(LocalStorage.getInstance(null).getMotivationLevel());
        return e;
    }


    public PerformanceEventType getEventType() {
        return eventType;
    }


    public int getUserFeedback() {
        return this.userFeedback;
    }

    public long getCompletionDate() {
        return completionDate;
    }

    public String getName() {
        return name;
    }

    public int getCycles() {
        return cycles;
    }

    public int getTotalCycles() {
        return totalCycles;
    }

    public int getTotalWorkoutCount() {
        return totalWorkoutCount;
    }

    /**
     * Only counts of exactly 1, 2 and 3 get st, nd and rd; any other count, such as 0, 4 or 12,
     * gets th, so 12 gives "12th".
     */
    public String getTotalWorkoutCountString() {

        String suffix = "th";
        switch (totalWorkoutCount) {
            case 1:
                suffix = "st";
                break;
            case 2:
                suffix = "nd";
                break;
            case 3:
                suffix = "rd";
                break;
        }
        return totalWorkoutCount + suffix;
    }

    public float getFitnessLevel() {
        return fitnessLevel;
    }

    public int getDifficulty() {
        return difficulty;
    }


    /**
     * Leaves memeId at 0 and motivationLevel at its default of 1.
     */
    public PerformanceEvent(PerformanceEventType eventType, String name, int cycles, int totalCycles, int totalWorkoutCount,
                            float fitnessLevel, int difficulty, int userFeedback) {

        this.eventType = eventType;
        // Milliseconds since the epoch at creation time, not a value passed in by the caller.
        this.completionDate = Calendar.getInstance().getTime().getTime();
        this.name = name;
        this.cycles = cycles;
        this.totalCycles = totalCycles;
        this.totalWorkoutCount = totalWorkoutCount;
        this.fitnessLevel = fitnessLevel;
        this.difficulty = difficulty;
        this.userFeedback = userFeedback;

    }

    public PerformanceEvent() {
        this.completionDate = Calendar.getInstance().getTime().getTime();
    }
}
