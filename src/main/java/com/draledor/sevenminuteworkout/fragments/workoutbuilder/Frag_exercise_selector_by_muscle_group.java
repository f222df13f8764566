/*
 * Lists the exercises of one muscle group and lets the user tick them, up to a limit. newInstance
 * stores the group in the arguments, and onCreate reads it back and starts an empty selection.
 * onCreateView loads that group's exercises from the ExerciseManager singleton and binds them
 * through the inner adapter. A row tap goes to toggleExercise, which adds or removes the exercise,
 * redraws the list and passes the live selection list to the listener. The info button opens the
 * video player for that row's exercise, and removeExercise lets the host drop a selection without
 * a listener callback.
 */
package com.draledor.sevenminuteworkout.fragments.workoutbuilder;

import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.ExerciseVideoPlayerActivity;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.ExerciseManager;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;
import com.draledor.sevenminuteworkout.views.CustomWorkoutsViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment contains the list of exercises for a given muscle group. It
 * also handles the selection of the exercises.
 */
@SuppressLint("DefaultLocale")
public class Frag_exercise_selector_by_muscle_group extends Fragment {

	private List<Exercise> mExerciseList;
	private ExerciseManager.MUSCLE_GROUP mMuscleGroup;
	private List<Exercise> mSelectedExerciseList;
	private ExerciseSelectionListener mExerciseSelectionListener;
	private ExerciseAdapter mExerciseAdapter;
	/**
	 * Defaults to 0, so no exercise can be added until setSelectionLimit is called with a positive
	 * value.
	 */
	private int mSelectionLimit;

	/**
	 * The muscle group is also stored in the arguments bundle, so a fragment recreated by the
	 * system restores it in onCreate.
	 */
	public static Frag_exercise_selector_by_muscle_group newInstance(
			ExerciseManager.MUSCLE_GROUP muscleGroup) {
		Frag_exercise_selector_by_muscle_group f = new Frag_exercise_selector_by_muscle_group();
		Bundle args = new Bundle();
		args.putSerializable("muscleGroup", muscleGroup);
		f.setArguments(args);
		f.setMuscleGroup(muscleGroup);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mMuscleGroup = (ExerciseManager.MUSCLE_GROUP) args.getSerializable("muscleGroup");
		}
		// A new list is made on every onCreate, so a recreated fragment starts with nothing
		// selected, and getSelectedExerciseList returns null before onCreate runs.
		mSelectedExerciseList = new ArrayList<Exercise>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(DeviceInfo.isTablet() ? R.layout.tablet_frag_exercise_selector_by_muscle_group
				: R.layout.frag_exercise_selector_by_muscle_group, container, false);
		if (DeviceInfo.isTablet()) {
			// On tablets the whole panel gets an opaque red background and is then drawn at 85%
			// opacity.
			view.setBackgroundColor(0xFFFF0000);
			view.setAlpha(0.85f);
		}

		// The list is fetched again each time the view is created, so it always reflects the
		// current mMuscleGroup.
		mExerciseList = ExerciseManager.getInstance().getListfromMusleGroup(
				mMuscleGroup);

		ListView exerciseListView = (ListView) view
				.findViewById(R.id.lv_exercise_list);
		mExerciseAdapter = new ExerciseAdapter(getActivity());
		exerciseListView.setAdapter(mExerciseAdapter);
		
		TextView titleTextView = (TextView) view.findViewById(R.id.workoutTitle);
		titleTextView.setText(ExerciseManager.getMuscleTitle(mMuscleGroup));

		return view;
	}

	public void setExerciseSelectionListener(
			ExerciseSelectionListener exerciseSelectionListener) {
		mExerciseSelectionListener = exerciseSelectionListener;
	}

	/**
	 * Returns the same list object this fragment changes, not a copy, so callers see later toggles
	 * and their own edits affect this fragment.
	 */
	public List<Exercise> getSelectedExerciseList() {
		return mSelectedExerciseList;
	}

	public void setSelectionLimit(int selectionLimit) {
		mSelectionLimit = selectionLimit;
	}

	private class ExerciseAdapter extends BaseAdapter {

		private final LayoutInflater mInflater;

		public ExerciseAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list, before onCreateView has loaded it, is shown as zero rows instead of
			// failing.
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
			// A row is inflated and its child views are looked up only the first time; recycled
			// rows reuse the holder kept in the tag.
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
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CustomWorkoutsViewHolder) convertView.getTag();
			}

			final Exercise exercise = getItem(position);

			viewHolder.exerciseName.setText(exercise.getName());
			// The check mark is shown only for selected rows; INVISIBLE keeps its layout space, so
			// unselected rows keep the same spacing.
			viewHolder.leftImageView
					.setVisibility(mSelectedExerciseList.contains(exercise) ? View.VISIBLE
							: View.INVISIBLE);
			
			// Tablet styling is applied on every bind, not only on inflation, so recycled rows
			// keep the white check and text.
			if (DeviceInfo.isTablet()) {
				viewHolder.leftImageView
				.setImageResource(R.drawable.ic_white_check);
				viewHolder.exerciseName.setTextColor(0xFFFFFFFF);
				viewHolder.infoIcon.setColorFilter(0xFFFFFFFF);
			}

			// Both click listeners are set again on every bind because a recycled row now shows a
			// different exercise, and the listeners capture it.
			viewHolder.infoIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(),
							ExerciseVideoPlayerActivity.class);
					intent.putExtra("exerciseID", exercise.getId());
					startActivity(intent);

				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toggleExercise(exercise);

				}
			});

			return convertView;
		}
	}

	private void setMuscleGroup(ExerciseManager.MUSCLE_GROUP muscleGroup) {
		mMuscleGroup = muscleGroup;

	}

	/**
	 * With a limit of 3 and 3 already selected, tapping an unselected exercise changes nothing, so
	 * there is no redraw and no callback. Tapping a selected one removes it, leaving 2, then
	 * redraws and notifies.
	 */
	private void toggleExercise(Exercise exercise) {
		boolean didChangeSelection = false;
		if (mSelectedExerciseList.contains(exercise)) {
			mSelectedExerciseList.remove(exercise);
			didChangeSelection = true;
		} else {
			if (mSelectedExerciseList.size() < mSelectionLimit) {
				mSelectedExerciseList.add(exercise);
				didChangeSelection = true;
			}
		}

		if (didChangeSelection) {
			mExerciseAdapter.notifyDataSetChanged();

			if (mExerciseSelectionListener != null) {
				mExerciseSelectionListener
						.onSelectionChanged(mSelectedExerciseList);
			}
		}
	}

	/**
	 * Unlike toggleExercise, this never calls the listener. It needs the adapter, so it can only
	 * be used after onCreateView.
	 */
	public void removeExercise(Exercise exercise) {
		mSelectedExerciseList.remove(exercise);
		mExerciseAdapter.notifyDataSetChanged();
	}

	/**
	 * Receives the fragment's own selection list object on every change, not a snapshot.
	 */
	public static interface ExerciseSelectionListener {
		public void onSelectionChanged(List<Exercise> selectedExercises);
	}

}
