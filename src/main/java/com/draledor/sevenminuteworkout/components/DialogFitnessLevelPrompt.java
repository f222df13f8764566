/*
 * Prompt offering to move the fitness level up or down by one. Callers set fitnessLevel and
 * isDirectionUp before show, which writes both texts and picks the matching icon.
 */
package com.draledor.sevenminuteworkout.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.views.CustomFontTextView;

public class DialogFitnessLevelPrompt extends DialogWithChangeStateListener {
	public int fitnessLevel;
	public boolean isDirectionUp;
	private Context appContext;

	public DialogFitnessLevelPrompt(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context;
	}

	public void show() {
		// The previous level is one step back along the stated direction: level 3 going up gives
		// 2, so the text reads RESTED after level 2 workouts and LEVEL UP TO 3.
		int previousFitnessLevel = fitnessLevel + (isDirectionUp ? -1 : 1);
		String directionDescription = isDirectionUp ? "RESTED" : "TIRED";
		String text = String.format("You have been feeling %s after several level %d workouts.", directionDescription, previousFitnessLevel);
		CustomFontTextView directionDescriptionTextView = (CustomFontTextView) findViewById(R.id.directionDescriptionTextView);
		directionDescriptionTextView.setText(text);

		String changeLevelText = String.format("WOULD YOU LIKE TO LEVEL %s TO %d:", isDirectionUp ? "UP" : "DOWN", fitnessLevel);
		CustomFontTextView changeLevelTextView = (CustomFontTextView) findViewById(R.id.changeLevelTextView);
		changeLevelTextView.setText(changeLevelText);

		ImageView imageView=(ImageView ) findViewById(R.id.fitnessLevelImageView);  
		String imageName = String.format("icon_performance_level_%d_selected", fitnessLevel);
		// The drawable is looked up by its name, so level 3 needs a drawable named
		// icon_performance_level_3_selected; getIdentifier returns 0 when no such resource exists.
		int resourceId = this.getResources().getIdentifier(imageName, "drawable", appContext.getPackageName());
		imageView.setImageResource(resourceId);

		this.setVisibility(View.VISIBLE);
	}

	public void hide() {
		this.setVisibility(View.GONE);
	}
}
