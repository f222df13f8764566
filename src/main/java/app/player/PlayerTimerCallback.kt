/*
 * Sits between CircuitTimer and the fragment's callback. Every tick is forwarded first, then
 * stored into the manager's PlayerData and used to fire audio cues; every finish is forwarded and
 * then becomes a new PlayerData emission. Each cue keeps a flag that is set on its first tick at
 * the target second and cleared on any other second, so with 100 ms ticks each cue plays once per
 * pass.
 */
package app.player

import app.model.PlayerData.PlayerState
import app.player.CircuitTimer.CircuitTimerCallback

/**
 * Timer callback that forwards ticks and manages switch-side cues.
 */
class PlayerTimerCallback(
    private val fragmentTimerCallback: CircuitTimerCallback,
    private val playerManager: PlayerManager
) : CircuitTimerCallback {
    companion object

    /**
     * Plays the switch cue once at 19 s, and only inside isInSwitchWindow; outside the window the
     * flag is cleared on every tick.
     */
    private fun maybePlayNineteenSecondCue(seconds: Int) {
        if (isInSwitchWindow() && playerManager.playerData.exerciseIndex < playerManager.playerData.circuit.exercises.size) {
            if (seconds == 19 && !playerManager.playerData.isNineteenSecondCuePlayed) {
                playerManager.playerData.isNineteenSecondCuePlayed = true
                playerManager.audioPromptCallback.playSwitchCue()
            } else if (seconds != 19) {
                playerManager.playerData.isNineteenSecondCuePlayed = false
            }
        } else {
            playerManager.playerData.isNineteenSecondCuePlayed = false
        }
    }

    /**
     * Returns true on every tick during second 15 for a switch-sides exercise, because the flag
     * stays set until the second changes. With exerciseIndex past the list, the flag is returned
     * unchanged.
     */
    private fun updateSwitchCue(seconds: Int): Boolean {
        if (playerManager.playerData.exerciseIndex < playerManager.playerData.circuit.exercises.size) {
            if (playerManager.playerData.circuit.exercises[playerManager.playerData.exerciseIndex].isSwitchSides()
                && seconds == 15 && !playerManager.playerData.isSwitchCuePlayed
            ) {
                playerManager.playerData.isSwitchCuePlayed = true
            } else if (seconds != 15) {
                playerManager.playerData.isSwitchCuePlayed = false
            }
        }
        return playerManager.playerData.isSwitchCuePlayed
    }

    /**
     * Clears isTimerRunning so that startCountdown can start the next timer. Both branches emit;
     * the past-the-end one clears currentExercise first.
     */
    fun advanceExercise(index: Int) {
        playerManager.playerData.isTimerRunning = false
        if (index < playerManager.playerData.circuit.exercises.size) {
            playerManager.emitData(playerManager.playerData)
        } else {
            resetExercise()
        }
    }

    fun resetExercise() {
        playerManager.playerData.currentExercise = null
        playerManager.emitData(playerManager.playerData)
    }

    /**
     * True only in cycles 2 and 3 at exercise indexes 5 and 11.
     */
    fun isInSwitchWindow(): Boolean {
        val values = (
                (playerManager.playerData.cycle == 2 || playerManager.playerData.cycle == 3) &&
                        (playerManager.playerData.exerciseIndex == 5 || playerManager.playerData.exerciseIndex == 11)
                )
        return values

    }

    override fun onSecondTick(millisUntilFinished: Long, seconds: Int) {
        fragmentTimerCallback.onSecondTick(millisUntilFinished, seconds)
        playerManager.playerData.tickSeconds = seconds
        playerManager.playerData.elapsedMillis = millisUntilFinished

        if (playerManager.playerData.nextState == PlayerState.STATE_WORKOUT_BEGIN) {
            maybePlayNineteenSecondCue(seconds)
            // The indicator turns on during second 15 and off at second 12.
            if (updateSwitchCue(seconds)) {
                playerManager.circuitStateCallback.setSwitchSidesIndicator(true)
            } else if (seconds == 12) {
                playerManager.circuitStateCallback.setSwitchSidesIndicator(false)
            }
        }
        if (seconds == 3 && !playerManager.playerData.isThreeSecondCuePlayed) {
            playerManager.playerData.isThreeSecondCuePlayed = true
            playerManager.audioPromptCallback.playThreeSecondCue()
        } else if (seconds != 3) {
            playerManager.playerData.isThreeSecondCuePlayed = false
        }
    }

    /**
     * circuitIndex is the exerciseIndex that PlayerManager passed to scheduleTimer.
     */
    override fun onCircuitFinished(circuitIndex: Int) {
        fragmentTimerCallback.onCircuitFinished(circuitIndex)
        advanceExercise(circuitIndex)
    }

}
