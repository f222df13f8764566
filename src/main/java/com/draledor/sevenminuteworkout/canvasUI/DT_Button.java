/*
 * Draws a filled rectangle with a line of text left-aligned inside it, using the canvas and paint
 * that UIelement shares statically; UImanager.update must have set them first.
 */
package com.draledor.sevenminuteworkout.canvasUI;

import android.graphics.RectF;

public class DT_Button extends UIelement {

	int width, height, color, bgColor;
	RectF bound, textBound;
	String text;
	int textSize = 20, textHeight;

	public DT_Button(String _text, int _textColor, float _x, float _y, int _width, int _height, int _bgColor) {
		text = _text;
		// The rectangle grows from the top-left corner, so a button at (10, 20) sized 100 by 40
		// spans 10 to 110 across and 20 to 60 down.
		bound = new RectF(_x, _y, _width + _x, _height + _y);

		color = _textColor;
		bgColor = _bgColor;
	}

	public void draw() {
		paint.setColor(bgColor);
		canvas.drawRect(bound, paint);
		paint.setColor(color);
		paint.setTextSize(textSize);
		// Text baseline is offset from the vertical centre so glyphs sit inside the rectangle.
		canvas.drawText(text, bound.left, bound.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
