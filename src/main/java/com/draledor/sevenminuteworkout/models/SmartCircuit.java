package com.draledor.sevenminuteworkout.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The rule for a generated workout at one fitness level (the key, on the stored scale, e.g. 30 or
 * 31): how many easy, medium and hard exercises to pick, with the cycles, rest and difficulty of
 * the circuit.
 */
@DatabaseTable(tableName = "smart_circuits")
public class SmartCircuit {

    @DatabaseField(id = true)
    private int key;

    @DatabaseField
    private int cycles;

    @DatabaseField
    private int difficulty;

    @DatabaseField
    private int rest;

    @DatabaseField
    private int easyExercises;

    @DatabaseField
    private int midExercises;

    @DatabaseField
    private int hardExercises;

    public int getCycles() {
        return cycles;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public int getEasyExercises() {
        return easyExercises;
    }

    public int getHardExercises() {
        return hardExercises;
    }

    public int getMidExercises() {
        return midExercises;
    }

    public int getRest() {
        return rest;
    }
}
