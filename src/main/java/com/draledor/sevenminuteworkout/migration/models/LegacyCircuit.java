package com.draledor.sevenminuteworkout.migration.models;

import java.util.List;

/**
 * A circuit as the older app kept it in its custom circuit list.
 */
public class LegacyCircuit {

    /**
     * The older app numbered the circuits it made from 10001 on.
     */
    private static final int FIRST_CUSTOM_KEY = 10001;

    private int key;
    private String name;
    private int cycles;
    private int rest;
    private int difficulty;
    private long unixTimeStamp;
    private List<LegacyExercise> exercises;

    public int getCycles() {
        return cycles;
    }

    public List<LegacyExercise> getExercises() {
        return exercises;
    }

    public String getName() {
        return name;
    }

    public int getOverallDifficulty() {
        return difficulty;
    }

    public int getRest() {
        return rest;
    }

    /**
     * Seconds.
     */
    public long getUnixTimeStamp() {
        return unixTimeStamp;
    }

    public boolean isCustom() {
        return key >= FIRST_CUSTOM_KEY;
    }
}
