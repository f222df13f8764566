/*
 * Maps a stored motivation level to the icon and description resources shown in the performance
 * feed.
 */
package com.draledor.sevenminuteworkout.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draledor.sevenminuteworkout.R;

/**
 * A motivation level (1 to 4) the user was set at, from that date on.
 */
@DatabaseTable(tableName = "performance_motivation_levels")
public class PerformanceMotivationLevel extends AbstractPerformanceFeedItem {

    /**
     * Indexed by the raw level, so index 0 is the level-0 icon and 1 to 4 the red icons; a level
     * outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] ICONS = {R.drawable.ic_motivation_level_0, R.drawable.ic_motivation_level_red_1,
            R.drawable.ic_motivation_level_red_2, R.drawable.ic_motivation_level_red_3,
            R.drawable.ic_motivation_level_red_4};

    /**
     * Levels 1 to 4 only, so level n reads index n - 1: level 2 gives motivation_level_two.
     */
    private static final int[] DESCRIPTIONS = {R.string.motivation_level_one, R.string.motivation_level_two,
            R.string.motivation_level_three, R.string.motivation_level_four};

    @DatabaseField
    private int level;

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public int getLevelDrawable() {
        return ICONS[level];
    }

    @Override
    public int getStringDescriptionId() {
        // Level 0 has no entry in DESCRIPTIONS, so it falls back to the parent's description.
        return level == 0 ? super.getStringDescriptionId() : DESCRIPTIONS[level - 1];
    }
}
