/*
 * Shows a debug settings screen that reads and writes debug values kept in LocalStorage. Two
 * toggles start from the stored quick workout and quick slider flags and write each change back. A
 * button picks a meme card and saves it as a meme performance, then shows the card id with the
 * used meme count. Read-only labels show the exercise level and the next reminder time, or Not Set
 * when none is stored.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.models.MemeCard;
import com.draledor.sevenminuteworkout.utils.LocalStorage;
import com.draledor.sevenminuteworkout.views.CustomFontTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Frag_pref_debug extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frag_pref_debug, container, false);

		ToggleButton workoutToggle = (ToggleButton) view.findViewById(R.id.quick_workout_toggle);
		workoutToggle.setChecked(LocalStorage.getInstance(getActivity()).getDebugQuickWorkout());
		workoutToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LocalStorage.getInstance(getActivity()).setDebugQuickWorkout(isChecked);
			}
		});
		
		ToggleButton sliderToggle = (ToggleButton) view.findViewById(R.id.quick_workout_slider);
		sliderToggle.setChecked(LocalStorage.getInstance(getActivity()).getDebugQuickSlider());
		sliderToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LocalStorage.getInstance(getActivity()).setDebugQuickSlider(isChecked);
			}
		});

		Button debugMemeButton = (Button) view.findViewById(R.id.add_meme_button);
		final CustomFontTextView memeInfo = (CustomFontTextView) view.findViewById(R.id.debug_meme_info);
		// The label starts as a colon followed by the used meme count, for example :3.
		memeInfo.setText(":" + LocalStorage.getInstance(getActivity()).getUsedMemes().size());
		debugMemeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MemeCard card = MemeCard.getSharedInstance().selectMemeCard();
				// selectMemeCard can return null, and then nothing is shown or saved.
				if (card != null) {
					// The count is read before saveMemePerformance runs, so it shows the used
					// memes as they were before this save.
					memeInfo.setText("[" + card.getMemeId() + "]:"
							+ LocalStorage.getInstance(getActivity()).getUsedMemes().size());

					LocalStorage.getInstance(getActivity()).saveMemePerformance(card);
				}
			}
		});
		
		CustomFontTextView debugUserLevel = (CustomFontTextView) view.findViewById(R.id.debug_user_level);
		// Concatenating with an empty string turns the numeric level into its text form.
		debugUserLevel.setText("" + LocalStorage.getInstance(getActivity()).getExerciseLevel());

		CustomFontTextView reminderField = (CustomFontTextView) view.findViewById(R.id.debug_next_reminder);
		Calendar calendar = Calendar.getInstance();
		// kk is the 1 to 24 hour field, so a reminder at midnight prints hour 24 rather than 00.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm");
		long millis = LocalStorage.getInstance(getActivity()).getReminderTimestamp();
		String timeString = "Not Set";
		// Any value of -1 or below means no reminder is stored, so the label keeps Not Set.
		if(millis > -1) {
			calendar.setTimeInMillis(millis);
			timeString = formatter.format(calendar.getTime());
		}
		reminderField.setText(timeString);
		
		return view;
	}

}
