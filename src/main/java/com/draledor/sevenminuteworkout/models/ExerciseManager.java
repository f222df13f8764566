/*
 * A lazily created singleton holds the exercise list that load reads from LocalStorage, and static
 * helpers map each exercise's stored int codes to the DIFFICULTY and MUSCLE_GROUP enums and build
 * display titles. Lookups filter or search the loaded list by difficulty, group, name or id, and
 * rateExercise changes one exercise and then persists the list through LocalStorage. Until load
 * runs, the list is empty and isReady returns false.
 */
package com.draledor.sevenminuteworkout.models;

import android.content.Context;

import com.draledor.sevenminuteworkout.utils.LocalStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExerciseManager {
    public enum DIFFICULTY {EASY, MID, HARD}

    public enum MUSCLE_GROUP {TOTAL, LOWER, UPPER, CORE}

    /**
     * Equals the four MUSCLE_GROUP values, but it is a separate, mutable field.
     */
    public static int numMuscleGroups=4;

    /**
     * The groups, indexed by an exercise's exercisesGroup (1 total, 2 upper, 3 core, 4 lower body).
     */
    private static final List<MUSCLE_GROUP> GROUPS = Arrays.asList(null, MUSCLE_GROUP.TOTAL, MUSCLE_GROUP.UPPER,
            MUSCLE_GROUP.CORE, MUSCLE_GROUP.LOWER);

    public static ExerciseManager instance;

    private boolean ready;
    ArrayList<Exercise> exerciseList = new ArrayList<>();

    /**
     * Creates the instance on the first call; the list stays empty until load.
     */
    public static ExerciseManager getInstance() {
        if(instance==null) {
            instance = new ExerciseManager();
            instance.exerciseList = new ArrayList<>();
        }
        return instance;
    }

    /**
     * Difficulty values 1 to 3 are EASY to HARD.
     */
    public static DIFFICULTY getDifficulty(Exercise exercise) {
        // A value of 2 maps to MID; 0 or anything above 3 throws ArrayIndexOutOfBoundsException.
        return DIFFICULTY.values()[exercise.getDifficultyValue() - 1];
    }

    public static MUSCLE_GROUP getMuscleGroup(Exercise exercise) {
        // Code 3 maps to CORE and code 0 to null; anything above 4 throws
        // IndexOutOfBoundsException.
        return GROUPS.get(exercise.getExercisesGroup());
    }

    public static Exercise newExercise(String name, DIFFICULTY difficulty, MUSCLE_GROUP muscleGroup, String url, int id) {
        // The inverse of the two lookups above: HARD becomes 3 and LOWER becomes 4.
        return new Exercise(name, difficulty.ordinal() + 1, GROUPS.indexOf(muscleGroup), url, id);
    }

    public static String getDifficultyString(DIFFICULTY exerciseLevel){
        return exerciseLevel.toString();
    }

    public static String getMuscleGroupString(MUSCLE_GROUP muscleGroup){
        return muscleGroup.toString();
    }

    public static String getMuscleConfirmationTitle(MUSCLE_GROUP muscleGroup){
        String titleFormat = "%d. CONFIRM %s BODY";

        if(getMuscleGroupString(muscleGroup).equals("CORE")){
            titleFormat = "%d. CONFIRM %s";
        }

        // The number comes from the enum ordinal, which follows the wizard order: UPPER gives "3.
        // CONFIRM UPPER BODY" and CORE gives "4. CONFIRM CORE".
        return String.format(titleFormat, muscleGroup.ordinal()+1, getMuscleGroupString(muscleGroup));
    }


    public static String getMuscleTitle(MUSCLE_GROUP muscleGroup){
        String titleFormat = "%d. %s BODY";

        if(getMuscleGroupString(muscleGroup).equals("CORE")){
            titleFormat = "%d. %s";
        }

        return String.format(titleFormat, muscleGroup.ordinal()+1, getMuscleGroupString(muscleGroup));
    }


    protected ExerciseManager() {
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Replaces any earlier list rather than merging into it.
     */
    public void load(Context ctx) {
        exerciseList = LocalStorage.getInstance(ctx).getExerciseDataList();
        ready = true;
    }

    public class NamedMuscleGroup {
        public String name;
        public MUSCLE_GROUP group;

        public NamedMuscleGroup(String newName, MUSCLE_GROUP newGroup) {
            name = newName;
            group = newGroup;
        }

        public String getName() {
            return name;
        }

        public void setName(String newName) {
            name = newName;
        }

        public MUSCLE_GROUP getGroup() {
            return group;
        }

        public void setGroup(MUSCLE_GROUP newGroup) {
            group = newGroup;
        }
    }

    private NamedMuscleGroup getGroupItem(MUSCLE_GROUP currentGroup) {
        String name = getMuscleGroupString(currentGroup);

        if(name!="CORE") {
            name = String.format("%s BODY", name);
        }

        // TOTAL, LOWER and UPPER get a " BODY" suffix, while CORE keeps its bare name.
        return new NamedMuscleGroup(name, currentGroup);
    }

    public ArrayList<NamedMuscleGroup> getMuscleGroupByGroup(MUSCLE_GROUP group) {
        ArrayList<NamedMuscleGroup> namedGroup = new ArrayList<>();
        namedGroup.add(getGroupItem(group));
        return namedGroup;
    }

    public ArrayList<NamedMuscleGroup> getAllMuscleGroups() {
        ArrayList<NamedMuscleGroup> groups = new ArrayList<>();

        for(MUSCLE_GROUP currentGroup : MUSCLE_GROUP.values()) {
            groups.add(getGroupItem(currentGroup));
        }

        return groups;
    }

    /**
     * Scans the whole loaded list and keeps its order.
     */
    public ArrayList<Exercise> getListfromDifficulty(DIFFICULTY difficulty) {
        ArrayList<Exercise> el = new ArrayList<>();

        for(Exercise e:exerciseList) {
            if(getDifficulty(e)==difficulty)
                el.add(e);
        }

        return el;
    }

    public ArrayList<Exercise> getListfromMusleGroup(MUSCLE_GROUP muscleGroup) {
        ArrayList<Exercise> el = new ArrayList<>();

        for(Exercise e:exerciseList) {
            if(getMuscleGroup(e)==muscleGroup)
                el.add(e);
        }

        return el;
    }

    public ArrayList<Exercise> getExerciseList() {
        return exerciseList;
    }

    public void save() {
        LocalStorage.getInstance(null).saveExerciseDataList();
    }

    public void rateExercise(String exerciseName, Exercise.ExerciseRating newRating) {
        // The name must match a loaded exercise; otherwise the lookup's null causes a
        // NullPointerException.
        getExerciseByName(exerciseName).setRating(newRating);
        save();
    }

    public Exercise getExerciseByName(String name) {
        // Returns the first exact, case-sensitive match, or null if there is none.
        for(Exercise e:exerciseList) {
            if(e.getName().equals(name))
                return e;
        }

        return null;
    }

    public Exercise getExerciseById(int exerciseID) {
        for(Exercise e:exerciseList) {
            if(e.getId()==exerciseID)
                return e;
        }

        return null;
    }
}
