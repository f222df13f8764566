/*
 * Shows an exercise title card and handles its info button. When
 * NetworkHelper.isCountrySupportedOnline() returns false, a tap opens a WatchLearnExerciseFragment
 * for the tapped feed item in the learn-exercises container, added to the back stack. In every
 * case the tap then calls NetworkHelper.showDialog with the activity's support fragment manager.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.country.NetworkHelper;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.WatchLearnExerciseFragment;
import com.draledor.sevenminuteworkout.models.AbstractFeedItem;

import java.util.ArrayList;
import java.util.List;

public class ExerciseItemViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.card_exercise_title)
	public TextView exerciseTitle;

	private int muscleGroup;
	/**
	 * Indexed by getAdapterPosition, so it must be in the same order as the adapter's items.
	 */
	private List<AbstractFeedItem> feedItems = new ArrayList<>();
	/**
	 * Must be an AppCompatActivity, since it is cast to one both for the fragment replacement and
	 * for the dialog.
	 */
	private Activity activity;

	public ExerciseItemViewHolder(View itemView, Activity activity, List<AbstractFeedItem> feedItems, int muscleGroup) {
		super(itemView);
		ButterKnife.bind(this, itemView);

		this.activity = activity;
		this.feedItems = feedItems;
		this.muscleGroup = muscleGroup;
	}

	@OnClick(R.id.card_exercise_info_button)
	public void onClickExerciseInfo() {
		if (!NetworkHelper.isCountrySupportedOnline()) {
			//go to watch learn exercise fragment
			Fragment watchLearnExerciseFragment = new WatchLearnExerciseFragment();
			Bundle args = new Bundle();
			// The fragment gets the muscle group and the tapped item's feed key as its two integer
			// arguments.
			args.putInt("MUSCLE_GROUP_KEY", muscleGroup);
			// The feed key of the item at getAdapterPosition() becomes the selected exercise key.
			args.putInt("SELECTED_EXERCISE_KEY", feedItems.get(getAdapterPosition()).getFeedKey());
			watchLearnExerciseFragment.setArguments(args);
			BaseFragment.replaceFragmentWithBackStack(R.id.activity_learn_exercises_fragment_container, (AppCompatActivity) activity, watchLearnExerciseFragment, WatchLearnExerciseFragment.class.getSimpleName());
		}
		// Runs after the branch whatever its outcome, so when the fragment is opened the dialog is
		// shown as well.
		NetworkHelper.showDialog(((AppCompatActivity) activity).getSupportFragmentManager(), true, false);
	}
}
