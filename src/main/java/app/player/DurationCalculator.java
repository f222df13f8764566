package app.player;

import android.content.Context;

import app.callback.AnalyticsCallback;
import app.callback.AudioPromptCallback;
import app.callback.CircuitStateCallback;
import app.callback.PlaybackListener;
import app.callback.TimerFactory;
import app.model.PlaybackCircuit;
import app.model.PlaybackExercise;
import app.model.PlayerData;
import app.model.PlayerData.PlayerState;

import java.util.Locale;

import listeners.WorkoutStateListener;

/**
 * Works out how long a workout takes, and drives a running one through PlayerManager, giving it
 * the CircuitTimers it schedules. Per cycle: a 10 s countdown, then 30 s per exercise with the
 * circuit's rest between them (as PlayerManager runs them); the warm-up adds 10 s + 132 s.
 */
public class DurationCalculator implements TimerFactory {
    private static final int COUNTDOWN_SECONDS = 10;
    private static final int EXERCISE_SECONDS = 30;
    private static final int WARM_UP_SECONDS = 132;
    private static final int COOL_DOWN_SECONDS = 203;

    private final PlayerData playerData;
    private final PlayerManager playerManager;
    private final PlayerTimerCallback timerCallback;
    private final PlaybackListener playbackListener;
    private WorkoutStateListener stateListener;
    private CircuitTimer timer;

    /**
     * The listener gets the timer's ticks and plays the countdown tone (onPlaybackStopped).
     */
    public <L extends PlaybackListener & CircuitTimer.CircuitTimerCallback> DurationCalculator(PlayerData playerData,
            L listener, CircuitStateCallback stateCallback, AudioPromptCallback audioCallback,
            AnalyticsCallback analyticsCallback) {
        this.playerData = playerData;
        this.playbackListener = listener;
        playerManager = new PlayerManager(stateCallback, audioCallback, analyticsCallback, this, playerData);
        timerCallback = new PlayerTimerCallback(listener, playerManager);
    }

    private static int restSeconds(double rest) {
        return (int) rest == 5 ? 6 : (int) rest;
    }

    private static double cycleSeconds(double rest, int exerciseCount) {
        return COUNTDOWN_SECONDS + exerciseCount * EXERCISE_SECONDS + (exerciseCount - 1) * restSeconds(rest);
    }

    public static double calculateDuration(double rest, int cycles, int exerciseCount) {
        return calculateDuration(rest, cycles, exerciseCount, false);
    }

    /**
     * @return the workout's length in seconds
     */
    public static double calculateDuration(double rest, int cycles, int exerciseCount, boolean warmUp) {
        double seconds = cycles * cycleSeconds(rest, exerciseCount);
        return warmUp ? seconds + COUNTDOWN_SECONDS + WARM_UP_SECONDS : seconds;
    }

    /**
     * @return the workout's length in milliseconds
     */
    public static long getTotalDuration(double rest, int cycles, int exerciseCount, boolean warmUp) {
        return Math.round(calculateDuration(rest, cycles, exerciseCount, warmUp) * 1000);
    }

    public static String formatDuration(double seconds) {
        return formatTime(Math.round(seconds * 1000));
    }

    /**
     * Minutes and seconds, a started second counting as whole: 203000 gives "3:23".
     */
    public static String formatTime(long millis) {
        long seconds = (millis + 999) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatCountdown(long millis) {
        return String.valueOf((millis + 999) / 1000);
    }

    /**
     * Subscribes the player to its own state, which handles the initial state at once.
     */
    public void start(Context context, WorkoutStateListener stateListener) {
        this.stateListener = stateListener;
        playerManager.createDataObservable(playerData)
                .subscribe(new PlayerObserver(context, stateListener.getSubscriptions(), playerManager));
    }

    @Override
    public void scheduleTimer(long millisInFuture, long countDownInterval, int circuitKey) {
        cancelTimer();
        timer = new CircuitTimer(millisInFuture, countDownInterval, circuitKey, timerCallback);
        playerManager.startCountdown(timer);
    }

    @Override
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * The state on screen; before the first one is handled, the one the workout starts in.
     */
    public PlayerState getState() {
        return playerData.getNextState() != null ? playerData.getNextState() : playerData.getInitialState();
    }

    public PlayerData getPlayerData() {
        return playerData;
    }

    public PlaybackExercise getCurrentExercise() {
        return playerData.getCurrentExercise();
    }

    public int getExerciseIndex() {
        return playerData.getExerciseIndex();
    }

    public String getTitle() {
        return playerData.getLabel();
    }

    /**
     * The cycle being played: exercise audio (the form reminders) plays in cycle 1.
     */
    public int getCueType() {
        return playerData.getCycle();
    }

    /**
     * True for the exercises that get a motivational prompt.
     */
    public boolean isMotivationCue() {
        return timerCallback.isInSwitchWindow();
    }

    public int getCompletedCycles() {
        PlayerState state = getState();
        if (state == PlayerState.STATE_COOL_DOWN_PROMPT || state == PlayerState.STATE_COOL_DOWN_INITIAL
                || state == PlayerState.STATE_COOL_DOWN || state == PlayerState.STATE_COOL_DOWN_FINISHED) {
            return playerData.getCircuit().getCycles();
        }
        return playerData.getCycle() - 1;
    }

    public int getCountdownSeconds() {
        return playerData.getSecondsLeft();
    }

    public int getSecondsRemaining() {
        return playerData.getTickSeconds();
    }

    /**
     * Milliseconds left of the whole workout, the cool-down not counted unless it is running.
     */
    public long getRemainingMillis() {
        PlaybackCircuit circuit = playerData.getCircuit();
        int exerciseCount = circuit.getExercises().size();
        double cycle = cycleSeconds(circuit.getRest(), exerciseCount);
        // what follows the current exercise: the rest of its cycle and the cycles after it
        double afterExercise = (exerciseCount - 1 - playerData.getExerciseIndex()) * (restSeconds(circuit.getRest()) + EXERCISE_SECONDS)
                + (circuit.getCycles() - playerData.getCycle()) * cycle;
        double seconds;
        switch (getState()) {
            case STATE_WARM_UP_INITIAL:
                seconds = WARM_UP_SECONDS + circuit.getCycles() * cycle;
                break;
            case STATE_WARM_UP:
                seconds = circuit.getCycles() * cycle;
                break;
            case STATE_NEXT_UP_INITIAL:
            case STATE_NEXT_UP:
                seconds = EXERCISE_SECONDS + afterExercise;
                break;
            case STATE_WORKOUT_BEGIN:
                seconds = afterExercise;
                break;
            case STATE_COOL_DOWN_INITIAL:
                seconds = COOL_DOWN_SECONDS;
                break;
            case STATE_COOL_DOWN:
                seconds = 0;
                break;
            default:
                return 0;
        }
        return playerData.getElapsedMillis() + Math.round(seconds * 1000);
    }

    /**
     * PlayerData.isTimerRunning is set while a timer runs.
     */
    public boolean isRunning() {
        return playerData.isTimerRunning();
    }

    public void pause() {
        playerManager.pause();
    }

    /**
     * Resumes a paused timer; at the cool-down prompt, which runs none, it begins the cool-down.
     */
    public void resume() {
        if (getState() == PlayerState.STATE_COOL_DOWN_PROMPT) {
            playerManager.emitData(playerData);
        } else {
            playerManager.resume();
        }
    }

    /**
     * Ends the current step as if its timer had run out.
     */
    public void skip() {
        cancelTimer();
        timerCallback.onCircuitFinished(playerData.getExerciseIndex());
    }

    public void skipWarmUp() {
        PlayerState state = getState();
        if (state == PlayerState.STATE_WARM_UP_INITIAL || state == PlayerState.STATE_WARM_UP) {
            cancelTimer();
            playerData.setTimerRunning(false);
            playerData.setCurrentState(PlayerState.STATE_NEXT_UP_INITIAL);
            playerManager.emitData(playerData);
        }
    }

    /**
     * Skipping the cool-down at its prompt finishes the workout.
     */
    public void onPlaybackStarted() {
        playerData.setCurrentState(PlayerState.STATE_COOL_DOWN_FINISHED);
        playerManager.emitData(playerData);
    }

    /**
     * The countdown tone plays in the last three seconds before each exercise.
     */
    public void onThreeSecondCue() {
        if (getState() == PlayerState.STATE_NEXT_UP_INITIAL || getState() == PlayerState.STATE_NEXT_UP) {
            playbackListener.onPlaybackStopped();
        }
    }

    /**
     * Stops the timer and drops the subscription to the player state.
     */
    public void release() {
        playerManager.reset();
        if (stateListener != null) {
            stateListener.getSubscriptions().clear();
        }
    }
}
