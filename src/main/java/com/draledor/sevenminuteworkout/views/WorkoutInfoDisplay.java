/*
 * Custom-draws a workout summary card: a gray outline whose top edge rises to a small peak at the
 * centre, a divider line, a bold heading and three lines of detail. onSizeChanged stores the size
 * and rescales the text to the height, and onDraw draws the outline first and the text after it.
 * setData must be given an array with at least four entries before the first draw, because the
 * text lines read indexes 1 to 3.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.draledor.sevenminuteworkout.R;

public class WorkoutInfoDisplay extends View {
    private int canvasWidth;
    private int canvasHeight;
    private String[] data;
    private float lineHeight;

    private Paint textPaint;
    private int colorGray;
    private int colorDarkGray;
    private Typeface normalFont;
    private Typeface boldFont;
    private String text;

    /**
     * Height at which the text size is exactly 40; updateTextSize scales from it.
     */
    private float referenceSize = 359;

    public WorkoutInfoDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WorkoutInfoDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setData(String[] data) {
        this.data = data;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        canvasWidth = w;
        canvasHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
        updateTextSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline runs first because it sets the paint colour to gray, which the text then
        // inherits.
        renderBox(canvas);
        renderData(canvas);
    }

    /**
     * Renders text data
     *
     * @param canvas = graphic canvas
     */
    private void renderData(Canvas canvas) {
        textPaint.setTypeface(boldFont);
        canvas.drawText(text, canvasWidth * .1f, canvasHeight * .25f, textPaint);
        textPaint.setTypeface(normalFont);

        // The detail block starts at 60% of the height, with lines spaced by lineHeight.
        float dy = canvasHeight * .6f;
        canvas.drawText(data[1], canvasWidth * .1f, dy, textPaint);
        canvas.drawText(data[2], canvasWidth * .1f, dy + lineHeight, textPaint);
        // The fourth entry is treated as a minute count and given a fixed suffix.
        canvas.drawText(data[3] + " MINUTES TOTAL", canvasWidth * .1f, dy + 2 * lineHeight, textPaint);
    }

    private void renderBox(Canvas canvas) {
        // Half the stroke keeps the edge lines fully on the canvas; with stroke 2 the lines sit 1
        // pixel in from each edge.
        float strokeWidth = textPaint.getStrokeWidth() / 2f;
        // The top edge sits 5% of the height down: at height 200 with stroke 2, dy is 1 + 10 = 11,
        // which is also the peak's half-width and height.
        float dy = strokeWidth + .05f * canvasHeight;
        float cx = canvasWidth / 2f;

        textPaint.setColor(colorGray);

        canvas.drawLine(0, dy, cx - dy, dy, textPaint);
        // These two segments form the peak, meeting at the top centre of the view.
        canvas.drawLine(cx - dy, dy, cx, 0, textPaint);
        canvas.drawLine(cx, 0, cx + dy, dy, textPaint);
        canvas.drawLine(cx + dy, dy, canvasWidth, dy, textPaint);

        canvas.drawLine(canvasWidth - strokeWidth, dy, canvasWidth - strokeWidth, canvasHeight - strokeWidth, textPaint);
        canvas.drawLine(canvasWidth, canvasHeight - strokeWidth, strokeWidth, canvasHeight - strokeWidth, textPaint);
        canvas.drawLine(strokeWidth, canvasHeight, strokeWidth, dy, textPaint);

        // The divider sits 30% of the height below the top edge, spanning the middle 80% of the
        // width.
        canvas.drawLine(canvasWidth * .1f, dy + canvasHeight * 0.3f, canvasWidth * .9f, dy + canvasHeight * .3f, textPaint);

    }

    private void init(Context context, AttributeSet attrs) {
        textPaint = new Paint();

        colorGray = getResources().getColor(R.color.gray);
        colorDarkGray = getResources().getColor(R.color.dark_gray);
        normalFont = Typeface.createFromAsset(context.getAssets(), "fonts/parachute_light.otf");
        boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/parachute_medium.otf");

        text = "Mix of Exercises";
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(2);

    }

    private void updateTextSize() {
        // Scales with height: at 718 pixels, 40 × 718 / 359 gives a size of 80.
        textPaint.setTextSize(40 * (canvasHeight / referenceSize));
        textPaint.setTypeface(normalFont);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Line spacing is 1.5 times the font's ascent-to-descent height at the current size.
        lineHeight = 1.5f * (-fm.ascent + fm.descent);
    }
}
