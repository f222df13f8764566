/*
 * Draws two coloured header buttons and a column of twenty text rows that the user can drag
 * vertically. A touch listener routes down, move and up events to helpers. Together they keep a
 * live drag offset and a committed offset, and onDraw adds both to each row's baseline. A
 * touch-down also checks the point against a row of circles sized from the view height. The redraw
 * depends on that check: the view is invalidated only when the press began inside one of the
 * circles. Size changes are stored and passed on to an optional listener.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.draledor.sevenminuteworkout.R;

public class WorkoutListView extends View {
    private int canvasWidth;
    private int canvasHeight;
    private CountDownTimer timer;
    private float totalTime;
    private String buttonText1, buttonText2;
    private Rect buttonRect1, buttonRect2;
    /**
     * Committed scroll position; touchUp adds each finished drag to it.
     */
    private float offset;
    /**
     * dragStartY is where the current press began; dragOffsetY is how far it has moved since, and
     * is reset to 0 on release.
     */
    private float dragOffsetY, dragStartY;
    private Paint paint, textPaint;
    /**
     * -1 means the last press hit no circle.
     */
    private int activeIndex = -1;
    private float angle;
    /**
     * Number of circles that findButtonTouchedIndex spreads across the width.
     */
    private int circleCount = 4;

    private Typeface normalFont;


    OnSizeChangedListener onSizeChangedListener;

    public WorkoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WorkoutListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        canvasWidth = w;
        canvasHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawButton(buttonText1, buttonRect1, getResources().getColor(R.color.red), getResources().getColor(R.color.white), canvas);
        drawButton(buttonText2, buttonRect2, getResources().getColor(R.color.gray), getResources().getColor(R.color.white), canvas);
        textPaint.setColor(getResources().getColor(R.color.black));
        for (int c = 0; c < 20; c++) {
            // Each row is 30 pixels below the previous, starting at baseline 50, and all rows are
            // shifted by both the committed and the in-progress drag.
            canvas.drawText((String) getResources().getText(R.string.workout_library), 5, 50 + c * 30 + offset + dragOffsetY, textPaint);
        }
        // Restores white so the next button label drawn with this paint starts from the default
        // colour.
        textPaint.setColor(getResources().getColor(R.color.white));
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    /**
     * Updates the stored size only; nothing here requests a redraw.
     */
    public void onOrientationChanged(int orientation, int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    private void drawButton(String text, Rect rect, int fillColor, int textColor, Canvas canvas) {
        paint.setColor(fillColor);
        textPaint.setColor(textColor);
        canvas.drawRect(rect, paint);
        // The label baseline is fixed at 25 pixels, inside the 50-pixel-high buttons.
        canvas.drawText(text, rect.left + 5, 25f, textPaint);
    }

    private void drawCustomWorkoutButton(Canvas canvas) {

        paint.setColor(getResources().getColor(R.color.gray));
        canvas.drawRect(canvasWidth / 2, 0, canvasWidth, 50f, paint);
        canvas.drawText((String) getResources().getText(R.string.my_custom_workout), canvasWidth / 2 + 5, 25f, textPaint);
    }

    private void init(Context context, AttributeSet attrs) {
        normalFont = Typeface.createFromAsset(context.getAssets(), "fonts/parachute_light.otf");

        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.red));
        paint.setStrokeWidth(2);


        textPaint = new Paint();
        textPaint.setTypeface(normalFont);
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(25f);

        buttonText1 = (String) getResources().getText(R.string.workout_library);
        buttonText2 = (String) getResources().getText(R.string.my_custom_workout);
        // Fixed pixel bounds: two 200×50 buttons side by side with a 3-pixel gap.
        buttonRect1 = new Rect(0, 0, 200, 50);
        buttonRect2 = new Rect(203, 0, 403, 50);

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                processTouch(v, event);
                // Moves only trigger a redraw when activeIndex is not -1, so the rows follow a
                // drag only when the press began inside a circle.
                if (activeIndex != -1) {
                    WorkoutListView.this.invalidate();
                }
                // Returning true keeps the rest of the gesture coming to this listener.
                return true;
            }
        });
    }

    private boolean processTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event.getX(), event.getY());
                // Only ACTION_DOWN updates activeIndex, so it keeps its value through the rest of
                // the gesture.
                activeIndex = findButtonTouchedIndex(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchUp(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(event.getX(), event.getY());
                break;

        }
        return true;
    }

    /**
     * Gives back button the finger was located in
     *
     * @param x touch x position
     * @param y touch y position
     * @return -1 if no button was touched
     */
    private int findButtonTouchedIndex(float x, float y) {
        int activeIndex = -1;

        // Circles are 75% of half the height in radius and sit at the top, each with its centre
        // one radius down.
        float radius = (canvasHeight / 2f) * .75f;
        // Distance between the centers of neighbouring circles
        int offset = (int) (radius * 2 + (canvasWidth - (radius * 2 * circleCount)) / (circleCount - 1));

        for (int c = 0; c < circleCount; c++) {
            float cx = c * offset + radius;
            float cy = radius;

            // Every circle is checked, so if circles overlap the highest matching index is
            // returned.
            if (Math.sqrt(Math.pow(x - cx, 2) + Math.pow(y - cy, 2)) < radius) {
                activeIndex = c;
            }

        }
        return activeIndex;
    }

    private void touchDown(float x, float y) {
        dragStartY = y;
    }

    private void touchMove(float x, float y) {
        dragOffsetY = y - dragStartY;
    }

    private void touchUp(float x, float y) {
        // Committing on release lets the next drag continue from where this one ended.
        offset += dragOffsetY;
        dragOffsetY = 0;

    }

    public static abstract class OnSizeChangedListener {
        public abstract void onSizeChanged(int newWidth, int newHeight);
    }

}
