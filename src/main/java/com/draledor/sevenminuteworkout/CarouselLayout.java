/*
 * Base for carousel panels that subclasses fade in and out. It holds the fade settings and the
 * current alpha, and a disabled flag that shows or hides a shade overlay child view.
 */
package com.draledor.sevenminuteworkout;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class CarouselLayout extends RelativeLayout implements ViewCarousel.CarouselStateListener
{
	protected boolean disabled = false;

	protected float fadeLength;
	protected long fadeTimerInterval = 100;
	protected float alpha = 1.0f;
	protected CountDownTimer fadeTimer;

	public CarouselLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public float getAlpha()
	{
		// Returns the alpha field that this class keeps, not the alpha that View stores.
		return alpha;
	}

	public abstract void fadeIn(float fadeInSpeed);

	public abstract void fadeOut(float fadeOutSpeed);

	public void show()
	{
		setVisibility(View.VISIBLE);
	}

	public void hide()
	{
		setVisibility(View.GONE);
	}

	public void setDisabled(boolean disable)
	{
		disabled = disable;
		// The inflated layout must contain a child with this id, because the result is used
		// without a null check.
		View shadeOverlay = findViewById(R.id.ll_view_shade_overlay);
		if (disable)
		{
			shadeOverlay.setVisibility(View.VISIBLE);
			shadeOverlay.setBackgroundColor(0xAAFFFFFF);
		}
		else
		{
			shadeOverlay.setVisibility(View.GONE);
			shadeOverlay.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	protected int getColorFromAlpha(float alpha, int color)
	{
		// Scales alpha from 0..1 to 0..255 and puts it in the top byte, keeping the RGB bits. For
		// example, alpha 0.5 gives (int) 127.5 = 127, so 0xFF0000 becomes 0x7FFF0000.
		int alphaInt = (int) (255 * alpha);
		return alphaInt << 24 | (color & 0x00ffffff);
	}
}
