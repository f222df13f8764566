/*
 * Draws three equal filled circles stacked vertically at the centre of a square whose side comes
 * from the options_size dimension, and reports that side as its intrinsic and minimum size.
 */
package ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.appeaser.sublimepickerlibrary.R;

public class DotsDrawable extends Drawable {

	PointF top;
	PointF center;
	PointF bottom;
	int size;
	float radius;
	Paint paint;

	public DotsDrawable(final Context context, final int color) {
		final Resources res = context.getResources();
		size = res.getDimensionPixelSize(R.dimen.options_size);
		// Converts dp to pixels, giving a 2dp radius and 6dp spacing between dots. At 320 dpi
		// density is 2, so a 48px square gets 4px dots at y 12, 24 and 36.
		final float density = res.getDisplayMetrics().densityDpi / 160.0f;
		radius = density * 2f;
		final float center = size / 2.0f;
		final float offset = density * 6f;
		top = new PointF(center, center - offset);
		this.center = new PointF(center, center);
		bottom = new PointF(center, center + offset);

		paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
	}

	@Override
	public void draw(final Canvas canvas) {
		canvas.drawCircle(top.x, top.y, radius, paint);
		canvas.drawCircle(center.x, center.y, radius, paint);
		canvas.drawCircle(bottom.x, bottom.y, radius, paint);
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getMinimumHeight() {
		return size;
	}

	@Override
	public int getMinimumWidth() {
		return size;
	}

	/**
	 * Reports TRANSLUCENT since only three small circles are drawn and the paint alpha can be
	 * changed.
	 */
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(final int alpha) {
		// Alpha and colour filter change the shared paint, and invalidateSelf then redraws all
		// three dots.
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(final ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}
}
