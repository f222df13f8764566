/*
 * Builds randomized 12-exercise circuits under per-group and per-difficulty quotas, interleaves
 * their groups into a fixed pattern, and checks whether the current user's fitness-level rule can
 * yield a full circuit. canGenerateSmartCircuit reads the profile and rule from the app's database
 * helpers and feeds the not-disliked exercises to generateCircuit. That method picks the exercises
 * and passes them through orderByGroup, and isFullCircuit then tests the size.
 */
package app.country;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.SmartCircuit;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExerciseListUtils {

    /**
     * Randomly picks up to 12 exercises, limited per group and per difficulty, and orders them by group
     */
    public static List<Exercise> generateCircuit(List<Exercise> exercises, int numberEasy, int numberMid, int numberHard) {
        // Group values must be 1 to 4 and difficulty values 1 to 3 to index the quota arrays
        // below; slot 0 has a zero quota, so an exercise with value 0 is never picked. The four
        // group quotas sum to 12, so a full circuit always holds exactly three exercises from each
        // group.
        final int TOTAL_EXERCISES_RANDOM = 12;

        // remaining picks per exercise group
        Integer[] exerciseGroups = {0, 3, 3, 3, 3};
        // remaining picks per difficulty value
        Integer[] exerciseDifficulty = {0, numberEasy, numberMid, numberHard};
        List<Exercise> smartCircuit = new ArrayList<>();

        for (int i = 0; i < TOTAL_EXERCISES_RANDOM; i++) {
            while (true) {
                // Once the input list is used up, every remaining outer pass breaks here at once,
                // so the result can hold fewer than 12 exercises.
                if (exercises.isEmpty()) {
                    break;
                }
                int index = new SecureRandom().nextInt(exercises.size());
                final int group = exercises.get(index).getExercisesGroup();
                final int difficulty = exercises.get(index).getDifficultyValue();
                // Both quotas must still be open. With numberEasy 2, numberMid 3 and numberHard 2,
                // only 7 picks are ever allowed, so the result has at most 7 exercises and
                // isFullCircuit is false.
                if (exerciseGroups[group] > 0 && exerciseDifficulty[difficulty] > 0) {
                    smartCircuit.add(exercises.get(index));
                    exercises.remove(index);
                    exerciseGroups[group]--;
                    exerciseDifficulty[difficulty]--;
                    break;
                }
                // A drawn exercise is removed from the caller's list whether it is accepted or
                // rejected, so no exercise is drawn twice, each inner loop ends, and the passed
                // list is consumed.
                exercises.remove(index);
            }
        }
        // orderByGroup rearranges only a list of exactly 12; a shorter result comes back in pick
        // order.
        return orderByGroup(smartCircuit);
    }

    /**
     * A migrated circuit's exercises in their stored order (the order the older app played them),
     * without the entries that map to no stored exercise (null).
     */
    public static List<Exercise> buildExerciseList(List<Exercise> exercises) {
        List<Exercise> exerciseList = new ArrayList<>();
        for (Exercise exercise : exercises) {
            if (exercise != null) {
                exerciseList.add(exercise);
            }
        }
        return exerciseList;
    }

    /**
     * 12 is the size generateCircuit aims for and the only size orderByGroup rearranges.
     */
    public static boolean isFullCircuit(List<Exercise> smartCircuit) {
        return smartCircuit.size() == 12;
    }

    public static List<Exercise> orderByGroup(List<Exercise> smartCircuit) {

        // A full list must hold exactly three exercises from each of groups 1 to 4, as
        // generateCircuit produces. A fourth exercise from one group would step past slot 11, and
        // a missing one would leave a null slot.
        if (smartCircuit.size() != 12) {
            return smartCircuit;
        }

        // start slot of each group; every group then advances by 4 so the groups alternate
        int[] indexes = {0, 0, 2, 3, 1};
        Exercise[] exerciseArrangement = new Exercise[12];
        for (Exercise exercise : smartCircuit) {
            int group = exercise.getExercisesGroup();
            // From the start slots, group 1 fills slots 0, 4 and 8, group 4 fills 1, 5 and 9,
            // group 2 fills 2, 6 and 10, and group 3 fills 3, 7 and 11. The result repeats the
            // group order 1, 4, 2, 3.
            exerciseArrangement[indexes[group]] = exercise;
            indexes[group] += 4;
        }

        // Arrays.asList is wrapped in an ArrayList so the caller gets a resizable list.
        return new ArrayList<>(Arrays.asList(exerciseArrangement));
    }

    public static boolean canGenerateSmartCircuit() {
        WorkoutDbHelper workoutDbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
        UserProfileDbHelper userProfileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
        // Without a current profile, the login screen is opened as a side effect and false is
        // returned.
        if (userProfileDbHelper.getCurrentUserProfile() == null) {
            LoginManager.openLoginScreen(true);
            return false;
        }
        SmartCircuit rule = workoutDbHelper.getSmartCircuitForFitnessLevel(userProfileDbHelper.getCurrentUserProfile().getFitnessLevel());
        if (rule != null) {
            // A circuit is generated only to test whether the rule's difficulty counts can be met
            // from the available exercises, and the list is then discarded. Because the picks are
            // random, the answer reflects one draw.
            List<Exercise> smartCircuit = generateCircuit(workoutDbHelper.getAllNotDislikedExercises(), rule.getEasyExercises(), rule.getMidExercises(), rule.getHardExercises());
            return isFullCircuit(smartCircuit);
        }
        // When no rule exists for the fitness level, no circuit is attempted.
        return false;
    }
}
