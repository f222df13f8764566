/*
 * Shows the exercise categories and opens CustomListViewActivity with the chosen category's label
 * in the "Category" extra. On phones the screen has two panes, ll_box_0 and ll_box_1, switched by
 * a browse button, and its visibility callbacks hide the app menu and background on entry and
 * restore them on exit; tablets skip both.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.draledor.sevenminuteworkout.CustomListViewActivity;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;

public class Frag_learn_exercises extends BaseFragment {
	/**
	 * Parallel to categoriesViewId: the label at index c is sent for the view at the same index,
	 * so both arrays must keep the same length and order.
	 */
	String[] catecories = { "ALL EXERCISES", "TOTAL BODY EXERCISES", "LOWER BODY EXERCISES", "UPPER BODY EXERCISES", "CORE EXERCISES" };
	int[] categoriesViewId = {R.id.all_exercises_menu, R.id.total_body_exercises_menu, R.id.lower_body_exercises_menu, R.id.upper_body_exercises_menu, R.id.core_exercises_menu};
	boolean toggle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(DeviceInfo.isTablet() ? 
				R.layout.frag_learn_exercises 
				: R.layout.ph_frag_learn_exercises, container, false);

		
		for(int c = 0; c < categoriesViewId.length; ++ c) {
			View exerciseGroupView = mainView.findViewById(categoriesViewId[c]);
			// Copied into a final local on each pass so every listener captures its own label; the
			// view at index 2 sends "LOWER BODY EXERCISES".
			final String category = catecories[c];
			exerciseGroupView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showCategoryList(category);
				}
			});
		}
		
		if(!DeviceInfo.isTablet()) {
			View btnView = mainView.findViewById(R.id.ctb_browse_learn_exercise);
			btnView.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					showExerciseVidList(true);
				}
			});
		}
		
		return mainView;
	}
	
	/**
	 * true shows ll_box_1 and hides ll_box_0, false does the reverse; both views are found through
	 * getView(), so this only works once the fragment's view exists.
	 */
	private void showExerciseVidList(boolean show) {
		View box0 = getView().findViewById(R.id.ll_box_0);
		View box1 = getView().findViewById(R.id.ll_box_1);
		
		if(show) {
			box0.setVisibility(View.GONE);
			box1.setVisibility(View.VISIBLE);
		}
		else{
			box0.setVisibility(View.VISIBLE);
			box1.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onVisible() {
		if (!DeviceInfo.isTablet()) {
			// Resets to the first pane each time the screen appears, so a phone reopens on the
			// category list rather than the second pane.
			showExerciseVidList(false);
			fragmentListener.hideMenu();
			fragmentListener.showBackground(false);
		}
		
	}
	
	@Override
	public void onHidden() {
		
		if (!DeviceInfo.isTablet()) {
			fragmentListener.showMenu();
			fragmentListener.showBackground(true);
		}

	}
	
	private void showCategoryList(String category) {
		Intent intent = new Intent(getActivity(), CustomListViewActivity.class);
		intent.putExtra("Category", category);
		startActivity(intent);
	}

}
