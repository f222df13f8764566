/*
 * Runs the app's side menu: each item asks fragmentListener for a screen, setting the
 * WorkoutManager mode first where a workout is involved. isOpen tracks whether the menu and its
 * mask are shown, and isExpanded whether the sliding workout submenu is out. The header logo
 * button swaps its title text by MenuButtonStyle and remembers the previous style so closing the
 * menu restores it. The submenu's ViewMove is built once ll_workout_library has been measured, and
 * the one-shot autoOpen flag makes that build start with the submenu already open.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.ViewMove;
import com.draledor.sevenminuteworkout.models.WorkoutManager;
import com.draledor.sevenminuteworkout.screens.Screens;

@SuppressLint("NewApi")
public class Frag_main_menu extends BaseFragment {
	ImageButton imageButton;
	View menuView;
	View maskView;
	/**
	 * Starts true, so the menu counts as open right after creation and the first logo click hides
	 * it.
	 */
	boolean isOpen = true;
	boolean isExpanded = false;
	/**
	 * Holds the style shown before currentStyle, so hideMenu can restore the header that was up
	 * before the menu opened.
	 */
	MenuButtonStyle previousStyle;
	MenuButtonStyle currentStyle;
	View mainView;
	ViewMove slide;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		int viewRid;

		viewRid = R.layout.frag_main_menu;
		mainView = inflater.inflate(viewRid, container, false);
		mainView.setVisibility(View.VISIBLE);
		maskView = mainView.findViewById(R.id.main_menu_mask);
		menuView = mainView.findViewById(R.id.main_menu);
		View menuItem = mainView.findViewById(R.id.preferences_menu);
		menuItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fragmentListener.showScreen(Screens.Name.PREFERENCES, true);
			}

		});

		menuItem = mainView.findViewById(R.id.seven_minute);
		menuItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				slideMenu();
			}

		});

		menuItem = mainView.findViewById(R.id.menu_my_performance);
		menuItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WorkoutManager.getInstance().initForSmartWorkout();
				fragmentListener.showScreen(Screens.Name.MY_PERFORMANCE, true);
			}

		});

		menuItem = mainView.findViewById(R.id.ll_smart_workout);
		menuItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WorkoutManager.getInstance().initForSmartWorkout();
				fragmentListener.showScreen(Screens.Name.WORKOUT, true);
			}

		});

		menuItem = mainView.findViewById(R.id.menu_learn_exercise);
		menuItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WorkoutManager.getInstance().initForSmartWorkout();
				fragmentListener.showScreen(Screens.Name.LEARN_THE_EXERCISES,
						true);
			}

		});
		menuItem = mainView.findViewById(R.id.ll_seven_minute_workout);
		menuItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WorkoutManager.getInstance().initForSevenMinuteWorkout();
				fragmentListener.showScreen(Screens.Name.WORKOUT, true);
			}

		});

		menuItem = mainView.findViewById(R.id.ll_workout_library);
		setupLayoutListener(menuItem);
		menuItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fragmentListener.showScreen(Screens.Name.WORKOUT_LIBRARY, true);
			}

		});

		maskView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing through the mask is left to the listener rather than calling hideMenu
				// directly.
				fragmentListener.hideSideMenu();
			}

		});

		imageButton = (ImageButton) mainView.findViewById(R.id.ib_logo);
		imageButton.setVisibility(View.VISIBLE);
		imageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isOpen) {
					hideMenu();
				} else {
					showMenu();
				}
			}

		});
	
		return mainView;
	}

	public void showMenuButton(MenuButtonStyle style) {
		TextView plain = (TextView) mainView.findViewById(R.id.mm_plain_text);
		TextView bold = (TextView) mainView.findViewById(R.id.mm_bold_text);
		TextView menu = (TextView) mainView.findViewById(R.id.mm_menu_text);
		plain.setVisibility(View.INVISIBLE);
		bold.setVisibility(View.INVISIBLE);
		menu.setVisibility(View.INVISIBLE);

		switch (style) {
		// EMPTY hides the logo and returns before the bookkeeping below, so previousStyle and
		// currentStyle keep describing the last visible style.
		case EMPTY:
			imageButton.setVisibility(View.INVISIBLE);
			return;
		case LOGO_ONLY:
			break;
		case LOGO_MENU_TITLE:
			menu.setVisibility(View.VISIBLE);
			break;
		case LOGO_APP_TITLE:
			plain.setVisibility(View.VISIBLE);
			bold.setVisibility(View.VISIBLE);
			break;
		}

		imageButton.setVisibility(View.VISIBLE);
		// Trace from creation: hideMenu finds previousStyle null and shows LOGO_MENU_TITLE
		// (previous null, current LOGO_MENU_TITLE); showMenu then gives previous LOGO_MENU_TITLE,
		// current LOGO_APP_TITLE; the next hideMenu restores LOGO_MENU_TITLE.
		previousStyle = currentStyle;
		currentStyle = style;

	}

	public void hideMenuButton() {
		showMenuButton(MenuButtonStyle.EMPTY);
	}

	public void hideMenu() {
		if (isOpen) {
			menuView.setVisibility(View.INVISIBLE);
			maskView.setVisibility(View.GONE);

			// With no earlier style recorded, the menu-title header is the fallback.
			showMenuButton(previousStyle != null ? previousStyle
					: MenuButtonStyle.LOGO_MENU_TITLE);

			isOpen = false;
		}
	}

	public void showMenu() {
		if (!isOpen) {
			menuView.setVisibility(View.VISIBLE);
			maskView.setVisibility(View.VISIBLE);
			showMenuButton(MenuButtonStyle.LOGO_APP_TITLE);
			isOpen = true;
		}
	}


	public enum MenuButtonStyle {
		EMPTY, LOGO_ONLY, LOGO_MENU_TITLE, LOGO_APP_TITLE
	}

	/**
	 * One-shot request consumed by the next initSubmenu, which clears it after opening the
	 * submenu.
	 */
	private boolean autoOpen;

	public void setAutoOpen() {
		autoOpen = true;
	}

	/**
	 * slide is created only by initSubmenu, so this relies on the layout callback or
	 * toggleSideMenuExpanded having run first.
	 */
	protected void slideMenu() {
		if (isExpanded) {
			slide.moveBack();
		} else {
			slide.moveForward();
		}
		isExpanded = !isExpanded;
	}

	private void setupLayoutListener(final View view) {
		final View layoutView = view;
		ViewTreeObserver vto = view.getViewTreeObserver();
		if (vto != null) {
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					if (layoutView.getWidth() > 0 && layoutView.getHeight() > 0) {
						ViewTreeObserver obs = layoutView
								.getViewTreeObserver();
						if (Build.VERSION.SDK_INT >= 16)
							obs.removeOnGlobalLayoutListener(this);
						else
							obs.removeGlobalOnLayoutListener(this);
						initSubmenu();
					}
				}
			});
		}
	}

	/**
	 * Moves slide_menu between (0, 0) and (0, bottom of ll_workout_library); with that bottom at
	 * 300 px the end point is (0, 300). Each call replaces slide with a new ViewMove built from
	 * the current bounds.
	 */
	protected void initSubmenu() {
		RelativeLayout slideView = (RelativeLayout) getView().findViewById(
				R.id.slide_menu);
		View sildeTargetView = getView().findViewById(R.id.ll_workout_library);

		slide = new ViewMove(0.1f, new PointF(0, 0),
				new PointF(0, sildeTargetView.getBottom()), slideView,
				getActivity());
		// Forces the submenu open and brings both flags in line with it, so the next slideMenu
		// call moves it back.
		if (autoOpen) {
			slide.forceOpen();
			isOpen = true;
			isExpanded = true;
			autoOpen = false;
		}

	}

	/**
	 * Closes an open menu, or opens a closed one; with withWorkouts true it also rebuilds the
	 * submenu right away with autoOpen set, so it appears expanded. Returns the resulting isOpen.
	 */
	public boolean toggleSideMenuExpanded(boolean withWorkouts) {
		if (isOpen) {
			hideMenu();
		} else {
			showMenu();
			if (withWorkouts) {
				setAutoOpen();
				// Called directly instead of waiting for a layout pass, so it uses whatever bounds
				// ll_workout_library already has.
				initSubmenu();
			}
		}
		return isOpen;
	}

}
