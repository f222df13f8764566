/*
 * Moves a menu view between two fixed offsets along one axis using an AnimateView helper. The
 * constructor fixes the view, the axis and both offsets; open and close slide the view to them,
 * and positionAt jumps it without animation.
 */
package com.draledor.sevenminuteworkout.utils;

import android.view.View;

public class MenuAnimator {

	public enum SlideType { VERITCAL, HORIZONTAL };
	
	private View menuView;
	private int openOffset, closeOffset;
	private AnimateView animateView = new AnimateView();
	private SlideType slideType;
	private boolean openState;

	public MenuAnimator(View view, SlideType slideType, int openOffset, int closeOffset) {
		this.menuView = view;
		this.openOffset = openOffset;
		this.closeOffset = closeOffset;
		this.slideType = slideType;
	}
	
	public void open() {
		switch (slideType) {
		case HORIZONTAL : animateView.slideHorizontalTo(this.menuView, this.openOffset); break;
		case VERITCAL : animateView.slideVerticalTo(this.menuView, this.openOffset); break; 
		}
	}
	
	public void close() {
		switch (slideType) {
		case HORIZONTAL : animateView.slideHorizontalTo(this.menuView, this.closeOffset); break;
		case VERITCAL : animateView.slideVerticalTo(this.menuView, this.closeOffset); break; 
		}
	}	
	
	/**
	 * Passes both coordinates whatever the slide type.
	 */
	public void positionAt(int x, int y) {
		animateView.jumpTo(this.menuView, x, y);
	}
}
