/*
 * Runs workout playback as a state machine over one shared PlayerData. Each emission reaches
 * handleState, which reads currentState and schedules the next timer through TimerFactory, keyed
 * by exerciseIndex. It stores the state to handle next in currentState and the state just handled
 * in nextState. When a timer ends, PlayerTimerCallback emits the data again through emitData,
 * which does nothing until createDataObservable has been subscribed.
 */
package app.player

import android.content.Context
import com.draledor.sevenminuteworkout.R
import app.callback.AnalyticsCallback
import app.callback.AudioPromptCallback
import app.callback.CircuitStateCallback
import app.callback.TimerFactory
import app.model.PlayerData
import app.model.PlayerData.PlayerState
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Core state machine for workout playback.
 */
class PlayerManager(
    val circuitStateCallback: CircuitStateCallback,
    val audioPromptCallback: AudioPromptCallback,
    private val analyticsCallback: AnalyticsCallback,
    private val createTimerCallback: TimerFactory,
    val playerData: PlayerData
) {
    private var dataEmitter: ObservableEmitter<PlayerData>? = null

    /**
     * 203 s becomes 203,000 ms; when this timer ends, the COOL_DOWN_FINISHED branch opens user
     * feedback.
     */
    private fun startCoolDownFinished() {
        playerData.secondsLeft = 203
        val millis = (playerData.secondsLeft * 1000).toLong()
        createTimerCallback.scheduleTimer(millis, 100, playerData.exerciseIndex)
        playerData.currentState = PlayerState.STATE_COOL_DOWN_FINISHED
    }

    /**
     * A fixed 10 s timer that leads to STATE_COOL_DOWN, the last timed phase before feedback.
     */
    private fun startCoolDown() {
        playerData.secondsLeft = 10
        val millis = (playerData.secondsLeft * 1000).toLong()
        createTimerCallback.scheduleTimer(millis, 100, playerData.exerciseIndex)
        playerData.currentState = PlayerState.STATE_COOL_DOWN
    }

    /**
     * Times the next exercise from circuit.rest, truncated to whole seconds, so 12.9 gives 12. A
     * value of exactly 5 is stretched to 6 s (6,000 ms) and flagged as short for the workout cue;
     * any other value plays the cue with false.
     */
    private fun startWorkout() {
        playerData.secondsLeft = playerData.circuit.rest.toInt()
        var isShort: Boolean
        if (playerData.secondsLeft == 5) {
            isShort = true
            playerData.secondsLeft = playerData.secondsLeft + 1
        } else {
            isShort = false
        }
        audioPromptCallback.playWorkoutCue(isShort)
        val millis = (playerData.secondsLeft * 1000).toLong()
        createTimerCallback.scheduleTimer(millis, 100, playerData.exerciseIndex)
        playerData.currentState = PlayerState.STATE_WORKOUT_BEGIN
    }

    /**
     * Called only from STATE_NEXT_UP_INITIAL for the first exercise of a cycle: a fixed 10 s
     * timer, with the cue played with false.
     */
    private fun startWorkoutWithoutPrompt() {
        playerData.secondsLeft = 10
        audioPromptCallback.playWorkoutCue(false)
        val millis = (playerData.secondsLeft * 1000).toLong()
        createTimerCallback.scheduleTimer(millis, 100, playerData.exerciseIndex)
        playerData.currentState = PlayerState.STATE_WORKOUT_BEGIN
    }

    /**
     * A fixed 132 s timer scheduled after the warm-up; its NEXT_UP_INITIAL state then starts the
     * first exercise.
     */
    private fun startNextUp() {
        playerData.secondsLeft = 132
        val millis = (playerData.secondsLeft * 1000).toLong()
        createTimerCallback.scheduleTimer(millis, 100, playerData.exerciseIndex)
        playerData.currentState = PlayerState.STATE_NEXT_UP_INITIAL
    }

    /**
     * The first timed phase when playback begins at STATE_WARM_UP_INITIAL: 10 s, then
     * STATE_WARM_UP.
     */
    private fun startWarmUp() {
        playerData.secondsLeft = 10
        val millis = (playerData.secondsLeft * 1000).toLong()
        createTimerCallback.scheduleTimer(millis, 100, playerData.exerciseIndex)
        playerData.currentState = PlayerState.STATE_WARM_UP
    }

    /**
     * Schedules a 30 s timer and plays the rest cue after an exercise. Only the last index (size -
     * 1) in the last cycle leads to the cool-down prompt. For example, with 12 exercises and 3
     * cycles, index 11 in cycle 3 picks STATE_COOL_DOWN_PROMPT, and every other pair picks
     * STATE_NEXT_UP.
     */
    private fun finishExercise() {
        playerData.secondsLeft = 30
        audioPromptCallback.playRestCue()
        val millis = (playerData.secondsLeft * 1000).toLong()
        createTimerCallback.scheduleTimer(millis, 100, playerData.exerciseIndex)
        if (playerData.exerciseIndex == playerData.circuit.exercises.size - 1 &&
            playerData.cycle == playerData.circuit.cycles) {
            playerData.currentState = PlayerState.STATE_COOL_DOWN_PROMPT
        } else {
            playerData.currentState = PlayerState.STATE_NEXT_UP
        }
    }

    /**
     * Creates an Observable for PlayerData.
     *
     * @param playerData the initial PlayerData state
     * @return an Observable that emits PlayerData changes
     */
    fun createDataObservable(playerData: PlayerData): Observable<PlayerData> {
        // Each subscription overwrites dataEmitter, so emitData reaches only the latest
        // subscriber, which first receives the playerData argument at once.
        return Observable.create { emitter ->
            dataEmitter = emitter
            emitter.onNext(playerData)
        }
    }

    /**
     * Starts the next cycle at exercise 0 with STATE_NEXT_UP_INITIAL and emits at once, without
     * waiting for a timer. With no exercises, nothing is emitted.
     */
    private fun advanceCircuit() {
        playerData.cycle++
        playerData.exerciseIndex = 0
        playerData.currentState = PlayerState.STATE_NEXT_UP_INITIAL
        if (playerData.circuit.exercises.isNotEmpty()) {
            playerData.currentExercise = playerData.circuit.exercises[0]
            emitData(playerData)
        }
    }

    /**
     * Receives exerciseIndex already incremented. An index still inside the list starts that
     * exercise. Past the end, a remaining cycle restarts the circuit; after the last cycle, the
     * timer is paused.
     */
    private fun moveToNextExercise(previousIndex: Int) {
        if (previousIndex < playerData.circuit.exercises.size) {
            playerData.currentExercise = playerData.circuit.exercises[playerData.exerciseIndex]
            startWorkout()
            circuitStateCallback.showProgress()
        } else if (playerData.cycle < playerData.circuit.cycles) {
            advanceCircuit()
            playerData.nextState = PlayerState.STATE_NEXT_UP
        } else {
            pause()
        }
    }

    /**
     * isTimerRunning is true while the timer runs, so this acts only on a running timer: it clears the
     * flag and cancels.
     */
    fun pause() {
        // The pause is tracked only when a running timer was actually stopped, so calling this
        // twice reports once.
        if (playerData.isTimerRunning) {
            playerData.isTimerRunning = false
            createTimerCallback.cancelTimer()
            analyticsCallback.trackPause()
        }
    }

    /**
     * Reschedules from elapsedMillis, the time left at the last tick as stored by
     * PlayerTimerCallback, rather than from a full phase duration.
     */
    private fun restartTimer() {
        val millis = playerData.elapsedMillis
        createTimerCallback.scheduleTimer(millis, 100, playerData.exerciseIndex)
    }

    /**
     * Acts only while the flag is clear, but does not set it; startCountdown is what sets it.
     */
    fun resume() {
        if (!playerData.isTimerRunning) {
            restartTimer()
            analyticsCallback.trackResume()
        }
    }

    /**
     * Branches on the currentState of the passed data but writes into this manager's playerData.
     * In each branch, the start helper runs first and sets currentState; then nextState records
     * the branch just handled, and PlayerTimerCallback checks it during ticks.
     */
    fun handleState(
        context: Context,
        playerData: PlayerData
    ) {
        when (playerData.currentState) {
            // Index 0 is read without a check, so the exercise list must not be empty here.
            PlayerState.STATE_NEXT_UP_INITIAL -> {
                this.playerData.currentExercise = playerData.circuit.exercises[0]
                startWorkoutWithoutPrompt()
                this.playerData.nextState = PlayerState.STATE_NEXT_UP_INITIAL
                circuitStateCallback.showProgress()
                this.playerData.label = context.getString(
                    R.string.next_up, this.playerData.circuit.exercises[0].name)
                analyticsCallback.trackStart()
            }
            PlayerState.STATE_NEXT_UP -> {
                // Incremented before moving, so moveToNextExercise gets the index of the exercise
                // to start; the label is set only while that index is in range.
                this.playerData.exerciseIndex++
                moveToNextExercise(this.playerData.exerciseIndex)
                if(this.playerData.exerciseIndex < this.playerData.circuit.exercises.size) {
                    this.playerData.label = context.getString(
                        R.string.next_up, this.playerData.circuit.exercises[this.playerData.exerciseIndex].name)
                }
                this.playerData.nextState = PlayerState.STATE_NEXT_UP
                analyticsCallback.trackNextExercise()
            }
            // Ticks of the 30 s timer scheduled here run with nextState WORKOUT_BEGIN, which is
            // the only case in which PlayerTimerCallback fires switch-side cues.
            PlayerState.STATE_WORKOUT_BEGIN -> {
                finishExercise()
                this.playerData.nextState = PlayerState.STATE_WORKOUT_BEGIN
                circuitStateCallback.showExercise(this.playerData.currentExercise)
                this.playerData.label = this.playerData.currentExercise?.name
            }
            PlayerState.STATE_WARM_UP -> {
                startNextUp()
                this.playerData.nextState = PlayerState.STATE_WARM_UP
                circuitStateCallback.showExercise(this.playerData.currentExercise)
                this.playerData.label = context.getString(R.string.warm_up)
            }
            PlayerState.STATE_WARM_UP_INITIAL -> {
                circuitStateCallback.showProgress()
                startWarmUp()
                this.playerData.nextState = PlayerState.STATE_WARM_UP_INITIAL
                this.playerData.label = context.getString(
                    R.string.next_up, context.getString(R.string.warm_up))
            }
            // Schedules no timer: currentState moves straight to COOL_DOWN_INITIAL, so the next
            // step waits for another emission.
            PlayerState.STATE_COOL_DOWN_PROMPT -> {
                this.playerData.nextState = PlayerState.STATE_COOL_DOWN_PROMPT
                this.playerData.currentState = PlayerState.STATE_COOL_DOWN_INITIAL
                circuitStateCallback.showProgress()
                this.playerData.label = context.getString(
                    R.string.next_up, context.getString(R.string.cooldown))
                circuitStateCallback.showCoolDownPrompt()
            }
            PlayerState.STATE_COOL_DOWN_INITIAL -> {
                this.playerData.nextState = PlayerState.STATE_COOL_DOWN_INITIAL
                circuitStateCallback.showProgress()
                startCoolDown()
                this.playerData.label = context.getString(
                    R.string.next_up, context.getString(R.string.cooldown))
            }
            PlayerState.STATE_COOL_DOWN -> {
                startCoolDownFinished()
                this.playerData.nextState = PlayerState.STATE_COOL_DOWN
                circuitStateCallback.showExercise(null)
                this.playerData.label = context.getString(R.string.cooldown)
            }
            // currentState is not changed, so any further emission opens feedback again.
            PlayerState.STATE_COOL_DOWN_FINISHED -> circuitStateCallback.openUserFeedback()
            else -> {}
        }
    }

    /**
     * Cancelling before start restarts the given timer from its full duration; nothing happens if
     * a timer is already marked running or none is given.
     */
    fun startCountdown(timer: CircuitTimer?) {
        if (!playerData.isTimerRunning && timer != null) {
            playerData.isTimerRunning = true
            timer.cancel()
            timer.start()
        }
    }

    /**
     * With currentState null, handleState ignores later emissions; cycle, label and
     * currentExercise keep their values.
     */
    fun reset() {
        playerData.isTimerRunning = false
        createTimerCallback.cancelTimer()
        analyticsCallback.trackReset()
        playerData.tickSeconds = 0
        playerData.nextState = null
        playerData.currentState = null
        playerData.exerciseIndex = 0
    }

    fun emitData(playerData: PlayerData) {
        dataEmitter?.onNext(playerData)
    }
}
