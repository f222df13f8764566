/*
 * Declares the calls that fragments make on their host: screen navigation, the top bar, menu and
 * background visibility, workout session control, sound, and access to the current circuit and the
 * WorkoutManager. Only signatures are declared; each behaviour belongs to the implementing host.
 */
package com.draledor.sevenminuteworkout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.fragments.Frag_main_menu.MenuButtonStyle;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.WorkoutManager;
import com.draledor.sevenminuteworkout.screens.Screens.Name;

public interface FragmentLink
{
	public void showStartScreen();

	/**
	 * destroyCurrent lets the caller choose whether the screen being left is discarded.
	 */
	public void showScreen(Name screenID, boolean destroyCurrent);

	public void goBack();

	public void setWebViewURL(String url);

	public void openMailTo(final String emailAddress);

	public void playMusic();

	public void startWorkoutSession();

	public void startCuratedWorkout();

	public void pauseWorkout();

	public void stopWorkout();

	public void resumeWorkout();

	public void muteSound(boolean value);

	public void showStartWorkout(boolean hideLastWorkout);

	public void showWorkoutControls(boolean show);

	/**
	 * The caller supplies both the manager and the transaction that the host uses for the swap.
	 */
	public void swapFragments(FragmentManager manager, FragmentTransaction transaction);

	public void showWorkoutSteps(boolean show);

	public void setCurrentCircuit(Circuit circuit);

	public Name getCurrentScreenName();

	public void showTopBar();

	public void hideTopBar();

	public void enableTopBar();

	public void disableTopBar();

	public void showBackground(boolean show);

	public void showMenu();

	/**
	 * Overload of showMenu that also takes the button style.
	 */
	public void showMenu(MenuButtonStyle buttonStyle);

	public void hideMenu();
	
	public void hideSideMenu();
	
	public boolean toggleSideMenuExpanded(boolean shouldExpand);

	/**
	 * Sets and returns the host's WorkoutManager.
	 */
	public void setWorkoutManager(WorkoutManager workoutManager);

	/**
	 * Because setWorkoutManager returns nothing, the manager is read back only through this
	 * getter.
	 */
	public WorkoutManager getWorkoutManager();
}
