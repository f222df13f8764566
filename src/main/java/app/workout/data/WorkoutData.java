/*
 * Holds the four lists of workout content built by the data loader. Each list is copied on the way
 * in and on the way out, so callers and the holder never share a list object.
 */
package app.workout.data;

import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.MotivationalPrompt;
import com.draledor.sevenminuteworkout.models.MuscleGroup;

import java.util.ArrayList;
import java.util.List;

public class WorkoutData {
    private List<Circuit> circuits = new ArrayList<>();
    private List<Exercise> exercises = new ArrayList<>();
    private List<MuscleGroup> muscleGroups = new ArrayList<>();
    private List<MotivationalPrompt> motivationalPrompts = new ArrayList<>();

    /**
     * A new list is returned on each call, so edits to it do not reach the holder, though the
     * element objects themselves are shared.
     */
    public List<Circuit> getCircuits() {
        return new ArrayList<>(circuits);
    }

    public List<Exercise> getExercises() {
        return new ArrayList<>(exercises);
    }

    public List<MotivationalPrompt> getMotivationalPrompts() {
        return new ArrayList<>(motivationalPrompts);
    }

    public List<MuscleGroup> getMuscleGroups() {
        return new ArrayList<>(muscleGroups);
    }

    /**
     * The given list is copied; a null argument throws NullPointerException from the ArrayList
     * constructor.
     */
    public void setCircuits(List<Circuit> circuits) {
        this.circuits = new ArrayList<>(circuits);
    }

    public void setExercises(List<Exercise> exercises) {
        this.exercises = new ArrayList<>(exercises);
    }

    public void setMotivationalPrompts(List<MotivationalPrompt> motivationalPrompts) {
        this.motivationalPrompts = new ArrayList<>(motivationalPrompts);
    }

    public void setMuscleGroups(List<MuscleGroup> muscleGroups) {
        this.muscleGroups = new ArrayList<>(muscleGroups);
    }
}
