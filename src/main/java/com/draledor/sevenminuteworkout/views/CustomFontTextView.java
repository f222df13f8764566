/*
 * TextView that loads its typeface from an asset path in its layout attributes and can fade by
 * rewriting the alpha byte of its text and background colors. color and backgroundColor track the
 * last values passed through the overridden setters; color starts as the default text color read
 * in the constructor.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;

public class CustomFontTextView extends TextView {
    private static final String TAG = CustomFontTextView.class.getSimpleName();
    protected int color;

    protected float alpha;

    protected int backgroundColor;

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
        // Records the starting text color so setCombinedAlpha has an RGB to fade.
        this.color = getTextColors().getDefaultColor();
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
        this.color = getTextColors().getDefaultColor();
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        String customFont = a.getString(0);
        setCustomFont(context, customFont);
        a.recycle();
    }

    public boolean setCustomFont(Context ctx, String asset) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(ctx.getAssets(), asset);
        } catch (Exception e) {
            // Any exception while loading, such as a missing asset, keeps the current typeface and
            // returns false.
            return false;
        }

        setTypeface(typeface);
        return true;
    }


    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        this.color = color;
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        this.backgroundColor = color;
    }

    public void setCombinedAlpha(float alpha) {
        alpha = Math.max(0f, Math.min(1f, alpha));  // Clamp between 0 and 1
        setTextColor(getColorFromAlpha(alpha, this.color));
        // Always sets a solid background built from backgroundColor's RGB; unlike the button, it
        // has no branch that fades an existing drawable.
        setBackgroundColor(getColorFromAlpha(alpha, this.backgroundColor));
        this.alpha = alpha;
    }

    protected int getColorFromAlpha(float alpha, int color) {
        int iAlpha = (int)((float)255 * alpha);
        // For example, alpha 0.5 gives (int)127.5 = 127 = 0x7F, so 0xFF00FF00 becomes 0x7F00FF00.
        return (color & 0x00FFFFFF) | (iAlpha << 24);
    }
}
