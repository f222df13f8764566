/*
 * What's-new dialog that styles its fixed feature texts each time it is shown. Span offsets are
 * end-exclusive character indexes into the literals, so any change to a text needs its offsets
 * recounted.
 */
package com.draledor.sevenminuteworkout.components;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.views.CustomFontTextView;

public class DialogWhatsNew extends DialogWithChangeStateListener {
	public DialogWhatsNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		styleTitle();
		this.setVisibility(View.VISIBLE);
	}

	public void hide() {
		this.setVisibility(View.GONE);
	}

	private void styleTitle() {
		String text = null;
		SpannableString ss =null;
		CustomFontTextView titleTextView = (CustomFontTextView) findViewById(R.id.whatsNewTitle);
		 text = "NEW APP FEATURES AVAILABLE";
		 ss = new SpannableString(text);   
		// 0 to 3 covers "NEW", which is made red and bold.
		ss.setSpan(new ForegroundColorSpan(this.getContext().getResources().getColor(R.color.red)), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		titleTextView.setText(ss);

		CustomFontTextView nextUpItemTextView = (CustomFontTextView) findViewById(R.id.whatsNewText);     
		 text = "6 new workouts added to keep you motivated and energized";
		 ss = new SpannableString(text);   
		// 0 to 14 covers "6 new workouts": 1 + 1 + 3 + 1 + 8 characters.
		ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 14, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		nextUpItemTextView.setText(ss);  

		CustomFontTextView nextUpTextView = (CustomFontTextView) findViewById(R.id.nextUpText);     
		 text = "Be prepared for the next exercise with the new 'Next Up' audio prompt";
		 ss = new SpannableString(text);   
		// 47 is where the quote before Next Up starts, and the nine characters up to 56 include
		// both quotes.
		ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 47, 56, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		nextUpTextView.setText(ss);  

		CustomFontTextView volumeTextView = (CustomFontTextView) findViewById(R.id.volumeAdjustmentText);     
		 text = "Enjoy playing your music even more through the new dynamic volume level adjustment feature";
		 ss = new SpannableString(text);   
		// 59 is where "volume" starts, and the 23 characters up to 82 cover "volume level
		// adjustment".
		ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 59, 82, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		volumeTextView.setText(ss);  


	}

}
