/*
 * Draws a row of four selectable circles joined by a horizontal line and lets a tap pick one of
 * them. The size fields are filled by onSizeChanged or onOrientationChanged, and onDraw and the
 * hit test in findButtonTouchedIndex each derive their own radius and spacing from them. A touch
 * goes from the listener set in init to processTouch, which updates activeIndex and tells the
 * registered OnIndexChangedListener before the view redraws. setIndex changes the selection from
 * code without notifying the listener.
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

public class MotivationLevelSelectionDisplay extends View {

   private Paint paint;
   private Paint textPaint;
   private CountDownTimer timer;
   /**
    * Zero-based index of the circle whose inner dot is drawn; it stays unchanged when a tap misses
    * every circle.
    */
   private int activeIndex = 0;
   /**
    * Drawing and hit testing both loop over this count, but the connecting line in onDraw spans a
    * fixed three spacings, from the first center to the fourth.
    */
   private int circleCount = 4;
   private float angle;
   private float totalTime;
   private int canvasWidth;
   private FitnessLevelSelectionDisplay.OnIndexChangedListener onIndexChangedListener;
   private int canvasHeight;

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      this.canvasWidth = w;
      this.canvasHeight = h;
      super.onSizeChanged(w, h, oldw, oldh);
   }

   @Override
   protected void onDraw(Canvas canvas) {

      float radius = canvasHeight/2f * .65f;
      // Center-to-center distance chosen so the first circle's left edge is at 0 and the last
      // one's right edge is at canvasWidth, measured with the undrawn radius: width 800 and height
      // 100 give radius 32.5 and spacing (800 - 260) / 3 + 65 = 245, so centers sit at 32.5,
      // 277.5, 522.5 and 767.5.
      int spacing = (int) ((canvasWidth - 2 * radius * circleCount) / (circleCount - 1) + 2 * radius);

      final float y = canvasHeight/2f;
      canvas.drawLine(radius, y, 3*spacing + radius, y, paint);
      for (int c = 0; c < circleCount; c++) {
         float x = spacing * c + radius;

         // Each circle is drawn twice with the shared paint, first a red fill and then a white
         // outline, at three quarters of radius.
         paint.setStyle(Paint.Style.FILL);
         paint.setColor(getResources().getColor(R.color.red));
         canvas.drawCircle(x, y, radius*0.75f, paint);

         paint.setStyle(Paint.Style.STROKE);
         paint.setColor(getResources().getColor(R.color.white));
         canvas.drawCircle(x, y, radius*0.75f, paint);

         if (c == activeIndex) {
            // The paint is still white from the outline, so the selected dot is white, at 0.4 of
            // radius.
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(x, y, 0.4f * radius, paint);
         }
      }
   }

   public void setOnIndexChangedListener(FitnessLevelSelectionDisplay.OnIndexChangedListener listener) {
      this.onIndexChangedListener = listener;
   }

   public int getIndex() {
      return activeIndex;
   }

   public void setIndex(int i) {
      // There is no range check, so a value outside 0 to circleCount - 1 leaves every circle
      // without a dot.
      activeIndex = i;
      invalidate();
   }

   /**
    * Stores the new size without invalidating, so only the next draw or hit test picks it up.
    */
   public void onOrientationChanged(int i, int width, int height) {
      this.canvasWidth = width;
      this.canvasHeight = height;

   }

   public MotivationLevelSelectionDisplay(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context, attrs);
   }

   public MotivationLevelSelectionDisplay(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init(context, attrs);
   }

   private void init(Context context, AttributeSet attrs) {

      paint = new Paint();
      paint.setColor(getResources().getColor(R.color.white));
      paint.setStrokeWidth(2);

      textPaint = new Paint();
      textPaint.setColor(getResources().getColor(R.color.white));
      textPaint.setStyle(Paint.Style.FILL);
      textPaint.setStrokeWidth(1);
      textPaint.setTextSize(25);

      setOnTouchListener(new OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            processTouch(v, event);
            // A touch outside every circle keeps the previous selection; the view is not
            // redrawn while activeIndex is -1.
            if (activeIndex != -1) {
               invalidate();
            }
            return true;
         }
      });
   }

   private boolean processTouch(View v, MotionEvent event) {
      // Only ACTION_DOWN can change the selection; moves and lifts fall through and the event is
      // still reported as handled.
      switch (event.getAction()) {

         case MotionEvent.ACTION_DOWN:

            int oldIndex = activeIndex;
            int touchedIndex = findButtonTouchedIndex(event.getX(), event.getY());
            // A miss (-1) or a tap on the already active circle leaves activeIndex alone and skips
            // the listener.
            if (touchedIndex != -1 && oldIndex != touchedIndex) {
               activeIndex = touchedIndex;
               // Requires a listener set through setOnIndexChangedListener; it receives only the
               // new index.
               onIndexChangedListener.onIndexChanged(activeIndex);
            }
            break;
      }
      return true;
   }


   private int findButtonTouchedIndex(float x, float y) {
      // The hit test uses its own geometry: width 800 and height 100 give radius 37.5, spacing
      // int((800 - 300) / 3 + 75) = 241, and centers at x 37.5, 278.5, 519.5, 760.5 with y 37.5,
      // so a tap at (280, 40) is about 2.9 from the second center and yields index 1.
      float radius = canvasHeight/2f*0.75f;
      int spacing = (int) ((canvasWidth - 2 * radius * circleCount) / (circleCount - 1) + 2 * radius);
      int index = -1;
      for (int c = 0; c < circleCount; c++) {
         float centerX = spacing * c + radius;
         float centerY = radius;
         double distFromCenter = Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2));
         // The test is strictly inside; if circles overlap, the later index wins because the loop
         // keeps overwriting.
         if (distFromCenter < radius) {
            index = c;
         }
      }
      return index;
   }
}
