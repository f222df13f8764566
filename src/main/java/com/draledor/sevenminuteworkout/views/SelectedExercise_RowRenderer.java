/*
 * Paints the rows and footer of a DT_ListView of chosen exercises and routes taps on them to an
 * OnClickListener. Each row is a red band with a cancel icon on the left and the exercise name
 * beside it, read by position from the list given to setupData. The footer shows the save_continue
 * string and is dimmed while footerEnabled is false. A single alpha factor set through setAlpha
 * scales both paints, and each draw call reapplies it because rows and footer share the same Paint
 * objects.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.models.Exercise;

import java.util.ArrayList;

public class SelectedExercise_RowRenderer implements DT_ListView.DT_Listview_Renderer {
   private Paint paint = new Paint();
   ArrayList<Exercise> itemList = new ArrayList<Exercise>();
   int selectedIndex = -1;
   private OnClickListener onClickListener;
   private String footerText;
   private boolean footerEnabled;
   private Paint bgPaint = new Paint();
   private Bitmap icon_cancel;
   private int lineSpacing;
   private int paddingLeft = 5;
   private float alpha = 1;
   private float cellYCenter;


   public SelectedExercise_RowRenderer(Context ctx) {
      bgPaint.setColor(DT_ListView.RED);
      bgPaint.setStyle(Paint.Style.FILL);
      paint.setTextSize(30);
      paint.setColor(DT_ListView.WHITE);
      Paint.FontMetrics fm = paint.getFontMetrics();
      // Full text height, ascent negated plus descent; the draw methods add half of it to the cell
      // center to place the baseline, e.g. ascent -28 and descent 7 give 35, so a cell centered at
      // 100 gets its baseline at 100 + 35 / 2 = 117 with integer halving.
      lineSpacing = (int) (-fm.ascent + fm.descent);

      icon_cancel = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_menu_exit_workout);
      footerText = ctx.getResources().getString(R.string.save_continue);
   }

   @Override
   public void onDrawHeader(float x, float y, float width, float height, Canvas canvas) {
   }

   @Override
   public void onDraw(int index, boolean isSelected, float x, float y, float width, float height, Canvas canvas) {


      // Alphas are reapplied for each row because onDrawFooter may have left both paints at the
      // dimmed value.
      bgPaint.setAlpha((int) (255 * alpha));
      paint.setAlpha((int) (255 * alpha));
      cellYCenter = (height / 2) + y;
      float textX = paddingLeft;
      float textY = cellYCenter + lineSpacing / 2;
      canvas.drawRect(0, y, width, y + height, bgPaint);
      // The icon is centered vertically on the cell, with its height halved by integer division.
      canvas.drawBitmap(icon_cancel, paddingLeft, cellYCenter - icon_cancel.getHeight()/2 , paint);
      // Text starts after the icon with padding on both sides, e.g. a 48 px wide icon gives x = 5
      // * 2 + 48 = 58.
      textX = paddingLeft * 2 + icon_cancel.getWidth();
      // index must be below getRowCount, or ArrayList.get throws.
      canvas.drawText(itemList.get(index).getName(), textX, textY, paint);


   }

   @Override
   //returns the number of rows in the table
   public int getRowCount() {
      return itemList.size();
   }

   public void setupData(ArrayList<Exercise> list) {
      // Keeps the caller's list itself, not a copy, so later changes to it show in getRowCount and
      // the next draw.
      this.itemList = list;
   }

   @Override
   public void setRowDim(float rowHeight, float canvasWidth) {

   }

   public void enableFooter(boolean enable) {
      this.footerEnabled = enable;
   }

   @Override
   public void setAlpha(float alpha) {
      // Applies the factor right away and also stores it for later draw calls; 1 is opaque, and
      // 0.5 gives paint alpha 127.
      paint.setAlpha((int) (alpha * 255));
      bgPaint.setAlpha((int) (alpha * 255));
      this.alpha = alpha;
   }

   @Override
   public void onClick(DT_ListView.DT_rowType rowType, int index, PointF point) {
      // Without a listener every tap is ignored; a footer tap is also dropped while the footer is
      // disabled, and any other row type passes through the switch untouched.
      if (onClickListener != null) {
         switch (rowType) {
            case ROW:
               onClickListener.onRowClick(index);
               break;
            case FOOTER:
               if (footerEnabled) {
                  onClickListener.onFooterClick();
               }
               break;
         }
      }
   }

   @Override
   public void onDrawFooter(float x, float y, float width, float height, Canvas canvas) {
      // A disabled footer uses 80 instead of 255 as its base, e.g. alpha 0.5 gives the paints 40
      // instead of 127.
      if (footerEnabled) {
         paint.setAlpha((int) (255 * alpha));
         bgPaint.setAlpha((int) (255 * alpha));
      } else {
         paint.setAlpha((int) (80 * alpha));
         bgPaint.setAlpha((int) (80 * alpha));
      }


      cellYCenter = (height / 2) + y;
      canvas.drawRect(0, y, width, y + height, bgPaint);
      float textX = paddingLeft;
      float textY = cellYCenter + lineSpacing / 2;
      // Footer text is left-aligned at paddingLeft, with no icon.
      canvas.drawText(footerText, textX, textY, paint);

   }

   public void setOnClickListener(OnClickListener onClickListener) {
      this.onClickListener = onClickListener;
   }

   public static abstract class OnClickListener {
      public abstract void onRowClick(int position);

      public abstract void onFooterClick();
   }
}
