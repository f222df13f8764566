/*
 * A result event with a type code and an exercise. The type-only constructor leaves a new default
 * Exercise in place, so getExercise is non-null there.
 */
package app.result;

import com.draledor.sevenminuteworkout.models.Exercise;

public class CustomExerciseEvent extends TypedResult {
    private Exercise exercise = new Exercise();

    public Exercise getExercise() {
        return this.exercise;
    }

    public CustomExerciseEvent(int type) {
        super(type);
    }

    public CustomExerciseEvent(int type, Exercise exercise) {
        super(type);
        this.exercise = exercise;
    }
}
