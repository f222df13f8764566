/*
 * Holds an average and a total step count, both plain ints that default to 0 and are stored as
 * given.
 */
package com.draledor.sevenminuteworkout.models.userSettings;

public class Steps {

    private int avgSteps;
    private int totalSteps;

    public int getAvgSteps() {
        return avgSteps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setAvgSteps(int avgSteps) {
        this.avgSteps = avgSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }
}
