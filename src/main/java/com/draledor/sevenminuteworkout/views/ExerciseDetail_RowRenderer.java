/*
 * Draws the rows of a DT_ListView list of exercises: each row gets a background, the exercise name
 * at the left, and at the right either an outlined "i" circle or, in replace mode, a red band
 * labelled REPLACE. setupData supplies the list that getRowCount and onDraw index into. setRowDim
 * must run before onClick, because it builds the two hit rectangles that onClick tests; a tap
 * inside the rectangle for the current mode goes to the listener as an info click for rows or as a
 * footer click when footerEnabled is set. Background and text colours depend on whether the device
 * is a tablet.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;

import java.util.ArrayList;

public class ExerciseDetail_RowRenderer implements DT_ListView.DT_Listview_Renderer
{
	ArrayList<Exercise> itemList = new ArrayList<Exercise>();
	int selectedIndex = -1;
	private float alpha = 1;
	private int paddingLeft = (int) (30 * DeviceInfo.getScaleX());
	private Paint paint, bgPaint;
	private boolean showReplace;
	private String replaceText = "REPLACE";
	private boolean footerEnabled;
	private float rowHeight;
	private int dividerAlpha = 50;
	private float iCircleRadius =  20 * DeviceInfo.getScaleX();
	private float rightMargin =  30 * DeviceInfo.getScaleX();
	private int lineSpacing;
	private int backgroundColor;
	private int textColor;
	private static final String iString = "i";
	private RectF iHotspot;
	private RectF iHotspot_remove;
	private Custom_workouts_RowRenderer.OnClickListener onClickListener;

	public ExerciseDetail_RowRenderer(final Context ctx) {
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2 * DeviceInfo.getScaleX());
		bgPaint = new Paint();

		backgroundColor = DeviceInfo.isTablet() ? DT_ListView.DARK_RED : DT_ListView.WHITE;
		textColor = DeviceInfo.isTablet() ? DT_ListView.WHITE : DT_ListView.GRAY;

		bgPaint.setColor(backgroundColor);
		bgPaint.setStyle(Paint.Style.FILL);
		
		paint.setTextSize(25 * DeviceInfo.getScaleDPI().x);
		paint.setColor(textColor);
		
		Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/parachute_regular.otf");
		paint.setTypeface(tf);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Height from ascent to descent; onDraw adds half of it to the row centre to place the
		// text baseline.
		lineSpacing = (int) (-fm.ascent + fm.descent);
	}

	@Override
	public void onDraw(int index, boolean selected, float x, float y, float rowWidth, float rowHeight, Canvas canvas)
	{
		// Alpha is reapplied for every row because setColor, used below and in drawICricle,
		// replaces the paint's alpha along with its colour.
		bgPaint.setAlpha((int) (255 * alpha));
		paint.setAlpha((int) (255 * alpha));
		float cellYCenter = y + (rowHeight / 2);
		float textX = paddingLeft;
		// Baseline sits half a line below the row centre; e.g. y 0, rowHeight 100, lineSpacing 30
		// gives textY 50 + 15 = 65 (integer division drops a half for odd spacing).
		float textY = (cellYCenter + (float) (lineSpacing / 2));
		
		canvas.drawRect(0, y, rowWidth, y + rowHeight, bgPaint);
		canvas.drawText(itemList.get(index).getName(), textX, textY, paint);

		if (showReplace)
		{
			float textWidth = paint.measureText(replaceText);
			// The label is right-aligned one rightMargin from the edge and the red band starts one
			// more rightMargin to its left; e.g. rowWidth 600, text 120, margin 30 puts the text
			// at 450 and the band at 420.
			float textStartX_remove = rowWidth - textWidth - rightMargin;
			bgPaint.setColor(DT_ListView.RED);
			canvas.drawRect(textStartX_remove - rightMargin, y, rowWidth, y + rowHeight, bgPaint);
			bgPaint.setColor(backgroundColor);
			paint.setColor(DT_ListView.WHITE);
			canvas.drawText(replaceText, (int) textStartX_remove, (int) cellYCenter, paint);
			paint.setColor(textColor);
		}
		else
		{
			// The circle centre is inset by margin, radius and stroke width so the stroked outline
			// stays inside the right margin; the "i" baseline is lifted 6 pixels above the name's
			// baseline.
			drawICricle(x + rowWidth - rightMargin - iCircleRadius - paint.getStrokeWidth(), textY - 6, cellYCenter, canvas);
		}

		paint.setAlpha(dividerAlpha);

		canvas.drawLine(x, y + rowHeight, x + rowWidth, y + rowHeight, paint);
		
		paint.setAlpha(1);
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

	public void showReplaceIcon(boolean state)
	{
		showReplace = state;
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
	public void onClick(DT_ListView.DT_rowType type, int index, PointF point)
	{
		if (onClickListener != null)
		{
			// In replace mode only the REPLACE area responds; otherwise only the info circle does.
			RectF hotspot = showReplace ? iHotspot_remove : iHotspot;
			if (hotspot.contains(point.x, point.y))
			{
				switch (type)
				{
					case ROW:
						onClickListener.onInfoButtonClick(index);
						break;

					case FOOTER:
						if (footerEnabled)
							onClickListener.onFooterClick();
						break;

					default:
						// Any row type other than ROW or FOOTER is rejected with an exception.
						throw new RuntimeException("invalid " + type);
				}
			}
		}
	}

	public boolean isInReplaceMode()
	{
		return showReplace;
	}

	public void setOnClickListener(Custom_workouts_RowRenderer.OnClickListener listener)
	{
		this.onClickListener = listener;
	}

	private void drawICricle(float x, float textY, float y, Canvas canvas)
	{
		// On phones the circle and "i" are drawn red and the paint is put back to gray; on tablets
		// they use the current text colour.
		if (!DeviceInfo.isTablet())
			paint.setColor(DT_ListView.RED);

		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(x, y, iCircleRadius, paint);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(iString, x - 3, textY, paint);
		
		if (!DeviceInfo.isTablet())
			paint.setColor(DT_ListView.GRAY);
	}

	@Override
	public void setRowDim(float width, float height)
	{
		rowHeight = height;
		// Both rectangles span 0 to the row height vertically, so they only match points measured
		// from the row's top; this one covers the circle's diameter just left of rightMargin.
		iHotspot = new RectF(width - iCircleRadius * 2 - rightMargin, 0, width - rightMargin, height);
		
		float textWidth = paint.measureText(replaceText);
		float textStartX = width - textWidth - rightMargin;
		// Starts where the REPLACE text starts and runs to the row's right edge, so it is one
		// rightMargin narrower than the red band drawn in onDraw.
		iHotspot_remove = new RectF(textStartX, 0, width, height);
	}
}
