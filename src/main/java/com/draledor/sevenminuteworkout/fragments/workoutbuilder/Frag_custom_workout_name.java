/*
 * Collects a name for a custom workout and hands it to the CustomWorkoutBuilder to save. A text
 * watcher keeps a flag that records whether the field holds any text. The save button checks both
 * the current text and that flag, then hides the keyboard and calls save. The builder has to be
 * supplied through setCustomWorkoutBuilder before the button is tapped, because the click handler
 * uses it with no null check; setData ignores its argument.
 */
package com.draledor.sevenminuteworkout.fragments.workoutbuilder;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.models.CustomWorkoutBuilder;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;

public class Frag_custom_workout_name extends Fragment implements
		CustomWorkoutBuilderFragmentInterface {

	private CustomWorkoutBuilder mCustomWorkoutBuilder;
	private EditText mNameEditText;
	private View mSaveButton;

	/**
	 * Starts false and only turns true once afterTextChanged reports non-empty text, so at least
	 * one edit must happen before saving is allowed.
	 */
	private boolean mCanSaveState = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(DeviceInfo.isTablet() ? R.layout.tablet_frag_custom_workout_name : R.layout.frag_custom_workout_name, container,
				false);

		mNameEditText = (EditText) view.findViewById(R.id.et_name);
		mSaveButton = view.findViewById(R.id.b_save);

		mNameEditText.setTypeface(Typeface.createFromAsset(getResources()
				.getAssets(), "fonts/parachute_light.otf"));

		mSaveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = mNameEditText.getText().toString();
				// Both conditions must hold: typing "a" sets the flag to true and gives length 1,
				// while deleting back to "" sets the flag to false, so a blank name never reaches
				// the builder.
				if (name.length() > 0 && mCanSaveState) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard attached to the name field's window is dismissed before the
					// builder receives the name.
					imm.hideSoftInputFromWindow(mNameEditText.getWindowToken(),
							0);
					mCustomWorkoutBuilder.save(name);

				}

			}
		});

		mNameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				//don't let the user save an empty name
				mCanSaveState = editable.length() > 0;
			}
		});

		return view;
	}

	@Override
	public void setCustomWorkoutBuilder(CustomWorkoutBuilder customWorkoutBuilder) {
		// Stored by reference; the save click reads this field when it fires, so it can be set any
		// time before then.
		mCustomWorkoutBuilder = customWorkoutBuilder;
	}

	@Override
	public void setData(Object data) {

	}



}
