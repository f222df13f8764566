/*
 * Shows the custom workout builder and switches the top bar and the main menu button into a
 * creation mode. hide undoes both of these. The constructor calls hide, so the screen starts
 * hidden and the menu button starts in LOGO_MENU_TITLE style. Each show gives the builder a new
 * CustomWorkoutBuilder. Back presses are passed to the builder, which is only assigned in show.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.Frag_main_menu;
import com.draledor.sevenminuteworkout.fragments.Frag_top_bar;
import com.draledor.sevenminuteworkout.fragments.workoutbuilder.Frag_custom_workout_builder;
import com.draledor.sevenminuteworkout.models.CustomWorkoutBuilder;

public class WorkoutCreationScreen extends Screens
{
	private Frag_main_menu mMainMenu;
	private Frag_custom_workout_builder builder;

	public WorkoutCreationScreen(FragmentManager fm, FragmentTransaction ft, Frag_main_menu fragMainMenu)
	{
		// May be null; show and hide both check it before changing the menu button.
		mMainMenu = fragMainMenu;
		
		hide(fm, ft);
	}

	@Override
	public void show(FragmentManager fm, FragmentTransaction ft)
	{
		Frag_top_bar topBar = (Frag_top_bar) showFragment(R.id.top_bar_fragment, fm, ft);	
		topBar.enable();
		topBar.clearAll();
		topBar.showCustomWorkoutTopBar(true);
		
		if(mMainMenu != null)
			mMainMenu.hideMenuButton();
		
		builder = (Frag_custom_workout_builder) showFragment(R.id.workout_creation_fragment, fm, ft);
		builder.setCustomWorkoutBuilder(new CustomWorkoutBuilder());
		
		builder.onVisible();
	}

	@Override
	public void hide(FragmentManager fm, FragmentTransaction ft)
	{
		// hide gets the top bar through showFragment, the same call show uses, and only turns off
		// its custom-workout mode.
		Frag_top_bar topBar = (Frag_top_bar) showFragment(R.id.top_bar_fragment, fm, ft);	
		topBar.showCustomWorkoutTopBar(false);
		
		if(mMainMenu != null)
			mMainMenu.showMenuButton(Frag_main_menu.MenuButtonStyle.LOGO_MENU_TITLE);

		hideFragment(R.id.workout_creation_fragment, fm, ft);			
	}

	@Override
	public void onOrientationChange(int orientation, int x, int y, FragmentManager fm)
	{
		// not required
	}

	@Override
	public boolean onBackButtonPressed(FragmentManager fm)
	{
		// show must have run first, because builder is only assigned there.
		return builder.onBackButtonPressed();
	}
}
