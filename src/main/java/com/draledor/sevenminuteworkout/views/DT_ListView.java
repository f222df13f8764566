package com.draledor.sevenminuteworkout.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unused")
public class DT_ListView extends View {
    public enum DT_rowType {HEADER, ROW, FOOTER};

	//outside callbacks

	public static abstract class OnItemClickListener{
        /**
         * Triggered when a row is clicked
         * @param index Index of row
         */
		public abstract void onClick(int index);
	}

    //get drawing commands from this interface
	public interface DT_Listview_Renderer{

		/**
		 * Invoked when setting row dimensions
		 * @param width Row width
		 * @param _rowHeight Row height
		 */
		void setRowDim(float width, float _rowHeight);

		/**
		 * Invoked when the view has been touched. Also gives the row where the view has been touched.
		 * @param rowType Whether this is a header, a footer or a normal row
		 * @param rowIndex Index of row
		 * @param pt Touched point
		 */
		void onClick(DT_rowType rowType, int rowIndex, PointF pt);

		/**
		 * Queried on every draw to get the number of rows.
		 * @return Returns total number of rows this view is capable of supporting.
		 */
		int getRowCount();

		/**
		 * Draw a row
		 * @param rIndex Index of row
		 * @param selected True if row is selected, else false
		 * @param x Bounds
		 * @param y Bounds
		 * @param w Bounds
		 * @param h Bounds
		 * @param canvas Instance of Canvas
		 */
		void onDraw(int rIndex, boolean selected, float x, float y, float w, float h, Canvas canvas);
		
		/**
		 * Draw a header.
		 * @param x Bounds
		 * @param y Bounds
		 * @param w Bounds
		 * @param h Bounds
		 * @param canvas Instance of canvas
		 */
		void onDrawHeader(float x, float y, float w, float h, Canvas canvas);
		
		/**
		 * Draw a footer.
		 * @param x Bounds
		 * @param y Bounds
		 * @param w Bounds
		 * @param h Bounds
		 * @param canvas Instance of canvas.
		 */
		void onDrawFooter(float x, float y, float w, float h, Canvas canvas);

        /**
         * Set alpha to apply between 0 and 1.
         * @param alpha Value in [0,1] range where 0 makes it transparent and 1 makes it completely visible.
         */
		void setAlpha(float alpha);
	}

	/**
	 * These colours are static and are filled in by each constructor from resources, so renderers
	 * read them only after a list view has been created.
	 */
	public static int WHITE;
	public static int RED;
	public static int DARK_RED;
	public static int GRAY;
    protected int LIGHT_GRAY;


    protected int frameRate = 60;
    protected int frameDelay = 1000/frameRate;

	protected OnItemClickListener onItemClickListener;

    //used for rendering
	protected Paint paint;
	protected Paint bgPaint;

    protected int lineSpacing;

    /**
     * Height of any row, three line heights by default.
     */
	protected int rowHeight;

    protected int rowCount;
	protected int canvasWidth;
	private   int brColor;

	protected boolean header;

    protected boolean footer;

	protected int canvasHeight;
	protected int tableBottom;
	protected float offset;
	protected float dragOffsetY;
	protected float dragStartY;
	protected int rowX;
	protected int rowY;

    /**
     * For continuous scrolling on flick
     */
	protected boolean isAutoScrolling;

    protected float scrollEfficiency = 0.95f;
    protected float autoScrollDelta;

	protected int dragMinSeparation = 5;
	protected boolean isMoving;
	protected float totalOffsetY;

	protected DT_Listview_Renderer rowRenderer;
	protected DT_rowType rowType;

	protected float alpha = 1;
	
	
	protected int selectedIndex = -1;
	protected VelocityTracker velocityTracker;
	protected Timer timer;
	protected float scrollSpeed;

	public DT_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
        WHITE = getResources().getColor(R.color.white);
        RED = getResources().getColor(R.color.red);
        GRAY = getResources().getColor(R.color.gray);
        LIGHT_GRAY = getResources().getColor(R.color.light_gray);
        DARK_RED = getResources().getColor(R.color.dark_red);

		paint = new Paint();

        paint.setTextSize(25 * DeviceInfo.getScaleDPI().x);

        Paint.FontMetrics fm;
		fm = paint.getFontMetrics();
        lineSpacing = (int) (-fm.ascent + fm.descent);

        
        // The default row height is three text lines tall.
        rowHeight = lineSpacing * 3;
    
		timer = new Timer();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		canvasWidth = w;
		canvasHeight = h;
		// The renderer gets its row size only once a renderer has been set; setRowRenderer also
		// pushes the size when it is attached.
		super.onSizeChanged(w, h, oldw, oldh);
        if(rowRenderer != null) rowRenderer.setRowDim(canvasWidth, rowHeight);
	}
	
	/**
	 * Alpha is stored and applied only when a renderer is attached; otherwise the call does
	 * nothing.
	 */
	public void setAlpha(float a){
		if(rowRenderer != null){
			rowRenderer.setAlpha(a);
			alpha = a;
			invalidate();
		}
		
	}
	
	@SuppressLint("WrongCall")
	@Override
	public void onDraw(Canvas canvas) {
		if(rowRenderer != null){
			int x = 0;
			// The row count is refreshed from the renderer on every draw, so tableBottom follows
			// changes to the data.
			setRowCount(rowRenderer.getRowCount());
			
			boolean selected = false;
			int row;
			for(row = 0; row < rowRenderer.getRowCount(); row++){
				if(row == selectedIndex){
					selected = true;
				} else {
					selected = false;
				}
				
				int y = (int) (rowHeight * row + totalOffsetY);
				// Rows are drawn slightly shorter than rowHeight, leaving a gap between rows that
				// shows the view behind them.
				float scale = DeviceInfo.isTablet() ? 0.95f : 0.99f;
				rowRenderer.onDraw(row, selected, x, y, canvasWidth, rowHeight * scale,  canvas);
			}
			
			// The footer is placed directly after the last row, since the loop leaves row equal to
			// the row count.
			if(footer){
				rowRenderer.onDrawFooter(x, (int) (rowHeight * row + totalOffsetY), canvasWidth, rowHeight * 0.95f , canvas);
			}
		}
	}

    /**
     * Mark if header or footer to be used.
     * @param _h Header
     * @param _f Footer
     */
	public void useHeaderFooter(boolean _h, boolean _f){
		header = _h;
		footer = _f;
	}
	
	public void setRowCount(int _rc){
		rowCount = _rc;
		// TODO: check if it works with header and footer
		tableBottom = rowHeight * rowCount * -1;
	}
	
	public void setRowHeight(int _rh){
		rowHeight = _rh;
		tableBottom = rowHeight * rowCount * -1;
		// This needs a renderer to be set first, unlike onSizeChanged, which checks for null.
		rowRenderer.setRowDim(canvasWidth, rowHeight);
	}
	
	public void setRowRenderer(DT_Listview_Renderer _r) {
		rowRenderer = _r;
		rowRenderer.setRowDim(canvasWidth, rowHeight);
	}
	
	public void clearSelectedIndex(){
		selectedIndex = -1;
	}
	
	public void setOnItemClickedListener(OnItemClickListener l){
		onItemClickListener = l;
	}

	public void setFont(Typeface t){
        if(t != null) paint.setTypeface(t);
	}
	
	/**
	 * Scrolling is allowed only while the offset stays at or above the top of the list and the
	 * rows plus footer still fill past the bottom of the view.
	 */
	protected boolean canScroll(float value){
        float footerHeight = footer ? rowHeight * 0.95f : 0;
        return  (offset + value) <= 0 &&
                (((offset + value) - canvasHeight) + footerHeight) > tableBottom;
	}

    protected void scrollBy(float value){
		if(canScroll(value)){
         
			dragOffsetY = value;
			isMoving = true;
			update();
		} else {
			// When an auto scroll hits either end it stops, and the accumulated delta is folded
			// into offset.
			if(isAutoScrolling) stopAutoUpdate();
		}
	}


    /**
     * Starts auto scrolling. Auto scroll So that smooth flicking is visible instead of an abrupt stop.
     */
    protected void startAutoUpdate() {
		isAutoScrolling = true;
        // Each tick schedules the next one, frameDelay ms later (16 ms at 60 fps), instead of
        // using a repeating task.
        timer.schedule(new UpdateAutoScrollTask(), frameDelay);
	}
	
	protected void stopAutoUpdate() {
        // The scrolled distance is made permanent here so later drags start from the new position.
        offset += autoScrollDelta;
        autoScrollDelta = 0;
        isAutoScrolling = false;
	}


    /**
     * Methods for auto scrolling done continuously.
     */
    protected void autoScroll() {
        // Speed decays 5% per tick; scrolling stops once it falls within 0.5 px per tick of zero.
        scrollSpeed *= scrollEfficiency;
        autoScrollDelta += this.scrollSpeed;

        if ( this.scrollSpeed > -0.5f && this.scrollSpeed < 0.5f ) {
            //speed has dropped too low, stop scrolling
            stopAutoUpdate();
        } else {
            timer.schedule(new UpdateAutoScrollTask(), frameDelay);
        }
    }


    /**
     * Get row index for y offset.
     * @param y Touched y coordinate
     * @return Index of the row at that position
     */
	protected int getItemIndex(float y){
        // The row under y is found after removing the scroll offset; for example, y 250 with
        // offset -100 and rowHeight 150 gives row 2.
        int result = (int) ((y - totalOffsetY) / rowHeight);
        return  result;
    }


    protected class UpdateAutoScrollTask extends TimerTask {

        public void run() {
            if (isAutoScrolling) {
                autoScroll();
                scrollBy(autoScrollDelta);
            }
        }
    }
	/**
	 * Displace the view by totalOffsetY + dragOffsetY. Needs invalidation.
	 */
	
	protected void update() {
		// This may run on the timer thread, so the redraw is posted to the UI thread; the context
		// must be an Activity.
		totalOffsetY = offset + dragOffsetY;

        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
	}

    /**
     * Set this to true or false
     * @param state Whether the footer is shown
     */
    public void setFooter(boolean state){
        footer = state;
    }

    /**
     * Undo displacement.
     */
	public void moveViewToTop() {
		offset = 0;
		totalOffsetY = 0;
	}

	@Override
    public boolean onTouchEvent(final MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {

        //start to handle touch events
        case MotionEvent.ACTION_DOWN:
            dragStartY = y;

            isMoving = false;

            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            } else {
                velocityTracker.clear();
            }

            if (isAutoScrolling){
            }

            break;
        
        case MotionEvent.ACTION_UP:
            // A touch that moved less than dragMinSeparation pixels counts as a tap, not a drag.
            if (Math.abs(y - dragStartY) < dragMinSeparation) {

                int rowIndex = getItemIndex(y);



                if(rowIndex < rowCount){
                    //not footer but header// let header handle events

                    // The header is not drawn, so row indices map directly to data rows and the
                    // first data row is index 0.
                    int idx = rowIndex;

                    if (onItemClickListener != null){
                        onItemClickListener.onClick(idx);
                    }

                    if(rowRenderer != null) {
                            int rY = (int) (rowHeight * idx + totalOffsetY);
                            rowRenderer.onClick(DT_rowType.ROW, idx, new PointF(event.getX(), y - rY));
                    }
                    

                    // The tapped row becomes the highlighted row on the next draw.
                    selectedIndex = idx;
                    invalidate();

                } else if (footer && rowIndex == rowCount) {
                    //footer clicked
                    //move down footer click event to the render
                    rowRenderer.onClick(DT_rowType.FOOTER, -1, new PointF(event.getX(), y - (rowCount * rowHeight + totalOffsetY)));
                    invalidate();

                }
            }

            if(this.canScroll(y - this.dragStartY)){
                scrollBy(y - this.dragStartY);
            }

            // The drag distance is folded into the resting offset when the finger lifts.
            offset += dragOffsetY;
            dragOffsetY = 0.0f;

            //compute the scroll speed
            velocityTracker.computeCurrentVelocity(frameRate);
            this.scrollSpeed = velocityTracker.getYVelocity();


            break;
        
        case MotionEvent.ACTION_MOVE:

            scrollBy(y - dragStartY);
            //for scroll direction
            velocityTracker.addMovement(event);

            break;
        default:
            break;
        }




        return true;
    }

}
