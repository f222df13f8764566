package com.draledor.sevenminuteworkout.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Moves a bitmap copy of a view from start to end using a CountDownTimer. The real view is hidden
 * and placed at the end point, then shown again when the copy arrives.
 */
public class DT_ViewAnimator
{
	CountDownTimer timer;
	View srcView, view, dummyView;
	InterpolatorPoint interpolator;
	float deltaX, deltaY;
	float totalTime;
	/**
	 * Timer tick interval in milliseconds.
	 */
	int FRAME_DELAY = 30;
	OnStateChangeListener onStateChangeListener;
	
	/** The OnStateChangeListener can be used to communicate state change events back to the consumer of the interface.
	 */
	public abstract static class OnStateChangeListener
	{
		public abstract void onAnimationEnd();
	}

	/** Constructor
	 * 
	 * @param v The view being animated
	 * @param start The point where the view will be placed at the start of the animation.
	 * @param end The point where the view will finish at the end of the animation.
	 * @param duration The duration in millisecs of the animation
	 */
	public DT_ViewAnimator(View v, PointF start, PointF end, int duration)
	{
		totalTime = duration;
		srcView = v;
		// The copy must be made before the source is hidden and moved, because the bitmap is drawn
		// from the source's current size and position.
		dummyView = setupDummyView(srcView);
		view = dummyView;
		interpolator = new InterpolatorPoint(start, end, 0.0f);

		// hide source view
		this.srcView.setVisibility(View.GONE);

		// position source view at end point
		PointF p = interpolator.getInterpolation(1.0f);
		// The source is placed at the end point now so it shows up in place when it becomes
		// visible again.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) srcView.getLayoutParams();
		lp.setMargins((int)p.x, (int)p.y, 0, 0);
		srcView.setLayoutParams(lp);
		
		// per-frame timer that moves the dummy view
		timer = new CountDownTimer(duration, FRAME_DELAY)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				float remaining = millisUntilFinished;
				// The fraction of time elapsed drives the movement. For example, with duration
				// 1000 and 700 ms remaining, position is 0.3.
				float position = 1.0f - (remaining / totalTime);

				// get point on curve
				PointF p = interpolator.getInterpolation(position);
				// set margins to move view to point

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
				lp.setMargins((int)p.x, (int)p.y, 0, 0);
				view.setLayoutParams(lp);
			}

			@Override
			public void onFinish()
			{
				// move view to finish point.
				PointF p = interpolator.getInterpolation(1.0f);
				// Ticks may stop before the end, so the final position is set explicitly here.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
				lp.setMargins((int)p.x, (int)p.y, 0, 0);
				view.setLayoutParams(lp);
				
				// hide dummy view show source view
				view.setVisibility(View.GONE);
				// The copy is hidden and removed from its parent.
				((ViewGroup) view.getParent()).removeView(view);
				DT_ViewAnimator.this.srcView.setVisibility(View.VISIBLE);
				
				// notify change
				if(onStateChangeListener != null)
					onStateChangeListener.onAnimationEnd();
			}
		};

		// start the animation
		timer.start();
	}

	public void setOnStateChangeListener(OnStateChangeListener listener)
	{
		this.onStateChangeListener = listener;
	}
	
	/** Currently does nothing.
	 */
	public void cancel()
	{
	}

	/**
	 * Makes a bitmap of a view
	 * 
	 * @param v
	 *            The view to render into a bitmap
	 * @return The bitmap rendering result.
	 */
	private Bitmap getBitmapFromView(View v)
	{
		// Create a bitmap to draw into
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);

		// Setup a blank canvas based on the bitmap
		Canvas c = new Canvas(b);

		// render the input view into the bitmap
		v.layout(0, 0, v.getWidth(), v.getHeight());
		// The view must already have a nonzero width and height, or createBitmap throws.
		v.draw(c);

		return b;
	}

	/** Creates a bitmap copy of the view at the same position, adds it to the
	 * view's parent and returns it for use in the animation.
	 * @param view The view which is being animated
	 * @return dummy view showing a copy of the view.
	 */
	private View setupDummyView(View view)
	{
		// get bitmap of view
		Bitmap dummyBitmap = getBitmapFromView(view);
				
		// create new view at the source view's position
		this.dummyView = new View( view.getContext() );
		RelativeLayout.LayoutParams lpDummy = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
		RelativeLayout.LayoutParams lpCurrent = (RelativeLayout.LayoutParams) view.getLayoutParams();
		lpDummy.setMargins(lpCurrent.leftMargin, lpCurrent.topMargin, 0, 0);
		dummyView.setLayoutParams(lpDummy);
		
		// set view background with bitmap
		dummyView.setBackgroundDrawable(new BitmapDrawable(dummyBitmap));
		
		// add to parent so it is visible after source view is hidden
		ViewGroup parent = (ViewGroup) view.getParent();
		// The parent is assumed to be a RelativeLayout, because the margins set here position the
		// copy.
		parent.addView(dummyView);
		
		// return the dummy view
		return this.dummyView;
		
	}
}
