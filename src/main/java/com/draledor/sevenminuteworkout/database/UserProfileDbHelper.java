package com.draledor.sevenminuteworkout.database;

import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.models.WorkoutReminder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the user profile and its reminders. The current user is the stored profile
 * whose uid SharedPrefsHelper holds. Like WorkoutDbHelper, each public method takes this object's
 * lock and logs SQL errors, returning null or an empty list.
 */
public class UserProfileDbHelper {

  private static final String UID_COL = "uid";
  private static final String USER_PROF_DB_COL = "userProfile_id";
  private static final String TYPE_COL = "type";

  private static final String TAG = UserProfileDbHelper.class.getSimpleName();

  private DatabaseHelper databaseHelper;
  private SharedPrefsHelper sharedPrefsHelper;

  public UserProfileDbHelper(DatabaseHelper databaseHelper, SharedPrefsHelper sharedPrefsHelper) {
    this.databaseHelper = databaseHelper;
    this.sharedPrefsHelper = sharedPrefsHelper;
  }

  private synchronized WorkoutReminder getReminderForUser(String uid, int type) {
    WorkoutReminder reminder = null;
    try {
      Dao<WorkoutReminder, Integer> dao = databaseHelper.getDao(WorkoutReminder.class);
      QueryBuilder<WorkoutReminder, Integer> queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(USER_PROF_DB_COL, uid).and().eq(TYPE_COL, type);
      reminder = dao.queryForFirst(queryBuilder.prepare());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return reminder;
  }

  /**
   * Stores the reminder under the given type for the current user. The reminders travel in the
   * user's settings, so the profile is marked for sync.
   */
  private synchronized void saveReminderForUser(WorkoutReminder reminder, int type) {
    try {
      reminder.setType(type);
      reminder.setUserProfile();
      databaseHelper.getDao(WorkoutReminder.class).createOrUpdate(reminder);
      UserProfile userProfile = getCurrentUserProfile();
      if (userProfile != null) {
        userProfile.setNeedSync(true);
        saveUserProfile(userProfile);
      }
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  public synchronized List<WorkoutReminder> getAllRemindersForUser(String uid) {
    List<WorkoutReminder> reminders = new ArrayList<>();
    try {
      Dao<WorkoutReminder, Integer> dao = databaseHelper.getDao(WorkoutReminder.class);
      QueryBuilder<WorkoutReminder, Integer> queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(USER_PROF_DB_COL, uid);
      reminders.addAll(dao.query(queryBuilder.prepare()));
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return reminders;
  }

  /**
   * Null when no user is signed in or the signed-in user has no stored profile.
   */
  public synchronized UserProfile getCurrentUserProfile() {
    String uid = sharedPrefsHelper.getUserId();
    if (TextUtils.isEmpty(uid)) {
      return null;
    }
    UserProfile userProfile = null;
    try {
      Dao<UserProfile, String> dao = databaseHelper.getDao(UserProfile.class);
      QueryBuilder<UserProfile, String> queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(UID_COL, uid);
      userProfile = dao.queryForFirst(queryBuilder.prepare());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return userProfile;
  }

  public synchronized WorkoutReminder getInactivityReminderForUser(String uid) {
    return getReminderForUser(uid, WorkoutReminder.INACTIVITY_REMINDER_TYPE);
  }

  public synchronized WorkoutReminder getWorkoutReminderForUser(String uid) {
    return getReminderForUser(uid, WorkoutReminder.WORKOUT_REMINDER_TYPE);
  }

  /**
   * The level is on the stored scale (30 is level 3) and marks the profile for sync. Nothing
   * happens without a current user.
   */
  public synchronized void saveFitnessLevel(int fitnessLevel) {
    UserProfile userProfile = getCurrentUserProfile();
    if (userProfile != null) {
      userProfile.setFitnessLevel(fitnessLevel);
      userProfile.setNeedSync(true);
      saveUserProfile(userProfile);
    }
  }

  public synchronized void saveInactivityReminderForUser(WorkoutReminder reminder) {
    saveReminderForUser(reminder, WorkoutReminder.INACTIVITY_REMINDER_TYPE);
  }

  /**
   * Marks the profile for sync. Nothing happens without a current user.
   */
  public synchronized void saveMotivationLevel(int motivationLevel) {
    UserProfile userProfile = getCurrentUserProfile();
    if (userProfile != null) {
      userProfile.setMotivationLevel(motivationLevel);
      userProfile.setNeedSync(true);
      saveUserProfile(userProfile);
    }
  }

  public synchronized void saveUserProfile(UserProfile userProfile) {
    try {
      Dao<UserProfile, String> dao = databaseHelper.getDao(UserProfile.class);
      dao.createOrUpdate(userProfile);
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  public synchronized void saveWorkoutReminderForUser(WorkoutReminder reminder) {
    saveReminderForUser(reminder, WorkoutReminder.WORKOUT_REMINDER_TYPE);
  }

  /**
   * Connecting counts as a reconnect, so every unsent workout saved while connected goes out,
   * not only the last week's. Marks the profile for sync; nothing happens without a current user.
   */
  public synchronized void updateJiffConnection(boolean connected) {
    UserProfile userProfile = getCurrentUserProfile();
    if (userProfile != null) {
      userProfile.setJiffConnected(connected);
      userProfile.setJiffReconnected(connected);
      userProfile.setNeedSync(true);
      saveUserProfile(userProfile);
    }
  }
}
