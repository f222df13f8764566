/*
 * Base dialog view that shows and hides by visibility. GONE frees its layout space, and isOpen
 * counts only VISIBLE as open.
 */
package com.draledor.sevenminuteworkout.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.draledor.sevenminuteworkout.views.BaseView;

public class Dialog extends BaseView {

	public Dialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void show() {
		this.setVisibility(View.VISIBLE);
	}

	protected void hide() {
		this.setVisibility(View.GONE);
	}

	public boolean isOpen() {
		return this.getVisibility() == View.VISIBLE;
	}
}
