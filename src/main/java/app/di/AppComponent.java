/*
 * Lists the objects the application-wide graph hands out: the database and preference helpers, the
 * backend service, Gson, the workout data loader and Analytics.
 */
package app.di;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.draledor.sevenminuteworkout.database.DatabaseHelper;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.network.BackendService;

import javax.inject.Singleton;

import analytics.Analytics;
import app.workout.data.WorkoutDataLoader;

/**
 * In DaggerAppComponent each getter reads a cached provider, so repeated calls on one component
 * return the same object.
 */
@Singleton
public interface AppComponent {

   WorkoutDbHelper getWorkoutDbHelper() ;

   SharedPrefsHelper getSharedPrefsHelper();

   BackendService getBackendService() ;

   SharedPreferences getSharedPreferences() ;

   WorkoutDataLoader getRepository();

   Gson getGson() ;

   DatabaseHelper getDatabaseHelper() ;

   UserProfileDbHelper getUserProfileDbHelper() ;

   Analytics getCoreService();


}
