/*
 * Reads the old app's settings and JSON-encoded lists from one private SharedPreferences file and
 * turns them into legacy model objects for the migration service. A single lazily created instance
 * holds that preferences handle, an AesCrypto helper and the last parsed reminder. List getters
 * return an empty list when their key is missing or empty. They parse the stored string as a JSON
 * array and map each element with Gson. A string that is not a JSON array throws from the parser.
 * clearAllLegacyPrefs wipes the whole file and is meant to run after everything has been read.
 */
package com.draledor.sevenminuteworkout.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.migration.models.LegacyCircuit;
import com.draledor.sevenminuteworkout.migration.models.LegacyExercise;
import com.draledor.sevenminuteworkout.migration.models.LegacyHistoryItem;
import com.draledor.sevenminuteworkout.migration.models.LegacyPerformanceEvent;
import com.draledor.sevenminuteworkout.migration.models.LegacyReminder;

import app.country.AesCrypto;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DataMigration {

    /**
     * The one shared instance, built on the first getInstance call; clearAllLegacyPrefs reaches
     * the preferences through it rather than through this.
     */
    private static DataMigration dataMigration;

    // Legacy Constants
    private static final String LEGACY_STORE_PREFIX = "workout_user_";
    /**
     * Appended to LEGACY_STORE_PREFIX, it gives the preferences file name "workout_user_no_user".
     */
    private static final String LEGACY_UNIQUE_USER_STRING = "no_user";
    private static final String LEGACY_EXERCISE_LIST_PREFS_KEY = "exercise_data_list";
    private static final String LEGACY_HISTORY_ITEM_LIST_PREFS_KEY = "performanceEvent_list";
    private static final String LEGACY_CIRCUIT_LIST_JSON_PREFS_KEY = "customCircuit_list";
    private static final String LEGACY_MOTIVATION_LEVEL_PREFS_KEY = "motivation_level";
    private static final String LEGACY_BOOL_MUTE_FORM_AUDIO_PREFS_KEY = "mute_exercise";
    private static final String LEGACY_FITNESS_LEVEL_PREFS_KEY = "exercise_level";
    private static final String LEGACY_REMINDER_PREFS_KEY = "reminder_data";
    private static final String LEGACY_JIFF_CONNECTION_PREFS_KEY = "PREF_CONNECTION_JIFF";
    private static final String LEGACY_JIFF_CONNECTION_SYNC_PREFS_KEY = "PREF_CONNECTION_JIFF_ENABLE_SYNC";
    private static final String LEGACY_BOOL_ACCEPT_TERMS_PREFS_KEY = "accepted_terms";

    private String userUniqueString;
    private SharedPreferences pref;
    private AesCrypto encryptUtils;
    /**
     * Cache of the last reminder parsed by getLegacyReminder; it stays null until a non-empty
     * reminder string has been read.
     */
    private LegacyReminder legacyReminder;

    /**
     * Synchronized so concurrent first calls cannot build two instances; later calls return the
     * cached one unchanged, and the first call needs WorkoutApp.getInstance() to be available.
     */
    public static synchronized DataMigration getInstance() {
        if (dataMigration != null) {
            return dataMigration;
        }

        dataMigration = new DataMigration();
        dataMigration.userUniqueString = LEGACY_UNIQUE_USER_STRING;
        dataMigration.encryptUtils = new AesCrypto();

        // The file name is fixed by the constant user string, so every caller reads the same
        // legacy store.
        String preferenceUniqueString = LEGACY_STORE_PREFIX + dataMigration.userUniqueString;
        dataMigration.pref =
                WorkoutApp.getInstance().getSharedPreferences(preferenceUniqueString, Context.MODE_PRIVATE);
        return dataMigration;

    }

    /**
     * Removes every key in the legacy file, not just the ones read here; apply() commits in memory
     * at once and writes to disk in the background.
     */
    protected void clearAllLegacyPrefs() {
        dataMigration.pref.edit().clear().apply();
    }

    public boolean didAcceptTerms() {
        return pref.getBoolean(LEGACY_BOOL_ACCEPT_TERMS_PREFS_KEY, false);
    }

    /**
     * Each array element is mapped with the app component's Gson; an empty or absent key yields an
     * empty list.
     */
    protected List<LegacyCircuit> getCustomCircuitList() {
        List<LegacyCircuit> circuits = new ArrayList<>();
        String customCircuitListString = pref.getString(LEGACY_CIRCUIT_LIST_JSON_PREFS_KEY, "");

        if (!TextUtils.isEmpty(customCircuitListString)) {
            JsonArray jsonArray = new JsonParser().parse(customCircuitListString).getAsJsonArray();
            for (JsonElement circuitObj : jsonArray) {
                LegacyCircuit circuit = WorkoutApp.requireAppComponent().getGson().fromJson(circuitObj, LegacyCircuit.class);
                circuits.add(circuit);
            }
        }

        return circuits;
    }

    /**
     * The caller supplies the Gson used for each element; a JSON null element maps to a null
     * entry, which the caller has to skip.
     */
    protected List<LegacyExercise> getExerciseList(Gson gson) {
        List<LegacyExercise> exerciseList = new ArrayList<>();
        String exercisePrefsJson = pref.getString(LEGACY_EXERCISE_LIST_PREFS_KEY, "");

        if (!TextUtils.isEmpty(exercisePrefsJson)) {
            JsonArray jsonArray = new JsonParser().parse(exercisePrefsJson).getAsJsonArray();

            for (JsonElement jsonElement : jsonArray) {
                LegacyExercise exercise = gson.fromJson(jsonElement, LegacyExercise.class);
                exerciseList.add(exercise);
            }
        }

        return exerciseList;
    }

    /**
     * Reads the "HISTORY_ITEM" key directly; an empty or absent value gives an empty list.
     */
    protected List<LegacyHistoryItem> getHistoryItemList() {
        List<LegacyHistoryItem> legacyHistoryItemList = new ArrayList<>();
        String historyItemJsonArray = pref.getString("HISTORY_ITEM", "");

        if (!TextUtils.isEmpty(historyItemJsonArray)) {
            JsonArray array = new JsonParser().parse(historyItemJsonArray).getAsJsonArray();
            // A newly built default Gson, not the app component's instance, maps these elements.
            Gson gson = new Gson();

            for (JsonElement element : array) {
                LegacyHistoryItem legacyHistoryItem = gson.fromJson(element, LegacyHistoryItem.class);

                legacyHistoryItemList.add(legacyHistoryItem);
            }
        }

        return legacyHistoryItemList;
    }

    /**
     * The token is stored encrypted and AesCrypto decrypts it here; the caller treats an empty
     * result as no legacy connection.
     */
    protected String getJiffLegacyToken() {
        return encryptUtils.decrypt(pref.getString(LEGACY_JIFF_CONNECTION_PREFS_KEY, null));
    }

    protected boolean getJiffSync() {
        return pref.getBoolean(LEGACY_JIFF_CONNECTION_SYNC_PREFS_KEY, false);
    }

    /**
     * 0 means the key is absent; the service multiplies the value by ten before storing it.
     */
    protected float getLegacyFitnessLevel() {
        return pref.getFloat(LEGACY_FITNESS_LEVEL_PREFS_KEY, 0.f);
    }

    protected float getLegacyMotivationLevel() {
        return pref.getFloat(LEGACY_MOTIVATION_LEVEL_PREFS_KEY, 0.f);
    }

    /**
     * When the key is empty the cached field is returned unchanged, so the result is null until a
     * reminder has been parsed at least once.
     */
    public LegacyReminder getLegacyReminder() {
        Gson gson = WorkoutApp.requireAppComponent().getGson();
        String reminderJson = pref.getString(LEGACY_REMINDER_PREFS_KEY, "");
        if (!TextUtils.isEmpty(reminderJson)) {
            legacyReminder = gson.fromJson(reminderJson, LegacyReminder.class);
        }
        return this.legacyReminder;
    }

    protected boolean getMuteExerciseAudio() {
        return pref.getBoolean(LEGACY_BOOL_MUTE_FORM_AUDIO_PREFS_KEY, false);
    }

    /**
     * Reads the list stored under the "performanceEvent_list" key; the service dispatches each
     * event on its event type.
     */
    protected List<LegacyPerformanceEvent> getPerformanceEventList(Gson gson) {
        List<LegacyPerformanceEvent> performanceItems = new ArrayList<>();
        String historyItemsPrefsJson = pref.getString(LEGACY_HISTORY_ITEM_LIST_PREFS_KEY, "");
        if (!TextUtils.isEmpty(historyItemsPrefsJson)) {
            JsonArray jsonArray = new JsonParser().parse(historyItemsPrefsJson).getAsJsonArray();
            for (JsonElement performanceItem : jsonArray) {
                LegacyPerformanceEvent performanceEvent =
                        gson.fromJson(performanceItem, LegacyPerformanceEvent.class);
                performanceItems.add(performanceEvent);
            }
        }

        return performanceItems;
    }
}
