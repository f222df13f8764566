/*
 * Opens the app's SQLCipher-encrypted ORMLite database and keeps it in step with the workout data
 * and stored preferences. The encryption password is read from shared preferences, or created and
 * saved there on first run, and is passed to the parent constructor. On first creation the tables
 * are built and workout data is loaded in the background. A schema upgrade or an explicit reset
 * drops and rebuilds the listed tables, clears preferences and reloads. Logout clears only
 * user-owned data and the user table.
 */
package com.draledor.sevenminuteworkout.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.j256.ormlite.field.DataPersisterManager;
import com.j256.ormlite.sqlcipher.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.serialization.DateTimePersister;

import app.workout.data.WorkoutLoadObserver;

import schedulers.SchedulerProvider;

import java.security.SecureRandom;

import net.sqlcipher.database.SQLiteDatabase;

import reminder.ReminderStorage;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

  private static final String TAG = DatabaseHelper.class.getSimpleName();

  /**
   * Read once when the class loads, so the app component must be available by the time
   * DatabaseHelper is first touched.
   */
  private static SharedPreferences sharedPrefs =
      WorkoutApp.requireAppComponent().getSharedPreferences();

  private static final int crypto_byte = 32;

  public DatabaseHelper(Context appContext, String databaseName) {
    // Schema version 51: when the stored database has a lower version, onUpgrade runs. A failure
    // to register the DateTime persister is only logged and does not stop construction.
    super(appContext, databaseName, null, 51, R.raw.ormlite_config, getOrGenerateDbEncryptionPassword());
    try {
      DataPersisterManager.registerDataPersisters(DateTimePersister.getSingleton());
    } catch (Exception e) {
      Log.e(TAG, "onCreate registering DateTimePersister", e);
    }
  }

  /**
   * An IllegalStateException from the app instance or the helpers is logged and swallowed, so the
   * surrounding reset carries on.
   */
  private synchronized void clearSharedPrefs() {
    try {
      SharedPreferences sharedPrefs = WorkoutApp.getInstance().getSharedPreferences(SharedPrefsHelper.SHARED_PREFS, Context.MODE_PRIVATE);
      SharedPrefsHelper.clearAllData(sharedPrefs);
      ReminderStorage.clearAll(WorkoutApp.getInstance());
    } catch (IllegalStateException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  protected static String getDbPwFromPref() {
    return sharedPrefs.getString(SharedPrefsHelper.DB_PW_KEY, null);
  }

  private static String getOrGenerateDbEncryptionPassword() {
    String password;

    if (sharedPrefs.contains(SharedPrefsHelper.DB_PW_KEY)) {
      password = getDbPwFromPref();
    } else {
      SecureRandom random = new SecureRandom();
      byte[] seed = new byte[crypto_byte];
      random.nextBytes(seed);
      // Random bytes are Base64-encoded so the stored string keeps all the randomness of the 32
      // source bytes.
      password = Base64.encodeToString(seed, Base64.NO_WRAP);
      // commit writes synchronously, so the password is stored before the parent constructor
      // receives it. The 32 random bytes encode to a 44-character string.
      sharedPrefs.edit().putString(SharedPrefsHelper.DB_PW_KEY, password).commit();
    }
    return password;
  }

  /**
   * Runs the repository load on the io scheduler and delivers results on the ui scheduler. The
   * call returns at once, so the load finishes after onCreate or resetDatabase has returned.
   */
  public synchronized void loadWorkoutData() {

    WorkoutApp.requireAppComponent().getRepository().loadWorkoutDataAsync()
        .subscribeOn(SchedulerProvider.io())
        .observeOn(SchedulerProvider.ui())
        .subscribe(new WorkoutLoadObserver(new WorkoutLoadObserver.LoadListener() {
          @Override
          public void onSuccess() {

          }
        }));
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
    Log.i(TAG, "onCreate");
    DatabaseTableUtil.setUpTables(connectionSource, TAG);
    loadWorkoutData();
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
    // Ignores both version numbers: any upgrade loses all table data and rebuilds exactly as
    // resetDatabase does.
    resetDatabase();
  }

  public synchronized void resetDatabase() {
    DatabaseTableUtil.dropTables(connectionSource, TAG);
    DatabaseTableUtil.setUpTables(connectionSource, TAG);
    // clearAllData writes DB_PW_KEY back into the file it clears, so the stored password survives
    // the reset.
    clearSharedPrefs();
    loadWorkoutData();
  }

  /**
   * Unlike resetDatabase, the tables stay in place and workout data is not reloaded; only the
   * UserProfile rows are deleted.
   */
  public synchronized void resetDatabaseOnLogout() {
    WorkoutApp.requireAppComponent().getWorkoutDbHelper().wipeUserCreatedCircuits();
    WorkoutApp.requireAppComponent().getWorkoutDbHelper().resetLikeDislikes();
    DatabaseTableUtil.clearUserTable(connectionSource, TAG);
    clearSharedPrefs();
  }
}
