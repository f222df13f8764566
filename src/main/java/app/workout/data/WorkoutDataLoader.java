/*
 * Builds the workout catalogue from JSON files bundled in the app's assets and stores it in the
 * workout database. buildWorkoutData reads muscle groups, motivational prompts, circuit-exercise
 * mappings and smart circuits from JSON and saves them. It then loads exercises, from the database
 * first with JSON as a fallback, and finally loads circuits, which are filled in from the saved
 * mappings before being saved. loadWorkoutDataAsync wraps that build in an RxJava Single, and
 * attachUserProfile is a separate pass that stamps the current user profile on the stored
 * circuits.
 */
package app.workout.data;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.CircuitExercise;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.MotivationalPrompt;
import com.draledor.sevenminuteworkout.models.MuscleGroup;
import com.draledor.sevenminuteworkout.models.SmartCircuit;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class WorkoutDataLoader {
    private static final String TAG = "d";

    private Gson gson;
    private WorkoutDbHelper workoutDbHelper;
    private UserProfileDbHelper userProfileDbHelper;
    /**
     * Replaced by a new holder on every build and returned from it; nothing else shown reads it.
     */
    private WorkoutData cachedData;

    public WorkoutDataLoader(Gson gson, WorkoutDbHelper workoutDbHelper,
                             UserProfileDbHelper userProfileDbHelper) {
        this.gson = gson;

        this.workoutDbHelper = workoutDbHelper;
        this.userProfileDbHelper = userProfileDbHelper;
    }

    /**
     * Opens the named file under json_data in the app's assets, decodes it with the platform
     * default charset, and lets Gson parse it as the given type. The reader is closed in finally
     * even when parsing throws. An IOException from opening, reading or closing is logged, and the
     * empty list is returned; Gson's unchecked parse errors are not caught and reach the caller.
     */
    @SuppressWarnings("unchecked")
    private static List loadJson(Gson gson, String fileName, Type type) {
        List data = new ArrayList<>();
        try {
            InputStreamReader inputStreamReader = null;
            try {
                inputStreamReader = new InputStreamReader(
                        WorkoutApp.getInstance().getAssets().open("json_data/" + fileName),
                        Charset.defaultCharset());
                data = gson.fromJson(inputStreamReader, type);
            } finally {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return data;
    }

    /**
     * Fills in each circuit in place. Its exercises come from the database mappings, so those must
     * be saved first; its creation date is now; it is marked as not needing sync; and its id is
     * its key as text, so key 7 gives id "7". The returned list is a copy, but the circuit objects
     * are the same.
     */
    private List<Circuit> prepareCircuits(List<Circuit> circuits) {
        for (Circuit circuit : circuits) {
            circuit.setExercises(workoutDbHelper.getAllExercisesForCircuit(circuit));
            circuit.setDateCreated(org.joda.time.DateTime.now());
            circuit.setNeedSync(false);
            circuit.setId(String.valueOf(circuit.getKey()));
        }

        return new ArrayList<>(circuits);
    }

    private WorkoutData buildWorkoutData() {
        cachedData = new WorkoutData();

        cachedData.setMuscleGroups(loadMuscleGroups());
        cachedData.setMotivationalPrompts(loadMotivationalPrompts());
        // Mappings are saved before the circuits are prepared because prepareCircuits reads each
        // circuit's exercises back from the database.
        workoutDbHelper.saveCircuitExerciseMappings(loadCircuitExercises());

        workoutDbHelper.saveSmartCircuits(loadSmartCircuits());
        workoutDbHelper.saveMuscleGroupsForUser(cachedData.getMuscleGroups());
        workoutDbHelper.saveMotivationalPrompts(cachedData.getMotivationalPrompts());

        cachedData.setExercises(loadExercises());
        // Exercises are saved before the circuits that refer to them
        workoutDbHelper.saveExercisesForUser(cachedData.getExercises());

        cachedData.setCircuits(prepareCircuits(loadCircuits()));
        workoutDbHelper.saveCircuitsForUser(cachedData.getCircuits());

        return cachedData;
    }

    public List<Circuit> loadCircuits() {
        List<Circuit> circuits = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Circuit
        // objects rather than plain maps; the other loaders use the same pattern.
        Type listType = new TypeToken<ArrayList<Circuit>>() {
        }.getType();
        circuits.addAll((Collection<? extends Circuit>) loadJson(gson, "circuits.json", listType));
        return circuits;
    }

    public List<CircuitExercise> loadCircuitExercises() {

        List<CircuitExercise> circuitExercises = new ArrayList<>();
        Type listType = new TypeToken<ArrayList<CircuitExercise>>() {
        }.getType();
        circuitExercises.addAll((Collection<? extends CircuitExercise>) loadJson(gson, "circuit_exercises.json", listType));
        return circuitExercises;
    }

    /**
     * JSON is parsed only when the database is empty, so once a build has saved exercises, later
     * builds reuse the stored rows and ignore changes to exercises.json.
     */
    public List<Exercise> loadExercises() {
        // Load from the local database
        List<Exercise> exercises = workoutDbHelper.getAllExercises();

        // No exercises in the local database, so load them from the bundled json
        if (exercises.isEmpty()) {
            Type listType = new TypeToken<ArrayList<Exercise>>() {
            }.getType();
            exercises.addAll((Collection<? extends Exercise>) loadJson(gson, "exercises.json", listType));
        }
        return exercises;
    }

    public List<MotivationalPrompt> loadMotivationalPrompts() {
        List<MotivationalPrompt> motivationalPrompts = new ArrayList<>();
        Type listType = new TypeToken<ArrayList<MotivationalPrompt>>() {
        }.getType();
        motivationalPrompts.addAll((Collection<? extends MotivationalPrompt>) loadJson(gson, "motivational_prompts.json", listType));
        return motivationalPrompts;
    }

    public List<MuscleGroup> loadMuscleGroups() {
        List<MuscleGroup> muscleGroups = new ArrayList<>();
        Type listType = new TypeToken<ArrayList<MuscleGroup>>() {
        }.getType();
        muscleGroups.addAll((Collection<? extends MuscleGroup>) loadJson(gson, "muscle_groups.json", listType));
        return muscleGroups;
    }

    public List<SmartCircuit> loadSmartCircuits() {
        List<SmartCircuit> smartCircuits = new ArrayList<>();
        Type listType = new TypeToken<ArrayList<SmartCircuit>>() {
        }.getType();
        smartCircuits.addAll((Collection<? extends SmartCircuit>) loadJson(gson, "smart_workouts.json", listType));
        return smartCircuits;
    }

    /**
     * Reads every stored circuit, sets the current profile on each when one exists, and saves them
     * all back; with no current profile the circuits are saved unchanged. The profile is looked up
     * twice for each circuit.
     */
    public void attachUserProfile() {
        List<Circuit> circuits = workoutDbHelper.getAllCircuits();

        // Assign the current user profile to each circuit.
        for (Circuit circuit : circuits) {
            if (userProfileDbHelper.getCurrentUserProfile() != null) {
                circuit.setUserProfile(userProfileDbHelper.getCurrentUserProfile());
            }
        }

        workoutDbHelper.saveCircuitsForUser(circuits);
    }

    /**
     * Nothing runs until subscription, and the build then runs on the subscribing thread unless a
     * scheduler is applied. doOnError only logs, and the error still reaches the observer.
     */
    public Single<WorkoutData> loadWorkoutDataAsync() {
        return Single.fromCallable(new Callable<WorkoutData>() {
            @Override
            public WorkoutData call() throws Exception {
                return WorkoutDataLoader.buildWorkoutDataFor(WorkoutDataLoader.this);
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, throwable.getMessage(), throwable);
            }
        });
    }

    /**
     * Static entry point that the callable uses to reach the private build method.
     */
    static WorkoutData buildWorkoutDataFor(WorkoutDataLoader dataLoader) {
        return dataLoader.buildWorkoutData();
    }

}
