/*
 * Holds the application instance it is given and returns it unchanged as the graph's WorkoutApp.
 */
package app.di;

import com.draledor.sevenminuteworkout.WorkoutApp;

import javax.inject.Singleton;

public class AppModule {

    private WorkoutApp app;

    public AppModule(WorkoutApp app) {
        this.app = app;
    }

    @Singleton
    WorkoutApp provideApp() {
        return  app;
    }
}
