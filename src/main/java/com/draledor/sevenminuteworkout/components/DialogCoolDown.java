/*
 * Cool-down prompt whose two buttons hide the dialog, then report whether the user skipped.
 */
package com.draledor.sevenminuteworkout.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.draledor.sevenminuteworkout.R;

public class DialogCoolDown extends Dialog {
	int level;
	OnActionListener onActionListener;

	public DialogCoolDown(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		// Called after the children are inflated, so the findViewById lookups in init find the
		// buttons.
		init();
	}

	@Override
	public void show() {
		this.setVisibility(View.VISIBLE);
	}

	public abstract static class OnActionListener {
		/**
		 * Callback method. Called when a button is clicked
		 * 
		 * @param skip
		 */
		public abstract void onClick(boolean skip);
	}

	public void setOnActionListener(OnActionListener o) {
		onActionListener = o;
	}

	private void init() {
		Button skipButton = (Button) findViewById(R.id.ctb_skip_cool_down);
		skipButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hide();
				// The listener is called without a null check, so it must be set before either
				// button can be clicked.
				onActionListener.onClick(true);
			}
		});

		Button coolDownButton = (Button) findViewById(R.id.ctb_cool_down);
		coolDownButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hide();
				onActionListener.onClick(false);
			}
		});
	}
}
