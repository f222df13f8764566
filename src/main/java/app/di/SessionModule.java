/*
 * Holds three flags fixed at construction and builds the session objects: a CircuitLoader over the
 * two helpers, then a WorkoutAudioPlayer over that loader with the flags.
 */
package app.di;

import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;

import javax.inject.Singleton;

import app.workout.data.CircuitLoader;
import app.workout.data.WorkoutAudioPlayer;

public  class SessionModule {


    /**
     * These false initializers are always replaced by the constructor's values.
     */
    private boolean flagOne = false;
    private boolean flagTwo = false;
    private boolean flagThree = false;

    public SessionModule(boolean flagOne, boolean flagTwo,boolean flagThree) {
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;

    }


    @Singleton
    CircuitLoader provideWorkoutDataSource(WorkoutDbHelper dbHelper, SharedPrefsHelper sharedPrefsHelper

    ) {
        return new CircuitLoader(dbHelper, sharedPrefsHelper);
    }

    @Singleton
    WorkoutAudioPlayer provideWorkoutManager(CircuitLoader dataSource
    ) {
        // The flags are read at call time; to change them, build a new SessionModule and a new
        // component.
        return new WorkoutAudioPlayer(dataSource, flagOne, flagTwo, flagThree);
    }
}
