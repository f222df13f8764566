package app.callback

import app.model.PlaybackExercise

/**
 * Callbacks for UI state transitions in circuit playback.
 */
interface CircuitStateCallback {
    /** Open the feedback screen once the workout has finished. */
    fun openUserFeedback()

    /** Show cool-down prompt dialog/state. */
    fun showCoolDownPrompt()

    /** Toggle switch-sides indicator. */
    fun setSwitchSidesIndicator(enabled: Boolean)

    /** Show current exercise details (or null during cool-down). */
    fun showExercise(exercise: PlaybackExercise?)

    /** Show progress indicators. */
    fun showProgress()
}
