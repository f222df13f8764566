/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.draledor.sevenminuteworkout.activities;

public final class ActivityHolder {

}
