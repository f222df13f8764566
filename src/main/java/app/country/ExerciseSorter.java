/*
 * Sorts exercise and muscle-group lists in place with Collections.sort, which is stable, so items
 * that compare equal keep their relative order.
 */
package app.country;

import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.MuscleGroup;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExerciseSorter {

    /**
     * Compares names ignoring case, so "abs" and "Abs" tie and stay in input order; a null name
     * throws NullPointerException.
     */
    public static void sortByName(List<Exercise> list) {
        Collections.sort(list, new Comparator<Exercise>() {
            @Override
            public int compare(Exercise first, Exercise second) {
                return first.getName().compareToIgnoreCase(second.getName());
            }
        });
    }

    public static void sortByGroup(List<Exercise> list) {
        Collections.sort(list, new Comparator<Exercise>() {
            @Override
            public int compare(Exercise first, Exercise second) {
                // Sorts ascending by group number; Integer.compare avoids the overflow that
                // subtracting ints could cause.
                return Integer.compare(first.getExercisesGroup(), second.getExercisesGroup());
            }
        });
    }

    public static void sortMuscleGroupsByOrder(List<MuscleGroup> list) {
        Collections.sort(list, new Comparator<MuscleGroup>() {
            @Override
            public int compare(MuscleGroup first, MuscleGroup second) {
                return Integer.valueOf(first.getOrder()).compareTo(second.getOrder());
            }
        });
    }

}
