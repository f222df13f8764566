/*
 * Handles taps on one exercise card in a list where exercises are picked. In details mode a tap
 * marks the exercise selected and posts a CustomExerciseEvent with code 13 on the default
 * EventBus. Otherwise a tap toggles the exercise in a selection capped at three, keeping the count
 * on the adapter passed in and showing or hiding the selected-marker image. It posts a
 * CircuitEvent with code 9 and the whole list when the third exercise is chosen. The video button
 * opens a WatchLearnExerciseFragment in a container that depends on the same mode, and the
 * selection flags are set on the Exercise objects of the list passed in.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import app.result.CircuitEvent;
import app.result.CustomExerciseEvent;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.WatchLearnExerciseFragment;
import com.draledor.sevenminuteworkout.models.Exercise;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import adapters.CustomWorkoutSelectorAdapter;

public class CustomWorkoutSelectorViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.workout_details_selected_exercise_image_view)
	public ImageView selectedExerciseImageView;
	@BindView(R.id.workout_details_exercise_text_view)
	public TextView exerciseNameTextView;

	/**
	 * Replaced by the constructor argument and indexed by getAdapterPosition, so its order must
	 * match the adapter's items.
	 */
	private List<Exercise> exercises = new ArrayList<>();
	/**
	 * Must be an AppCompatActivity; it is cast to one for every fragment replacement.
	 */
	private Activity activity;
	/**
	 * Passed to the video fragment under MUSCLE_GROUP_KEY.
	 */
	private int muscleGroup = 0;
	/**
	 * Chooses between select-only behaviour with no cap and toggle behaviour capped at three
	 * selections.
	 */
	private boolean detailsMode = false;

	/**
	 * Holds the count of selected exercises, read through getSelectedCount and changed through
	 * adjustSelectedCount.
	 */
	private CustomWorkoutSelectorAdapter selectionListener;

	public CustomWorkoutSelectorViewHolder(View itemView, List<Exercise> exercises, CustomWorkoutSelectorAdapter listener, Activity activity, int muscleGroup, boolean detailsMode) {
		super(itemView);
		ButterKnife.bind(this, itemView);

		this.exercises = exercises;
		this.activity = activity;
		this.selectionListener = listener;
		this.muscleGroup = muscleGroup;
		this.detailsMode = detailsMode;
	}

	@OnClick(R.id.workout_details_card_view)
	public void onClickExercise() {
		if (detailsMode) {
			// In details mode a selected exercise stays selected, so further taps post nothing
			// until something else clears the flag.
			if (!exercises.get(getAdapterPosition()).getSelected()) {
				exercises.get(getAdapterPosition()).setSelected(true);
				EventBus.getDefault().post(new CustomExerciseEvent(13, exercises.get(getAdapterPosition())));
			}
		} else {
			if (exercises.get(getAdapterPosition()).getSelected()) { //in cycle, unselect
				selectedExerciseImageView.setVisibility(View.GONE);
				exercises.get(getAdapterPosition()).setSelected(false);
				selectionListener.adjustSelectedCount(2); // decrement
				String eventText = AnalyticsHelper.toSnakeCase(exercises.get(getAdapterPosition()).getName());
				Analytics.getInstance().trackEventWithText(R.string.deselect_action, R.string.list_category, eventText);
			} else {//not in cycle, select
				// Selection proceeds only while fewer than three are selected; with three chosen,
				// a tap on an unselected card changes nothing and logs no event.
				if (!exercises.get(getAdapterPosition()).getSelected() && selectionListener.getSelectedCount() < 3) {
					exercises.get(getAdapterPosition()).setSelected(true);
					selectedExerciseImageView.setVisibility(View.VISIBLE);
					selectionListener.adjustSelectedCount(1);
					// The count is read after the adjustment, so the event is posted on the tap
					// that brings it to 3, not on the one before.
					if (selectionListener.getSelectedCount() == 3) {
						EventBus.getDefault().post(new CircuitEvent(9, exercises));
					}
					String eventText = AnalyticsHelper.toSnakeCase(exercises.get(getAdapterPosition()).getName());
					Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category, eventText);
				}
			}
		}
	}

	@OnClick(R.id.workout_details_start_view_image_button)
	public void onClickStartInstructionalVideo() {
		// A new fragment is created on each tap, carrying the tapped exercise's key and the muscle
		// group as arguments.
		Fragment watchLearnExerciseFragment = new WatchLearnExerciseFragment();
		Bundle args = new Bundle();
		args.putInt("SELECTED_EXERCISE_KEY", exercises.get(getAdapterPosition()).getKey());
		args.putInt("MUSCLE_GROUP_KEY", muscleGroup);
		watchLearnExerciseFragment.setArguments(args);
		// Details mode replaces the workout-details container; the other mode first posts
		// CircuitEvent 15 and then replaces the custom selector container, both with back-stack
		// entries.
		if (detailsMode) {
			BaseFragment.replaceFragmentWithBackStack(R.id.activity_workout_details_fragment_container, (AppCompatActivity) activity, watchLearnExerciseFragment, WatchLearnExerciseFragment.class.getSimpleName());
		} else {
			EventBus.getDefault().post(new CircuitEvent(15));
			BaseFragment.replaceFragmentWithBackStack(R.id.activity_custom_workout_selector_container, (AppCompatActivity) activity, watchLearnExerciseFragment, WatchLearnExerciseFragment.class.getSimpleName());
		}
	}
}
