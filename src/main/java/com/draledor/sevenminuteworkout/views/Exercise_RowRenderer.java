/*
 * Draws a list of exercise names over a translucent gray background, putting a check icon before
 * each name found in the selected list. setupData and setSelectedList store the given lists by
 * reference, so changes the caller makes to them show on the next draw. Clicks and row dimensions
 * are ignored.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.models.Exercise;

import java.util.ArrayList;

public class Exercise_RowRenderer implements DT_ListView.DT_Listview_Renderer
{
	ArrayList<Exercise> itemList = new ArrayList<Exercise>();
	int selectedIndex = -1;
	private float alpha = 1;
	private int paddingLeft = 5, paddingTop = 3;
	private Paint paint, bgPaint;
	private int lineSpacing;
	private float cellYCenter;
	private Bitmap icon_check;
	private ArrayList<Exercise> selectedRows;

	public Exercise_RowRenderer(Context ctx)
	{
		bgPaint = new Paint();
		bgPaint.setColor(DT_ListView.GRAY);
		bgPaint.setAlpha(128);
		bgPaint.setStyle(Paint.Style.FILL);

		paint = new Paint();
		paint.setTextSize(30);
		Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/parachute_regular.otf");
		paint.setTypeface(tf);
		paint.setColor(DT_ListView.WHITE);
		Paint.FontMetrics fm = paint.getFontMetrics();
		lineSpacing = (int) (-fm.ascent + fm.descent);
		
		// Starts empty so onDraw works before setSelectedList is called.
		selectedRows = new ArrayList<Exercise>();
		icon_check = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_red_check);
	}

	@Override
	public void onDraw(int index, boolean selected, float x, float y, float width, float height, Canvas canvas)
	{
		// The background stays at half opacity scaled by the current alpha; e.g. alpha 0.5 gives
		// 64, overriding the full-scale value setAlpha put on bgPaint.
		bgPaint.setAlpha((int) (128 * alpha));
		paint.setAlpha((int) (255 * alpha));
		cellYCenter = y + (height / 2);
		float textX = 0;
		canvas.drawRect(0, y, width, y + height, bgPaint);

		// Membership uses Exercise.equals, so a selected entry must equal the row's object, not
		// just share its name.
		if (selectedRows.contains(itemList.get(index)))
		{
			canvas.drawBitmap(icon_check, paddingLeft, cellYCenter - (icon_check.getHeight() / 2), paint);
			// With the icon the text starts at padding + icon width + padding (e.g. a 40-pixel
			// icon gives 50); without it, at 5.
			textX = paddingLeft + icon_check.getWidth();
		}

		textX += paddingLeft;
		float textY = (cellYCenter + (float) (lineSpacing / 2));
		canvas.drawText(itemList.get(index).getName(), textX, textY, paint);
	}

	@Override
	public void onDrawHeader(float x, float y, float width, float height, Canvas canvas)
	{
	}

	@Override
	public void onDrawFooter(float x, float y, float width, float height, Canvas canvas)
	{
	}

	@Override
	public int getRowCount()
	{
		return itemList.size();
	}

	public void setSelectedList(ArrayList<Exercise> list)
	{
		selectedRows = list;
	}
	
	public void setupData(ArrayList<Exercise> list)
	{
		this.itemList = list;
	}

	@Override
	public void setAlpha(float f)
	{
		paint.setAlpha((int) (f * 255));
		bgPaint.setAlpha((int) (f * 255));
		alpha = f;
	}

	@Override
	public void setRowDim(float width, float height)
	{
	}

	@Override
	public void onClick(DT_ListView.DT_rowType type, int index, PointF point)
	{
	}

}
