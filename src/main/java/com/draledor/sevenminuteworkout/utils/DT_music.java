/*
 * Declares an empty class with no fields or methods.
 */
package com.draledor.sevenminuteworkout.utils;

public class DT_music
{
}
