package com.draledor.sevenminuteworkout.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draledor.sevenminuteworkout.database.SerializableCollectionsType;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * A workout: its exercises run in order for the given cycles, with rest seconds between them.
 * Rows are keyed by key (bundled circuits bring theirs, others get the next free one); id is the
 * server's id, "offlineId..." until a new circuit is sent. type is 0 bundled, 1 custom, 2 smart.
 * The exercises are stored serialized in one column.
 */
@DatabaseTable(tableName = "circuits")
public class Circuit {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private int key;

    @DatabaseField
    private String id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String detail;

    @DatabaseField
    private int cycles;

    /**
     * Seconds between exercises.
     */
    @DatabaseField
    private int rest;

    /**
     * 1 easy, 2 medium, 3 hard.
     */
    @DatabaseField
    private int difficulty;

    @DatabaseField
    private int type;

    /**
     * Place of a bundled circuit in the library.
     */
    @DatabaseField
    private int order;

    @DatabaseField
    private DateTime dateCreated;

    @DatabaseField
    private boolean customWorkout;

    @DatabaseField
    private boolean smartCircuit;

    @DatabaseField(persisterClass = SerializableCollectionsType.class)
    private ArrayList<Exercise> exercises;

    /**
     * Creation time in seconds, kept by the older screens.
     */
    private long unixTimeStamp;

    @DatabaseField
    private transient boolean isArchived;

    @DatabaseField
    private transient boolean needSync;

    @DatabaseField(foreign = true)
    private transient UserProfile userProfile;

    public Circuit() {
    }

    /**
     * Used by the older screens, which take the key as the circuit's id.
     */
    public Circuit(int key, String name, String detail, int cycles, int rest, ArrayList<Exercise> exercises,
                   int difficulty) {
        this.key = key;
        this.name = name;
        this.detail = detail;
        this.cycles = cycles;
        this.rest = rest;
        this.exercises = exercises;
        this.difficulty = difficulty;
        this.unixTimeStamp = System.currentTimeMillis() / 1000L;
    }

    /**
     * True when the list holds an exercise with the same id.
     */
    public static boolean listContainsExercise(Exercise exercise, List<Exercise> exercises) {
        for (Exercise e : exercises) {
            if (e.getId() == exercise.getId()) {
                return true;
            }
        }
        return false;
    }

    public void edit(int rest, int cycles) {
        this.rest = rest;
        this.cycles = cycles;
    }

    public int getCircuitID() {
        return key;
    }

    public int getCycles() {
        return cycles;
    }

    public DateTime getDateCreated() {
        return dateCreated;
    }

    public String getDetail() {
        return detail;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public String getDifficultyString() {
        return String.valueOf(difficulty);
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public ArrayList<Exercise> getExercisesFromMuscleGroup(int exercisesGroup) {
        ArrayList<Exercise> found = new ArrayList<>();
        for (Exercise exercise : exercises) {
            if (exercise.getExercisesGroup() == exercisesGroup) {
                found.add(exercise);
            }
        }
        return found;
    }

    public String getId() {
        return id;
    }

    public int getKey() {
        return key;
    }

    /**
     * Minutes, rounded: each exercise and its rest, times the cycles, less the last rest.
     */
    public int getLength() {
        int seconds = exercises.size() * (Exercise.STANDARD_DURATION + rest) * cycles - rest;
        return Math.round(seconds / 60f);
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public int getRest() {
        return rest;
    }

    public int getType() {
        return type;
    }

    public long getUnixTimeStamp() {
        return unixTimeStamp;
    }

    public boolean isArchived() {
        return isArchived;
    }

    public boolean isCustomWorkout() {
        return customWorkout;
    }

    public boolean isSmartCircuit() {
        return smartCircuit;
    }

    public void replaceExercise(Exercise oldExercise, Exercise newExercise) {
        exercises.set(exercises.indexOf(oldExercise), newExercise);
    }

    public void setArchived(boolean archived) {
        this.isArchived = archived;
    }

    public void setCustomWorkout(boolean customWorkout) {
        this.customWorkout = customWorkout;
    }

    public void setCycles(int cycles) {
        this.cycles = cycles;
    }

    public void setDateCreated(DateTime dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setExercises(List<Exercise> exercises) {
        this.exercises = new ArrayList<>(exercises);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    public void setSmartCircuit(boolean smartCircuit) {
        this.smartCircuit = smartCircuit;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
