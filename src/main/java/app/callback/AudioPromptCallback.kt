package app.callback

/**
 * Callbacks for audio cues used during workout playback.
 */
interface AudioPromptCallback {
    /** Play rest period cue. */
    fun playRestCue()

    /** Play workout cue with or without prompt. */
    fun playWorkoutCue(withPrompt: Boolean)

    /** Play switch reminder cue. */
    fun playSwitchCue()

    /** Play three-seconds remaining cue. */
    fun playThreeSecondCue()
}
