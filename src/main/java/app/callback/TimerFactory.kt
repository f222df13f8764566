package app.callback

/**
 * Factory callback for creating timer instances used during playback.
 */
interface TimerFactory {
    /** Schedule a countdown timer for the given millis and tag. */
    fun scheduleTimer(millisInFuture: Long, countDownInterval: Long, circuitKey: Int)
    /** Cancel currently scheduled timer, if any. */
    fun cancelTimer()
}
