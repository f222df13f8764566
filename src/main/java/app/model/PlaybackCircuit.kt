package app.model

/**
 * Circuit definition used by playback.
 */
class PlaybackCircuit(
    /** Identifier of the circuit. */
    private val id: String,
    /** Numeric key of the circuit. */
    val key: Int,
    /** Display name of the circuit. */
    private val name: String,
    /** Number of cycles for the routine. */
    val cycles: Int,
    /** Difficulty rating. */
    private val difficulty: Int,
    /** Rest duration in seconds. */
    val rest: Double,
    /** Circuit type. */
    private val type: Int,
    /** Exercises within the circuit (order matters). */
    val exercises: List<PlaybackExercise>
) {

    /**
     * Equality compares every constructor field, private ones included, so two circuits match only
     * when id, settings and the ordered exercise list all agree.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaybackCircuit) return false
        if (id != other.id) return false
        if (key != other.key) return false
        if (name != other.name) return false
        if (cycles != other.cycles) return false
        if (difficulty != other.difficulty) return false
        if (rest != other.rest) return false
        if (type != other.type) return false
        if (exercises != other.exercises) return false
        return true
    }

    /**
     * Hashes the same fields equals compares, in the same order, so equal circuits always produce
     * equal hash codes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + key
        result = 31 * result + name.hashCode()
        result = 31 * result + cycles
        result = 31 * result + difficulty
        result = 31 * result + rest.hashCode()
        result = 31 * result + type
        result = 31 * result + exercises.hashCode()
        return result
    }

    /**
     * Lists the private fields too, so logs show the whole circuit definition, with each exercise
     * printed by its own toString.
     */
    override fun toString(): String {
        return "Circuit(id=$id, key=$key, name=$name, cycles=$cycles, difficulty=$difficulty, rest=$rest, type=$type, exercises=$exercises)"
    }
}
