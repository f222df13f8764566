/*
 * Shows a feedback result screen whose header, sub text and button label depend on a prompt code
 * supplied from outside. The caller must call setFeedbackPrompt before the view is created,
 * because onViewCreated reads the code. setFeedbackFragment must also come before the button is
 * tapped, because the click passes that fragment's current difficulty back to its saveFeedback.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;

public class NoLevelChangeFragment extends BaseFragment {

	@BindView(R.id.great_job_header_text_view)
	protected TextView headerTextView;

	@BindView(R.id.phew_text_view)
	protected TextView subTextView;

	@BindView(R.id.check_my_stats_button)
	protected Button button;

	private UserFeedbackFragment feedbackFragment;
	/**
	 * Defaults to 0, which falls to the logging branch and leaves the layout's own texts in place.
	 */
	private int feedbackPrompt;

	@OnClick(R.id.check_my_stats_button)
	public void onClickCheckMyStats() {
		feedbackFragment.saveFeedback(feedbackFragment.userFeedbackSeekBar.getCurrentDifficulty());
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showFeedbackPrompt();
	}

	private void showMessage(int headerTextId, int subTextId, int buttonTextId) {
		headerTextView.setText(WorkoutApp.getInstance().getString(headerTextId));
		subTextView.setText(WorkoutApp.getInstance().getString(subTextId));
		button.setText(WorkoutApp.getInstance().getString(buttonTextId));
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_no_level_change;
	}

	public void showFeedbackPrompt() {
		// Only codes 5 to 8 change the texts, and all four use the same button label. For example,
		// code 6 shows the phew header with the good-challenge sub text.
		switch(feedbackPrompt) {
			case 5:
				showMessage(R.string.well_done, R.string.way_to_challenge_yourself, R.string.check_my_performance);
				break;
			case 6:
				showMessage(R.string.phew, R.string.good_challenge, R.string.check_my_performance);
				break;
			case 7:
				showMessage(R.string.great_job, R.string.in_the_zone, R.string.check_my_performance);
				break;
			case 8:
				showMessage(R.string.well_done, R.string.just_right_for_you, R.string.check_my_performance);
				break;
			default:
				// Unknown codes only log an error; the views keep whatever text the layout
				// supplies.
				Log.e("Bad Feedback Error", "Incorrect prompt for feedback given.");
		}
	}

	public void setFeedbackPrompt(int feedbackPrompt) {
		this.feedbackPrompt = feedbackPrompt;
	}

	public void setFeedbackFragment(UserFeedbackFragment userFeedbackFragment) {
		this.feedbackFragment = userFeedbackFragment;
	}
}
