package com.draledor.sevenminuteworkout;

import android.app.Activity;
import android.graphics.PointF;
import android.widget.RelativeLayout;

import com.draledor.sevenminuteworkout.utils.InterpolatorPoint;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Slides a RelativeLayout between two margin positions by stepping an InterpolatorPoint on a
 * Timer, posting each step to the UI thread.
 */
public class ViewMove {
	private InterpolatorPoint lerpPosition;
	private Activity activity;
	private boolean canRun;
	private Timer timer;
	private int frameDelay = 15;
	RelativeLayout layout;
	PointF start, end;

	public ViewMove(float speed, PointF _start, PointF _end, RelativeLayout _layout, Activity _a) {
		layout = _layout;
		timer = new Timer();
		activity = _a;
		lerpPosition = new InterpolatorPoint(_start, _end, speed);
		start = _start;
		end = _end;
	}

	public void stop() {
		canRun = false;
	}

	public boolean isRunning() {
		return canRun;
	}

	public void forceOpen() {
		// Any start or force request is ignored while a slide is running or the interpolator is
		// still in transit, so two timers never drive the same layout.
		if (!canRun & !lerpPosition.inTransit()) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			param.setMargins((int) end.x, (int) end.y, 0, 0);
			layout.setLayoutParams(param);
		}
	}

	public void forceClosed() {
		if (!canRun & !lerpPosition.inTransit()) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			param.setMargins((int) start.x, (int) start.y, 0, 0);
			layout.setLayoutParams(param);
		}
	}

	public void moveForward() {
		if (!canRun & !lerpPosition.inTransit()) {
			// The interpolator is re-aimed on every call, so moveForward and moveBack can
			// alternate on one instance.
			lerpPosition.set(start, end);
			canRun = true;
			update();
		}
	}

	public void moveBack() {
		if (!canRun & !lerpPosition.inTransit()) {
			lerpPosition.set(end, start);
			canRun = true;
			update();
		}
	}

	/**
	 * Runs on the caller's thread first and on the Timer thread after that; only the margin change
	 * is posted to the UI thread.
	 */
	private void update() {
		if (canRun) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) layout.getLayoutParams();
					PointF p = lerpPosition.getNext();
					param.setMargins((int) p.x, (int) p.y, 0, 0);
					layout.setLayoutParams(param);
				}
			});
			// atEnd is checked on this thread while the posted getNext may not have run yet, so
			// the last frame can be applied after canRun has already gone false.
			if (!lerpPosition.atEnd()) {
				timer.schedule(new UpdateTask(), frameDelay);
			} else {
				// Clearing canRun here is what lets the next move or force call through.
				canRun = false;
			}
		}
	}

	private class UpdateTask extends TimerTask {
		public void run() {
			update();
		}
	}
}
