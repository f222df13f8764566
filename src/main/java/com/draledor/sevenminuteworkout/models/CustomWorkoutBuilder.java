/*
 * Drives a step-by-step custom workout wizard. Each muscle-group step stores three exercises
 * through addExercises, and setNumberOfCyclesAndRestPeriod records the intensity. Both calls
 * advance the current step and fire CURRENT_STEP_EVENT to property-change listeners.
 * moveToPreviousStep walks back one step, stopping at the first. save scores the stored exercises
 * against the cycles and rest period, builds a Circuit with an id from LocalStorage, stores it and
 * notifies the optional listener. getCircuitInformation gives a minutes-and-difficulty estimate
 * for any cycles and rest, using either the stored exercises or a list the caller passes.
 */
package com.draledor.sevenminuteworkout.models;

import com.draledor.sevenminuteworkout.fragments.workoutbuilder.Frag_custom_workout_exercise_selector_phone;
import com.draledor.sevenminuteworkout.fragments.workoutbuilder.Frag_custom_workout_exercise_selector_tablet;
import com.draledor.sevenminuteworkout.fragments.workoutbuilder.Frag_custom_workout_intensity;
import com.draledor.sevenminuteworkout.fragments.workoutbuilder.Frag_custom_workout_name;
import com.draledor.sevenminuteworkout.utils.LocalStorage;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomWorkoutBuilder {
    public static final String CURRENT_STEP_EVENT = "current_step_event";
    /**
     * Enum declaration order, so a step's index here is its place in the wizard; both step moves
     * navigate by this index.
     */
    private static final List<CustomWorkoutBuilderStep> STEPS = Arrays.asList(CustomWorkoutBuilderStep.values());
    /**
     * Checked only by the assert in addExercises, and Java runs asserts only when they are enabled
     * at runtime.
     */
    private static final int NUMBER_EXERCISES_PER_GROUP = 3;
    /**
     * One array per group; adding the same group again replaces the earlier array.
     */
    private Map<ExerciseManager.MUSCLE_GROUP, Exercise[]> mExerciseByMuscleGroup = new HashMap<>();
    private CustomWorkoutBuilderStep mCurrentStep = CustomWorkoutBuilderStep.TOTAL_BODY_SELECTION;
    private CustomWorkoutBuilderListener mCustomWorkoutBuilderListener;
    /**
     * Both stay zero until setNumberOfCyclesAndRestPeriod runs, so saving before that stores and
     * scores zero cycles and zero rest.
     */
    private int mNumberOfCycles;
    private int mRestPeriodInSeconds;
    private PropertyChangeSupport mPropertyChangeSupport = new PropertyChangeSupport(this);

    public static List<CustomWorkoutBuilderStep> getSteps() {
        return STEPS;
    }

    public CustomWorkoutBuilderStep getCurrentStep() {
        return mCurrentStep;
    }

    /**
     * Advances one step from the current step, whichever group is passed, so callers must add
     * groups in step order for the steps to line up.
     */
    public void addExercises(Exercise[] exercises, ExerciseManager.MUSCLE_GROUP muscleGroup) {
        assert NUMBER_EXERCISES_PER_GROUP == exercises.length;

        for (Exercise exercise : exercises) {
            assert ExerciseManager.getMuscleGroup(exercise) == muscleGroup;
        }

        // Stored before the step moves, so listeners reacting to the event already see this
        // group's exercises.
        mExerciseByMuscleGroup.put(muscleGroup, exercises);
        moveToNextStep();
    }

    public void setNumberOfCyclesAndRestPeriod(int numberOfCycles, int restPeriodInSeconds) {
        mNumberOfCycles = numberOfCycles;
        mRestPeriodInSeconds = restPeriodInSeconds;
        moveToNextStep();
    }

    /**
     * Example: from CORE_SELECTION at index 3 the step becomes INTENSITY at index 4. On NAME, the
     * last step, index 6 does not exist and get throws IndexOutOfBoundsException when asserts are
     * off.
     */
    private void moveToNextStep() {
        int stepNumber = getSteps().indexOf(mCurrentStep);
        assert stepNumber + 1 < getSteps().size();

        CustomWorkoutBuilderStep oldStep = mCurrentStep;
        mCurrentStep = getSteps().get(stepNumber + 1);
        // PropertyChangeSupport skips the event when old and new values are equal, but here they
        // always differ.
        mPropertyChangeSupport.firePropertyChange(CURRENT_STEP_EVENT, oldStep, mCurrentStep);
    }

    /**
     * Returns false and fires nothing when already on the first step, so the caller can tell that
     * it is already at the start.
     */
    public boolean moveToPreviousStep() {
        int stepNumber = getSteps().indexOf(mCurrentStep);
        boolean movedToPreviousStep;

        if (stepNumber > 0) {
            CustomWorkoutBuilderStep oldStep = mCurrentStep;
            mCurrentStep = getSteps().get(stepNumber - 1);
            mPropertyChangeSupport.firePropertyChange(CURRENT_STEP_EVENT, oldStep, mCurrentStep);
            movedToPreviousStep = true;
        } else {
            movedToPreviousStep = false;
        }

        return movedToPreviousStep;
    }

    public void save(String name) {
        // Scores every group stored so far together with the recorded cycles and rest.
        int difficulty = calculateDifficultyForCurrentExercisesWithCyclesAndRestPeriods(mNumberOfCycles, mRestPeriodInSeconds);
        int id = LocalStorage.getInstance(null).getAutogenId();
        Circuit circuit = new Circuit(id, name, null, mNumberOfCycles, mRestPeriodInSeconds, getFinalListOfExercises(), difficulty);
        LocalStorage.getInstance(null).saveCircuit(circuit);
        // The listener is optional; without one the circuit is still saved.
        if (mCustomWorkoutBuilderListener != null) {
            mCustomWorkoutBuilderListener.onWorkoutCreated(circuit);
        }
    }

    /**
     * Order follows the wizard steps, so groups come out as Total, Lower, Upper, Core.
     */
    private ArrayList<Exercise> getFinalListOfExercises(){
        // INTENSITY and NAME carry null data, so their lookups return null and they are skipped,
        // as are groups not chosen yet; all four groups give 12 exercises.
        ArrayList<Exercise> exercises = new ArrayList<>();
        for (CustomWorkoutBuilderStep step : STEPS) {
            Exercise[] exercisesByMuscleGroup = mExerciseByMuscleGroup.get(step.getData());
            if (exercisesByMuscleGroup != null) {
                exercises.addAll(Arrays.asList(exercisesByMuscleGroup));
            }
        }
        return exercises;
    }

    public void setCustomWorkoutBuilderListener(CustomWorkoutBuilderListener customWorkoutBuilderListener) {
        mCustomWorkoutBuilderListener = customWorkoutBuilderListener;
    }

    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        mPropertyChangeSupport.addPropertyChangeListener(propertyChangeListener);
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        mPropertyChangeSupport.removePropertyChangeListener(propertyChangeListener);
    }

    /**
     * Each step names the fragment class for phones and for tablets, and its data: the muscle
     * group for the selection steps and null otherwise.
     */
    public enum CustomWorkoutBuilderStep {
        TOTAL_BODY_SELECTION("Total Body", Frag_custom_workout_exercise_selector_phone.class, Frag_custom_workout_exercise_selector_tablet.class, ExerciseManager.MUSCLE_GROUP.TOTAL),
        LOWER_BODY_SELECTION("Lower Body", Frag_custom_workout_exercise_selector_phone.class, Frag_custom_workout_exercise_selector_tablet.class, ExerciseManager.MUSCLE_GROUP.LOWER),
        UPPER_BODY_SELECTION("Upper Body", Frag_custom_workout_exercise_selector_phone.class, Frag_custom_workout_exercise_selector_tablet.class, ExerciseManager.MUSCLE_GROUP.UPPER),
        CORE_SELECTION("Core", Frag_custom_workout_exercise_selector_phone.class, Frag_custom_workout_exercise_selector_tablet.class, ExerciseManager.MUSCLE_GROUP.CORE),
        INTENSITY("Intensity", Frag_custom_workout_intensity.class, Frag_custom_workout_intensity.class, null),
        NAME("Name", Frag_custom_workout_name.class, Frag_custom_workout_name.class, null)
        ;

        private String mTitle;
        private Class<?> mPhoneFragmentClass;
        private Class<?> mTabletFragmentClass;
        /**
         * Typed as Object but used as the key into mExerciseByMuscleGroup when the final list is
         * built.
         */
        private Object mData;

        CustomWorkoutBuilderStep(String title, Class<?> phoneFragmentClass, Class<?> tabletFragmentClass, Object data) {
            mTitle = title;
            mPhoneFragmentClass = phoneFragmentClass;
            mTabletFragmentClass = tabletFragmentClass;
            mData = data;
        }

        public String getTitle() {
            return mTitle;
        }

        public Class<?> getPhoneFragmentClass() {
            return mPhoneFragmentClass;
        }

        public Class<?> getTabletFragmentClass() { return mTabletFragmentClass; }

        public Object getData() {
            return mData;
        }
    }

    public interface CustomWorkoutBuilderListener {
        void onWorkoutCreated(Circuit circuit);
    }

    /**
     * A non-static inner class, so it can only be created through a builder instance, as
     * getCircuitInformation does.
     */
    public class CircuitTimeAndDifficulty {
        private int mDifficulty;
        private int mTotalTime;

        private String timeFormat = "%d min";

        public CircuitTimeAndDifficulty(int totalTime, int difficulty) {
            mDifficulty = difficulty;
            mTotalTime = totalTime;
        }

        public String getTotalTime() {
            // For example, a total time of 7 formats as "7 min".
            return String.format(timeFormat, mTotalTime);
        }

        public int getDifficultyInt() {
            return mDifficulty;
        }

        public String getDifficultyLevel() {
            String difficultyString;

            // Any value outside 1 to 3 reads as EASY.
            switch (mDifficulty)
            {
                case 1: difficultyString = "EASY"; break;
                case 2: difficultyString = "MODERATE"; break;
                case 3: difficultyString = "HARD"; break;
                default: difficultyString = "EASY";
            }
            return difficultyString;
        }
    }

    private int calculateDifficultyForCurrentExercisesWithCyclesAndRestPeriods(int intNumOfCycles, int intRestPeriod) {
        // A null list makes the full method score the exercises stored by the wizard.
        return calculateDifficultyForCurrentExercisesWithCyclesAndRestPeriods(intNumOfCycles, intRestPeriod, null );
    }

    private int calculateDifficultyForCurrentExercisesWithCyclesAndRestPeriods(int intNumOfCycles, int intRestPeriod, ArrayList<Exercise> arrayList)
    {
        int intTotalDifficultyScore = 0;
        // Starts at 2, moderate, and changes only when one of the rules below matches.
        int intDifficultyScore = 2;
        ArrayList<Exercise> exercises;
        if (arrayList != null ){
            exercises = arrayList;
        }else {
            exercises = getFinalListOfExercises();
        }

        //calculate the total score of all exercises
        for (Exercise currExercise : exercises)
        {
            // Each exercise adds 1 to 3, so a full twelve-exercise circuit sums to between 12 and
            // 36.
            intTotalDifficultyScore = intTotalDifficultyScore + currExercise.getDifficultyValue();
        }

        //pick the difficulty from the total score, rest period and number of cycles
        if (intTotalDifficultyScore < 18)
        {
            if (intRestPeriod == 15 && intNumOfCycles < 3)
            {
                intDifficultyScore = 1;
            }
            else if (intRestPeriod == 10 && intNumOfCycles < 3)
            {
                intDifficultyScore = 1;
            }
            else if (intRestPeriod == 5 && intNumOfCycles < 2)
            {
                intDifficultyScore = 1;
            }
        }
        else if (intTotalDifficultyScore > 26)
        {
            // Gives 3 unless the rest is 15 with fewer than 3 cycles, or 10 or 5 with fewer than 2
            // cycles. For example, a total of 30 with rest 15 and 2 cycles stays 2, and any rest
            // other than 5, 10 or 15 always gives 3.
            if ((intRestPeriod != 15 || intNumOfCycles >= 3)
                    && (intRestPeriod != 10 || intNumOfCycles >= 2)
                    && (intRestPeriod != 5 || intNumOfCycles >= 2))
            {
                intDifficultyScore = 3;
            }
        }
        else
        {
            // For totals from 18 to 26: rest 10 with 1 cycle gives 1, rest 10 with 3 cycles gives
            // 3, and rest 15 with 3 cycles stays 2.
            if (intRestPeriod == 15 && intNumOfCycles < 2)
            {
                intDifficultyScore = 1;
            }
            else if (intRestPeriod == 10 && intNumOfCycles < 2)
            {
                intDifficultyScore = 1;
            }
            else if (intRestPeriod == 10 && intNumOfCycles == 3)
            {
                intDifficultyScore = 3;
            }
            else if (intRestPeriod == 5 && intNumOfCycles == 3)
            {
                intDifficultyScore = 3;
            }
        }
        return intDifficultyScore;
    }

    /**
     * Seconds are (STANDARD_DURATION + rest) per exercise, times cycles, less one trailing rest,
     * then rounded to whole minutes. For example, 12 exercises, 2 cycles and rest 10 give 24 ×
     * (STANDARD_DURATION + 10) − 10 seconds.
     */
    private int calculateWorkoutLengthWithCyclesAndRestPeriods(int cycles, int restPeriod, ArrayList<Exercise> exercises) {
        if (exercises == null){
            exercises = getFinalListOfExercises();
        }

        int seconds = 0;
        for (int i = 0; i < exercises.size(); i++) {
            seconds = seconds + Exercise.STANDARD_DURATION + restPeriod;
        }
        seconds = seconds * cycles;
        // Guarded so an empty list gives 0 rather than minus one rest period.
        if (exercises.size() > 0) {
            seconds = seconds - restPeriod;
        }
        // Rounds half up, so 90 seconds becomes 2 minutes and 89 becomes 1.
        return Math.round((float) seconds / 60);
    }

    public CircuitTimeAndDifficulty getCircuitInformation(int numCycles, int restPeriod) {
        // Scores and times the exercises stored by the wizard, which changes as groups are added.
        return getCircuitInformation(numCycles, restPeriod, null);
    }

    public CircuitTimeAndDifficulty getCircuitInformation(int numCycles, int restPeriod, ArrayList<Exercise> exercises) {
        int difficultyScore = calculateDifficultyForCurrentExercisesWithCyclesAndRestPeriods(numCycles, restPeriod, exercises);
        int workloadLength = calculateWorkoutLengthWithCyclesAndRestPeriods(numCycles, restPeriod, exercises);
        return new CircuitTimeAndDifficulty(workloadLength, difficultyScore);
    }
}
