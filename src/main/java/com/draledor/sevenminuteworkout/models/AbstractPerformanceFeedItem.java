package com.draledor.sevenminuteworkout.models;

import com.j256.ormlite.field.DatabaseField;
import com.draledor.sevenminuteworkout.R;

import org.joda.time.DateTime;

/**
 * A dated row of the performance feed: a completed circuit or a level the user was set at. The
 * shared columns live here; icon and description default to those of a fitness level.
 */
public abstract class AbstractPerformanceFeedItem {

    private static final int[] FITNESS_LEVEL_ICONS = {R.drawable.ic_fitness_level_0,
            R.drawable.ic_fitness_level_red_1, R.drawable.ic_fitness_level_red_2,
            R.drawable.ic_fitness_level_red_3, R.drawable.ic_fitness_level_red_4,
            R.drawable.ic_fitness_level_red_5};

    @DatabaseField
    private DateTime dateStarted;

    @DatabaseField(foreign = true)
    private transient UserProfile userProfile;

    @DatabaseField
    private transient boolean needSync;

    /**
     * The level shown for the row, 0 when none was set.
     */
    public abstract int getLevel();

    public DateTime getDateStarted() {
        return dateStarted;
    }

    public int getLevelDrawable() {
        return FITNESS_LEVEL_ICONS[getLevel()];
    }

    /**
     * Only asked for rows without a level.
     */
    public int getStringDescriptionId() {
        return R.string.set_your_fitness_level_blurb;
    }

    public void setDateStarted(DateTime dateStarted) {
        this.dateStarted = dateStarted;
    }

    public void setNeedSync(boolean needSync) {
        this.needSync = needSync;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
