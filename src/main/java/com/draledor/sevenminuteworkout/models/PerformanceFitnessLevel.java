package com.draledor.sevenminuteworkout.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A fitness level the user was set at, from that date on. level is on the stored scale (30 is
 * level 3); 0 marks the row of the app's first start.
 */
@DatabaseTable(tableName = "performance_fitness_levels")
public class PerformanceFitnessLevel extends AbstractPerformanceFeedItem {

    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private int id;

    @DatabaseField
    private int level;

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getLevel() {
        return level / 10;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
