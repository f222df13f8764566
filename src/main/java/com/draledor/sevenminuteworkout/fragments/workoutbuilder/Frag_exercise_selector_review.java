/*
 * Shows the chosen exercises for confirmation, each row with a remove icon and no info button.
 * newInstance keeps the given list by reference, while setMuscleGroup writes the group into the
 * arguments for onCreate to read back for the title. Tapping a row asks the listener to remove
 * that exercise and then redraws, and the save-and-continue button reports onReviewCompleted. Both
 * actions do nothing when no listener is set.
 */
package com.draledor.sevenminuteworkout.fragments.workoutbuilder;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.ExerciseManager;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;
import com.draledor.sevenminuteworkout.views.CustomWorkoutsViewHolder;

import java.util.List;

public class Frag_exercise_selector_review extends Fragment {

	private List<Exercise> mExerciseList;
	private ExerciseManager.MUSCLE_GROUP mMuscleGroup;
	private ExerciseReviewListener mExerciseReviewListener;
	private ExerciseAdapter mExerciseAdapter;

	public static Frag_exercise_selector_review newInstance(
			List<Exercise> list) {
		Frag_exercise_selector_review f = new Frag_exercise_selector_review();
		// The list is kept only in memory, not in the arguments. A fragment rebuilt by the system
		// through its no-argument constructor has a null list, which the adapter shows as zero
		// rows.
		f.setExerciseList(list);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// Reads the group that setMuscleGroup put in the arguments; if it was never called,
			// mMuscleGroup stays null.
			mMuscleGroup = (ExerciseManager.MUSCLE_GROUP) args.getSerializable("muscleGroup");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(DeviceInfo.isTablet() ? R.layout.tablet_frag_exercise_selector_review
				:R.layout.frag_exercise_selector_review, container, false);

		ListView exerciseListView = (ListView) view
				.findViewById(R.id.lv_exercise_list);
		mExerciseAdapter = new ExerciseAdapter(getActivity());
		exerciseListView.setAdapter(mExerciseAdapter);
		
		TextView titleTextView = (TextView) view.findViewById(R.id.workoutTitle);
		titleTextView.setText(ExerciseManager.getMuscleConfirmationTitle(mMuscleGroup));

		// Save and continue handler
		view.findViewById(R.id.b_saveAndContinue).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Without a listener the button tap is ignored.
						if (mExerciseReviewListener != null) {

							mExerciseReviewListener.onReviewCompleted();
						}

					}
				});

		return view;
	}

	public void setExerciseReviewListener(
			ExerciseReviewListener exerciseSelectionListener) {
		this.mExerciseReviewListener = exerciseSelectionListener;
	}

	private class ExerciseAdapter extends BaseAdapter {

		private final LayoutInflater mInflater;

		public ExerciseAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mExerciseList != null ? mExerciseList.size() : 0;
		}

		@Override
		public Exercise getItem(int position) {
			return mExerciseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CustomWorkoutsViewHolder viewHolder;

			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.list_item_exercise, null);

				viewHolder = new CustomWorkoutsViewHolder();
				viewHolder.exerciseName = (TextView) convertView
						.findViewById(R.id.tv_exerciseName);
				viewHolder.leftImageView = (ImageView) convertView
						.findViewById(R.id.ic_redCheck);
				viewHolder.infoIcon = (ImageButton) convertView
						.findViewById(R.id.ib_infoIcon);

				// The remove icon and the hidden info button are the same for every row, so they
				// are set only on inflation and recycled rows keep them.
				viewHolder.leftImageView
						.setImageResource(R.drawable.ic_red_remove);
				// GONE, unlike INVISIBLE, also frees the button's layout space.
				viewHolder.infoIcon.setVisibility(View.GONE);

				convertView.setTag(viewHolder);
				
				if (DeviceInfo.isTablet()) {
					// An alpha of 20 out of 255 makes the black background about 8% opaque, a
					// faint tint behind the white text.
					convertView.setBackgroundColor(0xFF000000);
					convertView.getBackground().setAlpha(20);
					viewHolder.exerciseName.setTextColor(0xFFFFFFFF);
				}

			} else {
				viewHolder = (CustomWorkoutsViewHolder) convertView.getTag();
			}

			final Exercise exercise = getItem(position);
			viewHolder.exerciseName.setText(exercise.getName());

			// Set again on each bind because the recycled row now holds a different exercise,
			// which the listener captures.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					removeExercise(exercise);
				}
			});

			return convertView;
		}

	}

	private void setExerciseList(List<Exercise> exerciseList) {
		this.mExerciseList = exerciseList;
	}

	/**
	 * This fragment does not change its own list; the listener has to remove the item, and the view
	 * is refreshed here afterwards.
	 */
	private void removeExercise(Exercise exercise) {
		// Without a listener the tap does nothing and the list is not redrawn.
		if (mExerciseReviewListener != null) {
			mExerciseReviewListener.onExerciseRemoved(exercise);
			// The redraw only shows the removal if the listener removed the exercise from the same
			// list object passed to newInstance, since the adapter reads that reference.
			mExerciseAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The muscle group is also stored in the arguments bundle, so a fragment recreated by the
	 * system restores it in onCreate.
	 */
	public void setMuscleGroup(ExerciseManager.MUSCLE_GROUP muscle_group) {
		mMuscleGroup = muscle_group;
		Bundle args = new Bundle();
		args.putSerializable("muscleGroup", muscle_group);
		setArguments(args);
	}

	/**
	 * onExerciseRemoved must do the actual removal; onReviewCompleted signals that the user
	 * confirmed the list.
	 */
	public static interface ExerciseReviewListener {
		public void onReviewCompleted();

		public void onExerciseRemoved(Exercise exercise);
	}

}
