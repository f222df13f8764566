/*
 * Builds the storage-side objects: a DatabaseHelper named by a string resource, the app's private
 * preferences, and the helpers and workout data loader layered on them. All but the preferences
 * method construct a new object per call, so sharing comes from the component caching its
 * provider. Dependencies run downward: preferences feed SharedPrefsHelper, DatabaseHelper feeds
 * both db helpers, and the loader takes Gson with both db helpers.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.DatabaseHelper;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;

import javax.inject.Singleton;

import app.workout.data.WorkoutDataLoader;

public class DatabaseModule {


    @Singleton
    public  DatabaseHelper provideDatabaseHelper(WorkoutApp app) {
        // The database name is read from the app's string resources, so changing that resource
        // points the helper at a different database.
        return  new DatabaseHelper(app, app.getString(R.string.databaseName));
    }


    @Singleton
    public  SharedPreferences provideSharedPreferences(WorkoutApp app) {
        // MODE_PRIVATE keeps the preferences to this app; Android returns the same
        // SharedPreferences object for the same name within one process.
        return app.getSharedPreferences("smwSharedPrefs", Context.MODE_PRIVATE);
    }


    @Singleton
    public  SharedPrefsHelper provideSharedPrefsHelper(SharedPreferences sharedPreferences) {
        return  new SharedPrefsHelper(sharedPreferences);
    }


    @Singleton
    public UserProfileDbHelper provideUserProfileDbHelper(DatabaseHelper databaseHelper, SharedPrefsHelper sharedPrefsHelper) {
        return new UserProfileDbHelper(databaseHelper, sharedPrefsHelper);
    }


    @Singleton
    public WorkoutDataLoader provideRepository(Gson gson, WorkoutDbHelper dbHelper,
                                  UserProfileDbHelper userProfileDbHelper) {
        return new WorkoutDataLoader(gson, dbHelper, userProfileDbHelper);
    }


    @Singleton
    public WorkoutDbHelper provideWorkoutDbHelper(DatabaseHelper databaseHelper) {
        return new WorkoutDbHelper(databaseHelper);
    }

}
