package app.sync;

/**
 * The data component: the syncs that WorkoutApp builds at start and hands out.
 */
public interface SyncProviders {

    JiffSync jiffSync();

    CircuitSync circuitSync();

    CompletedCircuitSync completedCircuitSync();

    ExerciseFeedbackSync exerciseFeedbackSync();

    UserProfileModule userProfileModule();
}
