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
	private volatile boolean canRun;
	private Timer timer;
	private int frameDelay = 15;
	RelativeLayout layout;
	PointF start, end;

	public ViewMove(float speed, PointF _start, PointF _end, RelativeLayout _layout, Activity _a) {
		layout = _layout;
		activity = _a;
		lerpPosition = new InterpolatorPoint(_start, _end, speed);
		start = _start;
		end = _end;
	}

	public void stop() {
		canRun = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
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
			if (timer == null) {
				timer = new Timer();
			}
			canRun = true;
			update();
		}
	}

	public void moveBack() {
		if (!canRun & !lerpPosition.inTransit()) {
			lerpPosition.set(end, start);
			if (timer == null) {
				timer = new Timer();
			}
			canRun = true;
			update();
		}
	}

	/**
	 * Runs on the caller's thread first and on the Timer thread after that; the margin change and
	 * the end check are posted to the UI thread.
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
					// atEnd is checked on the UI thread after the frame is applied, so canRun
					// only goes false once the last frame is on screen.
					if (!lerpPosition.atEnd()) {
						if (canRun) {
							timer.schedule(new UpdateTask(), frameDelay);
						}
					} else {
						// Clearing canRun here is what lets the next move or force call through, and
						// the timer thread ends with the move; the next move starts a new one.
						stop();
					}
				}
			});
		}
	}

	private class UpdateTask extends TimerTask {
		public void run() {
			update();
		}
	}
}
