/*
 * Application class that holds one process-wide instance and the two dependency components built
 * at startup. The constructor publishes the instance. onCreate runs startup init, registers a
 * connectivity receiver, then fills appComponent and dataComponent. The static requireAppComponent
 * and requireDataComponent accessors therefore return null components until onCreate has run.
 * Subclasses can add work before or after super.onCreate.
 */
package com.draledor.sevenminuteworkout;

import android.content.IntentFilter;

import androidx.multidex.MultiDexApplication;

import com.draledor.sevenminuteworkout.receiver.NetworkChangeReceiver;

import app.di.AppComponent;
import app.di.DaggerAppComponent;
import app.di.AppModule;
import app.di.CoreModule;
import app.di.DatabaseModule;
import app.di.NetworkModule;

import app.sync.CircuitSync;
import app.sync.CompletedCircuitSync;
import app.sync.ExerciseFeedbackSync;
import app.sync.JiffSync;
import app.sync.SyncComponent;
import app.sync.SyncProviders;
import app.sync.UserProfileModule;

import startup.StartupInitializer;

/**
 * The application instance, which builds the app and data components.
 */
public class WorkoutApp extends MultiDexApplication {

    /**
     * Set in the constructor and read by getInstance and by the require accessors, which
     * dereference it without a null check.
     */
    private static WorkoutApp mInstance = null;
    protected AppComponent appComponent;
    protected SyncProviders dataComponent;

    public WorkoutApp() {
        synchronized (this) {
            mInstance = this;
        }
    }

    public static synchronized WorkoutApp getInstance() {
        return mInstance;
    }

    private AppComponent getAppComponent() {
        return appComponent;
    }

    private SyncProviders getDataComponent() {
        return dataComponent;
    }

    /**
     * Returns the field as it stands, which is null until onCreate assigns it.
     */
    public static SyncProviders requireDataComponent() {
        return mInstance.getDataComponent();
    }

    /**
     * getter for app component
     */
    public static AppComponent requireAppComponent() {
        return mInstance.getAppComponent();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        StartupInitializer.init(this);

        // Receiver to listen to network changes
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        // Builds the app component from its four modules; only AppModule is given this
        // application.
        appComponent = DaggerAppComponent.builder()
                .setAppModule(new AppModule(this))
                .setDatabaseModule(new DatabaseModule())
                .setNetworkModule(new NetworkModule())
                .setCoreModule(new CoreModule())
                .build();

        // Each sync object is passed to the builder so the data component can hand them out, for
        // example circuitSync() when a custom workout is saved.
        dataComponent = SyncComponent.builder()
                .setCircuitSync(new CircuitSync())
                .setCompletedCircuitSync(new CompletedCircuitSync())
                .setExerciseFeedbackSync(new ExerciseFeedbackSync())
                .setJiffSync(new JiffSync())
                .setModule(new UserProfileModule())
                .build();

        // Clear the date of birth lock on every start
       appComponent.getSharedPrefsHelper().setDobLocked(null);
    }
}
