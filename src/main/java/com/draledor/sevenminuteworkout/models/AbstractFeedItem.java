package com.draledor.sevenminuteworkout.models;

/**
 * A row of the learn-the-exercises feed: a muscle group header or one of its exercises.
 */
public abstract class AbstractFeedItem {

    public abstract int getFeedKey();

    public abstract String getFeedName();
}
