/*
 * Holds the views of one card in a list of completed circuits and reacts to the card's replay,
 * Facebook and Twitter buttons. The constructor binds the annotated fields through ButterKnife and
 * keeps the hosting fragment, whose fragment manager the replay button needs. Replay opens a
 * warm-up prompt dialog built from the Integer in the button's tag. The two share buttons start an
 * ACTION_VIEW intent for a URL: the Facebook URL is a fixed resource string, and the Twitter one
 * has a message built from the card's current text added to it. Each click also records an
 * analytics event under the select action and workout category, and applyColors recolors the card
 * independently of the click handlers.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import analytics.Analytics;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.WarmUpPromptFragment;

import compat.ColorResolver;

public class CircuitPerformanceViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.performance_item_card_view)
	protected CardView itemCardView;
	@BindView(R.id.performance_line_view_top)
	public View lineViewTop;
	@BindView(R.id.performance_line_view_bottom)
	public View lineViewBottom;
	@BindView(R.id.card_performance_fitness_level_text)
	public TextView fitnessLevelLabelTextView;
	@BindView(R.id.card_performance_date_text_view)
	public TextView dateCompletedTextView;
	@BindView(R.id.card_performance_title_text_view)
	public TextView circuitTitleTextView;
	@BindView(R.id.card_performance_num_workout_label)
	public TextView numberWorkoutTextView;
	@BindView(R.id.card_performance_difficulty_level_label)
	public TextView difficultyLevelTextView;
	@BindView(R.id.card_performance_num_cycles_label)
	public TextView numberOfCyclesTextView;
	@BindView(R.id.card_performance_fitness_level_img)
	public ImageView fitnessLevelImageView;
	@BindView(R.id.card_performance_feedback_label)
	public TextView feedbackTextView;
	@BindView(R.id.card_performance_feedback_indicator)
	public ImageView feedbackIndicatorImageView;
	@BindView(R.id.workout_replay_button)
	public ImageButton workoutReplayButton;
	@BindView(R.id.facebook_button)
	public ImageButton facebookButton;
	@BindView(R.id.twitter_button)
	public ImageButton twitterButton;
	/**
	 * Host fragment kept for the holder's lifetime; only the replay handler uses it.
	 */
	private Fragment fragment;
	/**
	 * Written only by buildSocialMessage and read only right after it in the Twitter handler, so
	 * the URL reflects the card text shown at click time.
	 */
	private String socialMessage;

	public CircuitPerformanceViewHolder(View itemView, Fragment fragment) {
		super(itemView);
		// Binding must come first; without it every view field stays null and no click handler is
		// attached.
		ButterKnife.bind(this, itemView);
		this.fragment = fragment;
	}

	@OnClick(R.id.workout_replay_button)
	public void onClickReplayWorkout(View v) {
		// The tag is cast to Integer, so it must have been set as an Integer on the replay button;
		// a tag of any other type throws ClassCastException here.
		WarmUpPromptFragment warmUpPromptFragment = WarmUpPromptFragment.newInstance((Integer) v.getTag());
		// The dialog is shown through the host fragment's manager, tagged with the prompt class's
		// simple name.
		warmUpPromptFragment.show(fragment.getFragmentManager(), WarmUpPromptFragment.class.getSimpleName());

		// The event label is read through the application instance, so it does not depend on the
		// clicked view's context.
		String eventText = WorkoutApp.getInstance().getString(R.string.play_icon_label);
		Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.workout_category, eventText);
	}

	@OnClick(R.id.facebook_button)
	public void onClickFacebookButton(View v) {
		String fbShareUrl = WorkoutApp.getInstance().getString(R.string.facebook_share_url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Nothing from the card goes into this URL, unlike the Twitter path below.
		intent.setData(Uri.parse(fbShareUrl));
		v.getContext().startActivity(intent);

		String eventTextFacebook = WorkoutApp.getInstance().getString(R.string.facebook_icon_label);
		Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.workout_category, eventTextFacebook);
	}

	@OnClick(R.id.twitter_button)
	public void onClickTwitterButton(View v) {
		// Must run before the URL is built, because the URL is the base URL resource with
		// socialMessage appended directly.
		buildSocialMessage();
		String twitterUrl = WorkoutApp.getInstance().getString(R.string.twitter_base_url) + socialMessage;

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(twitterUrl));
		v.getContext().startActivity(intent);

		String eventTextTwitter = WorkoutApp.getInstance().getString(R.string.twitter_icon_label);
		Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.workout_category, eventTextTwitter);
	}

	private void buildSocialMessage() {
		String title = circuitTitleTextView.getText().toString();
		// split(" ")[0] keeps the text before the first space: a label "3 cycles" gives "3". An
		// empty label or one starting with a space gives an empty string.
		String cycles = numberOfCyclesTextView.getText().toString().split(" ")[0];
		String workouts = numberWorkoutTextView.getText().toString().split(" ")[0];

		// The format gets four arguments in the order workouts, title, cycles, cycles; the cycle
		// count is passed twice so the format can use it at two positions.
		socialMessage = WorkoutApp.getInstance().getString(R.string.social_message, workouts, title, cycles, cycles);
	}

	/**
	 * Each color argument goes through ColorResolver.getColor with the context before use.
	 * Foreground covers the text labels and the three buttons, card background covers the card,
	 * and accent covers both connector lines plus the fitness-level label and icon;
	 * feedbackIndicatorImageView is left unchanged.
	 */
	public void applyColors(Context context, int foregroundColor, int cardBackgroundColor, int accentColor) {
		dateCompletedTextView.setTextColor(ColorResolver.getColor(context, foregroundColor));
		circuitTitleTextView.setTextColor(ColorResolver.getColor(context, foregroundColor));
		numberWorkoutTextView.setTextColor(ColorResolver.getColor(context, foregroundColor));
		difficultyLevelTextView.setTextColor(ColorResolver.getColor(context, foregroundColor));
		numberOfCyclesTextView.setTextColor(ColorResolver.getColor(context, foregroundColor));
		feedbackTextView.setTextColor(ColorResolver.getColor(context, foregroundColor));

		itemCardView.setCardBackgroundColor(ColorResolver.getColor(context, cardBackgroundColor));

		workoutReplayButton.setColorFilter(ColorResolver.getColor(context, foregroundColor));
		facebookButton.setColorFilter(ColorResolver.getColor(context, foregroundColor));
		twitterButton.setColorFilter(ColorResolver.getColor(context, foregroundColor));

		lineViewTop.setBackgroundColor(ColorResolver.getColor(context, accentColor));
		lineViewBottom.setBackgroundColor(ColorResolver.getColor(context, accentColor));

		fitnessLevelLabelTextView.setTextColor(ColorResolver.getColor(context, accentColor));
		fitnessLevelImageView.setColorFilter(ColorResolver.getColor(context, accentColor));
	}
}
