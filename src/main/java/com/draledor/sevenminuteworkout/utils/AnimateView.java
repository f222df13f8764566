/*
 * Starts nineoldandroids ObjectAnimators on a view's x or y property, all with the duration set in
 * the constructor (1000 ms). Each returns the animator so callers can hold on to it. The "To"
 * variants animate from the current value to a target, and the two-value variants animate from a
 * start value to an end value. slideVertical and jumpTo add a listener that, when the animation
 * ends, clears the view's animation and reapplies its RelativeLayout params.
 */
package com.draledor.sevenminuteworkout.utils;

import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimateView
{
	private int duration;

	public AnimateView()
	{
		duration = 1000;
	}

	public ObjectAnimator slideVerticalTo(View view, int orgY)
	{
		// With one value, ofFloat animates from the current y to orgY, so orgY is the destination
		// here.
		ObjectAnimator o = ObjectAnimator.ofFloat(view, "y", orgY);
		o.setDuration(duration);
		o.start();
		return o;
	}

	public ObjectAnimator slideVertical(View view, int orgY, int dstY)
	{
		ObjectAnimator o = ObjectAnimator.ofFloat(view, "y", orgY, dstY);
		addListener(o, view, 0, dstY - orgY);
		o.setDuration(duration);
		o.start();
		return o;
	}

	public ObjectAnimator slideHorizontalTo(View view, int orgY)
	{
		ObjectAnimator o = ObjectAnimator.ofFloat(view, "x", orgY);
		o.setDuration(duration);
		o.start();
		return o;
	}

	public ObjectAnimator slideHorizontal(View view, int orgY, int dstY)
	{
		ObjectAnimator o = ObjectAnimator.ofFloat(view, "x", orgY, dstY);
		o.setDuration(duration);
		o.start();
		return o;
	}

	public void jumpTo(View view, int x, int y)
	{
		// A duration of 0 moves the view at once; x and y use separate animators, and only the x
		// animator gets the listener.
		ObjectAnimator o = ObjectAnimator.ofFloat(view, "x", x);
		addListener(o, view, x, y);
		o.setDuration(0);
		o.start();
		o = ObjectAnimator.ofFloat(view, "y", y);
		o.setDuration(0);
		o.start();
	}

	private void addListener(ObjectAnimator o, final View view, int deltaX,
			int deltaY)
	{
		final View targetView = view;

		o.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				targetView.clearAnimation();
				// The view must sit in a RelativeLayout for this cast to work; setting the same
				// params again requests a new layout pass.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) targetView
						.getLayoutParams();
				targetView.setLayoutParams(params);
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{

			}
		});
	}
}
