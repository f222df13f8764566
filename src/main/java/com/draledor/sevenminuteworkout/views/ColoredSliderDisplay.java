/*
 * Horizontal picker of ten colored rings joined by gradient connectors, with the touched ring
 * marked as the active level. onDraw lays the row out from a scale of width/865 set in
 * onSizeChanged, then draws the end labels, the rings, and a bitmap with that level's label above
 * the active ring. onDraw stores the radius, spacing and offset that touch handling reads, so hit
 * tests use the last drawn geometry. getSliderLevel exposes the selected index, 0 to 9.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;

public class ColoredSliderDisplay extends View {

    /**
     * One color per ring, indexed like the rings and the level labels; its ten entries match
     * circleCount.
     */
    public static int[] colorArray = {-16203273, -14039594, -9386353, -4864439, -1128944, -18688, -29696, -43008, -382962, -850409};
    private Paint paint;
    private int activeIndex = 0;
    /**
     * Must not exceed colorArray's length or the label array's, since both are indexed by ring
     * number.
     */
    int circleCount = 10;
    private LinearGradient[] gradientArray;
    private float lineWidth;
    private int segmentLength=25;
    private float circleRadius;
    float centerY;
    private float spacing;
    private float offsetX;
    private int canvasWidth;
    private int canvasHeight;
    private Paint textPaint;
    Bitmap dialogImage;

    private float referenceWidth=865f;
    private float referenceFontSize = 35f;
    private float scale=1f;

    public ColoredSliderDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColoredSliderDisplay(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        canvasWidth = w;
        canvasHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, a width of 432.5 gives scale 0.5, a text size of 17.5 and, in onDraw, a
        // ring radius of 8.5.
        scale = canvasWidth/referenceWidth;
        if(textPaint!=null){
            textPaint.setTextSize(scale * referenceFontSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circleRadius = 17 * scale;
        spacing = circleRadius * 2 + segmentLength * scale; //distance between two circles
        // At width 865 (scale 1): radius 17, spacing 34+25=59, the row spans 9*59=531, and offsetX
        // = 432-265.5 = 166.5, because canvasWidth/2 is integer division.
        offsetX = canvasWidth / 2 - (((circleCount - 1) * spacing)/2f); //calculate offset to get center

        // Keeps the ring plus its stroke inside the bottom edge.
        centerY = canvasHeight - circleRadius - paint.getStrokeWidth();
        drawLegend(canvas);

        for (int c = 0; c < circleCount; c++) {
            if (c != 0) {
                float cx1 = ((c - 1) * spacing + circleRadius);
                float cx2 = (c * spacing - circleRadius);
                // The connector runs from the right edge of ring c-1 to the left edge of ring c,
                // blending between their two colors.
                gradientArray[c] = new LinearGradient(cx1 + offsetX, centerY, cx2 + offsetX, centerY, colorArray[c - 1], colorArray[c], Shader.TileMode.CLAMP);
                paint.setShader(gradientArray[c]);
                canvas.drawLine(cx1 + offsetX, centerY, cx2 + offsetX, centerY, paint);
            }

            // The shader must be cleared, or the ring would be painted with the connector's
            // gradient instead of its own color.
            paint.setShader(null);
            paint.setColor(colorArray[c]);
            canvas.drawCircle(offsetX + c * spacing, centerY, circleRadius, paint);

            if (c == activeIndex) {
                // Switches to FILL only for the half-radius center dot, then back to STROKE so
                // later rings and connectors stay outlined.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(offsetX + c * spacing, centerY, circleRadius / 2, paint);
                paint.setStyle(Paint.Style.STROKE);
            }
        }
        placeDialogImage(activeIndex, canvas);
    }


    public int getSliderLevel(){
        return activeIndex;
    }

    private void placeDialogImage(int level, Canvas canvas) {
        // Centers the bitmap on the active ring; its bottom edge sits 1.8 ring radii above the
        // canvas bottom.
        float x = level * spacing - dialogImage.getWidth() / 2;
        float y = canvasHeight - dialogImage.getHeight() - circleRadius * 1.8f;
        canvas.drawBitmap(dialogImage, offsetX + x, y, paint);
        // The array needs at least circleCount entries, since level can reach 9.
        String[] st = getResources().getStringArray(R.array.energy_slider_value);
        float w = textPaint.measureText(st[level]);

        x = level * spacing - w / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) (-fm.ascent + fm.descent);
        // Offset from the bitmap's top edge: half the text height plus 35% of the bitmap height.
        y = textHeight / 2 + (dialogImage.getHeight() * 0.7f) / 2;
        textPaint.setColor(colorArray[level]);
        canvas.drawText(st[level], offsetX + x, y + (canvasHeight - dialogImage.getHeight() - circleRadius * 1.8f), textPaint);
    }

    private void drawLegend(Canvas canvas) {
        int margin = 10;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int textHeight = (int) (fm.descent - fm.ascent + fm.leading);
        textPaint.setColor(getResources().getColor(R.color.gray));
        String text1 = getResources().getString(R.string.energy_relaxed);
        String text2 = getResources().getString(R.string.energy_exhausted);
        // The left label ends margin+radius to the left of the first ring's center.
        float x = -1f * (textPaint.measureText(text1) + circleRadius + margin);
        float y = centerY + textHeight / 4;
        canvas.drawText(text1, offsetX + x, y, textPaint);
        // The right label starts margin+radius to the right of the last ring's center.
        x = spacing * (circleCount - 1) + circleRadius + margin;
        canvas.drawText(text2, offsetX + x, y, textPaint);
    }

    /**
     * Only stores the sizes; scale and text size keep the values from the last onSizeChanged.
     */
    public void onOrientationChanged(int orientation, int width, int height) {
        canvasWidth = width;
        canvasHeight = height;
    }

    private void init(Context context, AttributeSet attributeSet) {
        paint = new Paint();
        // scale is still 1 at this point, so the stroke width is 5 and isn't rescaled later.
        lineWidth = 5 * scale;
        paint.setColor(getResources().getColor(R.color.red));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint();
        textPaint.setTextSize(scale*referenceFontSize);
        textPaint.setTypeface(BaseFragment.getDefaultTypeFaces()[1]);

        gradientArray = new LinearGradient[circleCount];
        for (int c = 1; c < gradientArray.length; c++) {
            // Placeholders only; onDraw rebuilds each gradient between its connector's ends.
            gradientArray[c] = new LinearGradient(50f, 50f, 700f, 50f, colorArray[c - 1], colorArray[c], Shader.TileMode.MIRROR);
        }

        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int i = processTouch(v, event);
                if (i != -1) {
                    activeIndex = i;
                    invalidate();
                }
                // Always consumes the event, whether or not a ring was hit.
                return true;
            }
        });

        dialogImage = BitmapFactory.decodeResource(getResources(), R.drawable.dialog_box);
    }

    private int processTouch(View v, MotionEvent event) {
        int i = -1;
        switch (event.getAction()) {
            // Only down and move select; up and cancel return -1 and leave the selection
            // unchanged.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int oldIndex = activeIndex;
                i = findButtonTouchedIndex(event.getX() - offsetX, event.getY());
                if (i != -1) {
                    if (oldIndex != i)
                        invalidate();
                }
                break;
        }
        return i;
    }

    /**
     * Uses only x, measured from the first ring's center. The ring whose center lies within one
     * radius wins; gaps between rings give -1, as does any touch before the first draw, when
     * circleRadius is still 0.
     */
    private int findButtonTouchedIndex(float x, float y) {
        int index = -1;
        for (int c = 0; c < circleCount; c++) {
            float cx = (c * spacing);
            if (Math.abs(x - cx) < circleRadius) {
                index = c;
            }
        }
        return index;
    }

}
