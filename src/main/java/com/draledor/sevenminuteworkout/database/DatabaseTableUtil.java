/*
 * Creates, drops and empties the ORMLite tables for the app's models through TableUtils, walking
 * one shared list of model classes. Each method catches SQLException and logs it under the
 * caller's tag instead of throwing, so callers get no signal of failure. DatabaseHelper calls
 * setUpTables on first creation, and dropTables followed by setUpTables for a full reset.
 */
package com.draledor.sevenminuteworkout.database;

import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.CircuitExercise;
import com.draledor.sevenminuteworkout.models.CompletedCircuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.MotivationalPrompt;
import com.draledor.sevenminuteworkout.models.MuscleGroup;
import com.draledor.sevenminuteworkout.models.PerformanceFitnessLevel;
import com.draledor.sevenminuteworkout.models.PerformanceMotivationLevel;
import com.draledor.sevenminuteworkout.models.SmartCircuit;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.models.WorkoutReminder;

import java.sql.SQLException;

public class DatabaseTableUtil {

    /**
     * Order matters: tables are created and dropped in this sequence, and one error stops the
     * creation loop.
     */
    private static Class[] tableClasses = {
            UserProfile.class,
            WorkoutReminder.class,
            Circuit.class,
            Exercise.class,
            MuscleGroup.class,
            CompletedCircuit.class,
            MotivationalPrompt.class,
            PerformanceFitnessLevel.class,
            PerformanceMotivationLevel.class,
            SmartCircuit.class,
            CircuitExercise.class
    };

    private DatabaseTableUtil() {
    }

    /**
     * ignoreErrors is true, so a missing table does not stop the loop; the tables after it
     * are still dropped.
     */
    public static void dropTables(ConnectionSource connectionSource, String tag) {
        try {
            for (Class tableClass : tableClasses) {
                TableUtils.dropTable(connectionSource, tableClass, true);
            }
        } catch (SQLException e) {
            Log.e(tag, e.getMessage(), e);
        }
    }

    /**
     * Deletes every row of the UserProfile table but keeps the table and its schema, so nothing
     * has to be re-created afterwards.
     */
    public static void clearUserTable(ConnectionSource connectionSource, String tag) {
        try {
            TableUtils.clearTable(connectionSource, UserProfile.class);
        } catch (SQLException e) {
            Log.e(tag, e.getMessage(), e);
        }
    }

    /**
     * Uses createTable, which fails on a table that already exists. The first existing table
     * throws, and the tables after it in the list are skipped, so a full rebuild calls dropTables
     * first.
     */
    public static void setUpTables(ConnectionSource connectionSource, String tag) {
        try {
            for (Class tableClass : tableClasses) {
                TableUtils.createTable(connectionSource, tableClass);
            }
        } catch (SQLException e) {
            Log.e(tag, e.getMessage(), e);
        }
    }

}
