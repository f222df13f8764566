package com.draledor.sevenminuteworkout.models;

import android.content.Context;
import android.os.CountDownTimer;

import com.google.analytics.tracking.android.MapBuilder;
import com.draledor.sevenminuteworkout.MainActivity;
import com.draledor.sevenminuteworkout.utils.LocalStorage;
import com.draledor.sevenminuteworkout.utils.SmartCircuit;

import java.util.ArrayList;

public class WorkoutManager
{
	public static int QuickWorkoutMaxTime = 7;
	public static int PAUSE_TIMEOUT = 10 * 60 * 1000; 	// 10 mins
	
	public enum Phase
	{
		PREPARE_SMART_WORKOUT,
		GET_READY,
		WARMUP,
		WORKOUT,
		REST,
		COOLDOWN,
		END,
		CONFIRM_WORKOUT
	}

	public enum WarmState
	{
		WARM_STATE_WARMUP,
		WARM_STATE_COOLDOWN,
		WARM_STATE_NOTHING
	}

	public static final int WARMUP_TIME = 132;
	public static final int COOLDOWN_TIME = 203;
	
	public static final int GET_READY_LENGTH = 10;
	public static final int EXERCISE_LENGTH = 30;
	public static final int PREPARE_TIME = 2;

	public static WorkoutManager instance;
	
	public enum WorkoutType
	{
		SMART,
		CURATED
	}

	private OnStateChangedListener onTimerTickListener = null;

	private boolean running;	// is workout running?
	Circuit circuit;			// current circuit
	int delay;					// length of the current timer
	Phase phase;				// current phase
	private int remainingTime;	// time remaining in current timer
	private int remainingWorkoutTime; // time remaining to complete workout
	private boolean debugMode = false;				// start the workout near the end of the circuit?
	final int TIMER_INTERVAL = 100;	// interval of all timers
	int exerciseIndex = -1;			// index of current active exercise
	int cycle = 1;					
	private CountDownTimer timer;   // timer responsible for controlling the workout
	
	ArrayList<Circuit> workoutsArray = new ArrayList<Circuit>();

	private boolean shouldConfirmExit = false;
	private WarmState warmState = WarmState.WARM_STATE_NOTHING;
	
	protected WorkoutManager()
	{

	}

	public static WorkoutManager getInstance()
	{
		if (instance == null)
			instance = new WorkoutManager();			
		
		return instance;
	}
	
	public boolean getShouldConfirmExit()
	{
		return shouldConfirmExit;
	}
	
	public void setShouldConfirmExit(boolean should)
	{
		shouldConfirmExit = should;
	}
	
	// the order in which these 10 values are arranged is important as there is a direct
	// conversion between levels 1..5 and these values
	private float beginner_progress_for_feedback[] = {0.5f, 0.5f, 0.25f, 0.25f, 0.0f, 0.0f, -0.5f, -0.5f, -0.5f, -0.5f};
	private float normal_progress_for_feedback[] = {1.0f, 1.0f, 1.0f, 1.0f, 0.5f, 0.5f, 0.5f, 0.0f, -1.0f, -1.0f};
	private float fitness_levels[] = 
	{
			1.0f, 1.1f, 1.2f, 1.3f, 		/* BEGINNER full scale */
			2.0f, 2.1f, 2.2f,				/* BEGINNER scale to unlock next full scale */
			3.0f, 3.1f, 3.2f, 				/* NORMAL full scale */
			4.0f, 4.1f, 4.2f, 4.3f, 4.4f, 	/* NORMAL scale to unlock next full scale */
			5.0f, 5.1f, 5.2f, 5.3f			/* ADVANCED full scale */
	};

	int savedExerciseIndex; // save last exercise index for pause/resume
	
	Phase savedPhase; // save the start phase for pause/resume
	WorkoutType workoutType; // curated or smart
	private int lastCycleCompleted;
	/**
	 * init the state for a smart workout
	 */
	public void initForSmartWorkout()
	{
		savedPhase = phase;
		savedExerciseIndex = exerciseIndex;
		workoutType = WorkoutType.SMART;
		phase = Phase.PREPARE_SMART_WORKOUT;
		lastCycleCompleted = 0;
		
		MainActivity.tracker.send(MapBuilder
			      .createEvent("ui_action",     // Event category (required)
			                   "init_workout",  // Event action (required)
			                   "INITIALIZE SMART WORKOUT",   // Event label
			                   null)            // Event value
			      .build());

	}
	
	/**
	 * init the state for the 7 minute workout
	 */
	public void initForSevenMinuteWorkout()
	{
		savedPhase = phase;
		savedExerciseIndex = exerciseIndex;
		workoutType = WorkoutType.CURATED;
		phase = Phase.CONFIRM_WORKOUT;
		// This throws when no workouts have been loaded, because index 0 does not exist.
		circuit = workoutsArray.get(0);
		lastCycleCompleted = 0 ;
		
		MainActivity.tracker.send(MapBuilder
			      .createEvent("ui_action",     // Event category (required)
			                   "init_workout",  // Event action (required)
			                   "INITIALIZE 7 MINUTE WORKOUT",   // Event label
			                   null)       // Event value
			      .build());
	}
	
	public void setupCuratedWorkout(Circuit c)
	{
		circuit = c;
		phase = Phase.CONFIRM_WORKOUT;
		workoutType = WorkoutType.CURATED;

		MainActivity.tracker.send(MapBuilder
		      .createEvent("ui_action",     // Event category (required)
		                   "init_workout",  // Event action (required)
		                   "INITIALIZE CURATED WORKOUT",   // Event label
			                   null)       // Event value
		      .build());
	}
	
	public boolean isWorkoutSetup() {
		return circuit != null;
	}

	public boolean isRunning()
	{
		return running;
	}
	
	public boolean isRunningWarmUp()
	{
		return getWarmState() == WarmState.WARM_STATE_WARMUP;
	}

	public boolean isRunningCoolDown()
	{
		return getWarmState() == WarmState.WARM_STATE_COOLDOWN;
	}

	public WarmState getWarmState() {
		return warmState;
	}
	
	public void setWarmState(WarmState state) {
		warmState = state;
	}
		
	public ArrayList<Circuit> getWorkoutsByDifficulty(Context ctx)
	{
		ArrayList<Circuit> byDifficulty = new ArrayList<Circuit>();
		workoutsArray = LocalStorage.getInstance(ctx).getWorkouts(); 
		// Only difficulties 1 to 3 are collected, in that order. Circuits with any other
		// difficulty are left out of the result.
		for(int difficulty = 1; difficulty <= 3; difficulty++) {
		    for(Circuit circuit : workoutsArray) {
		        if(circuit.getDifficulty() == difficulty) {
		        	byDifficulty.add(circuit);
		        }
		    }
		}

		return byDifficulty;
	}
		
	public ArrayList<Circuit> setupWorkoutData(Context ctx)
	{
		workoutsArray = getWorkoutsByDifficulty(ctx);
		return workoutsArray;
	}

	public void setCircuit(Circuit circuit)
	{
		this.circuit = circuit;
	}
	
	public String[] getCircuitInfo(boolean withWarmup)
	{
		// info = {title,rounds,rest,length}
		int cycles = circuit.getCycles(); 
		String data[] = new String[5];
		
		data[0] = "";	// TODO: circuit names		
		data[1] = cycles + " CYCLE" + (cycles > 1? "S" : ""); 
		data[2] = "0:" + String.format("%02d", circuit.getRest()) + " REST";
		
		// calculate workout length
		int wl = getWorkoutLength(circuit) + (withWarmup? WARMUP_TIME : 0);
		// Worked example: 1430 seconds shows as 23:50.
		int min = wl / 60;
		int sec = wl % 60;
		data[3] = min + ":" + String.format("%02d", sec);

		return data;
	}

	public void setOnStateChangedListener(OnStateChangedListener listener)
	{
		onTimerTickListener = listener;
	}

	public void setupExerciseManager (Context context)
	{
	    ExerciseManager em = ExerciseManager.getInstance();
	    em.load(context);
			
	}
	
	/**
	 * Pause workout timer
	 */
	public void pauseWorkout()
	{
		running = false;
		savedPhase = phase;
		if(timer != null)
			timer.cancel();		
	}
	
	/**
	 * Stop the current workout
	 */
	public void stopWorkout()
	{
		running = false;
		if(timer != null)
			timer.cancel();
		circuit = null;
		remainingTime = 0;
		savedPhase = null;
		exerciseIndex = -1;
		warmState = WarmState.WARM_STATE_NOTHING;
	}

	/**
	 * Resume current workout
	 */
	public void resumeWorkout()
	{
		// check if already have saved timer
		if (this.remainingTime > 0)
        {
            if(savedPhase != null) 
            {
                this.phase = savedPhase;
                this.exerciseIndex = savedExerciseIndex;
            }
            running = true;

            // The timer restarts from the whole seconds saved at the last tick. Any fraction of a
            // second that had not run yet is dropped.
            setupTimer(remainingTime);
            startTimer();
        }
	}

	public void startWarmup()
	{
		cycle = 1;
		startDelayInPhase(WARMUP_TIME, Phase.WARMUP);
		remainingWorkoutTime = getWorkoutLength(circuit) + WARMUP_TIME;
		savedPhase = Phase.WARMUP;
	}
	
	/**
	 * Start the workout timer
	 */
	public void startWorkout()
	{
		running = true;
		cycle = 1;
		remainingTime = 0;
		savedPhase = null; // reset pause phase
		exerciseIndex = debugMode ? 10 : -1;
		phase = Phase.REST;
		// This is a 10-second lead-in in the REST phase. When it finishes, the first exercise
		// starts at index 0.
		delay = GET_READY_LENGTH;
		setupTimer(delay);
		
		startTimer();
		
		remainingWorkoutTime = getWorkoutLength(circuit);
	}

	public int getRemaingWorkoutTime()
	{
		return remainingWorkoutTime;
	}
	
	public WorkoutType getWorkoutType()
	{
		return workoutType;
	}

	/**
	 * Setup smart workout timer
	 */
	public void setupSmartWorkout()
	{
		setupSmartWorkout(LocalStorage.getInstance(null).getExerciseLevel());
		
	}
	
	/**
	 * Setup smart workout timer
	 * @param level User fitness level
	 */
	public void setupSmartWorkout(float level)
	{
		// generate workout
 	 	SmartCircuit smartCircuit = new SmartCircuit();
 	 	circuit = smartCircuit.buildSmartCircuit(level);
 	 	
		// set phase
		phase = Phase.REST;
		workoutType = WorkoutType.SMART;
	
		nextStep(false);
	}
	
	public void setupWorkout()
	{
		// set phase
		phase = Phase.REST;
		workoutType = WorkoutType.CURATED;
	
		nextStep(false);
	}
	
	/**
	 * @param delay Length of the timer in seconds
	 * @param phase Phase to run during the delay
	 */
	public void startDelayInPhase(int delay, Phase phase)
	{
		this.phase = phase;
		setupTimer(delay);
		
		startTimer();
	}
	
	/**
	 * Get a circuit at a specified index 
	 * @param index Index of circuit to return
	 * @return Circuit circuit at given index
	 */
	public Circuit getCircuitFromIndex(int index)
	{
		return workoutsArray.get(index);
	}
	
	/**
	 * @param name Name of the exercise
	 * @return Name of the exercise as an API friendly face
	 */
	public static String convertName(String name)
	{
		// Whitespace, hyphens and ampersands become underscores, so "Push-up & Rotation" becomes
		// "push_up___rotation".
		return name.replaceAll("[\\s\\-\\&]", "_").toLowerCase();
	}
	
	/**
	 * Get the total time the workout takes
	 * @param circuit Circuit or smart circuit
	 * @return The total time in seconds
	 */
	public static int getWorkoutLength(Circuit circuit)
	{
		int rest = circuit.getRest();
		int cycle = circuit.getCycles();
		int numExercises = circuit.getExercises().size();
		
		// Worked example: 12 exercises, 10 s rest, 3 cycles gives (10 + 30) * 12 * 3 - 10 = 1430
		// seconds. The final rest is subtracted because the last exercise leads into cooldown, not
		// another rest.
		return (rest + EXERCISE_LENGTH) * numExercises * cycle - rest;
	}
	
	private void startTimer()
	{
		if(timer != null)
		{
			// Cancelling first stops any running countdown on this instance before it is restarted
			// from its full length.
			timer.cancel();
			timer.start();
		}
	}
	
	/**
	 * Loop through phases. Phases goes like this
	 * REST -> WORKOUT( -> REST -> WORKOUT) -> COOLDOWN -> END
	 * @param autoStart should the timer automatically start?
	 */
	private void nextStep(boolean autoStart)
	{
		boolean useTimer = false;
		
		switch (phase)
		{
			case COOLDOWN:
				phase = Phase.END;
				useTimer = false;
				break;
			case WARMUP:
				// start at beginning
				exerciseIndex = -1;
				delay = GET_READY_LENGTH;
				phase = Phase.REST;
				useTimer = true;
				break;
			case REST:
				// exercise time
				delay = EXERCISE_LENGTH;
				// go to next exercise
				exerciseIndex++;
				// past the last exercise?
				if (circuit!=null && exerciseIndex > circuit.getExercises().size() - 1)
				{
					// go to next cycle
					incrementCycle();
				}
				// run workout
				phase = Phase.WORKOUT;
				warmState = WarmState.WARM_STATE_NOTHING;
				useTimer = true;
				break;
			case WORKOUT:
				if (isAtEnd())
				{
					// end of circuit
					phase = Phase.COOLDOWN;
					// This call moves cycle one past getCycles() and records the finished cycle in
					// lastCycleCompleted.
					incrementCycle();
					// With no listener set, this call throws.
					onTimerTickListener.onWorkoutEnd();
				}
				else
				{
					// setup rest time
					delay = circuit.getRest();
					phase = Phase.REST;
					useTimer = true;
				}
				break;
			default:
				break;
		}
		
		// The index is kept so that resumeWorkout can restore the position after a pause.
		savedExerciseIndex = exerciseIndex;
		
		if(useTimer)
		{			
			setupTimer(delay);
	
			// During setup, autoStart is false, so the timer is only built here and is started
			// later.
			if(autoStart)
				timer.start();
		}
	}

	private boolean isAtEnd()
	{
		// True only when the current exercise is the last in the list and the current cycle is the
		// last cycle. With 12 exercises and 3 cycles that means exerciseIndex 11 and cycle 3.
		return  exerciseIndex+1 > circuit.getExercises().size() - 1 &&
				cycle+1 > circuit.getCycles();
	}
	
	
	private void setupTimer(int length)
	{
		if(timer != null)
			timer.cancel();
		
		// timer should not be negative
		if (length >= 0) 
		{
				int timerLength = length;
				// The length is cut to QuickWorkoutMaxTime seconds only when the debug
				// quick-workout flag is set. Lengths of 7 seconds or less are never shortened.
				if(length>QuickWorkoutMaxTime)
				{
					if (LocalStorage.getInstance(null).getDebugQuickWorkout()) 
						timerLength = QuickWorkoutMaxTime;		// open the debug menu to reduce workout size
				}
					
				timer = new CountDownTimer(timerLength*1000, TIMER_INTERVAL)
				{
					boolean invalid = false;
					@Override
					public void onTick(long millisUntilFinished)
					{					
						// Seconds remaining as a fraction, so 2500 ms becomes 2.5. It is truncated
						// to an int before being stored and before the total remaining time is
						// computed.
						float rt = (float) millisUntilFinished/1000;
						
						remainingWorkoutTime = calcRemainingWorkoutTime((int) rt);
						
						onTimerTickListener.onTimerTick( rt, remainingWorkoutTime);
						
						remainingTime = (int) rt;
					}
					
					@Override
					public void onFinish()
					{
						// This guard makes the finish step run at most once for this timer
						// instance, since nextStep replaces the timer each time it advances.
						if (!invalid)
						{
							nextStep(true);
							invalid = true;
							
							// No timer-end callback is sent when the workout has just moved into
							// cooldown, because onWorkoutEnd was already called from nextStep.
							if (phase != Phase.COOLDOWN)
								onTimerTickListener.onTimerEnd(getCurrentExercise(1), phase);
						}
					}
				};
		}
	}

	public Phase getPhase()
	{
		return phase;
	}
	
	public int getCurrentDelay()
	{
		return delay;
	}
	
	public Circuit getCircuit()
	{
		return circuit;
	}
	
	public int getCycle()
	{
		return cycle;
	}
		
	public int getMaxCycle()
	{
		return circuit == null? 0 : circuit.getCycles();
	}
	
	// adjust exercise level based on feedback from workout
	public float adjustUserFitnessLevelBasedOnWorkoutFeedback(int feedback, Context ctx)
	{
		LocalStorage localStore = LocalStorage.getInstance(ctx);
		
		float currentFitnessLevel = localStore.getExerciseLevel();
		int currentFitnessLevelIndex = getIndexOfFitnessLevel(currentFitnessLevel);
		
		float currentFitnessProgress = localStore.getProgressLevel();

		float progress;
		
		// The major level is the integer part of the stored level, so 2.1 gives 2. The new level
		// is saved only when its major part matches this value.
		int currentMajorFitnessLevel = (int)Math.floor(currentFitnessLevel);
		
		// below level 1 the level is not changed
		if (currentFitnessLevel < 1)
			return 0f;
		
		// The feedback value indexes straight into a ten-entry table, so it must be 0..9 or the
		// lookup throws.
		if (currentFitnessLevel < 3)
			progress = beginner_progress_for_feedback[feedback];
		else
			progress = normal_progress_for_feedback[feedback];
		
		currentFitnessProgress += progress;
		
		// progress reached max, go up a level
		if (currentFitnessProgress >= 1.0f)
		{
			currentFitnessProgress = 0.0f;
			currentFitnessLevelIndex++;
		}
		// progress reached min, go down a level
		else if (currentFitnessProgress <= -1.0f)
		{
			currentFitnessProgress = 0.0f;
			currentFitnessLevelIndex--;
		}
		
		// ensure exercise level is within boundaries, clamp it
		currentFitnessLevelIndex = getRange(currentFitnessLevelIndex, 0, fitness_levels.length - 1);
		
		// calculate new exercise level
		float newFitnessLevel = fitness_levels[currentFitnessLevelIndex];
		int newMajorFitnessLevel = (int)Math.floor(newFitnessLevel);
		
		// only save the new level while it stays within the same major level
		if( newMajorFitnessLevel == currentMajorFitnessLevel ) 
		{
			localStore.setExerciseLevel(newFitnessLevel);	// save new exercise level
		}

			
		// save progress
		localStore.setProgressLevel(currentFitnessProgress);
		
		return newFitnessLevel;		
	}
	
	private  int getIndexOfFitnessLevel(float userLevel)
	{
		// Both sides are scaled by 10 and truncated, so 1.1 compares as 11. A float just under the
		// table value, such as 1.0999, truncates to 10 and matches 1.0 instead.
		int level = (int)(userLevel * 10);
		
		for(int c = 0; c < fitness_levels.length; c++)
		{
			if(level == (int)(fitness_levels[c] * 10))
			{
				return c;
			}
		}

		return -1;
	}
	
	public Exercise getCurrentExercise(int offset)
	{
		Exercise exercise = null;
		
		if(circuit != null)
		{
			ArrayList<Exercise> eList = circuit.getExercises();
			
			// An index of -1, meaning nothing has started yet, plus an offset of 1 gives the first
			// exercise (an offset of 0 too). Past the end of the list it wraps to the next cycle's start.
			int exerciseIndex = Math.max(this.exerciseIndex + offset, 0);
			
			if (eList.size() > 0)
				exercise = circuit.getExercises().get(exerciseIndex % eList.size());
		}
		
		return exercise;
	}

	public int getLastCycleCompleted()
	{
		return lastCycleCompleted ;
	}

	private void incrementCycle()
	{
		this.cycle++;
		// The cycle just left is counted as completed, so moving from cycle 1 to 2 records 1.
		this.lastCycleCompleted = this.cycle-1 ; 
		this.exerciseIndex = 0;
	}
			
	/*
	 * Get the bounded value
	 * @param	value	The value to bound
	 * @param	min		The minimum the value can be
	 * @param	max		The maximum the value can be
	 * @return	The new bounded value
	 */
	private int getRange(int value, int min, int max)
	{
		return Math.max(min, Math.min(value, max));
	}
	
	public static abstract class OnStateChangedListener
	{
		public abstract void onTimerTick(float secondsRemaining, int remainingWorkoutTime);
		public abstract void onTimerEnd(Exercise nextExercise, Phase nextPhase);
		public abstract void onWorkoutEnd();
	}

	
	private int calcRemainingWorkoutTime(int remainingTimerTime)
	{
		int t = 0;
		
		if(circuit!=null)
		{
			// The whole remaining cycles plus the exercises after the current one are each counted
			// as exercise time plus one rest. The remaining time of the current timer is added on
			// top.
			int remainingCycles = circuit.getCycles()-this.cycle;
			int fullCycleExercises = remainingCycles  * this.circuit.getExercises().size();
			int remainingExerciseCount = fullCycleExercises + (this.circuit.getExercises().size()-this.exerciseIndex-1);
			// time for remaining excercises
			t = remainingExerciseCount * EXERCISE_LENGTH ;
			// time for remaing rest
			t += this.circuit.getRest() * remainingExerciseCount;
			// time for remaining current timer
			t += remainingTimerTime;			
		}
		
		return t;
	}
	
}
