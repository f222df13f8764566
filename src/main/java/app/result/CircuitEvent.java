/*
 * A result event that carries a type code plus either one exercise or a list of exercises,
 * depending on which constructor is used. The field that is not set keeps its default, a new
 * Exercise or an empty ArrayList, so neither getter returns null unless null was passed in.
 */
package app.result;

import com.draledor.sevenminuteworkout.models.Exercise;

import java.util.ArrayList;
import java.util.List;

public class CircuitEvent extends TypedResult {
    private Exercise exercise = new Exercise();
    private List<Exercise> exercises = new ArrayList<>();

    public Exercise getExercise() {
        return this.exercise;
    }

    public List<Exercise> getExercises() {
        return this.exercises;
    }

    public CircuitEvent(int type, Exercise exercise) {
        super(type);
        this.exercise = exercise;
    }

    public CircuitEvent(int type, List<Exercise> exercises) {
        super(type);
        this.exercises = exercises;
    }

    public CircuitEvent(int type) {
        super(type);
    }
}
