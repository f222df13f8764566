package com.draledor.sevenminuteworkout.utils;

public class Debug
{
	/**
	 * This flag is not read in this class.
	 */
	static boolean active = true;

	/** Set this to true to use low resolution video.
	 */
	public static boolean lowResVideo = false;
}
