/*
 * Paints each row of a DT_ListView that lists Circuit items: a tinted background, a ring holding
 * the difficulty text, the circuit name, and optionally a "new" badge. Two Paint objects are
 * shared across all rows, and onDraw resets their colour, alpha and style on each call. setAlpha
 * scales background opacity for later draws, and setHighlightNewFeatures turns the badge check on
 * or off. The header, footer, row-size and click hooks do nothing.
 */
package com.draledor.sevenminuteworkout.views;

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
import com.draledor.sevenminuteworkout.utils.LocalStorage;

import java.util.ArrayList;

public class Workouts_RowRenderer implements DT_ListView.DT_Listview_Renderer{
    ArrayList<Circuit> itemList = new ArrayList();
    private Paint paint, bgPaint;
    private float cellYCenter;
    private int lineSpacing;
    int selectedIndex = -1;
    private float alpha = 1;
    private int paddingLeft = (int) (15 * DeviceInfo.getScaleX());
    /**
     * Circuits whose ID is at least this value are the ones the badge check treats as new.
     */
    private int minNewFeatureID = 14;
    private boolean highlightNewFeatures;
    private Bitmap newItemBadge;
    private LocalStorage localStorage;

    public Workouts_RowRenderer(Context context, ArrayList<Circuit> circuits) {
        itemList = circuits;

        paint = new Paint();
        paint.setAntiAlias(true);

        bgPaint = new Paint();
        bgPaint.setColor(DeviceInfo.isTablet() ? DT_ListView.GRAY : DT_ListView.WHITE);
        bgPaint.setAlpha(DeviceInfo.isTablet() ? 128 : 255);
        bgPaint.setStyle(Paint.Style.FILL);

        paint.setTextSize(25 * DeviceInfo.getScaleDPI().x);
        paint.setColor(DeviceInfo.isTablet() ? DT_ListView.WHITE : DT_ListView.GRAY);

        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/parachute_regular.otf");
        paint.setTypeface(face);
        bgPaint.setStyle(Paint.Style.FILL);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // The ascent is negative, so negating it gives the full glyph height from top to descent.
        lineSpacing = (int)(-fm.ascent + fm.descent);

        newItemBadge = BitmapFactory.decodeResource(context.getResources(), R.drawable.new_badge_red);
        localStorage = LocalStorage.getInstance(context);
    }

    public void setHighlightNewFeatures(boolean highlight) {
        highlightNewFeatures = highlight;
    }

    public void onDrawHeader(float x, float y, float width, float height, Canvas canvas) {	}

    public void onDraw(int row, boolean selected, float x, float y, float width, float height, Canvas canvas) {
        // For a 100px row the radius is 37.5, so the name starts at left = padding + 75 + padding,
        // just past the ring.
        float radius = (height / 2.0f) * 0.75f;
        cellYCenter = y + (height / 2.0f);
        float left = paddingLeft + (radius * 2) + paddingLeft;
        // The baseline is half a line below the row centre. With integer division, a lineSpacing
        // of 31 adds 15.
        float textY = cellYCenter + (lineSpacing / 2);

        if (selected) {
            bgPaint.setColor(DeviceInfo.isTablet() ? DT_ListView.RED : DT_ListView.WHITE);
            // Alpha scales the background opacity. An unselected tablet row starts from 128, so an
            // alpha of 0.5 gives 64.
            bgPaint.setAlpha((int) (alpha * 255.0f));
        } else {
            bgPaint.setColor(DeviceInfo.isTablet() ? DT_ListView.GRAY : DT_ListView.WHITE);
            bgPaint.setAlpha(DeviceInfo.isTablet() ? (int)(128 * alpha) : (int) (255.0f * alpha));
        }

        canvas.drawRect(0, y, width, y + height, bgPaint);

        // The circle is drawn as a 2-pixel stroke, so only a ring of the text colour is visible and
        // the row background shows inside it.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawCircle(paddingLeft + radius, cellYCenter, radius - 1, paint);
        // The style is set back to FILL because the same paint then draws the text.
        paint.setStyle(Paint.Style.FILL);

        Circuit w = itemList.get(row);

        Rect bounds = new Rect();
        String str = w.getDifficultyString();
        paint.getTextBounds(str, 0, str.length(), bounds);
        // Half the measured text width is subtracted to centre the difficulty text on the ring's
        // centre.
        canvas.drawText(str, paddingLeft + radius - bounds.width() / 2, textY, paint);
        canvas.drawText(w.getName(), left, textY, paint);

        // The badge needs highlighting switched on, an ID at or above the threshold, and local
        // storage reporting that the workout was not viewed. It is drawn at the row's top-left
        // corner.
        if (highlightNewFeatures && w.getCircuitID() >= minNewFeatureID && !localStorage.workoutWasViewed(w.getCircuitID())) {
            canvas.drawBitmap(newItemBadge, x, y, paint);
        }
    }

    public void onDrawFooter(float x, float y, float width, float height, Canvas canvas) { }

    public void setRowDim(float rowHeight, float canvasWidth) {

    }

    public int getRowCount() {
        // itemList holds the same list reference passed to the constructor, so the count follows
        // any changes made to that list.
        return itemList.size();
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public static abstract class OnClickListener {
        public abstract void onRowClick(int index);
        public abstract void onFooterClick();
    }

    public void onClick(DT_ListView.DT_rowType type, int row, PointF pt) {

    }
}
