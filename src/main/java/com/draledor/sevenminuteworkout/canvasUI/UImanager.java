/*
 * Keeps one lazily created instance. Each update points the shared UIelement canvas at the given
 * canvas and replaces the paint with a new one of text size 20.
 */
package com.draledor.sevenminuteworkout.canvasUI;

import android.graphics.Canvas;
import android.graphics.Paint;

public class UImanager {
	public static UImanager getInstance() {
		if (instance == null) {
			instance = new UImanager();
		}
		return instance;
	}

	protected UImanager() {
		// Exists only to defeat instantiation.
	}

	private static UImanager instance;

	public void update(Canvas _canvas) {
		UIelement.canvas = _canvas;
		UIelement.paint = new Paint();
		UIelement.paint.setTextSize(20);
	}
}
