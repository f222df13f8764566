/*
 * Variant of DT_ListView that replaces the parent's paints with an unscaled 35 px white text paint
 * and a half-transparent gray background, and recomputes lineSpacing for that font.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.draledor.sevenminuteworkout.R;

import java.util.Timer;

public class DT_ListView_simple extends DT_ListView {
	private final int circleRadius = 30;
	private final int leftCellPadding = 10;
	
	private Bitmap itemIcon;
	private Bitmap plusIcon;
	
	public DT_ListView_simple(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		
		bgPaint = new Paint();
		bgPaint.setColor(GRAY);
		paint.setTextSize(35);
		bgPaint.setAlpha((int) (alpha * 0.5f * 255f));
		paint.setColor(WHITE);
		
		Paint.FontMetrics fm;
		fm = paint.getFontMetrics();
		// rowHeight keeps the value the parent derived from its own font; only lineSpacing changes
		// here.
		lineSpacing = (int) (-fm.ascent + fm.descent);
		timer = new Timer();
		
		plusIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_plus);
	}

	
}
