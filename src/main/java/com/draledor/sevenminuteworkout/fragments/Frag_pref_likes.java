/*
 * Lists the exercises the user has rated, one row each with like and dislike icons, and lets the
 * user change or clear each rating. addData builds the rows from the exercise manager's list,
 * skips unrated exercises, and clears noExercisesToShow once a row is added. onCreateView then
 * shows an empty-state message if no row was added. Each row's title view carries its Exercise as
 * a tag. processClick reads that tag through the clicked icon's parent, recolors the icons and
 * passes the new rating to the exercise manager.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.ExerciseManager;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;

import java.util.ArrayList;

public class Frag_pref_likes extends BaseFragment {

	private ExerciseManager	em;
	/**
	 * Starts true and turns false on the first rated exercise in addData, so it is only meaningful
	 * after addData has run.
	 */
	private boolean			noExercisesToShow	= true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		em = ExerciseManager.getInstance();

		View view = inflater.inflate(R.layout.frag_pref_like_dislike, container, false);

		addData(view);

		// Hide the static header if it is not a tablet
		if (!DeviceInfo.isTablet()) {
			view.findViewById(R.id.ll_LikeDislikeTitle).setVisibility(View.GONE);
		}

		// If there is no exercise to show then display the relavant message
		if (noExercisesToShow) {
			view.findViewById(R.id.ll_nothingToShow).setVisibility(View.VISIBLE);
		}

		return view;
	}

	private void addData(View view) {
		ArrayList<Exercise> exerciseList = em.getExerciseList();

		LinearLayout container = (LinearLayout) view.findViewById(R.id.ll_listItems);
		// Removes any rows already present so that rebuilding the list does not add them twice.
		container.removeAllViews();

		// Create the like click listener
		View.OnClickListener onLikeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processClick(v, Exercise.ExerciseRating.EXERCISE_LIKE);
			}
		};

		// Create dislike click listener
		View.OnClickListener onDislikeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processClick(v, Exercise.ExerciseRating.EXERCISE_DISLIKE);
			}
		};

		for (Exercise e : exerciseList) {

			if (e.getRating() == Exercise.ExerciseRating.EXERCISE_UNRATED) {
				continue;
			}

			LinearLayout rowLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.pref_like_dislike_item, null);

			TextView tv = (TextView) rowLayout.findViewById(R.id.ctv_title);
			tv.setText(e.getName());
			// The tag lets processClick recover this Exercise from either icon in the same row.
			tv.setTag(e);
			container.addView(rowLayout);

			// Set the dislike icon color
			ImageView dislikeIcon = (ImageView) rowLayout.findViewById(R.id.iv_icon_dislike);
			// Blue marks the rating currently held and dark gray marks the other choice.
			dislikeIcon.setColorFilter(getResources().getColor(e.getRating() == Exercise.ExerciseRating.EXERCISE_DISLIKE ? R.color.blue : R.color.dark_gray));
			dislikeIcon.setOnClickListener(onDislikeClickListener);

			// Set the like icon color
			ImageView likeIcon = (ImageView) rowLayout.findViewById(R.id.iv_icon_like);
			likeIcon.setColorFilter(getResources().getColor(e.getRating() == Exercise.ExerciseRating.EXERCISE_LIKE ? R.color.blue : R.color.dark_gray));
			likeIcon.setOnClickListener(onLikeClickListener);

			noExercisesToShow = false;
		}
	}

	/**
	 * Process click triggered by touching like/dislike button
	 * 
	 * @param v
	 *            the view that was touched
	 * @param rating
	 *            the Rating type
	 */
	private void processClick(View v, Exercise.ExerciseRating rating) {
		// This relies on the icon's direct parent also containing the title view, since
		// findViewById searches only that group's descendants.
		ViewGroup group = (ViewGroup) v.getParent();
		Exercise exercise = (Exercise) group.findViewById(R.id.ctv_title).getTag();

		Exercise.ExerciseRating currentRating = exercise.getRating();
		// Defaults to unrated, so tapping the icon that is already selected clears the rating.
		Exercise.ExerciseRating newRating = Exercise.ExerciseRating.EXERCISE_UNRATED;

		ImageView dislike = (ImageView) group.findViewById(R.id.iv_icon_dislike);
		ImageView like = (ImageView) group.findViewById(R.id.iv_icon_like);

		// Both icons are reset to gray first, and at most one is turned blue below.
		like.setColorFilter(getResources().getColor(R.color.dark_gray));
		dislike.setColorFilter(getResources().getColor(R.color.dark_gray));

		// Example: if the current rating is like and dislike is tapped, dislike turns blue and the
		// new rating is dislike. If the current rating is dislike and dislike is tapped, both
		// icons stay gray and the rating becomes unrated.
		if (rating == Exercise.ExerciseRating.EXERCISE_DISLIKE && currentRating != Exercise.ExerciseRating.EXERCISE_DISLIKE) {
			dislike.setColorFilter(getResources().getColor(R.color.blue));
			newRating = rating;
		}

		if (rating == Exercise.ExerciseRating.EXERCISE_LIKE && currentRating != Exercise.ExerciseRating.EXERCISE_LIKE) {
			like.setColorFilter(getResources().getColor(R.color.blue));
			newRating = rating;
		}

		// The rating is stored by exercise name; a cleared row stays on screen until addData
		// rebuilds the list.
		em.rateExercise(exercise.getName(), newRating);

	}

}
