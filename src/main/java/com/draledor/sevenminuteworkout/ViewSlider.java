/*
 * Slides a row of RelativeLayout items one third of the screen left or right at a time. addItem
 * lays items out in insertion order, one per third, and each move gives every item an
 * InterpolatorPoint from its current position to a neighbouring anchor. update posts a frame to
 * the UI thread and reschedules itself on a shared timer every 15 ms until the counter runs out;
 * then every slot shifts by one and canRun clears, which lets the next move start.
 */
package com.draledor.sevenminuteworkout;

import android.app.Activity;
import android.graphics.PointF;
import android.view.Display;
import android.widget.RelativeLayout;

import com.draledor.sevenminuteworkout.utils.Interpolator;
import com.draledor.sevenminuteworkout.utils.InterpolatorPoint;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ViewSlider {
	private int width, height, sectionWidth, counter = 0, counterStart, frameDelay = 15;
	private volatile boolean canRun;
	private int[] anchorsX = new int[5];
	private float shirkTarget = .5f, speed, orgSpeed, travel, lerpStep;
	int direction = 0;
	ArrayList<CarouselItem> layouts = new ArrayList<CarouselItem>();
	/**
	 * Static, so all sliders share one daemon timer thread, and nothing in this class cancels it.
	 */
	private static Timer timer = new Timer(true);
	private Activity activity;

	public ViewSlider(float _startSpeed, Activity _a) {

		activity = _a;
		Display display = activity.getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		sectionWidth = (int) (width / 3f);
		height = display.getHeight();
		orgSpeed = _startSpeed;
		for (int c = 0; c < anchorsX.length; c++) {
			// Anchor c is the centre of screen third c-1: with a width of 1080, sectionWidth is
			// 360 and the anchors are -180, 180, 540, 900 and 1260, so anchor slot+1 is an item's
			// resting centre.
			anchorsX[c] = c * sectionWidth - sectionWidth + sectionWidth / 2;
		}
	}

	public void stop() {
		canRun = false;
	}

	public void addItem(RelativeLayout _layout, int _width, int _height) {
		CarouselItem ci = new CarouselItem(_layout, _width, _height);
		int center = layouts.size() * sectionWidth + sectionWidth / 2;
		ci.slot = layouts.size();
		layouts.add(ci);
		travel = 1.0f;

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(_width, _height);
		// For example, slot 2 with item width 200 on a 1080-wide screen is centred at 900, so its
		// left margin is 800; the item is also centred vertically.
		ci.position = new PointF(center - _width / 2, height / 2 - _height / 2);
		param.setMargins((int) ci.position.x, (int) ci.position.y, 0, 0);
		ci.layout.setLayoutParams(param);
	}

	public boolean isRunning() {
		return canRun;
	}

	public void moveLeft() {

		// At least one item must have been added; a move starts only when the first item is right
		// of the left edge, and it targets anchor slot, the centre of the third to the left.
		if (!canRun & layouts.get(0).position.x > 0) {
			// width / 3 is integer division, then divided by the speed: width 1080 and speed 20
			// give 360 / 20 = 18, and the run draws counter values 18 down to 0, which is 19
			// frames.
			counter = counterStart = (int) (width / 3 / orgSpeed);
			speed = orgSpeed;

			canRun = true;
			direction = 0;
			for (CarouselItem item : layouts) {
				item.lerpPosition = new InterpolatorPoint(item.position, new PointF(anchorsX[item.slot] - item.width / 2f, height / 2f - item.height / 2f), lerpStep);
			}
			update();
		}
	}

	public void moveRight() {
		if (!canRun & layouts.get(layouts.size() - 1).position.x < width) {
			counter = counterStart = (int) (width / 3 / orgSpeed);
			speed = orgSpeed;
			direction = 1;
			canRun = true;

			for (CarouselItem item : layouts) {
				// Targets anchor slot + 2, the centre of the third to the right; the five anchors
				// cover this only for slots up to 2.
				item.lerpPosition = new InterpolatorPoint(item.position, new PointF(anchorsX[item.slot + 2] - item.width / 2f, height / 2f - item.height / 2f), lerpStep);
			}
			update();
		}
	}

	public int getDirection() {
		return direction;
	}

	private void update() {
		if (canRun) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A frame posted before the run ended is dropped, so it cannot push items past
					// their anchors.
					if (!canRun) {
						return;
					}
					for (CarouselItem item : layouts) {
						// travel is 0 on the first frame and reaches 1 when counter is 0, so the
						// last frame puts each item on its anchor.
						travel = 1.0f - (float) counter / counterStart;
						item.position = item.lerpPosition.getInterpolation(travel);
						RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(item.width, item.height);
						param.setMargins((int) (item.position.x), (int) (item.position.y), Integer.MIN_VALUE, Integer.MIN_VALUE);
						item.layout.setLayoutParams(param);
						item.layout.forceLayout();
					}

					counter--;
					// Slots shift only after the final frame, so they match the anchors the items
					// now sit on.
					if (canRun && counter < 0) {
						for (CarouselItem item : layouts) {
							if (direction == 1) {
								item.slot++;
							} else {
								item.slot--;
							}
						}
						canRun = false;
					}
				}
			});
			// This is scheduled on the calling thread whether or not the posted frame has run;
			// once the UI thread clears canRun, the next update schedules nothing.
			timer.schedule(new UpdateTask(), frameDelay);
		}
	}

	private class CarouselItem {
		public CarouselItem(RelativeLayout _layout, int _width, int _height) {
			layout = _layout;
			width = _width;
			height = _height;
		}

		RelativeLayout layout;
		PointF position;
		Interpolator lerpSize;
		int width, height, slot;
		InterpolatorPoint lerpPosition;
	}

	private class UpdateTask extends TimerTask {
		public void run() {
			update();
		}
	}
}
