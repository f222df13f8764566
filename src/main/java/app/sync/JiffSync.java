package app.sync;

import com.draledor.sevenminuteworkout.WorkoutApp;

import javax.inject.Singleton;

/**
 * Syncs the Jiff connection: it travels in the user's settings, so the settings are uploaded.
 */
public class JiffSync extends BaseSync {

    @Singleton
    public JiffSync provide() {
        return new JiffSync();
    }

    public void sync() {
        WorkoutApp.requireDataComponent().userProfileModule().sync();
    }
}
