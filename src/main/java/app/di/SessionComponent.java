/*
 * Exposes one object, the WorkoutAudioPlayer, to session code.
 */
package app.di;

import javax.inject.Singleton;

import app.workout.data.WorkoutAudioPlayer;

@Singleton
public interface SessionComponent {
    WorkoutAudioPlayer getWorkoutManager();


}
