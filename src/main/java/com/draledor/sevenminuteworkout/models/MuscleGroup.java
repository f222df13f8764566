package com.draledor.sevenminuteworkout.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A muscle group from the bundled content. Exercises refer to it by key through their
 * exercisesGroup; order is the step in which the custom workout builder offers it.
 */
@DatabaseTable(tableName = "muscle_groups")
public class MuscleGroup extends AbstractFeedItem {

    @DatabaseField(id = true)
    private int key;

    @DatabaseField
    private String name;

    @DatabaseField
    private int order;

    @Override
    public int getFeedKey() {
        return key;
    }

    @Override
    public String getFeedName() {
        return name;
    }

    public int getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }
}
