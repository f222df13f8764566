/*
 * Animates a view's layout height linearly between two values. Each frame writes the new height
 * into both the view's layout params and the shared ExpandState, then requests a layout, so other
 * code can read the current height while the animation runs.
 */
package animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.math.BigDecimal;

import expandstate.ExpandState;

public class HeightAnimation extends Animation {

    private int startHeight;
    private int heightDelta;
    private View view;
    private ExpandState state;

    public HeightAnimation(View view, int startHeight, int endHeight, ExpandState state) {
        this.startHeight = startHeight;
        // The delta may be negative, and then the animation shrinks the view.
        heightDelta = endHeight - startHeight;
        this.view = view;
        this.state = state;
        view.getLayoutParams().height = startHeight;
        view.requestLayout();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // Mid-animation heights are the start plus the delta scaled by time, truncated by the int
        // cast: start 200, end 0, time 0.25 gives 150. At time 1 the exact end value is set, so
        // truncation cannot leave it short.
        if (interpolatedTime < 1.0f) {
            int newHeight = (int) (BigDecimal.valueOf(startHeight).intValue() + BigDecimal.valueOf(heightDelta).doubleValue() * BigDecimal.valueOf(interpolatedTime).doubleValue());
            view.getLayoutParams().height = newHeight;
            state.setHeight(newHeight);
            view.requestLayout();
        } else {
            int newHeight = startHeight + heightDelta;
            view.getLayoutParams().height = newHeight;
            state.setHeight(newHeight);
            view.requestLayout();
        }
    }

}
