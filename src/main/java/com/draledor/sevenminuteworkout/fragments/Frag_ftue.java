/*
 * Builds the first-run landing screen: it inflates a tablet or phone layout and wires its buttons
 * so each one sends an analytics "button_press" event and then asks fragmentListener for a screen
 * or the side menu, or hands a video to an external player. A "learn more" panel slides over the
 * screen through a ViewMove that can only be built after layout, because its start position comes
 * from measured view bounds. A one-shot global-layout listener builds that ViewMove and parks the
 * panel closed, and the toggle field then records between handle clicks whether the panel is open.
 * Each time the screen becomes visible it also stores the app's version code in the activity's
 * preferences.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.MapBuilder;
import com.draledor.sevenminuteworkout.MainActivity;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.ViewMove;
import com.draledor.sevenminuteworkout.models.WorkoutManager;
import com.draledor.sevenminuteworkout.screens.Screens;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;

public class Frag_ftue extends BaseFragment {
	private final String scienceBehindWorkoutLink = "http://cdn.workoutvideos.example/seven_minute_workout/7%20MINUTE%20INTRO%2011-08B_H264_7K.mp4";
	/**
	 * False while the learn-more panel is closed; each handle click reads it to choose the move
	 * and then flips it.
	 */
	boolean toggle;
	RelativeLayout slideMenu;
	/**
	 * Stays null until initSubmenu runs from the layout callback, so the handle's click listener
	 * relies on the first layout pass having finished.
	 */
	ViewMove slideMenuAnimate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(
				DeviceInfo.isTablet() ? R.layout.frag_ftue
						: R.layout.ph_frag_ftue, container, false);

		slideMenu = (RelativeLayout) mainView.findViewById(R.id.rl_upslide_1);

		View slideMenuHandle = mainView.findViewById(R.id.rl_upslide_handle);
		slideMenuHandle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looked up inside the clicked handle's own subtree, so the close button has to be
				// a descendant of the handle view.
				View closeBtn = v.findViewById(R.id.learn_more_close_btn);
				if (!toggle) {
					MainActivity.tracker.send(MapBuilder
							.createEvent("ui_action", "button_press",
									"FTUE_OPEN_LEARN_MORE", null) // Event label
							.build());
					closeBtn.setVisibility(View.VISIBLE);
					slideMenuAnimate.moveForward();
				} else {
					MainActivity.tracker.send(MapBuilder
							.createEvent("ui_action", "button_press",
									"FTUE_CLOSE_LEARN_MORE", null) // Event label
							.build());
					closeBtn.setVisibility(View.GONE);
					slideMenuAnimate.moveBack();
				}
				// Flipped after the move so it matches the panel's new state: a first click opens
				// and shows the close button, a second click closes and hides it.
				toggle = !toggle;
			}

		});
		View learnExercises = mainView
				.findViewById(R.id.learn_the_exercises_menu);
		learnExercises.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.tracker.send(MapBuilder
						.createEvent("ui_action", "button_press",
								"FTUE_LEARN_THE_EXERCISES", null) // Event label
						.build());
				fragmentListener.showScreen(Screens.Name.LEARN_THE_EXERCISES,
						true);
			}

		});

		View startSevenMinute = mainView
				.findViewById(R.id.start_seven_minute_menu);
		startSevenMinute.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The workout mode is set on the shared WorkoutManager before the WORKOUT screen
				// is requested, so that screen starts from the seven-minute setup.
				WorkoutManager.getInstance().initForSevenMinuteWorkout();
				MainActivity.tracker.send(MapBuilder
						.createEvent("ui_action", "button_press",
								"FTUE_START_WORKOUT", null) // Event label
						.build());
				fragmentListener.showScreen(Screens.Name.WORKOUT, true);
			}

		});

		View viewAllWorkouts = mainView.findViewById(R.id.view_all_workouts_menu);
		viewAllWorkouts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.tracker.send(MapBuilder
						.createEvent("ui_action", "button_press",
								"FTUE_VIEW_ALL_WORKOUTS", null) // Event label
						.build());
				fragmentListener.toggleSideMenuExpanded(true);
			}

		});

		mainView.findViewById(R.id.ftue_science_behind_workout)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MainActivity.tracker.send(MapBuilder
								.createEvent("ui_action", "button_press",
										"FTUE_SCIENCE_BEHIND_WORKOUTS", null) // Event
																				// label
								.build());
						// The video is not played inside this fragment; it is passed as an intent
						// to whatever app accepts it.
						openTutorialVideoInExternalPlayer(scienceBehindWorkoutLink);

					}

				});

		mainView.findViewById(R.id.footer_terms).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						MainActivity.tracker.send(MapBuilder
								.createEvent("ui_action", "button_press",
										"FTUE_ABOUT_TERMS", null) // Event label
								.build());
						fragmentListener.showScreen(
								Screens.Name.ABOUT_DETAIL_TERMS, true);
					}

				});

		mainView.findViewById(R.id.footer_privacy_link).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						MainActivity.tracker.send(MapBuilder
								.createEvent("ui_action", "button_press",
										"FTUE_ABOUT_PRIVACY", null) // Event
																	// label
								.build());
						fragmentListener.showScreen(
								Screens.Name.ABOUT_DETAIL_PRIVACY, true);
					}

				});

		// Phones drop the rl_box_0 block entirely; GONE, unlike INVISIBLE, also frees its space in
		// the layout.
		if (!DeviceInfo.isTablet())
			mainView.findViewById(R.id.rl_box_0).setVisibility(View.GONE);
		// view_all_workouts_menu is the view whose bottom edge positions the panel, so its layout
		// pass is the one waited on.
		setupLayoutListener(viewAllWorkouts);

		return mainView;
	}

	private void openTutorialVideoInExternalPlayer(String URL) {
		Uri uri = Uri.parse(URL);
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		// setDataAndType sets the URI and the MIME type in one call, because calling setData and
		// then setType separately would let the second clear the first; the "video/mp4" type lets
		// video players match the intent.
		browserIntent.setDataAndType(uri, "video/mp4");
		startActivity(browserIntent);
	}

	private void setupLayoutListener(final View view) {
		final View layoutView = view;
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				// A global layout can fire before this view has a size; waiting for nonzero width
				// and height makes getBottom in initSubmenu a real position.
				if (layoutView.getWidth() > 0 && layoutView.getHeight() > 0) {
					ViewTreeObserver obs = layoutView.getViewTreeObserver();
					// The listener removes itself so the panel is built only once; API 16 added
					// removeOnGlobalLayoutListener, and older releases only have the deprecated
					// removeGlobalOnLayoutListener.
					if (Build.VERSION.SDK_INT >= 16)
						obs.removeOnGlobalLayoutListener(this);
					else
						obs.removeGlobalOnLayoutListener(this);
					initSubmenu();
					// Snaps the new panel to its closed state at once, which matches toggle
					// starting as false.
					slideMenuAnimate.forceClosed();
				}
			}
		});
	}

	@Override
	public void onVisible() {
		fragmentListener.showBackground(true);

		// save the current version of app
		SharedPreferences.Editor editor = getActivity().getPreferences(Context.MODE_PRIVATE)
				.edit();

		PackageInfo pInfo = null;
		try {
			pInfo = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int versionCode = pInfo.versionCode;
		// Written under the key "previousBuildNumber" in the activity's private preferences,
		// overwriting any earlier value.
		editor.putInt("previousBuildNumber", versionCode);
		// commit writes synchronously before returning, unlike apply.
		editor.commit();

	}

	/**
	 * Builds the panel's ViewMove from the current bounds of view_all_workouts_menu, so it must
	 * run after that view is laid out. The first point's y is the view's bottom plus its bottom
	 * margin: a bottom of 400 px with a 20 px margin gives (0, 420), while the second point is (0,
	 * 0). The cast needs the view's parent to be a RelativeLayout.
	 */
	protected void initSubmenu() {
		View view = getView().findViewById(R.id.view_all_workouts_menu);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
		slideMenuAnimate = new ViewMove(0.06f,
				new PointF(0, view.getBottom() + param.bottomMargin),
				new PointF(0, 0), slideMenu, getActivity());
	}

}
