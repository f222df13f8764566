/*
 * Shows a workout's exercises as rows inflated into the ll_controls container, one addExercise
 * call per row, with the two titles fixed in onCreateView.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;

public class Frag_workout_detail extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_workout_detail, container, false);
		addExercise("1. Jumping Jacks", 0, view);
		addExercise("2. Wall Sit", 1, view);
		return view;
	}

	/**
	 * Each call inflates a fresh exercise_select_ui row with no parent, sets its title and appends
	 * it, so rows appear in call order.
	 */
	private void addExercise(String title, int index, View view) {
		LinearLayout container = (LinearLayout) view.findViewById(R.id.ll_controls);
		LinearLayout tr = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.exercise_select_ui, null);
		TextView tv = (TextView)tr.findViewById(R.id.ctv_title);
		tv.setText(title);
		container.addView(tr);
		
		tr.setOnClickListener(new View.OnClickListener()  {
			@Override
            public void onClick(View arg0) {
			}
		});
	}
}
