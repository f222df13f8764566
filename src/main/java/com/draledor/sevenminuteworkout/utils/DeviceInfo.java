package com.draledor.sevenminuteworkout.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.DisplayMetrics;

/**
 * Static display metrics. init must run first, or getSize and getScaleDPI return null.
 */
public class DeviceInfo
{
	private static Point sizePixel;
	private static PointF scaleDPI;
	private static boolean tablet;

	/**
	 * Reference resolution in landscape; the scales compare the long and short sides against it.
	 */
	private final static float referenceX = 1280, referenceY = 736;
	private static float scaleX = 1.0f, scaleY = 1.0f;
	private final static float referenceDPI = 216;

	public static Point getSize()
	{
		return sizePixel;
	}

	public static boolean isTablet()
	{
		return tablet;
	}	
	
	/**
	 * Scale of the long screen side relative to the reference width
	 */
	public static float getScaleX()
	{
		return scaleX;
	}
	/**
	 * Scale of the short screen side relative to the reference height
	 */
	public static float getScaleY()
	{
		return scaleY;
	}
	
	public static PointF getScaleDPI()
	{
		return scaleDPI;
	}

	/**
	 * Call this to pass in the context and init the Device Info
	 */
	public static void init(Context ctx)
	{
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();

		//save dimensions in pixels
		sizePixel = new Point(metrics.widthPixels, metrics.heightPixels);
		
		//save dpi scale
		scaleDPI = new PointF(metrics.xdpi / referenceDPI, metrics.ydpi / referenceDPI);

		float l;

		if(sizePixel.x > sizePixel.y)
		{	
			// landscape mode
			l = sizePixel.x;
			scaleX = (float) metrics.widthPixels / referenceX;
			// For example, a 1920x1080 landscape display gives scaleX 1.5 and scaleY about 1.47.
			scaleY = (float) metrics.heightPixels / referenceY;
		}
		else
		{
			// portrait mode
			l = sizePixel.y;
			scaleX = (float) metrics.heightPixels / referenceX;
			scaleY = (float) metrics.widthPixels / referenceY;
		}

		// The device counts as a tablet when the long side is over 5.5 inches, measured with ydpi.
		tablet = l / (metrics.ydpi) > 5.5;
	}
}
