package com.draledor.sevenminuteworkout.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One slot of a bundled circuit: the circuit key, the exercise key, and a key of its own that
 * gives the slot's place in the circuit.
 */
@DatabaseTable(tableName = "circuit_exercises")
public class CircuitExercise {

    @DatabaseField(id = true)
    private int key;

    @DatabaseField
    private int circuit;

    @DatabaseField
    private int exercise;

    public int getExercise() {
        return exercise;
    }

    public int getKey() {
        return key;
    }
}
