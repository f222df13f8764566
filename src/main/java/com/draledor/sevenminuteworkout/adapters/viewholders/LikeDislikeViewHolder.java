/*
 * Lets a user mark one exercise card as liked or disliked. Each button handler first returns when
 * the holder has no adapter position, then deselects the other button if it was selected and
 * selects itself. It then writes the choice and the current time onto the Exercise at that
 * position and saves it through the WorkoutDbHelper from the app component. The buttons are kept
 * mutually exclusive through their selected state, not by reading the exercise.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.models.Exercise;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class LikeDislikeViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.card_view_like_dislike_exercise_name_text_view)
	public TextView exerciseNameTextView;
	@BindView(R.id.card_view_dislike_image_button)
	public ImageView dislikeImageButton;
	@BindView(R.id.card_view_like_image_button)
	public ImageView likeImageButton;

	private List<Exercise> exercises = new ArrayList<>();
	/**
	 * Fetched once when the holder is created, so the app component must be ready before any
	 * holder is built.
	 */
	private WorkoutDbHelper dbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();

	public LikeDislikeViewHolder(View itemView, List<Exercise> exercises) {
		super(itemView);
		ButterKnife.bind(this, itemView);

		this.exercises = exercises;
	}

	@OnClick(R.id.card_view_dislike_image_button)
	public void setDislikeImageButton() {
		// NO_POSITION (-1) is returned while the item is removed or its layout is pending;
		// returning here avoids exercises.get(-1), which would throw.
		if (getAdapterPosition() == RecyclerView.NO_POSITION) {
			return;
		}
		if (likeImageButton.isSelected()) {
			// Both buttons switch between the same two drawables, ic_thumbs_up and
			// ic_thumbs_up_selected.
			likeImageButton.setImageResource(R.drawable.ic_thumbs_up);
			likeImageButton.setSelected(false);
		}
		dislikeImageButton.setSelected(true);
		dislikeImageButton.setImageResource(R.drawable.ic_thumbs_up_selected);

		// The exercise is updated in memory first, so the saved record carries the new choice and
		// time; both handlers pass true as the second argument.
		exercises.get(getAdapterPosition()).setLikeDislike(Exercise.LikeDislike.DISLIKE);
		exercises.get(getAdapterPosition()).setLikeDislikeDateTime(DateTime.now());
		dbHelper.updateExerciseFeedback(exercises.get(getAdapterPosition()), true);
	}

	@OnClick(R.id.card_view_like_image_button)
	public void setLikeImageButton() {
		if (getAdapterPosition() == RecyclerView.NO_POSITION) {
			return;
		}
		if (dislikeImageButton.isSelected()) {
			dislikeImageButton.setImageResource(R.drawable.ic_thumbs_up);
			dislikeImageButton.setSelected(false);
		}
		likeImageButton.setSelected(true);
		likeImageButton.setImageResource(R.drawable.ic_thumbs_up_selected);

		exercises.get(getAdapterPosition()).setLikeDislike(Exercise.LikeDislike.LIKE);
		exercises.get(getAdapterPosition()).setLikeDislikeDateTime(DateTime.now());
		dbHelper.updateExerciseFeedback(exercises.get(getAdapterPosition()), true);
	}
}
