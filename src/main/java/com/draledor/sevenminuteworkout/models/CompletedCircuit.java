package com.draledor.sevenminuteworkout.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One finished workout. id is the server's id, or "offlineId" and the start time until the
 * record is sent; the row itself is keyed locally, so a new id updates the same row. The circuit
 * travels as circuitId, and name, cycles and difficulty keep the workout readable when no local
 * circuit matches. fitnessLevel is on the stored scale (30 is level 3).
 */
@DatabaseTable(tableName = "completed_circuits")
public class CompletedCircuit extends AbstractPerformanceFeedItem {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private transient int key;

    @DatabaseField
    private String id;

    @DatabaseField
    private String circuitId;

    @DatabaseField(foreign = true)
    private transient Circuit circuit;

    @DatabaseField
    private String name;

    @DatabaseField
    private int cycles;

    @DatabaseField
    private int difficulty;

    /**
     * Seconds.
     */
    @DatabaseField
    private int duration;

    @DatabaseField
    private int exercisesCompletedCount;

    @DatabaseField
    private int feedback;

    @DatabaseField
    private int fitnessLevel;

    @DatabaseField
    private int motivationLevel;

    @DatabaseField
    private transient boolean jiffNeedSync;

    @DatabaseField
    private transient boolean jiffIsConnected;

    public Circuit getCircuit() {
        return circuit;
    }

    public String getCircuitId() {
        return circuitId;
    }

    public int getCycles() {
        return cycles;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public int getFeedback() {
        return feedback;
    }

    public String getId() {
        return id;
    }

    public boolean getJiffNeedSync() {
        return jiffNeedSync;
    }

    @Override
    public int getLevel() {
        return getVisibleFitnessLevel();
    }

    public String getName() {
        return name;
    }

    /**
     * The fitness level shown, 0 to 5.
     */
    public int getVisibleFitnessLevel() {
        return fitnessLevel / 10;
    }

    public void setCircuit(Circuit circuit) {
        this.circuit = circuit;
    }

    public void setCircuitId(String circuitId) {
        this.circuitId = circuitId;
    }

    public void setCycles(int cycles) {
        this.cycles = cycles;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExercisesCompletedCount(int exercisesCompletedCount) {
        this.exercisesCompletedCount = exercisesCompletedCount;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public void setFitnessLevel(int fitnessLevel) {
        this.fitnessLevel = fitnessLevel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJiffIsConnected(boolean jiffIsConnected) {
        this.jiffIsConnected = jiffIsConnected;
    }

    public void setJiffNeedSync(boolean jiffNeedSync) {
        this.jiffNeedSync = jiffNeedSync;
    }

    public void setMotivationLevel(int motivationLevel) {
        this.motivationLevel = motivationLevel;
    }

    public void setName(String name) {
        this.name = name;
    }
}
