/*
 * Button that takes its typeface from an asset path named in its layout attributes and fades
 * itself by rewriting the alpha byte of its text and background colors. color and backgroundColor
 * track the last values passed through the overridden setters. setEnabled drives the fade: 0.25
 * when disabled, 1 when enabled.
 */
package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.draledor.sevenminuteworkout.R;

public class CustomFontButton extends Button {
    private static final String TAG = CustomFontButton.class.getSimpleName();
    protected int color;

    protected float alpha;

    protected int backgroundColor;

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        // Index 0 of the CustomFontTextView styleable holds the font asset path.
        String customFont = a.getString(0);
        setCustomFont(context, customFont);
        a.recycle();
    }


    @Override
    public void setEnabled(boolean state) {
        super.setEnabled(state);
        // Restoring works because the fade changes only the alpha byte, so the stored RGB survives
        // repeated toggling.
        setCombinedAlpha(state ? 1f : 0.25f);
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

    public void init(Context ctx, AttributeSet asset) {
        setCustomFont(ctx, asset);
        // The text color must be captured before any fade, since setCombinedAlpha derives its
        // output from this field.
        this.color = getCurrentTextColor();

        if (!isEnabled()) {
            setCombinedAlpha(0.25f);
        }
    }

    /**
     * Any exception while loading, such as a missing asset, keeps the current typeface and returns
     * false.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(ctx.getAssets(), asset);
        } catch (Exception e) {
            return false;
        }

        setTypeface(typeface);
        return true;
    }

    public void setCombinedAlpha(float alpha) {
        // Routes through the overridden setters, so color and (when set) backgroundColor are
        // replaced by the faded values; otherwise the background drawable's alpha is faded.
        alpha = Math.max(0f, Math.min(1f, alpha));  // Clamp between 0 and 1
        setTextColor(getColorFromAlpha(alpha, this.color));
        // backgroundColor stays 0 unless setBackgroundColor was called.
        if (this.backgroundColor != 0) {
            setBackgroundColor(getColorFromAlpha(alpha, this.backgroundColor));
        } else if (getBackground() != null) {
            getBackground().mutate().setAlpha((int)(255 * alpha));
        }
        this.alpha = alpha;
    }

    /**
     * Keeps the RGB bits and replaces the alpha byte: alpha 0.25 gives (int)63.75 = 63 = 0x3F, so
     * 0xFFFF0000 becomes 0x3FFF0000.
     */
    protected int getColorFromAlpha(float alpha, int color) {
        int iAlpha = (int)((float)255 * alpha);
        return (color & 0x00FFFFFF) | (iAlpha << 24);
    }
}
