/*
 * Provider whose get() calls create() on the held ExerciseFeedbackSync and returns that new
 * instance, with its listener set, after a non-null check. The held object itself is never
 * returned; it is only used to make one.
 */
package app.sync;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExerciseFeedbackSyncFactory implements Provider {
    private final ExerciseFeedbackSync exerciseFeedbackSync;

    public ExerciseFeedbackSyncFactory(ExerciseFeedbackSync exerciseFeedbackSync) {
        this.exerciseFeedbackSync = exerciseFeedbackSync;
    }

    public static ExerciseFeedbackSyncFactory create(ExerciseFeedbackSync exerciseFeedbackSync) {
        return new ExerciseFeedbackSyncFactory(exerciseFeedbackSync);
    }

    public static ExerciseFeedbackSync provideExerciseFeedbackSync(ExerciseFeedbackSync exerciseFeedbackSync) {
        return Preconditions.checkNotNullFromProvides(exerciseFeedbackSync.create());
    }

    @Override
    public ExerciseFeedbackSync get() {
        return provideExerciseFeedbackSync(exerciseFeedbackSync);
    }
}
