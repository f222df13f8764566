package app.callback

/**
 * Analytics event tracking for workout lifecycle actions.
 */
interface AnalyticsCallback {
    /** Track workout start event. */
    fun trackStart()

    /** Track workout pause event. */
    fun trackPause()

    /** Track workout resume event. */
    fun trackResume()

    /** Track workout reset event. */
    fun trackReset()

    /** Track transition to next exercise. */
    fun trackNextExercise()
}
