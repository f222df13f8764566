/*
 * Draws five numbered circles in a row and lets the user pick one by touch; the picked circle is
 * filled and its number drawn red, the others are white outlines. onDraw and
 * findButtonTouchedIndex compute the same layout from the stored view size, so a hit matches what
 * is drawn. A touch down on a circle makes it active, notifies the listener if the choice changed,
 * and redraws. setIndex changes the selection without notifying.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.draledor.sevenminuteworkout.R;

public class FitnessLevelSelectionDisplay extends View
{
	private int canvasWidth, canvasHeight;
	private Paint paint, textPaint;
	private int activeIndex = 0;
	private float angle, totalTime;
	private OnIndexChangedListener onIndexChangedListener;
	private CountDownTimer timer;
	int circleCount = 5;

	public FitnessLevelSelectionDisplay(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public FitnessLevelSelectionDisplay(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld)
	{
		canvasWidth = xNew;
		canvasHeight = yNew;
		super.onSizeChanged(xNew, yNew, xOld, yOld);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Radius is three quarters of half the height and spacing is the distance between centres,
		// spreading the circles so the first touches the left edge and the last the right; e.g.
		// width 500, height 80 gives radius 30, gap (500 - 300) / 4 = 50, spacing 110, centres 30,
		// 140, 250, 360, 470.
		float radius = (canvasHeight / 2.0f) * .75f;
		int spacing = (int)((canvasWidth - radius * 2 * circleCount) / (circleCount - 1) + radius * 2);

		// ascent is negative, so subtracting half of it lowers the baseline to centre the digit
		// vertically in its circle.
		float textOffset = textPaint.ascent() / 2;

		for (int c = 0; c < circleCount; c++)
		{
			float x = c * spacing + radius;
			float y = radius;
			
			if (c == activeIndex)
			{
				textPaint.setColor(getResources().getColor(R.color.red));
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
			}
			else
			{
				textPaint.setColor(getResources().getColor(R.color.white));
				paint.setStyle(Paint.Style.STROKE);
			}
			
			canvas.drawCircle(x, y, radius, paint);
			
			String num = String.valueOf(c + 1);
			float xOffset = textPaint.measureText(num) / 2;
			canvas.drawText(num, x - xOffset , y - textOffset, textPaint);
		}
	}

	private void init(Context ctx, AttributeSet attrs)
	{
		paint = new Paint();
		paint.setColor(getResources().getColor(R.color.white));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		textPaint = new Paint();
		textPaint.setColor(getResources().getColor(R.color.white));
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setStrokeWidth(1);
		textPaint.setTextSize(25f);

		setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				processTouch(v, event);

				if (activeIndex != -1)
				{
					invalidate();
				}

				return true;
			}
		});
	}

	private boolean processTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				int oldIndex = activeIndex;
				int touchedIndex = findButtonTouchedIndex(event.getX(), event.getY());
				if (touchedIndex != -1)
					activeIndex = touchedIndex;

				// A touch outside every circle keeps the current selection; the listener must be
				// set before the first touch.
				if (activeIndex != -1 && oldIndex != activeIndex)
					onIndexChangedListener.onIndexChanged(activeIndex);

				break;
		}
		return true;
	}

	private int findButtonTouchedIndex(float x1, float y1)
	{
		int result = -1;
		
		float radius = (canvasHeight / 2.0f) * .75f;
		int spacing = (int)((canvasWidth - radius * 2 * 5) / (circleCount - 1) + radius * 2);

		for (int c = 0; c < circleCount; c++)
		{
			float x2 = c * spacing + radius;
			float y2 = radius;

			// Squared distance is compared with the squared radius, avoiding a square root; where
			// circles overlap the later one wins.
			double distance = Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2);
			
			if (distance < (radius * radius))
				result = c;
		}
		
		return result;
	}

	public void setOnIndexChangedListener(OnIndexChangedListener listener)
	{
		onIndexChangedListener = listener;
	}
	
	public int getIndex()
	{
		return activeIndex;
	}

	public void setIndex(int index)
	{
		// No range check and no listener call; the view just redraws with the new selection.
		activeIndex = index;
		invalidate();
	}
	
	/**
	 * Only updates the size used for layout; the orientation value is unused and no redraw is
	 * requested.
	 */
	public void onOrientationChanged(int o, int w, int h)
	{
		canvasWidth = w;
		canvasHeight = h;
	}

	public static abstract class OnIndexChangedListener
	{
		public abstract void onIndexChanged(int index);
	}
}
