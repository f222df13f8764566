/*
 * Wraps OrmLite DAOs for the workout tables (circuits, exercises, circuit-to-exercise mappings,
 * completed circuits, muscle groups, smart circuits, motivational prompts and fitness levels)
 * behind methods that, apart from runRemapping and the constructors, are synchronized on the
 * helper instance, so callers on different threads take turns. Each call fetches its DAO from the
 * DatabaseHelper given to the public constructor. Errors of both the java.sql and the SQLCipher
 * SQLException kinds are logged and swallowed, so callers get an empty list, null, or a partly
 * built object instead of an exception. Many queries are limited to the current user profile, and
 * when circuit data comes back empty some readers start an asynchronous workout reload whose
 * success posts CircuitsAvailableEvent.
 */
package com.draledor.sevenminuteworkout.database;

import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.AbstractPerformanceFeedItem;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.CircuitExercise;
import com.draledor.sevenminuteworkout.models.CompletedCircuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.MotivationalPrompt;
import com.draledor.sevenminuteworkout.models.MuscleGroup;
import com.draledor.sevenminuteworkout.models.PerformanceFitnessLevel;
import com.draledor.sevenminuteworkout.models.SmartCircuit;
import com.draledor.sevenminuteworkout.models.UserProfile;

import app.result.CircuitsAvailableEvent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.country.LoginManager;

import app.workout.data.WorkoutLoadObserver;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import schedulers.SchedulerProvider;

import app.player.DurationCalculator;

public class WorkoutDbHelper {

  /**
   * Column names used in where and update clauses; each must match the column name OrmLite maps
   * for the model field it targets.
   */
  private static final String NAME_COL = "name";
  private static final String KEY_COL = "key";
  private static final String REST_COL = "rest";
  private static final String CYCLES_COL = "cycles";
  private static final String DIFFICULTY_COL = "difficulty";
  private static final String DATE_CREATED_COL = "dateCreated";
  private static final String EXERCISES_COL = "exercises";
  private static final String LIKEDISLIKE_DATE_TIME_COL = "likeDislikeDateTime";
  private static final String ID_COL = "id";
  private static final String USER_PROF_DB_COL = "userProfile_id";
  private static final String CUSTOM_WORKOUT_COL = "customWorkout";
  private static final String SMART_CIRCUIT_COL = "smartCircuit";
  private static final String IS_ARCHIVED_COL = "isArchived";
  private static final String DATE_STARTED_COL = "dateStarted";

  /**
   * Prompt column that getSpecializedInExerciseMotivationalPrompts compares with
   * EXCLUDED_MOTIVATION_TYPE.
   */
  private static final String MOTIVATION_TYPE = "allExerciseType";
  private static final String CIRCUIT_COL = "circuit";
  private static final String LIKE_DISLIKE_COL = "likeDislike";
  private static final String NEED_SYNC_COL = "needSync";
  private static final String JIFF_NEED_SYNC_COL = "jiffNeedSync";
  private static final String JIFF_CONNECTED_COL = "jiffIsConnected";
  private static final String TYPE_COL = "type";
  private static final String LEVEL_COL = "level";
  private static final String ORDER_COL = "order";
  /**
   * Length, in days, of the window that getCompletedCircuitsForJiffSync searches when the profile
   * is not marked as reconnected.
   */
  private static final int SEVEN_DAYS = 7;
  /**
   * Prompts whose allExerciseType equals this value are the ones
   * getSpecializedInExerciseMotivationalPrompts drops.
   */
  private static final int EXCLUDED_MOTIVATION_TYPE = 2;
  /**
   * Muscle-group key that makes getAllExercisesForMuscleGroup return the whole exercise table
   * instead of filtering on exercisesGroup.
   */
  private static final int ALL_EXERCISES_KEY = 5;

  private static final String TAG = WorkoutDbHelper.class.getSimpleName();

  /**
   * Source of every DAO used below; the public constructor sets it and no method replaces it.
   */
  private DatabaseHelper databaseHelper;

  private WorkoutDbHelper() {
  }

  /**
   * Nothing is queried here; every later DAO lookup goes through the given helper.
   */
  public WorkoutDbHelper(DatabaseHelper databaseHelper) {
    this.databaseHelper = databaseHelper;
  }

  /**
   * Does the same key lookup as getCircuitForKey, but without the exercise back-fill and without a
   * reload on failure, so the reload callback in getCircuitForKey can call it without starting
   * another reload. Returns null when no row has the key or the query fails.
   */
  private synchronized Circuit retryCircuitForKey(int key) {
    Circuit circuit = null;
    try {
      QueryBuilder<Circuit, Integer> queryBuilder;
      Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(KEY_COL, key);
      circuit = dao.queryForFirst(queryBuilder.prepare());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return circuit;
  }

  /**
   * Counts non-archived circuits whose name equals circuitName exactly. Returns true for a count
   * of one or more, and false for zero or when the query fails, so a database error reads as "name
   * is free".
   */
  public synchronized boolean checkCircuitNameExists(String circuitName) {
    boolean exists = false;
    try {
      QueryBuilder<Circuit, Integer> queryBuilder;
      Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      queryBuilder = dao.queryBuilder();
      // SelectArg binds the name as a query parameter, so apostrophes or other quote characters in
      // it need no escaping, unlike the text that getCircuitForName builds by hand.
      queryBuilder.where().eq(NAME_COL, new SelectArg(circuitName)).and().eq(IS_ARCHIVED_COL, Boolean.FALSE);
      long foundCount = queryBuilder.countOf();
      if (foundCount > 0) {
        exists = true;
      }
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return exists;
  }

  /**
   * Deletes by the id column, not by object identity, so any row sharing the id is removed. The
   * argument must not be null: getId() on null throws NullPointerException, and only SQL
   * exceptions are caught here.
   */
  public synchronized void deleteCompletedCircuit(CompletedCircuit completedCircuit) {
    try {
      final Dao<CompletedCircuit, Integer> dao = databaseHelper.getDao(CompletedCircuit.class);
      final DeleteBuilder<CompletedCircuit, Integer> deleteBuilder = dao.deleteBuilder();
      deleteBuilder.where().eq(ID_COL, completedCircuit.getId());
      deleteBuilder.delete();
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Deletes every completed circuit still flagged needSync, across all user profiles, because no
   * user filter is added. Rows made by saveAndReturnNewCompletedCircuit start with needSync true,
   * so unsynced local completions are among those removed.
   */
  public synchronized void deleteOfflineCompletionHistory() {
    try {
      Dao<CompletedCircuit, Integer> circuitDao = databaseHelper.getDao(CompletedCircuit.class);
      DeleteBuilder<CompletedCircuit, Integer> circuitDeleteBuilder = circuitDao.deleteBuilder();
      Where<CompletedCircuit, Integer> where = circuitDeleteBuilder.where();
      where.eq(NEED_SYNC_COL, true);
      circuitDeleteBuilder.delete();
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Returns every circuit row, custom, smart and archived ones included, sorted by difficulty
   * ascending; an error leaves the list empty.
   */
  public synchronized List<Circuit> getAllCircuits() {
    List<Circuit> circuits = new ArrayList<>();
    try {
      QueryBuilder<Circuit, Integer> queryBuilder;
      Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.orderBy(DIFFICULTY_COL, true);
      circuits.addAll(dao.query(queryBuilder.prepare()));
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return circuits;
  }

  /**
   * Unfiltered, unsorted read of the whole exercise table; getAllExercisesForMuscleGroup reuses it
   * for ALL_EXERCISES_KEY.
   */
  public synchronized List<Exercise> getAllExercises() {
    List<Exercise> circuitExercises = new ArrayList<>();
    try {
      QueryBuilder<Exercise, Integer> queryBuilder;
      Dao<Exercise, Integer> dao = databaseHelper.getDao(Exercise.class);
      queryBuilder = dao.queryBuilder();
      circuitExercises.addAll(dao.query(queryBuilder.prepare()));
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return circuitExercises;
  }

  /**
   * Builds a circuit's exercise list in two steps: it reads the CircuitExercise mapping rows whose
   * circuit column equals the circuit's key, then resolves each mapping's exercise key through
   * getExerciseForKey. The circuit must not be null, since its key is read before the try block
   * can help.
   */
  public synchronized List<Exercise> getAllExercisesForCircuit(Circuit circuit) {
    List<CircuitExercise> circuitExercises = new ArrayList<>();
    List<Exercise> exercises = new ArrayList<>();
    try {
      QueryBuilder<CircuitExercise, Integer> queryBuilder;
      Dao<CircuitExercise, Integer> dao = databaseHelper.getDao(CircuitExercise.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(CIRCUIT_COL, circuit.getKey());
      circuitExercises.addAll(dao.query(queryBuilder.prepare()));

      // With no mappings, a background reload starts and this call still returns an empty list; it
      // does not wait for the reload or retry, so callers learn of new data only through
      // CircuitsAvailableEvent.
      if (circuitExercises.isEmpty()) {
        runRemapping();
      }

      // Mapping keys set the playback order: mappings with keys 7, 3 and 5 yield their exercises
      // in the order 3, 5, 7.
      Collections.sort(circuitExercises, new Comparator<CircuitExercise>() {
        @Override public int compare(CircuitExercise lhs, CircuitExercise rhs) {
          Integer lhsKey = lhs.getKey();
          Integer rhsKey = rhs.getKey();
          return lhsKey.compareTo(rhsKey);
        }
      });

      for (CircuitExercise circuitExercise : circuitExercises) {
        // Each mapping adds one entry, so when a mapping points at an exercise key with no row, a
        // null is added at that position.
        Exercise exercise = getExerciseForKey(circuitExercise.getExercise());
        exercises.add(exercise);
      }
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return exercises;
  }

  /**
   * Chooses between a full-table read and a filter on exercisesGroup, depending on the group's
   * key.
   */
  public synchronized List<Exercise> getAllExercisesForMuscleGroup(MuscleGroup muscleGroup) {
    int exercisesGroup = 0;
    List<Exercise> exercises = new ArrayList<>();

    // A null group leaves the key at 0, so the query below returns exercises whose exercisesGroup
    // is 0 instead of failing.
    if (muscleGroup != null) {
      exercisesGroup = muscleGroup.getKey();
    }

    // Only key 5 means "all"; for example a group with key 2 runs the filtered query and returns
    // just exercisesGroup = 2 rows.
    if (exercisesGroup == ALL_EXERCISES_KEY) {
      exercises = getAllExercises();
    } else {
      try {
        QueryBuilder<Exercise, Integer> queryBuilder;
        Dao<Exercise, Integer> dao = databaseHelper.getDao(Exercise.class);
        queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("exercisesGroup", exercisesGroup);
        exercises.addAll(dao.query(queryBuilder.prepare()));
      } catch (SQLException | net.sqlcipher.SQLException e) {
        Log.e(TAG, e.getMessage(), e);
      }
    }
    return exercises;
  }

  /**
   * Returns every prompt with no type filter, so it includes the EXCLUDED_MOTIVATION_TYPE prompts
   * that the specialized variant drops.
   */
  public synchronized List<MotivationalPrompt> getAllInExerciseMotivationalPrompts() {
    List<MotivationalPrompt> prompts = new ArrayList<>();
    try {
      final Dao<MotivationalPrompt, Integer> dao =
          databaseHelper.getDao(MotivationalPrompt.class);
      prompts.addAll(dao.queryForAll());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return prompts;
  }

  /**
   * Returns exercises whose rating is anything but DISLIKE.
   */
  public synchronized List<Exercise> getAllNotDislikedExercises() {
    List<Exercise> exercise = new ArrayList<>();
    try {
      final Dao<Exercise, Integer> dao = databaseHelper.getDao(Exercise.class);
      QueryBuilder<Exercise, Integer> queryBuilder = dao.queryBuilder();
      // Under SQL null rules NOT (likeDislike = DISLIKE) is not true for a NULL likeDislike, so
      // rows with no stored rating are left out as well.
      queryBuilder.where().not().eq(LIKE_DISLIKE_COL, Exercise.LikeDislike.DISLIKE);
      exercise.addAll(dao.query(queryBuilder.prepare()));
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return exercise;
  }

  /**
   * Returns only exercises rated LIKE or DISLIKE, grouped by rating (descending by the stored
   * value) and then sorted by name A to Z within each group.
   */
  public synchronized List<Exercise> getAllRatedExercises() {
    List<Exercise> ratedExercises = new ArrayList<>();
    try {
      final Dao<Exercise, Integer> dao = databaseHelper.getDao(Exercise.class);
      QueryBuilder<Exercise, Integer> queryBuilder = dao.queryBuilder();
      // The two orderBy calls apply in sequence: with rows Squat/LIKE, Plank/DISLIKE and
      // Burpee/LIKE, the two LIKE rows stay together, Burpee before Squat, and the DISLIKE row
      // falls in whichever group the descending stored value places it. NEUTRAL rows match neither
      // equality and are excluded.
      queryBuilder.orderBy(LIKE_DISLIKE_COL, false).orderBy(NAME_COL, true).where()
          .eq(LIKE_DISLIKE_COL, Exercise.LikeDislike.LIKE)
          .or().eq(LIKE_DISLIKE_COL, Exercise.LikeDislike.DISLIKE);
      // The DAO's own result list replaces the empty one, so on success callers receive that list
      // object directly.
      ratedExercises = dao.query(queryBuilder.prepare());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return ratedExercises;
  }

  /**
   * Exact-equality match on dateCreated; returns the first matching circuit, or null when none
   * matches or on error.
   */
  public synchronized Circuit getCircuitForDateCreated(DateTime dateCreated) {
    Circuit circuit = null;
    try {
      QueryBuilder<Circuit, Integer> queryBuilder;
      Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(DATE_CREATED_COL, dateCreated);
      circuit = dao.queryForFirst(queryBuilder.prepare());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return circuit;
  }

  /**
   * A null or empty id returns null at once without touching the database; otherwise returns the
   * first row whose id column matches.
   */
  public synchronized Circuit getCircuitForID(String circuitID) {
    Circuit circuit = null;
    if (TextUtils.isEmpty(circuitID)) {
      return null;
    }
    try {
      QueryBuilder<Circuit, Integer> queryBuilder;
      Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(ID_COL, circuitID);
      circuit = dao.queryForFirst(queryBuilder.prepare());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return circuit;
  }

  /**
   * Looks up a circuit by key and makes sure its exercise list is filled before it is returned. If
   * the query throws, this call returns null and a background reload later repeats the lookup and
   * the back-fill.
   */
  public synchronized Circuit getCircuitForKey(final int key) {
    Circuit circuit = null;
    try {
      QueryBuilder<Circuit, Integer> queryBuilder;
      Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(KEY_COL, key);
      circuit = dao.queryForFirst(queryBuilder.prepare());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);

      // reload the workout data, then retry the lookup
      WorkoutApp.requireAppComponent().getRepository().loadWorkoutDataAsync()
          .observeOn(SchedulerProvider.backgroundScheduler())
          .subscribeOn(SchedulerProvider.backgroundScheduler())
          .subscribe(new WorkoutLoadObserver(new WorkoutLoadObserver.LoadListener() {
            // Runs on the background scheduler after the reload succeeds. Its retried circuit goes
            // nowhere except the database through saveCircuit, and both calls it makes are
            // synchronized, so they wait for any method currently holding this helper's lock.
            @Override public void onSuccess() {
              Circuit circuit = retryCircuitForKey(key);
              if (circuit != null && (circuit.getExercises() == null || circuit.getExercises().isEmpty())) {
                circuit.setExercises(getAllExercisesForCircuit(circuit));
                saveCircuit(circuit);
              }
            }
          }));
    }

    // Back-fill: a circuit found with a null or empty exercise list gets one rebuilt from its
    // CircuitExercise mappings and is saved, so later reads find it already filled. If the
    // mappings are empty too, the rebuilt list is empty and getAllExercisesForCircuit starts a
    // reload.
    if (circuit != null && (circuit.getExercises() == null || circuit.getExercises().isEmpty())) {
      circuit.setExercises(getAllExercisesForCircuit(circuit));
      saveCircuit(circuit);
    }

    return circuit;
  }

  /**
   * Returns the first circuit whose name matches through SQL LIKE, or null for a null or empty
   * name, no match, or an error.
   */
  public synchronized Circuit getCircuitForName(String name) {
    Circuit circuit = null;
    if (TextUtils.isEmpty(name)) {
      return null;
    }

    // Doubles every apostrophe. For example, "Mom's Day" becomes "Mom''s Day".
    if (name.contains("\'")) {
      name = name.replace("\'", "\'\'");
    }

    try {
      QueryBuilder<Circuit, Integer> queryBuilder;
      Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      queryBuilder = dao.queryBuilder();
      // LIKE is used rather than eq, so in SQLite-based databases the match ignores case for ASCII
      // letters, and any % or _ in the name acts as a wildcard.
      queryBuilder.where().like(NAME_COL, name);
      circuit = dao.queryForFirst(queryBuilder.prepare());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return circuit;
  }

  /**
   * Returns the current user's circuits flagged needSync.
   */
  public synchronized List<Circuit> getCircuitsForSync() {
    List<Circuit> circuits = new ArrayList<>();

    final UserProfile currentUserProfile =
        WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();

    // With no signed-in profile, the login screen opens and the empty list is returned without a
    // query; the same guard appears in the other current-user queries below except the Jiff one.
    if (currentUserProfile == null) {
      LoginManager.openLoginScreen(false);
      return circuits;
    }

    try {
      QueryBuilder<Circuit, Integer> queryBuilder;
      Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      queryBuilder = dao.queryBuilder();
      // Both conditions must hold, so another user's unsynced circuits and this user's synced ones
      // are both excluded.
      queryBuilder.where()
          .eq(USER_PROF_DB_COL, currentUserProfile.getUid())
          .and()
          .eq(NEED_SYNC_COL, true);
      circuits.addAll(dao.query(queryBuilder.prepare()));
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return circuits;
  }

  /**
   * Returns every circuit stored for the given userProfile_id, with no archive, custom or sync
   * filter and no ordering.
   */
  public synchronized List<Circuit> getCircuitsForUser(String userId) {
    List<Circuit> circuits = new ArrayList<>();
    try {
      QueryBuilder<Circuit, Integer> queryBuilder;
      Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(USER_PROF_DB_COL, userId);
      circuits.addAll(dao.query(queryBuilder.prepare()));
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return circuits;
  }

  /**
   * Finds the current user's completed circuit for the given start time, or null when there is no
   * profile, no match, or an error.
   */
  public synchronized CompletedCircuit getCompletedCircuitForDate(DateTime dateStarted) {
    CompletedCircuit completedCircuit = null;
    final UserProfile currentUserProfile =
        WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();

    if (currentUserProfile == null) {
      LoginManager.openLoginScreen(false);
      return completedCircuit;
    }
    try {
      QueryBuilder<CompletedCircuit, Integer> queryBuilder;
      Dao<CompletedCircuit, Integer> dao = databaseHelper.getDao(CompletedCircuit.class);
      queryBuilder = dao.queryBuilder();
      // LIKE with no wildcard added matches only a stored dateStarted equal to the argument's
      // stored form, so a start time that differs by even a millisecond is not found.
      queryBuilder.where()
          .eq(USER_PROF_DB_COL, currentUserProfile.getUid())
          .and()
          .like(DATE_STARTED_COL, dateStarted);
      completedCircuit = dao.queryForFirst(queryBuilder.prepare());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return completedCircuit;
  }

  /**
   * Selects the current user's completions still waiting for Jiff sync. The time range depends on
   * whether the profile is flagged as Jiff-reconnected.
   */
  public synchronized List<CompletedCircuit> getCompletedCircuitsForJiffSync() {
    List<CompletedCircuit> completedCircuits = new ArrayList<>();
    final UserProfile currentUserProfile =
        WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();

    // Unlike the other current-user queries, a missing profile does not open the login screen
    // here, and a profile that is not Jiff-connected also yields an empty list.
    if (currentUserProfile == null || !currentUserProfile.isJiffConnected()) {
      return completedCircuits;
    }

    try {
      QueryBuilder<CompletedCircuit, Integer> queryBuilder;
      Dao<CompletedCircuit, Integer> dao = databaseHelper.getDao(CompletedCircuit.class);
      queryBuilder = dao.queryBuilder();

      // The chain ends with and(), so whichever branch runs below supplies the third condition;
      // leaving out both branches would leave the where clause incomplete.
      Where<CompletedCircuit, Integer> where = queryBuilder.where()
          .eq(USER_PROF_DB_COL, currentUserProfile.getUid())
          .and()
          .eq(JIFF_NEED_SYNC_COL, true)
          .and();
      // Reconnected profiles take every pending row recorded while connected, whatever its age.
      if (currentUserProfile.isJiffReconnected()) {
        where.eq(JIFF_CONNECTED_COL, true);
      } else {
        // Otherwise only the last seven days are taken: a call made now covers start times from
        // now minus 7 days to now, both ends included, since SQL BETWEEN is inclusive.
        DateTime dateToday = DateTime.now();
        DateTime dateLastWeek = dateToday.minusDays(SEVEN_DAYS);
        where.between(DATE_STARTED_COL, dateLastWeek, dateToday);
      }
      completedCircuits.addAll(dao.query(queryBuilder.prepare()));
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return completedCircuits;
  }

  /**
   * Returns the current user's completed circuits flagged needSync, unsorted.
   */
  public synchronized List<CompletedCircuit> getCompletedCircuitsForSync() {
    List<CompletedCircuit> circuitList = new ArrayList<>();

    final UserProfile currentUserProfile =
        WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();

    if (currentUserProfile == null) {
      LoginManager.openLoginScreen(false);
      return circuitList;
    }

    try {
      QueryBuilder<CompletedCircuit, Integer> queryBuilder;
      Dao<CompletedCircuit, Integer> dao = databaseHelper.getDao(CompletedCircuit.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where()
          .eq(USER_PROF_DB_COL, currentUserProfile.getUid())
          .and()
          .eq(NEED_SYNC_COL, true);
      circuitList.addAll(dao.query(queryBuilder.prepare()));
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return circuitList;
  }

  /**
   * Returns all completed circuits of the given profile, oldest dateStarted first. userProfile
   * must not be null because getUid() is called on it.
   */
  public synchronized List<CompletedCircuit> getCompletedCircuitsForUser(UserProfile userProfile) {
    List<CompletedCircuit> circuitList = new ArrayList<>();
    try {
      QueryBuilder<CompletedCircuit, Integer> queryBuilder;
      Dao<CompletedCircuit, Integer> dao = databaseHelper.getDao(CompletedCircuit.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(USER_PROF_DB_COL, userProfile.getUid());
      circuitList.addAll(dao.query(queryBuilder.prepare()));

      // A pair where either side or either date is null compares as equal, so such rows have no
      // defined place by date.
      Collections.sort(circuitList, new Comparator<CompletedCircuit>() {
        @Override
        public int compare(final CompletedCircuit object1, final CompletedCircuit object2) {
          if (object1 == null || object2 == null || object1.getDateStarted() == null
              || object2.getDateStarted() == null) {
            return 0;
          }
          return object1.getDateStarted().compareTo(object2.getDateStarted());
        }
      });
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return circuitList;
  }

  /**
   * Returns the current user's own custom circuits, excluding smart and archived ones; all four
   * conditions must hold for a row to be returned.
   */
  public synchronized List<Circuit> getCustomCircuits() {
    List<Circuit> circuits = new ArrayList<>();

    final UserProfile currentUserProfile =
        WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();

    if (currentUserProfile == null) {
      LoginManager.openLoginScreen(false);
      return circuits;
    }

    try {
      QueryBuilder<Circuit, Integer> queryBuilder;
      Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where()
          .eq(CUSTOM_WORKOUT_COL, true)
          .and()
          .eq(USER_PROF_DB_COL, currentUserProfile.getUid())
          .and()
          .eq(SMART_CIRCUIT_COL, false)
          .and()
          .eq(IS_ARCHIVED_COL, false);
      circuits.addAll(dao.query(queryBuilder.prepare()));
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return circuits;
  }

  /**
   * Returns the first exercise whose key column equals key, or null when none matches or on error.
   * getAllExercisesForCircuit calls it once per mapping.
   */
  public synchronized Exercise getExerciseForKey(int key) {
    Exercise exercise = null;
    try {
      QueryBuilder<Exercise, Integer> queryBuilder;
      Dao<Exercise, Integer> dao = databaseHelper.getDao(Exercise.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(KEY_COL, key);
      exercise = dao.queryForFirst(queryBuilder.prepare());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return exercise;
  }

  /**
   * Returns every exercise flagged needSync; there is no user filter.
   */
  public synchronized List<Exercise> getExercisesForSync() {
    List<Exercise> exercises = new ArrayList<>();
    try {
      QueryBuilder<Exercise, Integer> queryBuilder;
      Dao<Exercise, Integer> dao = databaseHelper.getDao(Exercise.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(NEED_SYNC_COL, true);
      exercises.addAll(dao.query(queryBuilder.prepare()));
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return exercises;
  }

  /**
   * Returns the muscle group with the given key, or null when none matches or on error.
   */
  public synchronized MuscleGroup getMuscleGroupForKey(int key) {
    MuscleGroup muscleGroup = null;
    try {
      QueryBuilder<MuscleGroup, Integer> queryBuilder;
      Dao<MuscleGroup, Integer> dao = databaseHelper.getDao(MuscleGroup.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(KEY_COL, key);
      muscleGroup = dao.queryForFirst(queryBuilder.prepare());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return muscleGroup;
  }

  /**
   * Looks a muscle group up by its order column.
   */
  public synchronized MuscleGroup getMuscleGroupForOrder(int order) {
    MuscleGroup muscleGroup = new MuscleGroup();
    try {
      QueryBuilder<MuscleGroup, Integer> queryBuilder;
      Dao<MuscleGroup, Integer> dao = databaseHelper.getDao(MuscleGroup.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(ORDER_COL, order);
      // A missing row makes queryForFirst return null, replacing the placeholder; the empty
      // MuscleGroup built above survives only when the DAO lookup throws before this line.
      muscleGroup = dao.queryForFirst(queryBuilder.prepare());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return muscleGroup;
  }

  /**
   * Returns every muscle group row in whatever order the database yields.
   */
  public synchronized List<MuscleGroup> getMuscleGroups() {
    List<MuscleGroup> muscleGroups = new ArrayList<>();
    try {
      final Dao<MuscleGroup, Integer> dao = databaseHelper.getDao(MuscleGroup.class);
      muscleGroups.addAll(dao.queryForAll());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return muscleGroups;
  }

  /**
   * Returns the built-in circuits: not custom, not smart and not archived, sorted by their order
   * field.
   */
  public synchronized List<Circuit> getNonCustomCircuits() {
    List<Circuit> circuits = new ArrayList<>();
    try {
      QueryBuilder<Circuit, Integer> queryBuilder;
      Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where()
          .eq(CUSTOM_WORKOUT_COL, false)
          .and()
          .eq(SMART_CIRCUIT_COL, false)
          .and()
          .eq(IS_ARCHIVED_COL, false);
      circuits.addAll(dao.query(queryBuilder.prepare()));

      // An empty result starts a background reload and returns the empty list; after
      // CircuitsAvailableEvent is posted, retryGetNonCustomCircuits can read the data without
      // starting another reload.
      if (circuits.isEmpty()) {
        runRemapping();
      } else {
        // sorts workouts by their order
        Collections.sort(circuits, new Comparator<Circuit>() {
          @Override public int compare(Circuit lhs, Circuit rhs) {
            Integer lhsOrder = lhs.getOrder();
            Integer rhsOrder = rhs.getOrder();
            return lhsOrder.compareTo(rhsOrder);
          }
        });
      }
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
      // A query failure also starts a reload, so a missing or unreadable table gets refreshed
      // instead of just logged.
      runRemapping();
    }
    return circuits;
  }

  /**
   * Returns the current user's fitness-level records that still need sync.
   */
  public synchronized List<AbstractPerformanceFeedItem> getPerformanceLevelsForSync() {
    List<AbstractPerformanceFeedItem> dbLevels = new ArrayList<>();

    final UserProfile currentUserProfile =
        WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();

    if (currentUserProfile == null) {
      LoginManager.openLoginScreen(false);
      return dbLevels;
    }

    try {
      QueryBuilder<PerformanceFitnessLevel, Integer> queryBuilder;
      Dao<PerformanceFitnessLevel, Integer> dao =
          databaseHelper.getDao(PerformanceFitnessLevel.class);
      queryBuilder = dao.queryBuilder();
      // With no current profile, login opens and an empty list is returned above. Rows with
      // level 0 are left out.
      queryBuilder.where()
          .eq(USER_PROF_DB_COL, currentUserProfile.getUid())
          .and().not().eq(LEVEL_COL, 0)
          .and().eq(NEED_SYNC_COL, true);
      dbLevels.addAll(dao.query(queryBuilder.prepare()));
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return dbLevels;
  }

  /**
   * Returns every fitness-level record of the given profile, synced or not, level 0 included.
   * userProfile must not be null.
   */
  public synchronized List<AbstractPerformanceFeedItem> getPerformanceLevelsForUser(
      UserProfile userProfile) {
    List<AbstractPerformanceFeedItem> dbLevels = new ArrayList<>();
    try {
      QueryBuilder<PerformanceFitnessLevel, Integer> queryBuilder;
      Dao<PerformanceFitnessLevel, Integer> dao =
          databaseHelper.getDao(PerformanceFitnessLevel.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(USER_PROF_DB_COL, userProfile.getUid());
      dbLevels.addAll(dao.query(queryBuilder.prepare()));
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return dbLevels;
  }

  /**
   * Reads only the rating of the exercise with the given key.
   */
  public synchronized Exercise getRatedExercise(int exerciseKey) {
    Exercise exercise = new Exercise();
    try {
      QueryBuilder<Exercise, Integer> queryBuilder;
      Dao<Exercise, Integer> dao = databaseHelper.getDao(Exercise.class);
      queryBuilder = dao.queryBuilder();
      // selectColumns limits the query to likeDislike, so the Exercise returned carries the stored
      // rating while the columns not selected keep the values a new Exercise has.
      queryBuilder.selectColumns(LIKE_DISLIKE_COL).where().eq(KEY_COL, exerciseKey);
      // queryForFirst returns null when no exercise has this key, so the placeholder above is
      // returned only when the DAO lookup itself fails.
      exercise = dao.queryForFirst(queryBuilder.prepare());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return exercise;
  }

  /**
   * The fitness level is matched against the smart circuit's key column, so a level of 3 returns
   * the smart circuit stored with key 3, or null when there is none.
   */
  public synchronized SmartCircuit getSmartCircuitForFitnessLevel(int fitnessLevel) {
    SmartCircuit smartCircuit = null;
    try {
      QueryBuilder<SmartCircuit, Integer> queryBuilder;
      Dao<SmartCircuit, Integer> dao = databaseHelper.getDao(SmartCircuit.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where().eq(KEY_COL, fitnessLevel);
      smartCircuit = dao.queryForFirst(queryBuilder.prepare());
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return smartCircuit;
  }

  /**
   * Returns every prompt except those of the excluded type.
   */
  public synchronized List<MotivationalPrompt> getSpecializedInExerciseMotivationalPrompts() {
    List<MotivationalPrompt> prompts = new ArrayList<>();
    try {
      final Dao<MotivationalPrompt, Integer> dao = databaseHelper.getDao(MotivationalPrompt.class);
      QueryBuilder<MotivationalPrompt, Integer> queryBuilder = dao.queryBuilder();
      // Under SQL null rules a prompt with a NULL allExerciseType fails NOT (x = 2) as well, so
      // such prompts are also excluded.
      queryBuilder.where().not().eq(MOTIVATION_TYPE, EXCLUDED_MOTIVATION_TYPE);
      prompts.addAll(dao.query(queryBuilder.prepare()));
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return prompts;
  }

  /**
   * With no where clause the update touches every exercise row, setting each rating to NEUTRAL;
   * needSync and likeDislikeDateTime are left as they were.
   */
  public synchronized void resetLikeDislikes() {
    try {
      final Dao<Exercise, Integer> dao = databaseHelper.getDao(Exercise.class);
      final UpdateBuilder<Exercise, Integer> updateBuilder = dao.updateBuilder();
      updateBuilder.updateColumnValue("likeDislike", Exercise.LikeDislike.NEUTRAL);
      updateBuilder.update();
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Same query and sort as getNonCustomCircuits, but an empty result or an error starts no reload;
   * it just returns what the database holds at that moment.
   */
  public synchronized List<Circuit> retryGetNonCustomCircuits() {
    List<Circuit> circuits = new ArrayList<>();
    try {
      QueryBuilder<Circuit, Integer> queryBuilder;
      Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      queryBuilder = dao.queryBuilder();
      queryBuilder.where()
          .eq(CUSTOM_WORKOUT_COL, false)
          .and()
          .eq(SMART_CIRCUIT_COL, false)
          .and()
          .eq(IS_ARCHIVED_COL, false);
      circuits.addAll(dao.query(queryBuilder.prepare()));
      // sorts workouts by their order
      Collections.sort(circuits, new Comparator<Circuit>() {
        @Override public int compare(Circuit lhs, Circuit rhs) {
          Integer lhsOrder = lhs.getOrder();
          Integer rhsOrder = rhs.getOrder();
          return lhsOrder.compareTo(rhsOrder);
        }
      });
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return circuits;
  }

  /**
   * Reloads workout data on the result scheduler and posts CircuitsAvailableEvent from the
   * background scheduler when it succeeds. Failures are left to WorkoutLoadObserver.
   */
  public void runRemapping() {
    // Returns at once without holding this helper's lock, so the synchronized readers that call it
    // finish and release the lock before the reload completes.
    WorkoutApp.requireAppComponent().getRepository().loadWorkoutDataAsync()
        .observeOn(SchedulerProvider.backgroundScheduler())
        .subscribeOn(SchedulerProvider.resultScheduler())
        .subscribe(new WorkoutLoadObserver(new WorkoutLoadObserver.LoadListener() {
          @Override public void onSuccess() {
            EventBus.getDefault().post(new CircuitsAvailableEvent());
          }
        }));
  }

  /**
   * Records one finished workout for the current user as a new completed-circuit row and returns
   * it. Returns null when there is no profile (after opening login) or when the DAO lookup fails;
   * if the write fails, the built but unsaved object is returned.
   */
  public synchronized CompletedCircuit saveAndReturnNewCompletedCircuit(Circuit circuitCompleted,
      int feedback, DateTime dateStarted) {
    CompletedCircuit newCompletedWorkout = null;

    try {
      UserProfile currentUserProfile =
          WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();

      if (currentUserProfile == null) {
        LoginManager.openLoginScreen(false);
        return null;
      }

      Dao<CompletedCircuit, Integer> dao = databaseHelper.getDao(CompletedCircuit.class);

      // The duration stays 0 and the completed-exercise count is never set when the circuit or its
      // exercise list is null.
      Double duration = 0.0;
      newCompletedWorkout = new CompletedCircuit();
      if (circuitCompleted != null && circuitCompleted.getExercises() != null) {
        duration = DurationCalculator.calculateDuration(
            circuitCompleted.getRest(),
            circuitCompleted.getCycles(),
            circuitCompleted.getExercises().size());
        // Every exercise counts once per cycle: 3 cycles of a 12-exercise circuit give 36
        // completed exercises.
        int exercisesCompletedCount =
            circuitCompleted.getCycles() * circuitCompleted.getExercises().size();
        newCompletedWorkout.setExercisesCompletedCount(exercisesCompletedCount);
      }
      newCompletedWorkout.setUserProfile(currentUserProfile);
      newCompletedWorkout.setFeedback(feedback);
      newCompletedWorkout.setCircuit(circuitCompleted);
      // DurationCalculator returns a Double; intValue() drops any fractional part, so 419.9 is
      // stored as 419.
      newCompletedWorkout.setDuration(duration.intValue());
      // Both Jiff flags copy the profile's connection state at save time, so
      // getCompletedCircuitsForJiffSync picks this row up only if the profile was connected then.
      newCompletedWorkout.setJiffIsConnected(currentUserProfile.isJiffConnected());
      newCompletedWorkout.setJiffNeedSync(currentUserProfile.isJiffConnected());
      newCompletedWorkout.setNeedSync(true);
      // The id is built from the start time, so a start at 1500 milliseconds gets "offlineId1500"
      // and two completions started in the same millisecond get the same id string. dateStarted
      // must not be null.
      newCompletedWorkout.setId("offlineId" + Long.toString(dateStarted.getMillis()));

      newCompletedWorkout.setDateStarted(dateStarted);
      newCompletedWorkout.setFitnessLevel(currentUserProfile.getFitnessLevel());
      newCompletedWorkout.setMotivationLevel(currentUserProfile.getMotivationLevel());

      // needSync is true here, so the row shows up in getCompletedCircuitsForSync and is also
      // among those deleteOfflineCompletionHistory removes.
      dao.createOrUpdate(newCompletedWorkout);
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
    return newCompletedWorkout;
  }

  /**
   * createOrUpdate inserts the circuit or updates the row with the same id; getCircuitForKey uses
   * it to store back-filled exercise lists.
   */
  public synchronized void saveCircuit(Circuit circuit) {
    try {
      final Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      dao.createOrUpdate(circuit);
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Writes each mapping in list order. A failure ends the loop, and mappings already written stay
   * written because no transaction is opened here; the same holds for the other list save methods
   * below.
   */
  public synchronized void saveCircuitExerciseMappings(List<CircuitExercise> circuits) {
    try {
      Dao<CircuitExercise, Integer> dao = databaseHelper.getDao(CircuitExercise.class);
      for (CircuitExercise circuitExercise : circuits) {
        dao.createOrUpdate(circuitExercise);
      }
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Upserts each circuit in turn; a null list throws NullPointerException, which is not caught.
   */
  public synchronized void saveCircuitsForUser(List<Circuit> circuits) {
    try {
      final Dao<Circuit, Integer> dao =
          databaseHelper.getDao(Circuit.class);
      for (Circuit circuit : circuits) {
        dao.createOrUpdate(circuit);
      }
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Sets needSync on the caller's own object before writing, so the in-memory exercise and the
   * stored row carry the same flag.
   */
  public synchronized void saveExercise(Exercise exercise, Boolean syncToTrue) {
    try {
      final Dao<Exercise, Integer> dao =
          databaseHelper.getDao(Exercise.class);
      exercise.setNeedSync(syncToTrue);
      dao.createOrUpdate(exercise);
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Saves a batch of exercises as given, apart from the id.
   */
  public synchronized void saveExercisesForUser(List<Exercise> exercises) {
    try {
      final Dao<Exercise, Integer> dao =
          databaseHelper.getDao(Exercise.class);
      for (Exercise exercise : exercises) {
        // setId() runs on each exercise before it is written, so the id used by createOrUpdate
        // comes from Exercise itself, not from the caller.
        exercise.setId();
        dao.createOrUpdate(exercise);
      }
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Creates one fitness-level record per call for the given profile, stamped with the current
   * time, with needSync as given.
   */
  public synchronized PerformanceFitnessLevel saveFitnessLevelForUser(final int fitLevel,
      UserProfile userProfile,
      boolean needSync) {
    final PerformanceFitnessLevel performanceFitnessLevel = new PerformanceFitnessLevel();
    try {
      final Dao<PerformanceFitnessLevel, Integer> dao =
          databaseHelper.getDao(PerformanceFitnessLevel.class);
      performanceFitnessLevel.setUserProfile(userProfile);
      performanceFitnessLevel.setNeedSync(needSync);
      performanceFitnessLevel.setLevel(fitLevel);
      performanceFitnessLevel.setDateStarted(DateTime.now());
      dao.createOrUpdate(performanceFitnessLevel);
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }

    // The object is returned even when the write failed, so a non-null result does not prove the
    // record was stored.
    return performanceFitnessLevel;
  }

  /**
   * Upserts a fitness-level record the caller built, without changing its fields or its time
   * stamp.
   */
  public synchronized void saveFitnessPerformanceItem(PerformanceFitnessLevel fitnessLevel) {
    try {
      databaseHelper.getDao(PerformanceFitnessLevel.class).createOrUpdate(fitnessLevel);
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Upserts each prompt in list order.
   */
  public synchronized void saveMotivationalPrompts(List<MotivationalPrompt> motivationalPrompts) {
    try {
      final Dao<MotivationalPrompt, Integer> dao =
          databaseHelper.getDao(MotivationalPrompt.class);
      for (MotivationalPrompt prompt : motivationalPrompts) {
        dao.createOrUpdate(prompt);
      }
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Upserts each muscle group in list order.
   */
  public synchronized void saveMuscleGroupsForUser(List<MuscleGroup> muscleGroups) {
    try {
      final Dao<MuscleGroup, Integer> dao = databaseHelper.getDao(MuscleGroup.class);
      for (MuscleGroup muscleGroup : muscleGroups) {
        dao.createOrUpdate(muscleGroup);
      }
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Upserts each smart circuit in list order.
   */
  public synchronized void saveSmartCircuits(List<SmartCircuit> smartCircuits) {
    try {
      final Dao<SmartCircuit, Integer> dao = databaseHelper.getDao(SmartCircuit.class);
      for (SmartCircuit smartCircuit : smartCircuits) {
        dao.createOrUpdate(smartCircuit);
      }
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Replaces the stored exercise list of every circuit with this key and flags those rows needSync
   * so getCircuitsForSync returns them. When no row has the key nothing changes and no error is
   * logged.
   */
  public synchronized void updateCircuitExercisesForKey(int key, List<Exercise> exercises) {
    try {
      Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      final UpdateBuilder<Circuit, Integer> updateBuilder = dao.updateBuilder();
      updateBuilder.updateColumnValue(EXERCISES_COL, exercises);
      updateBuilder.updateColumnValue(NEED_SYNC_COL, true);
      updateBuilder.where().eq(KEY_COL, key);
      updateBuilder.update();
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Sets rest, cycles and difficulty together and marks the circuit needSync. For example key 4
   * with rest 10, cycle 3 and difficulty 2 updates all rows keyed 4 to those three values.
   */
  public synchronized void updateCircuitIntensityForKey(int key, int rest, int cycle, int difficulty) {
    try {
      Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      final UpdateBuilder<Circuit, Integer> updateBuilder = dao.updateBuilder();
      updateBuilder.updateColumnValue(REST_COL, rest);
      updateBuilder.updateColumnValue(CYCLES_COL, cycle);
      updateBuilder.updateColumnValue(DIFFICULTY_COL, difficulty);
      updateBuilder.updateColumnValue(NEED_SYNC_COL, true);
      updateBuilder.where().eq(KEY_COL, key);
      updateBuilder.update();
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Upserts the completed circuit as given; the caller chooses its sync flags.
   */
  public synchronized void updateCompletedCircuit(CompletedCircuit completedCircuit) {
    try {
      final Dao<CompletedCircuit, Integer> dao =
          databaseHelper.getDao(CompletedCircuit.class);
      dao.createOrUpdate(completedCircuit);
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Writes an exercise's rating to the row with the same key; a null exercise is ignored.
   */
  public synchronized void updateExerciseFeedback(Exercise exercise, boolean needSync) {
    if (exercise == null) {
      return;
    }

    try {
      Dao<Exercise, Integer> dao = databaseHelper.getDao(Exercise.class);
      // Keeps the passed object's needSync equal to the value written below.
      exercise.setNeedSync(needSync);
      final UpdateBuilder<Exercise, Integer> updateBuilder = dao.updateBuilder();
      updateBuilder.updateColumnValue(LIKE_DISLIKE_COL, exercise.getLikeDislike());
      updateBuilder.updateColumnValue(NEED_SYNC_COL, needSync);
      // The time stamp is written only when present, so passing an exercise whose
      // likeDislikeDateTime is null keeps the time already stored.
      if (exercise.getLikeDislikeDateTime() != null) {
        updateBuilder.updateColumnValue(LIKEDISLIKE_DATE_TIME_COL, exercise.getLikeDislikeDateTime());
      }
      updateBuilder.where().eq(KEY_COL, exercise.getKey());
      updateBuilder.update();
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }

  /**
   * Deletes every circuit whose type is not 0, for all users. Under SQL null rules a row with a
   * NULL type is not matched and stays.
   */
  public synchronized void wipeUserCreatedCircuits() {
    try {
      final Dao<Circuit, Integer> dao = databaseHelper.getDao(Circuit.class);
      final DeleteBuilder<Circuit, Integer> deleteBuilder = dao.deleteBuilder();
      deleteBuilder.where().not().eq(TYPE_COL, 0);
      deleteBuilder.delete();
    } catch (SQLException | net.sqlcipher.SQLException e) {
      Log.e(TAG, e.getMessage(), e);
    }
  }
}
