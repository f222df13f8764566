/*
 * Persists the app's user state in one SharedPreferences file and keeps in-memory copies of the
 * exercise catalogue, performance history, custom circuits, viewed workouts, used memes and
 * reminder. getInstance builds the single object, opens the preference file and calls load, which
 * fills the exercise, event and viewed-workout collections and the reminder. After that, reads
 * mostly come from those copies or from lazily cached fields. Writes follow one pattern: change
 * the in-memory list, serialise it whole with Gson, and commit it synchronously under a fixed key.
 * Built-in workouts are instead rebuilt from raw JSON resources on each call, joining circuits to
 * exercises through a link table.
 */
package com.draledor.sevenminuteworkout.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.draledor.sevenminuteworkout.MainActivity;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.Reminder;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.ExerciseManager;
import com.draledor.sevenminuteworkout.models.MemeCard;
import com.draledor.sevenminuteworkout.models.PerformanceEvent;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public class LocalStorage {

    public static String TAG = LocalStorage.class.getSimpleName();
    private static LocalStorage instance = null;
    private Context ctx;
    private ArrayList<Integer> usedMemeList;
    private Set<Integer> viewedWorkoutSet;
    private String userUniqueString;
    /**
     * Default seed for getAutogenId when no counter is stored; the first id handed out is one
     * above it, 10001.
     */
    private int autogenIdStartIndex = 10000;
    private ArrayList<Exercise> exerciseDataList;
    private ArrayList<PerformanceEvent> performanceEventList;
    private ArrayList<Circuit> customCircuitDataList;
    private SharedPreferences pref;
    private boolean highlightNewFeatures;
    /**
     * -1 means not yet read; getWorkoutCount replaces it with the stored count, which defaults to
     * 0.
     */
    private long workoutCount = -1;
	private boolean firstRun = false, acceptedTerms = false;
    /**
     * -1 is both the "not loaded" marker and the stored default, so while nothing is stored the
     * getter re-reads preferences on every call; motivationLevel below works the same way.
     */
    private float exerciseLevel = -1f;
    private float motivationLevel = -1f;
    private float progressLevel = 0f;
    private static final String storePrefix = "workout_user_";
    private Reminder reminderData;
	
    public long getWorkoutCount() {
        if (workoutCount==-1) {
            workoutCount = pref.getLong("workout_count", 0);
        }
        return workoutCount;
    }

    /**
     * Calls the getter first so the increment starts from the stored value rather than from the -1
     * marker.
     */
    public void incWorkoutCount() {
        getWorkoutCount();
        workoutCount++;
        pref.edit().putLong("workout_count", workoutCount).commit();
    }

    /**
     * Lazily creates the single instance; the first Context passed is kept for its lifetime and
     * later calls ignore their argument. The lists are created before load runs because the load
     * helpers clear and fill them in place.
     */
    public static LocalStorage getInstance(Context mContext) {
        if (instance != null) {
            return instance;
        } else {
            instance = new LocalStorage();
            instance.exerciseDataList = new ArrayList<Exercise>();
            instance.customCircuitDataList = new ArrayList<Circuit>();
            instance.performanceEventList = new ArrayList<PerformanceEvent>();
            instance.viewedWorkoutSet = new HashSet<Integer>();
            instance.ctx = mContext;
            instance.userUniqueString = instance.getUserUniqueString();
            // The file name joins storePrefix with the user string; mode 0 is private to the app.
            instance.pref = instance.ctx.getSharedPreferences(storePrefix + instance.userUniqueString, 0);
            instance.load();
            return instance;
        }
    }

    /**
     * Reads a raw resource through the static MainActivity.activity, so that activity must already
     * exist. Each line is re-terminated with the platform separator, and a missing resource or
     * read failure returns null instead of throwing.
     */
    public static String loadResource(int res) {
        StringBuilder contents = new StringBuilder();
        String sep = System.getProperty("line.separator");
        try {
            InputStream is = MainActivity.activity.getResources().openRawResource(res);
            BufferedReader input = new BufferedReader(new InputStreamReader(is), 8192);
            try {
                String line = null;
                while ((line = input.readLine()) != null) {
                    contents.append(line);
                    contents.append(sep);
                }
            } finally {
                input.close();
            }
        } catch (FileNotFoundException ex) {
            return null;
        } catch (IOException e) {
            return null;
        }
        return contents.toString();
    }

    /**
     * Gson target for one row of the exercise_information resource; the field names match its JSON
     * keys. loadExercises reads only exercise, difficulty, muscle_group, url and PK.
     */
    class ImportExerciseData {
        int PK;
        String exercise;
        String difficulty;
        String muscle_group;
        String instructions;
        String workout;
        String exercise_order;
        String rating;
        String url;
        String tips_reminders;
    }

    // Returns the first-run flag once, then clears it
    public boolean isFirstRun() {
		boolean first = this.firstRun;
		this.firstRun = false;
        return first;
    }

    public ArrayList<Exercise> getExerciseDataList() {
        return exerciseDataList;
    }

    public void clearExerciseDataList() {
        exerciseDataList.clear();
    }

    public void setHighlightNewFeatures(boolean highlight) {
        pref.edit().putBoolean("new_features_highlight", highlight).commit();
    }

    public boolean getHighlightNewFeature() {
        return pref.getBoolean("new_features_highlight", false);
    }

    /**
     * Writes the whole exercise list; once this key exists, loadExercises reads it instead of the
     * raw resource.
     */
    public void saveExerciseDataList() {
        Gson gson = new Gson();
        String tx = gson.toJson(exerciseDataList);
        pref.edit().putString("exercise_data_list", tx).commit();
    }

    /**
     * Reads the stored counter (default 10000), increments it, commits it and returns it, so the
     * first call returns 10001 and the next 10002. A value is committed before it is returned, so
     * later calls do not hand it out again.
     */
    public int getAutogenId() {
        int id = pref.getInt("autogen_id", autogenIdStartIndex);
        pref.edit().putInt("autogen_id", ++id).commit();
        return id;
    }
    
    /**
     * Adds the id to the in-memory set and rewrites the whole set; a duplicate leaves the set
     * unchanged but still rewrites it.
     */
    public void saveViewedWorkout(int workoutID){
        viewedWorkoutSet.add(workoutID);        
        Gson gson = new Gson();
        String viewedWorkoutString = gson.toJson(viewedWorkoutSet);
        pref.edit().putString("viewed_workout", viewedWorkoutString).commit();
    }
    
    public boolean workoutWasViewed(int workoutID){
        return viewedWorkoutSet.contains(workoutID);
    }

    public void saveReminderData(Reminder reminder) {
        Gson gson = new Gson();
        this.reminderData = reminder;
        String reminderDataString = gson.toJson(reminder);
        pref.edit().putString("reminder_data", reminderDataString).commit();
    }

    public void setFirstRun() {
        this.firstRun = true;
    }

    /**
     * Rebuilds the cached list from preferences on every call rather than trusting memory. It
     * reuses the same list object, so earlier references see the refreshed contents; with nothing
     * stored it returns an empty list.
     */
    public ArrayList<Integer> getUsedMemes() {
        JsonParser parser = new JsonParser();
        String usedMemeString = pref.getString("used_meme_list", "");
        if (usedMemeList==null) {
            usedMemeList = new ArrayList<Integer>();
        }
        usedMemeList.clear();
        if (!usedMemeString.equals("")) {
            JsonArray array = parser.parse(usedMemeString).getAsJsonArray();
            for (JsonElement memeId : array) {
                usedMemeList.add(memeId.getAsInt());
            }
        }
        return usedMemeList;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it are written
     * by the next save.
     */
    public void setUsedMemes(ArrayList<Integer> list) {
        usedMemeList = list;
        saveUsedMemes();
    }

    /**
     * Appends to the cached list, which is null until getUsedMemes or setUsedMemes has run.
     */
    public void setUsedMeme(int memeId) {
        usedMemeList.add(memeId);
        saveUsedMemes();
    }

    public void saveUsedMemes() {
        Gson gson = new Gson();
        String memeJson = gson.toJson(usedMemeList);
        pref.edit().putString("used_meme_list", memeJson).commit();
    }

    /**
     * The event's sequence number is the count of WORKOUT_COMPLETED events already stored plus
     * one, computed before this event is added. The workout counter is then bumped; when the new
     * count is a multiple of three (3, 6, 9, and so on), a meme card is picked and, if one is
     * returned, it is logged as a meme event too.
     */
    public void saveCircuitPerformance(PerformanceEvent.PerformanceEventType eventType, Circuit c, int cyclesCompleted, int index) {
        PerformanceEvent pEvent = new PerformanceEvent(eventType, c.getName(), cyclesCompleted, c.getCycles(), getCompletedWorkoutCount() + 1, getExerciseLevel(), c.getDifficulty(), index);
        savePerformanceEvent(pEvent);
        incWorkoutCount();
        if ((getWorkoutCount() % 3) == 0) {
            MemeCard card = MemeCard.getSharedInstance().selectMemeCard();
            if (card != null) {
                saveMemePerformance(card);
            }
        }
    }

    /**
     * Stores the meme id as an unseen marker before logging the event; only the latest id is kept,
     * overwriting any earlier unseen one.
     */
    public void saveMemePerformance(MemeCard memeCard) {
        PerformanceEvent event = PerformanceEvent.memeEvent(memeCard);
        pref.edit().putInt("unseen_recent_meme_event", event.getMemeId()).commit();
        savePerformanceEvent(event);
    }

    /**
     * Read-once: returns the marker, or -1 if there is none, and removes it, so a second call
     * returns -1 until another meme is saved.
     */
    public int getMostRecentMemeEvent() {
        int id = pref.getInt("unseen_recent_meme_event", -1);
        pref.edit().remove("unseen_recent_meme_event").commit();

        return id;
    }

    /**
     * Rewrites the stored circuits from the in-memory list, for circuit objects that were changed
     * in place.
     */
    public void updateCircuits() {
        Gson gson = new Gson();
        String tx = gson.toJson(customCircuitDataList);
        pref.edit().putString("customCircuit_list", tx).commit();
    }

    /**
     * getCircuitList runs first so that an empty in-memory list is filled from preferences.
     * Without it, adding to the empty list and saving would replace the stored circuits with only
     * the new one.
     */
    public void saveCircuit(Circuit circuit) {
        Gson gson = new Gson();
        getCircuitList();
        customCircuitDataList.add(circuit);
        String tx = gson.toJson(customCircuitDataList);
        pref.edit().putString("customCircuit_list", tx).commit();
    }

    /**
     * Removes by equals from the in-memory list as currently loaded, then rewrites the stored list
     * from it.
     */
    public void removeCircuit(Circuit selectedCircuit) {
        customCircuitDataList.remove(selectedCircuit);
        Gson gson = new Gson();
        String tx = gson.toJson(customCircuitDataList);
        pref.edit().putString("customCircuit_list", tx).commit();
    }

    /**
     * Linear scan of the sorted circuit list; returns null when there are no circuits or none has
     * the id.
     */
    public Circuit getCircuitById(int id) {
        ArrayList<Circuit> circuitList = getCircuitList();
        if (circuitList == null) {
            return null;
        }
        for (Circuit circuit : circuitList) {
            if (circuit.getCircuitID() == id) {
                return circuit;
            }
        }
        return null;
    }

    /**
     * Sorts in place, newest timestamp first, and returns the same list object. For stamps 100
     * (circuit1) and 250 (circuit2), compare returns 250 - 100 = 150, which is positive, so the
     * 250 circuit comes first.
     */
    private static final ArrayList<Circuit> sortCircuitListByTimeStamp(ArrayList<Circuit> list) {
        Collections.sort(list, new Comparator<Circuit>() {
            @Override
            public int compare(Circuit circuit1, Circuit circuit2) {
                return (int)(circuit2.getUnixTimeStamp()-circuit1.getUnixTimeStamp());
            }

        });
        return list;
    }

    /**
     * Prefers the in-memory list and parses the stored JSON into it only when it is empty. Returns
     * null when both are empty, so callers must check; otherwise it returns the shared list
     * itself, sorted in place.
     */
    public ArrayList<Circuit> getCircuitList() {
        String tx = pref.getString("customCircuit_list", "");
        ArrayList<Circuit> list = null;
        if (customCircuitDataList != null && customCircuitDataList.size() > 0) {
            list = sortCircuitListByTimeStamp(customCircuitDataList);
        } else if (!tx.equals("")) {
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(tx).getAsJsonArray();
            customCircuitDataList.clear();
            Gson gson = new Gson();
            for (JsonElement ar : array) {
                customCircuitDataList.add(gson.fromJson(ar, Circuit.class));
            }
            list = sortCircuitListByTimeStamp(customCircuitDataList);
        }
        return list;
    }

    /**
     * Gson target for a row of the circuitexercises resource; each row links one exercise to one
     * circuit.
     */
    class ImportCircuitExercises {
        int CIRCUIT;
        int EXERCISE;
    }

    /**
     * Gson target for a row of the circuit resource; the upper-case field names match its JSON
     * keys.
     */
    class ImportCircuit {
        int PK;
        String NAME;
        String DETAIL;
        int CYCLES;
        int REST;
        int TYPE;
        int DIFFICULTY;
    }

    /**
     * Builds new Circuit objects from two raw resources on every call. All link rows are read
     * first; then each circuit collects the exercises whose CIRCUIT matches its PK, in link-row
     * order. Names are upper-cased and the other fields pass through unchanged.
     */
    public ArrayList<Circuit> getWorkouts() {
        ArrayList<Circuit> workoutList = new ArrayList<Circuit>();
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        String circuits = loadResource(R.raw.circuit);
        String circuitExercises = loadResource(R.raw.circuitexercises);
        JsonArray circuitsArray = parser.parse(circuits).getAsJsonArray();
        JsonArray circuitExercisesArray = parser.parse(circuitExercises).getAsJsonArray();
        ArrayList<ImportCircuitExercises> circuitExerciseList = new ArrayList<ImportCircuitExercises>();
        for (JsonElement circuitExercisesJson : circuitExercisesArray) {
            ImportCircuitExercises d = gson.fromJson(circuitExercisesJson, ImportCircuitExercises.class);
            circuitExerciseList.add(d);
        }

        for (JsonElement circuitJson : circuitsArray) {
            ImportCircuit d = gson.fromJson(circuitJson, ImportCircuit.class);
            workoutList.add(new Circuit(d.PK, d.NAME.toUpperCase(), d.DETAIL, d.CYCLES, d.REST, getExercisesForCircuit(d.PK, circuitExerciseList), d.DIFFICULTY));
        }
        return workoutList;
    }

    /**
     * Keeps the link table's order, and a circuit with no links gets an empty list. Exercises are
     * looked up through ExerciseManager, not through exerciseDataList.
     */
    private ArrayList<Exercise> getExercisesForCircuit(int pk, ArrayList<ImportCircuitExercises> ce) {
        ArrayList<Exercise> list = new ArrayList<Exercise>();
        for (ImportCircuitExercises e : ce) {
            if (e.CIRCUIT == pk) {
                list.add(ExerciseManager.getInstance().getExerciseById(e.EXERCISE));
            }
        }
        return list;
    }

    /**
     * Appends the event and rewrites the entire history each time, so the cost of a write grows
     * with the number of stored events.
     */
    public void savePerformanceEvent(PerformanceEvent event) {
        Gson gson = new Gson();
        performanceEventList.add(event);
        String tx = gson.toJson(performanceEventList);
        pref.edit().putString("performanceEvent_list", tx).commit();
    }

    /**
     * Clears the list first so that a reload replaces the events rather than duplicating them.
     */
    private void loadPerformanceEvents(Gson gson) {
        JsonParser parser = new JsonParser();
        String performances = pref.getString("performanceEvent_list", "");
        performanceEventList.clear();
        if (!performances.equals("")) {
            JsonArray array = parser.parse(performances).getAsJsonArray();
            for (JsonElement ar : array) {
                performanceEventList.add(gson.fromJson(ar, PerformanceEvent.class));
            }
        }
    }

    public ArrayList<PerformanceEvent> getPerformanceEventList() {
        return performanceEventList;
    }

    /**
     * Runs once from getInstance, after pref is opened. When no reminder is saved, it is parsed
     * from the default_reminder_json string resource.
     */
    private void load() {
        Gson gson = new Gson();
        loadExercises(gson);
        loadPerformanceEvents(gson);
        loadViewedWorkoutSet(gson);
        String reminderStr = pref.getString("reminder_data", ctx.getResources().getString(R.string.default_reminder_json));
        reminderData = gson.fromJson(reminderStr, Reminder.class);
    }

    /**
     * With no stored key, it seeds the list from the raw resource and maps the difficulty and
     * muscle-group text to enums. Otherwise it deserialises Exercise objects directly. The seeded
     * list is not written back here; saveExerciseDataList does that.
     */
    private void loadExercises(Gson gson) {
        JsonParser parser = new JsonParser();
        String exercises = pref.getString("exercise_data_list", "");
        exerciseDataList.clear();
        if (exercises.equals("")) {
            exercises = loadResource(R.raw.exercise_information);
            JsonArray array = parser.parse(exercises).getAsJsonArray();
            for (JsonElement ar : array) {
                ImportExerciseData d = gson.fromJson(ar, ImportExerciseData.class);
                exerciseDataList.add(ExerciseManager.newExercise(d.exercise, convertDifficultyToEnum(d.difficulty), convertMuscleGroupToEnum(d.muscle_group), d.url, d.PK));
            }
        } else {
            JsonArray array = parser.parse(exercises).getAsJsonArray();
            for (JsonElement ar : array) {
                exerciseDataList.add(gson.fromJson(ar, Exercise.class));
            }
        }
    }
    
    /**
     * With nothing stored, the empty HashSet created in getInstance stays; otherwise it is
     * replaced by the set Gson builds.
     */
    private void loadViewedWorkoutSet(Gson gson)
    {
        String viewedWorkoutString = pref.getString("viewed_workout", "");
        if (!viewedWorkoutString.equals("")) {
            Type workoutSet = new TypeToken<Set<Integer>>(){}.getType();
            viewedWorkoutSet = (Set<Integer>) gson.fromJson(viewedWorkoutString, workoutSet);
        }
    }

    /**
     * Exact, case-sensitive match, so any other text, for example "Easy", returns null.
     */
    private ExerciseManager.DIFFICULTY convertDifficultyToEnum(String difficultyString) {
        ExerciseManager.DIFFICULTY result = null;
        if (difficultyString.equals("easy")) {
            result = ExerciseManager.DIFFICULTY.EASY;
        } else if (difficultyString.equals("medium")) {
            result = ExerciseManager.DIFFICULTY.MID;
        } else if (difficultyString.equals("hard")) {
            result = ExerciseManager.DIFFICULTY.HARD;
        }
        return result;
    }

    /**
     * Matches only the four exact labels; anything else returns null.
     */
    private ExerciseManager.MUSCLE_GROUP convertMuscleGroupToEnum(String muscleGroupString) {
        ExerciseManager.MUSCLE_GROUP result = null;
        if (muscleGroupString.equals("Total Body")) {
            result = ExerciseManager.MUSCLE_GROUP.TOTAL;
        } else if (muscleGroupString.equals("Upper Body")) {
            result = ExerciseManager.MUSCLE_GROUP.UPPER;
        } else if (muscleGroupString.equals("Core")) {
            result = ExerciseManager.MUSCLE_GROUP.CORE;
        } else if (muscleGroupString.equals("Lower Body")) {
            result = ExerciseManager.MUSCLE_GROUP.LOWER;
        }
        return result;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string as UTC and formats it in the default zone as an
     * abbreviated month and a two-digit day. On a parse failure it prints the stack trace and
     * formats the current time instead.
     */
    private String getShortDate(String utcTime) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM dd");
        SimpleDateFormat fullTimeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            fullTimeformat.setTimeZone(TimeZone.getTimeZone("UTC"));
            cal.setTime(fullTimeformat.parse(utcTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return monthFormat.format(cal.getTime());
    }

    /**
     * Constant, so every install uses the same preference file name, "workout_user_no_user".
     */
    private String getUserUniqueString() {
        return "no_user";
    }

    public long getReminderTimestamp() {
    	return pref.getLong("debug_reminder_timestamp", -1);
    }
    
	public void setReminderTimestamp(long timestamp) {
		pref.edit().putLong("debug_reminder_timestamp", timestamp).commit();
    }

    public Reminder getReminder() {
        return reminderData;
    }

	public float getExerciseLevel() {
        if (exerciseLevel==-1f) {
            exerciseLevel = pref.getFloat("exercise_level", -1f);
        }
        return exerciseLevel;
    }

    /**
     * Compares whole levels: going from 1.8 to 2.1 floors to 1 and 2 and logs a level-changed
     * event, while 2.1 to 2.9 does not. Starting from the -1 default, floor is -1, so the first
     * set of any value from 0 upward logs an event.
     */
    public void setExerciseLevel(float level) {
        float currentLevel = getExerciseLevel();
        exerciseLevel = level;
        pref.edit().putFloat("exercise_level", level).commit();
        if (Math.floor(level) != Math.floor(currentLevel)) {
            savePerformanceEvent(PerformanceEvent.levelChangedEvent(level));
        }
    }

	public float getMotivationLevel() {
        if (motivationLevel==-1f) {
            motivationLevel = pref.getFloat("motivation_level", -1f);
        }
        return motivationLevel;
    }

    /**
     * Any change, including the first set from the -1 sentinel, resets the used-meme history. It
     * loads the stored level before comparing.
     */
    public void setMotivationLevel(float level) {
        if (getMotivationLevel() != level) {
            setUsedMemes(new ArrayList<Integer>());
        }
        motivationLevel = level;
        pref.edit().putFloat("motivation_level", level).commit();
    }

    /**
     * Always reads from preferences; the field only mirrors the last value read or set.
     */
    public float getProgressLevel() {
        progressLevel = pref.getFloat("progress_level", 0f);
        return progressLevel;
    }

    public void setProgressLevel(float level) {
        progressLevel = level;
        pref.edit().putFloat("progress_level", level).commit();
    }

    /**
     * Caches only true, so while the stored value is false it re-reads preferences on every call.
     */
    public boolean didAcceptTerms() {
        if (!acceptedTerms) {
            acceptedTerms = pref.getBoolean("accepted_terms", false);
        }
        return acceptedTerms;
    }
    
    public void acceptTerms() {
        acceptedTerms = true;
        pref.edit().putBoolean("accepted_terms", true).commit();
    }    
	
    public void setMuteExerciseAudio(boolean isMute) {
        pref.edit().putBoolean("mute_exercise", isMute).commit();
    }
    
    /**
     * Unlike the other getters, returns false when pref is null instead of reading it.
     */
    public boolean getMuteExerciseAudio(){
        return pref!=null?pref.getBoolean("mute_exercise", false):false;
    }
    
    public void setDebugQuickWorkout(boolean debugMode){
    	pref.edit().putBoolean("debug_quick_workout",debugMode).commit();
    }
    
    public boolean getDebugQuickWorkout(){
    	return pref.getBoolean("debug_quick_workout", false);
    }

    public void setDebugQuickSlider(boolean sliderDebugMode){
        pref.edit().putBoolean("debug_quick_slider", sliderDebugMode).commit();
    }

    public boolean getDebugQuickSlider(){
        return pref.getBoolean("debug_quick_slider", false);
    }

    /**
     * Counts WORKOUT_COMPLETED events in the in-memory history on every call; other event types,
     * such as meme or level events, are not counted.
     */
    private int getCompletedWorkoutCount() {
        int c = 0;
        for (PerformanceEvent p : performanceEventList) {
            if (p.getEventType()==PerformanceEvent.PerformanceEventType.WORKOUT_COMPLETED) {
                c++;
            }
        }
        return c;
    }
}
