package app.model

/**
 * Exercise model used in circuit definitions.
 */
class PlaybackExercise(
    /** Numeric key of the exercise. */
    val key: Int,
    /** Display name of the exercise. */
    val name: String,
    /** Difficulty rating. */
    private val difficulty: Int,
    /** True when an exercise requires side switching. */
    private val switchSides: Boolean,
    /** Watch image asset identifier, if available. */
    private val watchImage: String?
) {

    /**
     * Determines if the exercises should switch sides (Left/Right)
     *
     * @return true if should switch sides
     */
    fun isSwitchSides(): Boolean {
        return switchSides
    }

    /**
     * Every field, including the private difficulty and watchImage, takes part, so exercises
     * sharing a key but differing elsewhere are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaybackExercise) return false
        if (key != other.key) return false
        if (name != other.name) return false
        if (difficulty != other.difficulty) return false
        if (switchSides != other.switchSides) return false
        if (watchImage != other.watchImage) return false
        return true
    }

    /**
     * Mirrors equals: a null watchImage contributes 0 and switchSides contributes 1 or 0, so equal
     * exercises always hash alike.
     */
    override fun hashCode(): Int {
        var result = key
        result = 31 * result + name.hashCode()
        result = 31 * result + difficulty
        result = 31 * result + (if (switchSides) 1 else 0)
        result = 31 * result + (watchImage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Exercise(key=$key, name=$name, difficulty=$difficulty, switchSides=$switchSides, watchImage=$watchImage)"
    }
}
