package app.callback

/**
 * Playback callback contract for play/stop transitions.
 */
interface PlaybackListener {
    /**
     * Called when playback begins.
     */
    fun onPlaybackStarted()
    /**
     * Called when playback stops or is halted.
     */
    fun onPlaybackStopped()
}
