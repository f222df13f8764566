/*
 * Production application that loads the SQLCipher native libraries before the base startup and
 * starts New Relic with the production token. It then checks that the encrypted database opens
 * with its stored password. If opening fails, it deletes the database and its stored password.
 */
package com.draledor.sevenminuteworkout;

import android.util.Log;

import com.draledor.sevenminuteworkout.database.DatabaseHelper;
import com.newrelic.agent.android.FeatureFlag;
import com.newrelic.agent.android.NewRelic;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class WorkoutAppProd extends WorkoutApp {
    private static final String TAG = WorkoutAppProd.class.getSimpleName();

    @Override
    public void onCreate() {
        // Loaded before super.onCreate builds the components, so the libraries are ready before
        // any encrypted database is opened.
        SQLiteDatabase.loadLibs(this);
        super.onCreate();

        NewRelic.enableFeature(FeatureFlag.NetworkRequests);
        NewRelic.withApplicationToken(
                getString(R.string.prod_newrelic_token)
        ).start(this);

        DatabaseHelper dbHelper = new DatabaseHelper(this, getString(R.string.databaseName));
        try {
            // The database is opened only to test that the stored password still works; the
            // returned handle is not kept.
            dbHelper.getWritableDatabase(dbHelper.getPassword());
        } catch (SQLiteException ex) {
            Log.e(TAG, ex.getMessage(), ex);

            // The database could not be opened, so delete it together with its stored password
            deleteDatabase(getString(R.string.databaseName));
            // Relies on super.onCreate having built the app component. commit writes the removal
            // synchronously before startup continues.
            requireAppComponent()
                    .getSharedPreferences()
                    .edit()
                    .remove("DB_PW_KEY")
                    .commit();
        }
    }
}
