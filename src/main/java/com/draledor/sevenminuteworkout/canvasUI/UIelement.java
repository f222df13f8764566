/*
 * Static canvas and paint that UImanager sets before elements draw.
 */
package com.draledor.sevenminuteworkout.canvasUI;

import android.graphics.Canvas;
import android.graphics.Paint;

public class UIelement {
	public static Canvas canvas;
	public static Paint paint;
}
