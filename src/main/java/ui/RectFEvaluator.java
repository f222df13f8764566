/*
 * Interpolates each RectF edge linearly between start and end for rectangle property animations.
 */
package ui;

import android.animation.TypeEvaluator;
import android.graphics.RectF;

public class RectFEvaluator implements TypeEvaluator<RectF> {

	private RectF rect;

	@Override
	public RectF evaluate(final float fraction, final RectF startValue, final RectF endValue) {
		// Each edge moves by the fraction of its distance: left going from 0 to 100 at fraction
		// 0.25 gives 25.
		final float left = startValue.left + ((endValue.left - startValue.left) * fraction);
		final float top = startValue.top + ((endValue.top - startValue.top) * fraction);
		final float right = startValue.right + ((endValue.right - startValue.right) * fraction);
		final float bottom = startValue.bottom + ((endValue.bottom - startValue.bottom) * fraction);

		if (rect == null) {
			return new RectF(left, top, right, bottom);
		} else {
			rect.set(left, top, right, bottom);
			return rect;
		}
	}
}
