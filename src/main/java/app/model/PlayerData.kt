package app.model

/**
 * Mutable state holder for circuit playback.
 *
 * <p>
 * Captures current cycle/index, timer state, and state machine position during
 * playback.
 */
class PlayerData(
    /** Initial state entering playback. */
    val initialState: PlayerState,
    /** Circuit being played. */
    val circuit: PlaybackCircuit
){
    /** Current cycle number (1-based). */
    var cycle: Int = 1

    /** Current display label (usually exercise or "NEXT UP" text). */
    var label: String? = null

    /** Current exercise, if any. */
    var currentExercise: PlaybackExercise? = null

    /** State most recently handled by the player manager. */
    var nextState: PlayerState? = null

    /** Milliseconds left on the timer at the last tick. */
    var elapsedMillis: Long = 0

    /** Seconds displayed by the timer tick callback. */
    var tickSeconds: Int = 0

    /** State the player manager handles on the next emission. */
    var currentState: PlayerState? = initialState

    /** Index of the current exercise in circuit.exercises. */
    var exerciseIndex: Int = 0

    /** Duration in seconds of the timer being scheduled. */
    var secondsLeft: Int = 0

    /** Set while the countdown timer runs; cleared on pause, reset and timer finish. */
    var isTimerRunning: Boolean = false

    /** True once the 3-second audio cue played. */
    var isThreeSecondCuePlayed: Boolean = false

    /** True once the 19-second switch cue played. */
    var isNineteenSecondCuePlayed: Boolean = false

    /** True once the switch cue played for a switch-side exercise. */
    var isSwitchCuePlayed: Boolean = false

    /**
     * Callers switch on these states, with PlayerManager.handleState doing the real transitions,
     * so the declaration order carries no meaning.
     */
    enum class PlayerState {
        STATE_NEXT_UP_INITIAL,
        STATE_NEXT_UP,
        STATE_WORKOUT_BEGIN,
        STATE_WARM_UP,
        STATE_WARM_UP_INITIAL,
        STATE_COOL_DOWN_PROMPT,
        STATE_COOL_DOWN_INITIAL,
        STATE_COOL_DOWN,
        STATE_COOL_DOWN_FINISHED
    }

    /**
     * Only initialState and circuit take part; the mutable playback fields (cycle, index, timer
     * values, flags) never affect equality or hashing, so the object can be mutated while held in
     * a hashed collection.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayerData) return false
        if (initialState != other.initialState) return false
        if (circuit != other.circuit) return false
        return true
    }

    /**
     * Uses the same two fields as equals, keeping hash codes stable while playback state changes.
     */
    override fun hashCode(): Int {
        var result = initialState.hashCode()
        result = 31 * result + circuit.hashCode()
        return result
    }

    /**
     * Omits the mutable playback fields, so the output does not show current progress.
     */
    override fun toString(): String {
        return "PlayerData(initialState=$initialState, circuit=$circuit)"
    }


}
