/*
 * Draws the rows and footer of a DT_ListView from a list of Circuit items and turns list clicks
 * into callbacks. Each row gets a background rectangle, a ring with the circuit's difficulty
 * string centred in it, and the upper-cased circuit name beside it. The footer shows the plus icon
 * followed by the create-workout text. The list view asks getRowCount, then calls onDraw for each
 * row and onDrawFooter after them. setAlpha scales the background opacity, and cellYCenter is
 * scratch state that each draw call overwrites.
 */
package com.draledor.sevenminuteworkout.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class Custom_workouts_RowRenderer implements DT_ListView.DT_Listview_Renderer {

	//callbacks
	public abstract static class OnClickListener{
        /**
         * Info button clicked or cell clicked
         * @param index Index of the clicked row
         */
		public abstract void onInfoButtonClick(int index);

        /**
         * Footer button clicked
         */
        public abstract void onFooterClick();
	}
	
	private Paint paint;
	private Paint bgPaint;

    //icon to display on footer
	private Bitmap plusIcon;
	
	/**
	 * Height of one text line (descent minus the negative ascent); half of it is added to a
	 * vertical centre to get a text baseline.
	 */
	private int lineSpacing;

    /**
     * Index of item selected
     */
	int selectedIndex = -1;
	/**
	 * Multiplies only the background paint's opacity; the text paint keeps its own alpha, while
	 * the footer icon is drawn with bgPaint and fades too.
	 */
	private float alpha = 1;

	private float cellYCenter;

	/**
	 * Evaluated once when the renderer is created, so later scale changes are not picked up.
	 */
	private int paddingLeft = (int)(15 * DeviceInfo.getScaleX());

	/**
	 * Starts empty, so getRowCount returns 0 until setupData supplies a list.
	 */
	ArrayList<Circuit> itemList = new ArrayList<>();
	
	/**
	 * Provides the callback to notify the item click and footer click events.
	 */
	private OnClickListener onClickListener;
	private String footerText;
	private boolean footerEnabled;
	
	public Custom_workouts_RowRenderer(Context context){
		
		paint = new Paint();
		paint.setAntiAlias(true);
		bgPaint = new Paint();
		
		int color = DeviceInfo.isTablet() ? DT_ListView.GRAY : DT_ListView.WHITE;
		bgPaint.setColor(color);
		int opacity = DeviceInfo.isTablet() ? 128 : 255;
		bgPaint.setAlpha(opacity);
		bgPaint.setStyle(Paint.Style.FILL);
        paint.setTextSize(25 * DeviceInfo.getScaleDPI().x);

        paint.setColor(DeviceInfo.isTablet() ? DT_ListView.WHITE : DT_ListView.GRAY);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/parachute_regular.otf");
        paint.setTypeface(tf);

		bgPaint.setStyle(Paint.Style.FILL);

        Paint.FontMetrics fm;
        fm = paint.getFontMetrics();
        // For example, an ascent of -20 and a descent of 5 give 25.
        lineSpacing = (int) (-fm.ascent + fm.descent);
        
        plusIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_plus);
        footerText = context.getResources().getString(R.string.create_custom_workout);
	}
	
	
	@Override
	public void onDraw(int index, boolean selected, float x, float y, float w, float h, Canvas canvas) {

		// The ring's radius is 3/8 of the row height; for h = 80, r = 30 and the name starts at 60
		// + paddingLeft + 10.
		float r = (h/2f) * 0.75f;
		cellYCenter = h/2f + y;
		float cellTextX = 2*r + paddingLeft + 10;
		float cellTextY = cellYCenter + lineSpacing/2;
		
		// On phones a selected row looks the same as an unselected one apart from the full 255
		// opacity; only tablets switch to red.
		if(selected) {
            bgPaint.setColor(DeviceInfo.isTablet() ? DT_ListView.RED : DT_ListView.WHITE);
			bgPaint.setAlpha((int)(255 * alpha));
		} else {
			bgPaint.setColor(DeviceInfo.isTablet() ? DT_ListView.GRAY : DT_ListView.WHITE);
			int opacity = DeviceInfo.isTablet() ? (int)(128 * alpha) : (int)(255 * alpha);
			bgPaint.setAlpha(opacity);
		}

        //draw cell background color
		canvas.drawRect(0, y, w, y + h, bgPaint);

        //draw circle to display the difficulty
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		// A radius of r-1 with a 2 px stroke keeps the ring's outer edge at r, inside the 2r box
		// that starts at paddingLeft.
		canvas.drawCircle(paddingLeft + r, cellYCenter, r-1, paint);
		// The paint is shared with the text calls below, so it must go back to FILL or the text
		// would be outlined.
		paint.setStyle(Paint.Style.FILL);

        // index is always below getRowCount() here because the list view loops over that count.
        Circuit circuit = itemList.get(index);
        // The circle is drawn as a two pixel stroke, so only a ring of the text colour is visible
        // and the row background shows inside it.

        Rect bounds = new Rect();
        String difficultyString = circuit.getDifficultyString();
        paint.getTextBounds(difficultyString, 0, difficultyString.length(), bounds);
        // Centres the difficulty text horizontally on the ring's centre (paddingLeft + r) using
        // its measured width; it shares the name's baseline.
        canvas.drawText(difficultyString, paddingLeft + r - bounds.width()/2, cellTextY, paint);

        //display cell text
        canvas.drawText(itemList.get(index).getName().toUpperCase(), cellTextX, cellTextY, paint);

	}

	@Override
	public int getRowCount() {
		return itemList.size();
	}

	@Override
	public void setAlpha(float a) {
		alpha = a;

	}

	public void enableFooter(boolean state){
		footerEnabled = state;
	}
	
	@Override
	public void onClick(DT_ListView.DT_rowType rowType, int rowIndex, PointF pt) {
		//info button clicked
		if(onClickListener == null) return;
		// Every tap on a row reports onInfoButtonClick with that row's index, whatever the touch
		// point; header taps do nothing.
		switch(rowType){
		case ROW:
			onClickListener.onInfoButtonClick(rowIndex);
			break;
        case FOOTER:
            // A footer tap is dropped unless enableFooter(true) was called.
            if(footerEnabled)
                onClickListener.onFooterClick();
		}
		
	}

	public void setOnClickListener(OnClickListener l){
		onClickListener = l;
	}


    @Override
	public void onDrawHeader(float x, float y, float width, float height,
			Canvas canvas) {

	}

	
	@Override
	public void onDrawFooter(float x, float y, float w, float h, Canvas canvas) {


        //draw background color
        bgPaint.setColor(DeviceInfo.isTablet() ? DT_ListView.GRAY : DT_ListView.WHITE);
		int opacity = DeviceInfo.isTablet() ? (int)(128 * alpha) : (int)(255 * alpha);
		bgPaint.setAlpha(opacity);
		// Truncated to whole pixels before use as the icon's and text's vertical centre.
		cellYCenter = (int) (h / 2f + y);
		canvas.drawRect(0, y, w, y + h, bgPaint);

        //draw add icon on footer
		canvas.drawBitmap(plusIcon, paddingLeft, cellYCenter - plusIcon.getHeight()/2, bgPaint);

        canvas.drawText(footerText, paddingLeft + plusIcon.getWidth() + paddingLeft, cellYCenter + lineSpacing/2, paint);
	}
	
	


    /**
     * A null list keeps the current one; the given list is held by reference, so later changes to
     * it show on the next draw.
     */
    public void setupData(ArrayList<Circuit> list){
        if(list != null) this.itemList = list;
    }

	/**
	 * Row sizes come with every onDraw call, so nothing is stored here.
	 */
	@Override
	public void setRowDim(float width, float _rowHeight) {
		
	}

}
