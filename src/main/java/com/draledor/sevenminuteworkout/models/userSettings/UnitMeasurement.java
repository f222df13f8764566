package com.draledor.sevenminuteworkout.models.userSettings;

/**
 * A measured value with its unit, e.g. 180 "cm"; carried as received, nothing reads it.
 */
public class UnitMeasurement {

    private double value;
    private String unit;
}
