/*
 * Wraps one SharedPreferences file holding app settings, consent and legal flags, workout cycle
 * counts, audio mute states, music choices and the user id, plus the database encryption password
 * under a public key. Each getter supplies its own default when a key is absent. A fresh install
 * therefore reads false, zero or null, except where true is the default, and getUserId returns an
 * empty string. Setters mix commit, which writes before returning, and apply, which writes in the
 * background. clearAllData is the one static entry point: it wipes the file but writes back a few
 * keys that must outlive a reset.
 */
package com.draledor.sevenminuteworkout.database;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.UserProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;

import reminder.ReminderStorage;

@SuppressWarnings("deprecation")
public class SharedPrefsHelper {

    /**
     * Name of the preferences file; DatabaseHelper opens the file by this name when it clears
     * data.
     */
    public static final String SHARED_PREFS = "smwSharedPrefs";
    private static final String KEY_MIGRATION_COMPLETE = "MIGRATION_COMPLETE_KEY";
    public static final String KEY_VERSION_CODE = "VERSION_CODE_KEY";
    private static final String KEY_FIRST_TIME_WELCOME = "FIRST_TIME_WELCOME_KEY";
    private static final String KEY_FIRST_TIME_USER_WORKOUT = "FIRST_TIME_USER_WORKOUT";
    private static final String KEY_ACCEPT_TERMS = "ACCEPT_TERMS_KEY";
    private static final String KEY_COMPLETED_CYCLES = "COMPLETED_CYCLES_KEY";
    private static final String KEY_TOTAL_CYCLES = "TOTAL_CYCLES_KEY";
    private static final String KEY_EXERCISE_AUDIO_STATUS = "EXERCISE_AUDIO_STATUS_KEY";
    private static final String KEY_GLOBAL_MUTE_STATUS = "GLOBAL_MUTE_STATUS_KEY";
    private static final String KEY_MOTIVATION_AUDIO_STATUS = "EXERCISE_MOTIVATION_STATUS_KEY";
    private static final String KEY_DOB_LOCKED = "DOB_LOCKED_KEY";
    private static final String CURRENT_UID = "CURRENT_UID";
    private static final String EU_USER_ACCEPTED_GDPR_PP = "EU_USER_ACCEPTED_GDPR_PP";
    private static final String USER_ACCEPTED_CONSENT = "USER_ACCEPTED_CONSENT";
    private static final String USER_DID_OPT_IN_GA = "USER_DID_OPT_IN_GA";
    private static final String USER_DID_OPT_IN_BCT = "USER_DID_OPT_IN_BCT";
    private static final String ANALYTICS_FLAG_KEY = "ANALYTICS_FLAG_KEY";
    private static final String SEEN_DISCLAIMER = "SEEN_DISCLAIMER";
    private static final String KEY_MUSIC_ARTIST = "MUSIC_ARTIST_KEY";
    private static final String KEY_MUSIC_TRACK = "MUSIC_TRACK_KEY";
    /**
     * Public because DatabaseHelper reads and writes the encryption password under this key;
     * clearAllData keeps it.
     */
    public static final String DB_PW_KEY = "DB_PW_KEY";
    private static final String KEY_HAS_CONNECTED_CASTLIGHT = "HAS_CONNECTED_CASTLIGHT";
    private static final String KEY_APP_RATING_ASKED_NUMBER = "APP_RATING_ASKED_NUMBER";
    private static final String KEY_APP_RATING_DATE = "APP_RATING_DATE_KEY";
    private static final String KEY_NOTIFICATION_BUNDLES = "notificaiton_bundles";
    private static final String KEY_SELECTED_COUNTRY = "SELECTED_COUNTRY_KEY";
    private static final String KEY_JIFF_TEMP_GUID = "JIFF_TEMP_GUID_KEY";
    private static final String KEY_TERMS_LIST = "KEY_TERMS_LIST";

    /**
     * Static cache shared by every instance, filled by setUserId or lazily by getUserId.
     */
    private static String currentUserId;
    /**
     * Never assigned in this class, so it stays 0 and only serves as getVersionCode's default.
     */
    private int versionCode = 0;
    private SharedPreferences sharedPrefs;

    public SharedPrefsHelper(SharedPreferences sharedPrefs) {
        this.sharedPrefs = sharedPrefs;
    }

    /**
     * Static and synchronized on the class, so it does not share a lock with the synchronized
     * instance methods. Afterwards, keys that are not written back return their getter defaults;
     * for example, a stored ACCEPT_TERMS_KEY of true reads back as false.
     */
    public synchronized static void clearAllData(SharedPreferences sp) {
        //save DB PW & versionCode via local variables, then clear data
        String savedDbPw = sp.getString(DB_PW_KEY, null);
        String selectedCountry = sp.getString(KEY_SELECTED_COUNTRY, null);
        int versionCode = sp.getInt(KEY_VERSION_CODE, 0);
        boolean firstTimeUserWorkout = sp.getBoolean(KEY_FIRST_TIME_USER_WORKOUT, true);
        boolean migrationCompleted = sp.getBoolean(KEY_MIGRATION_COMPLETE, false);
        // This local holds the stored id; the static cache of the same name is left unchanged.
        String currentUserId = sp.getString(CURRENT_UID, null);
        String appRatingDate = sp.getString(KEY_APP_RATING_DATE, null);
        // Must come after all the reads above; the clear and the write-back of the saved values
        // are committed together in one edit.
        SharedPreferences.Editor editor = sp.edit().clear();
        editor.putInt(KEY_VERSION_CODE, versionCode);
        editor.putBoolean(KEY_FIRST_TIME_USER_WORKOUT, firstTimeUserWorkout);
        editor.putBoolean(KEY_MIGRATION_COMPLETE, migrationCompleted);
        // Empty strings are skipped, so an empty saved value ends up absent rather than empty.
        if (!TextUtils.isEmpty(savedDbPw)) {
            editor.putString(SharedPrefsHelper.DB_PW_KEY, savedDbPw);
        }
        if (!TextUtils.isEmpty(selectedCountry)) {
            editor.putString(SharedPrefsHelper.KEY_SELECTED_COUNTRY, selectedCountry);

        }
        if (!TextUtils.isEmpty(currentUserId)) {
            editor.putString(CURRENT_UID, currentUserId);
        }
        if (!TextUtils.isEmpty(appRatingDate)) {
            // The date is parsed and then written back through toDateTimeISO().toString(), so the
            // stored text may differ from what was read.
            editor.putString(KEY_APP_RATING_DATE, new DateTime(appRatingDate).toDateTimeISO().toString());
        }
        editor.commit();
        // Runs after commit, so reminders are cleared only once the preferences write has
        // finished.
        ReminderStorage.clearAll(WorkoutApp.getInstance());
    }

    public synchronized boolean getAcceptTermsStatus() {
        return sharedPrefs.getBoolean(KEY_ACCEPT_TERMS, false);
    }

    public synchronized List<String> getAcceptedLegalTermsVersionsList() {
        // The result is a fresh copy, so callers can change the list without touching the stored
        // set. Its order follows HashSet iteration, not the order in which the versions were
        // saved.
        Set<String> termsSet = sharedPrefs.getStringSet(KEY_TERMS_LIST, new HashSet<String>());
        List<String> list = new ArrayList<>();
        list.addAll(termsSet);
        return list;
    }

    public synchronized boolean getAnalyticsFlag() {
        return sharedPrefs.getBoolean(ANALYTICS_FLAG_KEY, true);
    }

    public synchronized int getAppRatingAskedNumber() {
        return sharedPrefs.getInt(KEY_APP_RATING_ASKED_NUMBER, 0);
    }

    /**
     * Returns null when the key is absent or empty. Otherwise Joda parses the ISO text, which
     * throws IllegalArgumentException on a malformed value.
     */
    public synchronized DateTime getAppRatingDate() {
        String appRatingDate = sharedPrefs.getString(KEY_APP_RATING_DATE, null);
        DateTime parsedDate;
        if (TextUtils.isEmpty(appRatingDate)) {
            parsedDate = null;
        } else {
            parsedDate = new DateTime(appRatingDate);
        }
        return parsedDate;
    }

    public synchronized int getCompletedCycles() {
        return sharedPrefs.getInt(KEY_COMPLETED_CYCLES, 0);
    }

    public synchronized boolean getEuUserAcceptedGdprPp() {
        return sharedPrefs.getBoolean(EU_USER_ACCEPTED_GDPR_PP, false);
    }

    public synchronized boolean getFirstTimeUserWorkout() {
        // Defaults to true; clearAllData writes this key back, as true when it was absent.
        return sharedPrefs.getBoolean(KEY_FIRST_TIME_USER_WORKOUT, true);
    }

    public synchronized boolean getFirstTimeWelcome() {
        return sharedPrefs.getBoolean(KEY_FIRST_TIME_WELCOME, true);
    }

    public synchronized boolean getMigrationCompleted() {
        return sharedPrefs.getBoolean(KEY_MIGRATION_COMPLETE, false);
    }

    public synchronized String getMusicArtist() {
        return sharedPrefs.getString(KEY_MUSIC_ARTIST, null);
    }

    public synchronized String getMusicTrack() {
        return sharedPrefs.getString(KEY_MUSIC_TRACK, null);
    }

    public synchronized String getSelectedCountry() {
        return sharedPrefs.getString(KEY_SELECTED_COUNTRY, null);
    }

    public synchronized String getTempJiffGUID() {
        return sharedPrefs.getString(KEY_JIFF_TEMP_GUID, null);
    }

    public synchronized int getTotalCycles() {
        return sharedPrefs.getInt(KEY_TOTAL_CYCLES, 0);
    }

    public synchronized boolean getUserAcceptConsent() {
        return sharedPrefs.getBoolean(USER_ACCEPTED_CONSENT, false);
    }

    public synchronized boolean getUserDidOptInBct() {
        return sharedPrefs.getBoolean(USER_DID_OPT_IN_BCT, false);
    }

    /**
     * The return type is boxed, but getBoolean yields a primitive, so the result is never null.
     */
    public synchronized Boolean getUserDidOptInGa() {
        return sharedPrefs.getBoolean(USER_DID_OPT_IN_GA, false);
    }

    /**
     * A non-empty cached id is returned without reading preferences. When nothing is stored, the
     * result is an empty string, and because that is empty the next call reads preferences again.
     */
    public synchronized String getUserId() {
        if (TextUtils.isEmpty(currentUserId)) {
            currentUserId = sharedPrefs.getString(CURRENT_UID, "");
        }
        return currentUserId;
    }

    /**
     * Falls back to the versionCode field, which is 0.
     */
    public synchronized int getVersionCode() {
        return sharedPrefs.getInt(KEY_VERSION_CODE, versionCode);
    }

    public synchronized boolean hasConnectedCastlight() {
        return sharedPrefs.getBoolean(KEY_HAS_CONNECTED_CASTLIGHT, false);
    }

    public boolean hasSeenDisclaimer() {
        return sharedPrefs.getBoolean(SEEN_DISCLAIMER, false);
    }

    /**
     * Returns the raw stored string, or null when it was never set, not a boolean.
     */
    public synchronized String isDobLocked() {
        return sharedPrefs.getString(KEY_DOB_LOCKED, null);
    }

    public synchronized boolean isExerciseAudioMuted() {
        return sharedPrefs.getBoolean(KEY_EXERCISE_AUDIO_STATUS, false);
    }

    public synchronized boolean isGlobalMuted() {
        return sharedPrefs.getBoolean(KEY_GLOBAL_MUTE_STATUS, false);
    }

    public synchronized boolean isMotivationAudioMuted() {
        return sharedPrefs.getBoolean(KEY_MOTIVATION_AUDIO_STATUS, false);
    }

    public void removeAllNotificationBundles() {
        sharedPrefs.edit()
                .remove(KEY_NOTIFICATION_BUNDLES)
                .apply();
    }

    /**
     * Stored as a set, so duplicates collapse and order is lost: a list naming one version twice
     * and another once is saved as two entries.
     */
    public synchronized void setAcceptedLegalTermsVersionsList(List<String> list) {
        Set<String> termsSet = new HashSet<>();
        termsSet.addAll(list);
        sharedPrefs.edit().putStringSet(KEY_TERMS_LIST, termsSet).commit();
    }

    public synchronized void setAnalyticsFlag(boolean optIn) {
        sharedPrefs.edit().putBoolean(ANALYTICS_FLAG_KEY, optIn).commit();
    }

    public synchronized void setAppRatingAskedNumber(int number) {
        sharedPrefs.edit().putInt(KEY_APP_RATING_ASKED_NUMBER, number).commit();
    }

    /**
     * Putting null removes the key, so getAppRatingDate then returns null. Other dates are saved
     * in ISO chronology as ISO-8601 text with their offset, the same form clearAllData rewrites.
     */
    public synchronized void setAppRatingDate(DateTime date) {
        if (date == null) {
            sharedPrefs.edit().putString(KEY_APP_RATING_DATE, null).commit();
        } else {
            sharedPrefs.edit().putString(KEY_APP_RATING_DATE, date.toDateTimeISO().toString()).commit();
        }
    }

    public synchronized void setConnectedCastlight(boolean connected) {
        sharedPrefs.edit().putBoolean(KEY_HAS_CONNECTED_CASTLIGHT, connected).commit();
    }

    /**
     * Only the profile's uid is kept, and profile must be non-null.
     */
    public synchronized void setCurrentUser(UserProfile profile) {
        setUserId(profile.getUid());
    }

    public synchronized void setDobLocked(String state) {
        sharedPrefs.edit().putString(KEY_DOB_LOCKED, state).commit();
    }

    public synchronized void setEuUserAcceptedGdprPp(boolean accepted) {
        sharedPrefs.edit().putBoolean(EU_USER_ACCEPTED_GDPR_PP, accepted).commit();
    }

    public synchronized void setExerciseAudioMuted(boolean state) {
        sharedPrefs.edit().putBoolean(KEY_EXERCISE_AUDIO_STATUS, state).commit();
    }

    public synchronized void setGlobalMute(boolean state) {
        sharedPrefs.edit().putBoolean(KEY_GLOBAL_MUTE_STATUS, state).commit();
    }

    /**
     * clearAllData writes this flag back, so it survives a reset.
     */
    public synchronized void setMigrationCompleted(boolean val) {
        sharedPrefs.edit().putBoolean(KEY_MIGRATION_COMPLETE, val).apply();
    }

    public synchronized void setMotivationalPromptMuted(boolean state) {
        sharedPrefs.edit().putBoolean(KEY_MOTIVATION_AUDIO_STATUS, state).commit();
    }

    public synchronized void setMusicArtist(String artist) {
        sharedPrefs.edit().putString(KEY_MUSIC_ARTIST, artist).apply();
    }

    public synchronized void setMusicTrack(String track) {
        sharedPrefs.edit().putString(KEY_MUSIC_TRACK, track).apply();
    }

    public void setSeenDisclaimer() {
        sharedPrefs.edit().putBoolean(SEEN_DISCLAIMER, true).apply();
    }

    public synchronized void setSelectedCountry(String selectedCountry) {
        sharedPrefs.edit().putString(KEY_SELECTED_COUNTRY, selectedCountry).commit();
    }

    public synchronized void setTempJiffGUID(String guid) {
        sharedPrefs.edit().putString(KEY_JIFF_TEMP_GUID, guid).commit();
    }

    /**
     * The cache is set before the background write, so getUserId returns the new id at once. A
     * null id removes the stored key and empties the cache, after which getUserId reads back an
     * empty string.
     */
    public synchronized void setUserId(String userId) {
        SharedPrefsHelper.currentUserId = userId;
        sharedPrefs.edit().putString(CURRENT_UID, userId).apply();
    }

    /**
     * Replaces the stored count rather than adding to it, so callers pass the new total.
     */
    public synchronized void updateCompletedCycles(int cycles) {
        sharedPrefs.edit().putInt(KEY_COMPLETED_CYCLES, cycles).apply();
    }

    /**
     * Only ever writes false; the getter reports true while the key is absent.
     */
    public synchronized void updateFirstTimeUserWorkout() {
        sharedPrefs.edit().putBoolean(KEY_FIRST_TIME_USER_WORKOUT, false).commit();
    }

    public synchronized void updateFirstTimeWelcome(boolean status) {
        sharedPrefs.edit().putBoolean(KEY_FIRST_TIME_WELCOME, status).apply();
    }

    public synchronized void updateTotalCycles(int cycles) {
        sharedPrefs.edit().putInt(KEY_TOTAL_CYCLES, cycles).apply();
    }

    public synchronized void updateUserAcceptConsent(boolean accept) {
        sharedPrefs.edit().putBoolean(USER_ACCEPTED_CONSENT, accept).commit();
    }

    public synchronized void updateUserDidOptInBct(boolean accept) {
        sharedPrefs.edit().putBoolean(USER_DID_OPT_IN_BCT, accept).commit();
    }

    public synchronized void updateUserDidOptInGa(boolean accept) {
        sharedPrefs.edit().putBoolean(USER_DID_OPT_IN_GA, accept).commit();
    }

    /**
     * apply writes in the background, but SharedPreferences updates its in-memory copy at once, so
     * getVersionCode sees the new value immediately.
     */
    public synchronized void updateVersionCode(int version) {
        sharedPrefs.edit().putInt(KEY_VERSION_CODE, version).apply();

    }
}
