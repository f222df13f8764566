/*
 * Draws a ring of 60 dots, one every 6 degrees, red up to the current angle and gray beyond, with
 * an optional line of text near the center. centerContent derives the dot size, ring radius, text
 * size and text position from the view size, and is rerun on inflation, size change and
 * orientation change. Progress advances either by tick, one dot at a time, or by update, which
 * maps remaining milliseconds against setTotalTime's total.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;

public class ArcDisplay extends View {

    private PointF circleCenter;
    private Paint grayPaint;
    private Paint redPaint;
    private CountDownTimer timer;
    /**
     * Denominator in update, so setTotalTime must be called first.
     */
    private float totalTime;
    /**
     * Sweep in degrees; a dot at angle a is gray when a > angle.
     */
    private float angle;
    private float dotRadius;
    private float radius;

    private float textX;
    private float textY;

    /**
     * Used to scale the center text size according to the arc radius
     */
    private float scaleFactor;

    /**
     * This is the radius we used in our layout, used as a reference to calculate scaling factor.
     */
    private int referenceRadius = 277;

    /**
     * Reference radius of the (red) dots before scaling.
     */
    private float refDotRadius = 7f;

    private String centerText;
    private boolean useText;

    /**
     * Reference center text size before scaling
     */
    private float centerTextSize = 40.0f;

    private int canvasWidth;
    private int canvasHeight;

    public ArcDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ArcDisplay(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        canvasWidth = w;
        canvasHeight = h;

        centerContent();
    }

    @Override
    public void onFinishInflate() {
        // Sizes are still zero before layout, giving a negative radius here; onSizeChanged
        // recomputes everything once real dimensions arrive.
        centerContent();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        canvas.setDensity(0);
        float x;
        float y;
        for (float a = 0; a < 360; a += 6) {
            // At a=0, cos(90°)=0 and sin(90°)=1 put the dot at the top; at a=90 it sits on the
            // right, so the ring fills clockwise. The 2*dotRadius term shifts the whole ring right
            // and down.
            x = (float) (circleCenter.x + dotRadius * 2 - Math.cos(Math.toRadians(a + 90)) * radius);
            y = (float) (circleCenter.y + dotRadius * 2 - Math.sin(Math.toRadians(a + 90)) * radius);
            // At angle 0 the top dot is already red, because 0 > 0 is false.
            canvas.drawCircle(x, y, dotRadius, a > angle ? grayPaint : redPaint);
        }
        if (useText) {
            canvas.drawText(centerText, textX, textY, redPaint);
        }
    }

    private void centerContent() {
        float smallest = canvasWidth > canvasHeight ? canvasHeight : canvasWidth;
        dotRadius = refDotRadius * DeviceInfo.getScaleX();
        // Leaves three dot radii of margin. For a 600x800 view with scaleX 1: dotRadius 7, radius
        // 300-21=279, scaleFactor 279/277≈1.007, text size ≈40.3.
        radius = smallest / 2 - dotRadius * 3;
        scaleFactor = radius / referenceRadius;
        circleCenter.x = canvasWidth / 2;
        circleCenter.y = canvasHeight / 2;
        redPaint.setTextSize(centerTextSize * scaleFactor);
        Rect tBounds = new Rect();
        // Bounds depend on the text size just set, so this must follow setTextSize; textY then
        // puts the baseline one text height below center.
        redPaint.getTextBounds(centerText, 0, centerText.length(), tBounds);
        textX = circleCenter.x - tBounds.width() / 2 + dotRadius;
        textY = circleCenter.y + tBounds.height();
    }

    public void onOrientationChanged(int orientation, int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
        centerContent();
    }

    public void showText() {
        useText = true;
    }

    public void hideText() {
        useText = false;
    }

    private void init(Context context, AttributeSet attributeSet) {
        circleCenter = new PointF();
        grayPaint = new Paint();
        grayPaint.setColor(context.getResources().getColor(R.color.gray));
        grayPaint.setStyle(Paint.Style.FILL);
        grayPaint.setStrokeWidth(1);

        redPaint = new Paint();
        redPaint.setColor(context.getResources().getColor(R.color.red));
        redPaint.setStyle(Paint.Style.FILL);
        redPaint.setStrokeWidth(1);
        redPaint.setTypeface(BaseFragment.getDefaultTypeFaces()[1]);
        centerText = context.getResources().getString(R.string.preparing_smart_workout);
    }

    public void tick() {
        // Six degrees is one of the 60 dot steps, so each tick turns one more dot red.
        angle += 6;
        invalidate();
    }

    public void update(float millisRemaining) {
        // For example, totalTime 10000 with 2500 remaining gives 270, so the dots from 0 to 270
        // degrees (46 of them) are red.
        angle = 360 - (millisRemaining / totalTime * 360);
        invalidate();
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
