/*
 * Wraps the workout database helper and fetches a circuit by its integer key.
 */
package app.workout.data;

import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.models.Circuit;

public class CircuitLoader {
    private WorkoutDbHelper dbHelper;

    /**
     * The second argument is accepted but not kept; only the database helper is used.
     */
    public CircuitLoader(WorkoutDbHelper workoutDbHelper, SharedPrefsHelper ignoredSharedPrefsHelper) {
        dbHelper = workoutDbHelper;
    }

    public Circuit getCircuit(int key) {
        return dbHelper.getCircuitForKey(key);
    }
}
