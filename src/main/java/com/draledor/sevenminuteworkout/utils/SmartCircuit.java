/*
 * Builds a workout Circuit for a numeric user level. A table keyed by level supplies rest, cycles,
 * how many easy, mid and hard exercises to use, and an overall difficulty. The exercises come from
 * the ExerciseManager's list, shuffled and then walked round-robin over four muscle groups. Each
 * pick is the next exercise in that group whose difficulty still has quota left. The table is
 * rebuilt in smartCircuitLogic on every buildSmartCircuit call, and addLogic writes into it, so
 * the reset must come first. An unknown level yields a null circuit.
 */
package com.draledor.sevenminuteworkout.utils;

import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.ExerciseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * A class that is responsible for generating a smart circuit.
 */
public class SmartCircuit {
    /**
     * Level to a map of six named integers (rest, cycles, easyExercises, midExercises,
     * hardExercises, difficulty), replaced at the start of each buildSmartCircuit call.
     */
    HashMap<Float, HashMap<String, Integer>> smartCircuitLogic;
    private final int EXERCISES_PER_MUSCLE_GROUP = 3;
    ArrayList smartCircuitExercises;

    public SmartCircuit() {
        smartCircuitExercises = new ArrayList<Exercise>();
    }

    /**
     * Keys are boxed Floats matched by equals, so only exact table levels hit: 1.2f finds a row,
     * while 1.4f or 6f finds none and the method returns null.
     */
    public Circuit buildSmartCircuit(float userLevel) {
        smartCircuitLogic = new HashMap<>();

        // rest, cycles, easyExercises, midExercises, hardExercises, difficulty
        addLogic(1f, 15, 1, 9, 3, 0, 1);
        addLogic(1.1f, 15, 2, 9, 3, 0, 1);
        addLogic(1.2f, 10, 1, 9, 3, 0, 1);
        addLogic(1.3f, 10, 2, 9, 3, 0, 1);

        // Every row's exercise counts add up to 12 (9+3, 6+6, 4+4+4, 6+6, 3+9); the mix moves from
        // easy toward hard as the whole-number band rises.
        addLogic(2f, 10, 1, 6, 6, 0, 1);
        addLogic(2.1f, 15, 2, 6, 6, 0, 2);
        addLogic(2.2f, 15, 3, 6, 6, 0, 2);

        addLogic(3f, 10, 2, 4, 4, 4, 2);
        addLogic(3.1f, 5, 1, 4, 4, 4, 2);
        addLogic(3.2f, 5, 2, 4, 4, 4, 2);

        addLogic(4f, 10, 1, 0, 6, 6, 2);
        addLogic(4.1f, 15, 2, 0, 6, 6, 2);
        addLogic(4.2f, 15, 3, 0, 6, 6, 3);
        addLogic(4.3f, 10, 2, 0, 6, 6, 3);
        addLogic(4.4f, 5, 2, 0, 6, 6, 3);

        addLogic(5f, 5, 2, 0, 3, 9, 2);
        addLogic(5.1f, 15, 3, 0, 3, 9, 2);
        addLogic(5.2f, 10, 3, 0, 3, 9, 3);
        addLogic(5.3f, 5, 3, 0, 3, 9, 3);

        ArrayList<Exercise> eList = new ArrayList<>();

        Circuit circuit = null;

        if (smartCircuitLogic.get(userLevel) != null) {
            int rest = smartCircuitLogic.get(userLevel).get("rest");
            int cycles = smartCircuitLogic.get(userLevel).get("cycles");
            int easyExercises = smartCircuitLogic.get(userLevel).get("easyExercises");
            int midExercises = smartCircuitLogic.get(userLevel).get("midExercises");
            int hardExercises = smartCircuitLogic.get(userLevel).get("hardExercises");
            int difficulty = smartCircuitLogic.get(userLevel).get("difficulty");

            // May return fewer exercises than the row asks for, since selection stops once a
            // muscle group has no eligible exercise left.
            eList = getRandomExercises(easyExercises, midExercises, hardExercises);

            int id = LocalStorage.getInstance(null).getAutogenId();
            circuit = new Circuit(id, "Smart Workout", "", cycles, rest, eList, difficulty);
        } else {
            if (userLevel == 0.0f) {
                new AssertionError("I think you forgot to set the user level.");
            }
        }

        return circuit;
    }

    public void getCircuit() {
    }

    /**
     * Shuffles a shallow copy of the manager's exercise list by repeatedly removing a random
     * element, so each exercise appears exactly once and the manager's own list keeps its order;
     * an empty list gives an empty result.
     */
    private ArrayList<Exercise> getRandomizedExercises() {

        ExerciseManager em = ExerciseManager.getInstance();
        ArrayList<Exercise> eList = (ArrayList<Exercise>) em.getExerciseList().clone();

        // Randomize the exercises
        ArrayList<Exercise> outList = new ArrayList<>();
        Random r = new Random();
        for (int i = eList.size(); i > 0; i--) {
            // The bound shrinks by one each pass, and the loop runs exactly the original size
            // times, so nextInt is never called with zero.
            int exerciseIndex = r.nextInt(eList.size());
            Exercise e = eList.remove(exerciseIndex);

            outList.add(e);
        }

        return outList;
    }

    /**
     * Scans forward from index for the first exercise in the given muscle group (by ordinal) whose
     * difficulty still has a positive quota. For example, with quotas easy 0, mid 2, hard 0, only
     * MID exercises qualify. Returns -1 if the scan reaches the end.
     */
    private int getNextIndexOfExerciseInMuscleGroup(ArrayList<Exercise> list, int muscleGroup, int index, int easy, int mid, int hard) {
        Exercise e;

        for (; index < list.size(); index++) {
            e = list.get(index);
            if ((ExerciseManager.getMuscleGroup(e).ordinal() == muscleGroup) &&
                    ((ExerciseManager.getDifficulty(e) == ExerciseManager.DIFFICULTY.EASY && easy > 0) ||
                            (ExerciseManager.getDifficulty(e) == ExerciseManager.DIFFICULTY.MID && mid > 0) ||
                            (ExerciseManager.getDifficulty(e) == ExerciseManager.DIFFICULTY.HARD && hard > 0)))
                return index;
        }
        return -1;
    }

    /**
     * @return ArrayList of randomized exercises to form a circuit.
     * Designate the number of easy, medium and difficult exercises.
     */
    private ArrayList<Exercise> getRandomExercises(int numberEasy, int numberMedium, int numberHard) {
        ArrayList<Exercise> eList = getRandomizedExercises();

        ArrayList<Exercise> outSet = new ArrayList<>();
        // Per-group cursor marking where the next scan for that muscle group starts; four slots to
        // match the % 4 below.
        int muscleGroupIndexes[] = {0, 0, 0, 0};
        int foundEasy = 0, foundMedium = 0, foundHard = 0;
        int totalExercises = 0;

        while (outSet.size() < (numberEasy + numberMedium + numberHard)) {
            // Groups rotate 0,1,2,3,0,..., so a 12-exercise row takes three from each group when
            // enough qualify.
            int muscleGroup = totalExercises % 4; // 4 == Muscle Groups

            int nextExercise = getNextIndexOfExerciseInMuscleGroup(eList, muscleGroup, muscleGroupIndexes[muscleGroup], numberEasy - foundEasy, numberMedium - foundMedium, numberHard - foundHard);
            // One group running dry ends the whole selection, even if other groups still have
            // candidates.
            if (nextExercise == -1)
                break;

            outSet
                    .add(eList.get(nextExercise));

            // Count the found exercise by its difficulty
            switch (ExerciseManager.getDifficulty(eList.get(nextExercise))) {
                case EASY:
                    foundEasy++;
                    break;
                case MID:
                    foundMedium++;
                    break;
                case HARD:
                    foundHard++;
                    break;
            }

            // Indexing
            nextExercise += 1;
            // Moves the group's cursor past the chosen exercise so it can't be picked again;
            // entries skipped earlier never qualify later because quotas only shrink.
            muscleGroupIndexes[muscleGroup] = nextExercise;

            totalExercises++;
        }

        return outSet;
    }

    /**
     * Stores one table row under the fixed keys that buildSmartCircuit reads back; adding the same
     * level again replaces the earlier row.
     */
    private void addLogic(float level, int rest, int cycles, int easyExercises, int midExercises, int hardExercises, int difficulty) {
        HashMap<String, Integer> hm = new HashMap<>();
        hm.put("rest", rest);
        hm.put("cycles", cycles);
        hm.put("easyExercises", easyExercises);
        hm.put("midExercises", midExercises);
        hm.put("hardExercises", hardExercises);
        hm.put("difficulty", difficulty);

        smartCircuitLogic.put(level, hm);
    }

}
