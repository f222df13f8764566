package com.draledor.sevenminuteworkout.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * An exercise of the bundled catalogue with the user's like or dislike. Circuits keep copies of
 * their exercises serialized, so the class is Serializable. Transient fields are left out of the
 * JSON and of those copies; needSync is still a column of the exercises table.
 */
@DatabaseTable(tableName = "exercises")
public class Exercise extends AbstractFeedItem implements Serializable {

    /**
     * Seconds each exercise lasts.
     */
    public static final int STANDARD_DURATION = 30;

    /**
     * The value is what the feedback endpoint carries.
     */
    public enum LikeDislike {
        LIKE(1), DISLIKE(-1), NEUTRAL(0);

        private final int value;

        LikeDislike(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The older screens' view of likeDislike.
     */
    public enum ExerciseRating {
        EXERCISE_LIKE, EXERCISE_DISLIKE, EXERCISE_UNRATED
    }

    /**
     * Equal to the key once setId() has run.
     */
    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private int key;

    @DatabaseField
    private String name;

    /**
     * Key of the muscle group: 1 total, 2 upper, 3 core, 4 lower body.
     */
    @DatabaseField
    private int exercisesGroup;

    /**
     * 1 easy, 2 medium, 3 hard.
     */
    @DatabaseField
    private int difficulty;

    /**
     * 1 vigorous, 2 moderate.
     */
    @DatabaseField
    private int intensity;

    @DatabaseField
    private boolean switchSides;

    @DatabaseField
    private String watchImage;

    @DatabaseField
    private String titleAudio;

    @DatabaseField
    private String tipAudio;

    @DatabaseField
    private String nextUpAudio;

    @DatabaseField
    private String trainingUrl;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private MotivationalPrompt inExerciseMotivationalPrompt;

    @DatabaseField
    private LikeDislike likeDislike = LikeDislike.NEUTRAL;

    @DatabaseField
    private DateTime likeDislikeDateTime;

    @DatabaseField
    private transient boolean needSync;

    private transient boolean selected;

    private transient int cycleOrder;

    public Exercise() {
    }

    /**
     * Used by the older screens; the id doubles as the key.
     */
    public Exercise(String name, int difficulty, int exercisesGroup, String trainingUrl, int id) {
        this.name = name;
        this.difficulty = difficulty;
        this.exercisesGroup = exercisesGroup;
        this.trainingUrl = trainingUrl;
        this.id = id;
        this.key = id;
    }

    @Override
    public int getFeedKey() {
        return key;
    }

    @Override
    public String getFeedName() {
        return name;
    }

    public int getCycleOrder() {
        return cycleOrder;
    }

    public int getDifficultyValue() {
        return difficulty;
    }

    public int getExercisesGroup() {
        return exercisesGroup;
    }

    public int getId() {
        return id;
    }

    public MotivationalPrompt getInExerciseMotivationalPrompt() {
        return inExerciseMotivationalPrompt;
    }

    public int getIntensity() {
        return intensity;
    }

    public int getKey() {
        return key;
    }

    public LikeDislike getLikeDislike() {
        return likeDislike;
    }

    public DateTime getLikeDislikeDateTime() {
        return likeDislikeDateTime;
    }

    public String getName() {
        return name;
    }

    public String getNextUpAudio() {
        return nextUpAudio;
    }

    public ExerciseRating getRating() {
        switch (likeDislike) {
            case LIKE:
                return ExerciseRating.EXERCISE_LIKE;
            case DISLIKE:
                return ExerciseRating.EXERCISE_DISLIKE;
            default:
                return ExerciseRating.EXERCISE_UNRATED;
        }
    }

    public boolean getSelected() {
        return selected;
    }

    public String getTipAudio() {
        return tipAudio;
    }

    public String getTitleAudio() {
        return titleAudio;
    }

    public String getTrainingUrl() {
        return trainingUrl;
    }

    public String getWatchImage() {
        return watchImage;
    }

    public boolean isSwitchSides() {
        return switchSides;
    }

    public void setCycleOrder(int cycleOrder) {
        this.cycleOrder = cycleOrder;
    }

    /**
     * Gives the row its key as id, so saving matches the stored exercise.
     */
    public void setId() {
        this.id = key;
    }

    public void setLikeDislike(LikeDislike likeDislike) {
        this.likeDislike = likeDislike;
    }

    public void setLikeDislikeDateTime(DateTime likeDislikeDateTime) {
        this.likeDislikeDateTime = likeDislikeDateTime;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public void setRating(ExerciseRating rating) {
        switch (rating) {
            case EXERCISE_LIKE:
                likeDislike = LikeDislike.LIKE;
                break;
            case EXERCISE_DISLIKE:
                likeDislike = LikeDislike.DISLIKE;
                break;
            default:
                likeDislike = LikeDislike.NEUTRAL;
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
