/*
 * Draws a centred strip of numbered squares, one per cycle, between two short black lines at the
 * top and bottom of the view. The current cycle, counted from 1, gets a dark-gray block with the
 * cycle label followed by its number square, while every other cycle gets a plain gray square.
 * onSizeChanged derives the gap and square size from the view size. setCyleLimit sets how many
 * squares there are, and setCyle picks the highlighted one and requests a redraw.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;

public class CycleDisplay extends View {

	public CycleDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CycleDisplay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		canvasWidth = w;
		canvasHeight = h;
		// For a 400 x 80 view: spacing = 10 and boxHeight = 40.
		spacing = (int) (canvasWidth * 0.025f);
		boxHeight = (int) (canvasHeight * marginScale);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Redraws so the strip reflects the new visibility at once.
		invalidate();
	}

	private Paint paint;
	private Paint textPaint;
	private int colorGray;
	private int canvasWidth;
	private int canvasHeight;
	private int spacing;
	private int boxHeight;

    /**
     * Number of cycles
     */
	private int maxCycles;

    /**
     * Current cycle
     */
	private int cycle;

	private int circleCount = 4;
	private int activeIndex = -1;
	private int noOfSpaces;
	private CountDownTimer timer;

    /**
     * Padding for rendering as fraction
     */
	private float marginScale = 0.5f;

    /**
     * Derived from the font height
     */
	private int fontHeight;

	private int colorDarkGray;
	private float angle;
	private float totalTime;

	private String cycleText;

	private int colorBlack;
	
	private static final int MAIN_FONT_SIZE = 20;

	private void init(Context context, AttributeSet attrs){
		paint = new Paint();
		colorGray = getResources().getColor(R.color.gray);
		colorDarkGray = getResources().getColor(R.color.dark_gray);
		colorBlack = getResources().getColor(R.color.black);
		paint.setStrokeWidth(2);
		textPaint = new Paint();
		textPaint.setColor(getResources().getColor(R.color.white));
		Paint.FontMetrics fm;
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setStrokeWidth(1);
        textPaint.setTextSize(MAIN_FONT_SIZE * DeviceInfo.getScaleX());
		fm = textPaint.getFontMetrics();
		// Only the ascent is kept, and half of it is added to the box's centre to place the digit
		// baseline; with h = 80 and an ascent of 14, ty = 20 + 20 + 7 = 47.
		fontHeight = (int) (-fm.ascent);

		cycleText = getResources().getString(R.string.cycle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The strip's total width is centred; calcWidthOfDisplay counts the label text once, for
		// the single highlighted cycle.
		int sx = (int) (canvasWidth /2 - calcWidthOfDisplay()/2f);
		float sy = (canvasHeight * (1f-marginScale)/2f);
		float ty = sy + (boxHeight / 2 + fontHeight / 2);
        //paint the line on top and bottom
        paint.setColor(colorBlack);

		float sAt = canvasWidth *0.15f;
		float eAt = canvasWidth * 0.85f;

		// Lines run from 15% to 85% of the width, inset by the stroke width so the 2 px line is
		// not clipped at the edges.
		canvas.drawLine(sAt, paint.getStrokeWidth(), eAt, paint.getStrokeWidth(),
        paint);

		canvas.drawLine(sAt, canvasHeight - paint.getStrokeWidth(), eAt, 
        canvasHeight - paint.getStrokeWidth(), paint);


        //paint cycle boxes
        for(int i=0; i< maxCycles; i++){
			// cycle is 1-based, so cycle 1 highlights the first square (i = 0).
			if(i == cycle -1) {
				paint.setColor(colorDarkGray);


				float textWidth = textPaint.measureText(cycleText);

				canvas.drawRect(sx, sy, textWidth + sx + 2 * spacing, sy + boxHeight, paint);

				sx = sx + spacing;

				canvas.drawText(cycleText, sx, ty, textPaint);

				sx += textWidth;
				// The number square starts right after the text, covering the label's right
				// padding so label and number read as one block.
				canvas.drawRect(sx, sy, sx + boxHeight, sy + boxHeight, paint);

				// Centres the digit in its square by subtracting half its measured width from the
				// square's centre.
				float cx = sx + boxHeight / 2 - textPaint.measureText(String.valueOf(i+1)) / 2f;

				canvas.drawText(String.valueOf(i+1), cx, ty, textPaint);

				sx += boxHeight + spacing;

			} else {
				paint.setColor(colorGray);
				canvas.drawRect(sx, sy, sx + boxHeight, sy + boxHeight, paint);
				float cx = sx + boxHeight / 2 - textPaint.measureText(String.valueOf(i+1)) / 2f;
				canvas.drawText(String.valueOf(i+1), cx, ty, textPaint);
				sx += boxHeight + spacing;
			}

		}
	}

	/**
	 * Only the size is stored; spacing and boxHeight keep their values from the last
	 * onSizeChanged, and no redraw is requested.
	 */
	public void onOrientationChanged(int ori, int width, int height){
		canvasWidth = width;
		canvasHeight = height;	
	}
	
	/**
	 * Does not redraw; the new count appears on the next draw, for example one triggered by
	 * setCyle.
	 */
	public void setCyleLimit(int count){
		maxCycles = count;
	}
	
	public void setCyle(int counter){
		cycle = counter;
		invalidate();
	}
	
	/**
	 * With 3 cycles, spacing 10, boxHeight 40 and a 50 px label: 2*10 + 50 + 3*40 = 190.
	 */
	private float calcWidthOfDisplay() {
		float result = 0;
		result = (maxCycles-1) * spacing;
		result += textPaint.measureText(this.cycleText);
		result += maxCycles * boxHeight;
		
		return result;
	}
}
