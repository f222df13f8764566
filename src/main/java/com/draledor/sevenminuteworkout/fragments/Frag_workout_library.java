/*
 * Shows a two-tab workout library, curated and custom, where picking a row opens a detail panel
 * listing the circuit's exercises, cycles, duration and rest. Tab clicks swap the row renderer on
 * one shared list. The click handlers, slide animations and lifecycle callbacks all read and
 * change the same state: selectedCircuit, isOpen, isCustomWorkout and readyToEdit. On tablets the
 * list shifts sideways and the detail panel fades in beside it, while on phones the two views
 * slide past each other across the full screen width. Edit mode on a custom circuit shows delete
 * and intensity controls and lets an exercise be replaced through a child activity whose result
 * arrives in onActivityResult.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.draledor.sevenminuteworkout.EditMusleGroupListViewActivity;
import com.draledor.sevenminuteworkout.EditWorkoutIntensityActivity;
import com.draledor.sevenminuteworkout.MainActivity;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.ViewMove;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.CustomWorkoutBuilder;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.ExerciseManager;
import com.draledor.sevenminuteworkout.models.WorkoutManager;
import com.draledor.sevenminuteworkout.screens.Screens;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;
import com.draledor.sevenminuteworkout.utils.LocalStorage;
import com.draledor.sevenminuteworkout.views.CustomFontTextView;
import com.draledor.sevenminuteworkout.views.Custom_workouts_RowRenderer;
import com.draledor.sevenminuteworkout.views.DT_ListView;
import com.draledor.sevenminuteworkout.views.ExerciseDetail_RowRenderer;
import com.draledor.sevenminuteworkout.views.Workouts_RowRenderer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Frag_workout_library extends BaseFragment {
	
	private enum TabTitle { CUSTOM, CURRATED };
    /**
     * The ordinals double as startActivityForResult request codes, so MUSCLEGROUP is 0 and
     * INTENSITY is 1; onActivityResult maps the code back through values().
     */
    private enum EditPhase { MUSCLEGROUP, INTENSITY };
	
	
	/**
	 * Written into isOpen by slideOpen and slideClose.
	 */
	private final boolean OPEN = true;
	private final boolean CLOSE = false;
	private final boolean IN = true;
	
	private final int FIRST_EXERCISE_INDEX = 4;
	/**
	 * Milliseconds, cast to int when passed to fade.
	 */
	private final float FADE_LENGTH = 500;
	private final int FADE_TIMER_INTERVAL = 30;
	
	boolean toggle;
	/**
	 * True while the detail panel is shown; both slide methods set it as soon as their animations
	 * start, not when they end.
	 */
	boolean isOpen;
	/**
	 * Edit-mode flag, assigned at the end of showEditMode; the start button deletes instead of
	 * starting, and new detail rows show replace icons, while it is true.
	 */
	private boolean readyToEdit;
	ViewMove slideMenuAnimate;
	/**
	 * Duration in milliseconds of every slide animation, on both tablets and phones.
	 */
	private static final long animationSlideLength = 400L;
	/**
	 * Chooses whether a row index refers to customCircuits or to WorkoutManager's curated list.
	 */
	boolean isCustomWorkout;

	View mainView;
	Workouts_RowRenderer workoutRenderer;
	ExerciseDetail_RowRenderer exerciseDetail_RowRenderer;
	Custom_workouts_RowRenderer customWorkoutRenderer;
	View exerciseListView, exerciseDetailListView;
	DT_ListView exerciseDetailList;
	private List<Button> workoutTabButtons;
	private Exercise selectedExercise;
	private View btnEditWorkout, btnDeleteWorkout;
	private CountDownTimer alphaTimer;
	/**
	 * Set once the tablet open animation ends; a later portrait orientation change then
	 * repositions the list to its open x.
	 */
	boolean detailMode;
	/**
	 * Left x of the list when the detail panel is closed and when it is open, both derived from
	 * the screen width.
	 */
	int exListXclosed;
	int exListXopen;

	int orientation;

	private Circuit selectedCircuit;

	private static final String learnMoreVideoURI = "http://videos.example/seven_minute_workout/7%20MINUTE%20INTRO%2011-08B_H264_7K.mp4";

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Tablets and phones inflate different layouts, so several views looked up later exist in
		// only one of them and are null-checked.
		mainView = inflater.inflate(DeviceInfo.isTablet()?R.layout.frag_workout_library:R.layout.ph_frag_workout_library, container, false);
		workoutRenderer = new Workouts_RowRenderer(getActivity(), WorkoutManager.getInstance().setupWorkoutData(getActivity()));

		customWorkoutRenderer = new Custom_workouts_RowRenderer(getActivity());
		customWorkoutRenderer.setOnClickListener(new Custom_workouts_RowRenderer.OnClickListener() {
			@Override
			public void onInfoButtonClick(int index) {
			
			}
			@Override
			public void onFooterClick() {
				// The footer row of the custom list leads to the workout creation screen.
				fragmentListener.showScreen(Screens.Name.WORKOUT_CREATION, true);
			}
		});
		
		// isCustomWorkout is still false here, so this only loads the renderer's data and does not
		// redraw the list.
		fetchCustomWorkoutsAndRenderIfNeeded();
		
		Button playButton=(Button)mainView.findViewById(R.id.ctv_workout_library);
		playButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openTutorialVideoInExternalPlayer(learnMoreVideoURI);
			}
		});
		
		
		View iChange = mainView.findViewById(R.id.ct_change_intensity);
		iChange.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				showEditIntensity(selectedCircuit);
			}
		});
		
		btnEditWorkout=mainView.findViewById(R.id.ctb_edit_workout);
		if(btnEditWorkout!=null)
		{
			btnEditWorkout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each click flips edit mode.
					showEditMode(!readyToEdit);
				}
			});
		}
		btnDeleteWorkout=mainView.findViewById(R.id.ctb_delete_workout);
		if(btnDeleteWorkout!=null)
		{
			btnDeleteWorkout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Removing the circuit makes LocalStorage return a different list, which the
					// fetch below hands to the renderer; the panel then closes and edit mode ends,
					// because the deleted circuit is no longer selected.
					LocalStorage.getInstance(getActivity()).removeCircuit(selectedCircuit);
					fetchCustomWorkoutsAndRenderIfNeeded();
					slideClose();
					showEditMode(false);
				}
			});
		}

		exerciseDetail_RowRenderer=new ExerciseDetail_RowRenderer(getActivity());
		exerciseDetail_RowRenderer.setOnClickListener(new Custom_workouts_RowRenderer.OnClickListener() {
			@Override
			public void onInfoButtonClick(int index) {
				// In replace mode the tapped exercise is kept in selectedExercise so that
				// onActivityResult knows which exercise to swap out.
				if(exerciseDetail_RowRenderer.isInReplaceMode())
				{
					selectedExercise=selectedCircuit.getExercises().get(index);
					showReplaceMuscleGroupList(selectedExercise,selectedCircuit);
				}
				else
				{
					// Outside replace mode the same icon plays the exercise's training video.
					openTutorialVideoInExternalPlayer(selectedCircuit.getExercises().get(index).getTrainingUrl());
				}
			}
			
			@Override
			public void onFooterClick() {
			
			}
		});
		
		exerciseListView=mainView.findViewById(R.id.lv_workout_list);
		exerciseDetailListView=mainView.findViewById(R.id.lv_workout_detail_list);		
		DT_ListView lv=(DT_ListView)mainView.findViewById(R.id.lv_exercise);
		lv.setFont(typeFaces[0]);
		// Defers sizing and positioning of the list and detail views until the list has a measured
		// size.
		setupLayoutListener(mainView);
		lv.setOnItemClickedListener(new DT_ListView.OnItemClickListener() {
			@Override
			public void onClick(int index) {
				// Must run first, since populateDetailPanel reads the selectedCircuit that
				// workoutSelected sets.
				workoutSelected(index);
				populateDetailPanel(readyToEdit);
				if(!DeviceInfo.isTablet())
				{
					exerciseDetailList.setAlpha(1);
					
				}
				
			}
		});
		
		// Holds the two tab buttons so that highLightTab can restyle both on each click.
		workoutTabButtons =new ArrayList<Button>();
		
		Button workoutLibraryTab=(Button)mainView.findViewById(R.id.cfb_workout_library);
		
		workoutTabButtons.add(workoutLibraryTab);
		workoutLibraryTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				highLightTab(v);
				hideLearnMoreButton(false);
				showCuratedWorkout();
			}
		});
		
		Button customWorkoutTab=(Button)mainView.findViewById(R.id.cfb_custom_workouts);
		workoutTabButtons.add(customWorkoutTab);
		customWorkoutTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the custom tab selection as a ui_action event to the analytics tracker.
				MainActivity.tracker.send(MapBuilder
					      .createEvent("ui_action",           // Event category (required)
					                   "tab_selected",        // Event action (required)
					                   "CUSTOM WORKOUTS",			 // Event label
					                   null)                // Event value
					      .build());
				
				highLightTab(v);
				hideLearnMoreButton(true);
				showCustomWorkout();
			}
		});
		
		exerciseDetailList=(DT_ListView)mainView.findViewById(R.id.lv_exercise_detail);
		if(DeviceInfo.isTablet())
		{
			exerciseDetailList.setVisibility(android.view.View.VISIBLE);
		}
		else
		{
			exerciseDetailList.setAlpha(1);
		}
		exerciseDetailList.setFont(typeFaces[0]);
		
		// The curated tab is the starting state, and this also resets edit mode and the selection.
		showCuratedWorkout();
		
		Button startWorkoutButton = (Button) mainView.findViewById(R.id.start_this_workout);
		if(startWorkoutButton != null)
			startWorkoutButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// On phones edit mode relabels this button as delete, so the same click
					// removes the selected circuit.
					if(!readyToEdit){
						fragmentListener.startCuratedWorkout();
					}else{
						LocalStorage.getInstance(getActivity()).removeCircuit(selectedCircuit);
						fetchCustomWorkoutsAndRenderIfNeeded();
						slideClose();
						showEditMode(false);
					}
				}
			});

		
		return mainView;
	}

	private void hideLearnMoreButton(boolean hide)
	{
		// The learn-more button appears only on the curated tab; phones also toggle a separate
		// learn_more_about view.
		mainView.findViewById(R.id.ctv_workout_library).setVisibility(hide ? View.GONE : View.VISIBLE);
		if(!DeviceInfo.isTablet())
		{
			mainView.findViewById(R.id.learn_more_about).setVisibility(!hide ? View.VISIBLE : View.GONE);
		}
	}
	
	private void showReplaceMuscleGroupList(Exercise selectedExercise2,Circuit selectedCircuit2)
	{
		Intent intent = new Intent(getActivity(), EditMusleGroupListViewActivity.class);
		intent.putExtra("com.draledor.sevenminuteworkout.exerciseID", selectedExercise2.getId());
        intent.putExtra("com.draledor.sevenminuteworkout.circuitID", selectedCircuit2.getCircuitID());
        // Request code 0; the replacement exercise id comes back as the result code.
        startActivityForResult(intent, EditPhase.MUSCLEGROUP.ordinal());
	}
	
	private void showEditIntensity(Circuit circuit)
	{
		Intent intent = new Intent(getActivity(), EditWorkoutIntensityActivity.class);
        intent.putExtra("com.draledor.sevenminuteworkout.circuitID", circuit.getCircuitID());
        // Request code 1; onActivityResult has no case for it and only redraws the detail panel.
        startActivityForResult(intent, EditPhase.INTENSITY.ordinal());
	}

	private void openTutorialVideoInExternalPlayer(String url) {
		Uri uri = Uri.parse(url);
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		// Setting the video/mp4 type lets a video player rather than only a browser handle the
		// intent.
		browserIntent.setDataAndType(uri, "video/mp4");
		startActivity(browserIntent);
	}

	private void showCustomWorkout()
	{
		isCustomWorkout = true;
		// A panel left open from the other tab would show a circuit that is not in this list.
		if(isOpen) {
			slideClose();
		}
		showCustomWorkoutDescText(false);
		invalidateCustomWorkoutList();
		
	}
	
	private void showCustomWorkoutEditButton(boolean state)
	{
		View v=mainView.findViewById(R.id.ctb_edit_workout);
		v.setVisibility(state?View.VISIBLE:View.INVISIBLE);
	}

	private void showCustomWorkoutDeleteButton(boolean state)
	{
		// Leaving edit mode asks LocalStorage to update its circuits before the views change back.
		if(!state)
		{
			LocalStorage.getInstance(getActivity()).updateCircuits();
		}
		// Tablets have a dedicated delete button, while phones relabel start_this_workout between
		// delete and start.
		if(DeviceInfo.isTablet())
		{
			View v=mainView.findViewById(R.id.ctb_delete_workout);
			v.setVisibility(state?View.VISIBLE:View.GONE);
		}
		else
		{
			TextView v = (TextView) mainView.findViewById(R.id.start_this_workout);
			v.setText( getResources().getString( state ? R.string.delete_workout : R.string.start_workout ) );
		}
		View iChange = mainView.findViewById(R.id.ct_change_intensity);
		// The intensity control is visible only in edit mode.
		iChange.setVisibility(!state?View.GONE:View.VISIBLE);
		invalidateCustomWorkoutDetailList();
	}
	
	private void showCustomWorkoutDescText(boolean state){
		View v=mainView.findViewById(R.id.workout_detail);
		v.setVisibility(state?View.VISIBLE:View.GONE);
	}

	private void invalidateCustomWorkoutList(){
		DT_ListView lv=(DT_ListView)mainView.findViewById(R.id.lv_exercise);
		// Clears the row selection before the renderer changes, so a stale index from the other
		// list is not carried over.
		clearSelectedWorkout(lv);

		// The footer is shown only on the custom list, where it opens the creation screen.
		lv.setFooter(true);
		lv.setRowRenderer(customWorkoutRenderer);
		lv.moveViewToTop();
		lv.invalidate();
	}

	private void invalidateCustomWorkoutDetailList(){
		DT_ListView lv=(DT_ListView)mainView.findViewById(R.id.lv_exercise_detail);
		lv.invalidate();
	}

	private ArrayList<String> getListofCustomWorkouts(){
		final ArrayList<String> names=new ArrayList<String>();
		
		
		
		return names;
	}
	
	/**
	 * Mirrors showCustomWorkout, but also leaves edit mode and shows the description text, since
	 * curated circuits cannot be edited.
	 */
	private void showCuratedWorkout(){
		isCustomWorkout = false;
		if(isOpen)
			slideClose();
		DT_ListView lv=(DT_ListView)mainView.findViewById(R.id.lv_exercise);
		clearSelectedWorkout(lv);
		lv.setFooter(false);
		lv.setRowRenderer(workoutRenderer);

		showEditMode(false);
		showCustomWorkoutDescText(true);
		
		lv.invalidate();
		
	}
	
	@Override
	public void onHidden() {
		// Hides the start-workout control whenever the fragment is hidden; onVisible shows it
		// again only if a circuit is selected.
		fragmentListener.showStartWorkout(false);
	}
	
	@Override
	public void onVisible() {
		// Re-read on every show, so a change to the stored highlight setting reaches the curated
		// rows.
		workoutRenderer.setHighlightNewFeatures(LocalStorage.getInstance(getActivity()).getHighlightNewFeature());
		if(selectedCircuit != null)
			fragmentListener.showStartWorkout(true);

		// Phones hide the top bar and use the logo-and-title menu style, while tablets keep the
		// top bar and the default menu.
		if(!DeviceInfo.isTablet())
		{
			fragmentListener.hideTopBar();
			fragmentListener.showMenu( Frag_main_menu.MenuButtonStyle.LOGO_MENU_TITLE );
		}
		else
		{
			fragmentListener.showTopBar();
			fragmentListener.showMenu();
		}
		
		fragmentListener.showBackground(DeviceInfo.isTablet());
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// An open custom panel might show a circuit that was changed or deleted elsewhere, so
			// it is closed and edit mode is left before refetching.
			if(isCustomWorkout && isOpen){
				showEditMode(false);
				slideClose();
			}
			fetchCustomWorkoutsAndRenderIfNeeded();
		}
	}
	
	ArrayList<Circuit> customCircuits;
	private void fetchCustomWorkoutsAndRenderIfNeeded(){
		ArrayList<Circuit> circuits = LocalStorage.getInstance(getActivity()).getCircuitList();
		// Compares references, not contents: the renderer is reset only when LocalStorage hands
		// back a different list object, or when the list is null. Repeated calls that return the
		// same list skip the reset.
		if(customCircuits != circuits || circuits == null){
			customCircuits = circuits;
			customWorkoutRenderer.setupData(customCircuits);
			customWorkoutRenderer.enableFooter(true);
		}

		if(isCustomWorkout){
			invalidateCustomWorkoutList();
		}
	}

	public void onOrientationChange(int newOrientation,int width,int height)
	{
		orientation=newOrientation;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) exerciseListView.getLayoutParams();		
		switch (newOrientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
		{
			// Landscape example with width 1280: listWidth 512, closed x = 640 - 256 = 384, which
			// centres the list, and open x = 640 - 512 = 128, which ends the list at the screen
			// centre where the detail panel begins.
			int listWidth=(int) (0.4f*DeviceInfo.getSize().x);
			exListXclosed=DeviceInfo.getSize().x/2-listWidth/2;
			exListXopen=DeviceInfo.getSize().x/2-listWidth;
			setViewX(exerciseListView,isOpen?exListXopen:exListXclosed);
		}
			break;
		case Configuration.ORIENTATION_PORTRAIT:
		{
			if(detailMode)
			{
				// Portrait example with width 800: listWidth 400, closed x = 400 - 200 = 200 and
				// open x = max(0, 400 - 400) = 0. The max keeps the open x from going negative.
				int listWidth=(int) (0.5f*DeviceInfo.getSize().x);
				exListXclosed=DeviceInfo.getSize().x/2-listWidth/2;
				exListXopen=Math.max(0,DeviceInfo.getSize().x/2-listWidth);
				setViewX(exerciseListView,exListXopen);
			}
		}
			break;
		}
		initExerciseList( exerciseListView);
		initDetailView();
	}

	private void highLightTab(View view)
	{
		// Tabs are matched by reference against the clicked view: the match gets red with white
		// text and the other tab gets gray with dark gray text.
		for(Button currentTab:workoutTabButtons)
		{
			if(currentTab==view)
			{
				currentTab.setBackgroundColor(getResources().getColor(R.color.red));
				currentTab.setTextColor(Color.WHITE);
			}
			else
			{
				currentTab.setBackgroundColor(getResources().getColor(R.color.gray));
				currentTab.setTextColor(Color.DKGRAY);
			}
		}
	}

	private void populateDetailPanel(boolean showReplaceIcon)
	{
		// Requires a non-null selectedCircuit; the list click handler and onActivityResult call
		// this only after a circuit has been chosen.
		exerciseDetail_RowRenderer.setupData(selectedCircuit.getExercises());
		exerciseDetail_RowRenderer.showReplaceIcon(showReplaceIcon);
		exerciseDetailList.setRowRenderer(exerciseDetail_RowRenderer);
		exerciseDetailList.moveViewToTop();
		exerciseDetailList.invalidate();
		
		CustomFontTextView detailsText=(CustomFontTextView)getView().findViewById(R.id.workout_detail);
		detailsText.setText(selectedCircuit.getDetail());
		
		CustomFontTextView cycleCountTextView=(CustomFontTextView)getView().findViewById(R.id.cycle_Count);
		int number =selectedCircuit.getCycles();
		// The plural form is chosen by the count and the same count fills the format, so 3 picks
		// the resource's plural entry for 3 and inserts 3.
		cycleCountTextView.setText( String.format(getResources().getQuantityString(R.plurals.cycles, number), number) );

		number = selectedCircuit.getLength();
		CustomFontTextView durationTextView=(CustomFontTextView)getView().findViewById(R.id.duration);
		durationTextView.setText(String.format(getResources().getQuantityString(R.plurals.min, number), number));

		CustomFontTextView restTextView = (CustomFontTextView) getView().findViewById(R.id.rest);
		restTextView.setText(String.format(getResources().getString(R.string.rest), selectedCircuit.getRest())) ;
	}
	
	public void startCuratedWorkout()
	{
		// Does nothing when no circuit is selected.
		if(selectedCircuit!=null){
			WorkoutManager.getInstance().setupCuratedWorkout(selectedCircuit);
			fragmentListener.showScreen(Screens.Name.WORKOUT, true);	
		}
	}
	
	private void workoutSelected(int index)
	{
		// The index refers to the list whose renderer is currently active, so isCustomWorkout must
		// match the shown tab.
		selectedCircuit = isCustomWorkout?customCircuits.get(index):WorkoutManager.getInstance().getCircuitFromIndex(index);
		fragmentListener.showStartWorkout(true);
		// A second selection while the panel is open only swaps the selected circuit;
		// populateDetailPanel redraws the contents.
		if(!isOpen) { 
			showCustomWorkoutEditButton(isCustomWorkout);
			slideOpen();
		}
		//save viewed workout to local storage
		LocalStorage.getInstance(getActivity()).saveViewedWorkout(selectedCircuit.getCircuitID());

		// Kept as the index of the most recently selected row; it starts at -1 before any
		// selection.
		workoutIndex = index;
	}
	
	private void setupLayoutListener(View parentView)
	{
		ViewTreeObserver vto =exerciseListView.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				// Global layout fires several times, so the work waits for a real size and then
				// removes the listener so that it runs only once.
				if(exerciseListView.getWidth()>0 && exerciseListView.getHeight()>0)
				{
					ViewTreeObserver obs =exerciseListView.getViewTreeObserver();
					// API 16 renamed the removal method, so older versions use the earlier name.
					if (Build.VERSION.SDK_INT >= 16) {
						obs.removeOnGlobalLayoutListener(this);
					} else {
						obs.removeGlobalOnLayoutListener(this);
					}

					// The same 40% landscape positions as in onOrientationChange are used here,
					// whatever the current orientation.
					int listWidth=(int) (0.4f*DeviceInfo.getSize().x);
					exListXclosed=DeviceInfo.getSize().x/2-listWidth/2;
					exListXopen=DeviceInfo.getSize().x/2-listWidth;
					initExerciseList( exerciseListView);
					initDetailView();	
					exerciseListView.setVisibility(View.VISIBLE);
				}
			}
		});

	}
	
	private void clearSelectedWorkout(DT_ListView lv)
	{
		selectedCircuit = null;
		lv.clearSelectedIndex();
		// Hides the start-workout control, since no circuit is selected any more.
		fragmentListener.showStartWorkout(false);
	}
	
	private void initExerciseList( View lv)
	{
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) lv.getLayoutParams();
		ViewGroup parent=(ViewGroup)lv.getParent();
		int x = 0;
		
			// Phones use the full screen width, tablets in portrait use half the width at x 0, and
			// tablets in landscape use 40% with a left margin of exListXclosed. At width 1280 that
			// gives 512 pixels starting at 384, centred on the screen.
			if(!DeviceInfo.isTablet())
			{
				param.width=DeviceInfo.getSize().x;
			}
			else if(orientation==Configuration.ORIENTATION_PORTRAIT)
			{
				param.width=(int) (0.5f*DeviceInfo.getSize().x);
			}
			else
			{
				x=exListXclosed;
				param.width=(int) (0.4f*DeviceInfo.getSize().x);
			}
		
		param.setMargins(x,0, 0, 0);
		lv.setLayoutParams(param);
		lv.setVisibility(View.VISIBLE);
	}

	private void slideOpen()
	{
		if(DeviceInfo.isTablet())
		{
			// The tablet list slides from its centred x to its open x, and the detail panel fades
			// in only once that slide has ended.
			ObjectAnimator o = ObjectAnimator.ofFloat(exerciseListView, "x", exListXclosed, exListXopen);
			o.setDuration(animationSlideLength);
			o.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					
				}
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				@Override
				public void onAnimationEnd(Animator animation) {
					detailMode = true;
					initDetailView();
					fade(exerciseDetailListView, 0.0f, 1.0f, (int)FADE_LENGTH);
				}
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			o.start();
		}
		else
		{
			if(isCustomWorkout){
				View v=mainView.findViewById(R.id.ctb_edit_workout);
				v.setVisibility(View.VISIBLE);
			}
			
			// On phones the list slides left by its own width while the detail view slides in from
			// the right edge, both over the same 400 ms.
			ObjectAnimator o = ObjectAnimator.ofFloat(exerciseListView, "x", 0,-exerciseListView.getWidth());
			o.setDuration(animationSlideLength);
			o.start();
			o = ObjectAnimator.ofFloat(exerciseDetailListView, "x",  DeviceInfo.getSize().x,0);
			o.setDuration(animationSlideLength);
			o.start();
		}
		
		isOpen = OPEN;
	}
	
	private void slideClose()
	{
		if(DeviceInfo.isTablet())
		{
			// Reverses slideOpen: the detail panel fades out first, and only then does the list
			// slide back to its centred x.
			AlphaAnimation anim = fade(exerciseDetailListView, 1.0f, 0.0f,(int) FADE_LENGTH);
			anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {	
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation arg0) {
					ObjectAnimator o = ObjectAnimator.ofFloat(exerciseListView, "x", exListXopen, exListXclosed);
					o.setDuration(animationSlideLength);
					o.start();
				}
			});
		}
		else
		{
			// The edit button has no use while the panel is closed, so it is hidden again.
			View v=mainView.findViewById(R.id.ctb_edit_workout);
			v.setVisibility(View.INVISIBLE);
			
			ObjectAnimator o = ObjectAnimator.ofFloat(exerciseListView, "x", -exerciseListView.getWidth(),0);
			o.setDuration(animationSlideLength);
			o.start();
			o = ObjectAnimator.ofFloat(exerciseDetailListView, "x",  0,DeviceInfo.getSize().x);
			o.setDuration(animationSlideLength);
			o.start();
		}

		isOpen = CLOSE;
	}
	
	private void setViewX(View view, float x) {
		// A zero-length animation from x to x moves the view at once through the same x property
		// that the slide animations use.
		ObjectAnimator o = ObjectAnimator.ofFloat(view, "x", x, x);
		o.setDuration(0);
		o.start();
	}
	
	private void initDetailView()
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) exerciseListView.getLayoutParams();
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) exerciseDetailListView.getLayoutParams();

		int x;
		if(!DeviceInfo.isTablet())
		{
			// On phones the detail view is full width and starts just past the right screen edge,
			// where slideOpen brings it in.
			x = DeviceInfo.getSize().x;	
			param.width=x;
		}
		else
		{
			param.width=exerciseListView.getWidth();
			// On tablets the detail view matches the list's width, starts at the screen centre and
			// is aligned with the list's top.
			x = DeviceInfo.getSize().x / 2;
		}
		
		param.setMargins(x, exerciseListView.getTop(), 1, 1);
		exerciseDetailListView.setLayoutParams(param);
	}

	private AlphaAnimation fade(View view, float start, float end, int duration)
	{
		AlphaAnimation alphaAnim = new AlphaAnimation(start, end);
		alphaAnim.setDuration(duration);
		// Keeps the end alpha after the animation; without it a faded-out panel would reappear.
		alphaAnim.setFillAfter(true);

		view.startAnimation(alphaAnim);

		return alphaAnim;
	}

	int workoutIndex = -1;

	/**
	 * Returns false when it closed an open panel and true when the panel was already closed;
	 * either way edit mode ends first.
	 */
	@Override
	public boolean onBackButtonPressed() {
		showEditMode(false);
		if(isOpen) {
			if(!DeviceInfo.isTablet()){
				// On phones the custom list is redrawn, which also clears its selection, before
				// the panel slides away.
				invalidateCustomWorkoutList();
			}
			slideClose();
			return false;
		}
		else {
			return true;
		}
		
	}
	
	public void showEditMode(boolean show)
	{
		TextView tv;
		if(show)
		{
			showCustomWorkoutDeleteButton(true);
			exerciseDetail_RowRenderer.showReplaceIcon(true);
			
			TextView edit_workout = (TextView)mainView.findViewById(R.id.ctb_edit_workout);
			tv = edit_workout;
			tv.setText("DONE");
		}
		else
		{
			
			showCustomWorkoutDeleteButton(false);
			exerciseDetail_RowRenderer.showReplaceIcon(false);
			
			TextView edit_workout = (TextView)mainView.findViewById(R.id.ctb_edit_workout);
			tv = edit_workout;
			// Tablets use a longer label than phones for the same button.
			tv.setText(DeviceInfo.isTablet() ? "EDIT WORKOUT" : "EDIT");
		}
		readyToEdit=show;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode must be an EditPhase ordinal, either 0 or 1, or this lookup throws.
		EditPhase editPhase = EditPhase.values()[requestCode];
		switch(editPhase){
			case MUSCLEGROUP:
			{
				ExerciseManager em=ExerciseManager.getInstance();
				// The child activity returns the chosen exercise id as its result code; an id with
				// no matching exercise leaves the circuit unchanged.
				Exercise replacementExercise=em.getExerciseById(resultCode);//this is the NEW selected exercise
				if (replacementExercise != null) {
					selectedCircuit.replaceExercise(selectedExercise,replacementExercise);
					CustomWorkoutBuilder cwb = new CustomWorkoutBuilder();
					// Swapping an exercise can change the circuit's difficulty, so it is
					// recomputed from the cycles, rest and new exercise list.
					CustomWorkoutBuilder.CircuitTimeAndDifficulty info = cwb.getCircuitInformation(selectedCircuit.getCycles(), selectedCircuit.getRest(),selectedCircuit.getExercises());
					selectedCircuit.setDifficulty(info.getDifficultyInt());
				}
			}
				break;
		}		
		// Every result redraws the detail panel with replace icons, as results only arrive from
		// edit mode.
		populateDetailPanel(true);
	}

}
