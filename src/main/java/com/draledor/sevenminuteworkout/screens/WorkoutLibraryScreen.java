package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.Frag_top_bar;
import com.draledor.sevenminuteworkout.fragments.Frag_workout_library;

/** Screen container for workout library fragment */
public class WorkoutLibraryScreen extends Screens
{
	/** Constructor. The workout library starts hidden.
	 * @param fm - the application's FragmentManager
	 * @param ft - the application's FragmentTransaction
	 */
	public WorkoutLibraryScreen(FragmentManager fm, FragmentTransaction ft)
	{
		hide(fm, ft);
	}

	/** Called when the workout library screen is shown */
	@Override
	public void show(FragmentManager fm, FragmentTransaction ft)
	{
		Frag_top_bar topBar = (Frag_top_bar) showFragment(R.id.top_bar_fragment, fm, ft);
		topBar.enable();
		BaseFragment fragment;	
		
		// The top bar is enabled first so it is active when the library fragment handles
		// onVisible.
		fragment = showFragment(R.id.workout_library_fragment, fm, ft);
		fragment.onVisible();
	}

	/** Called when the workout library is hidden */
	@Override
	public void hide(FragmentManager fm, FragmentTransaction ft)
	{
		// hide the workout library fragment
		hideFragment(R.id.workout_library_fragment, fm, ft);		
		
		// This call hides the library fragment again, so only its returned fragment and the
		// onHidden callback matter here.
		BaseFragment fragment = hideFragment(R.id.workout_library_fragment, fm, ft);
		fragment.onHidden();		
	}

	/** Handler for changes to the orientation of the view; forwards them to the library fragment.
	 * @param newRotation the new rotation state of the view
	 * @param x - the display width
	 * @param y - the display height
	 * @param fm - the application's FragmentManager
	 */
	@Override
	public void onOrientationChange(int newRotation, int x, int y, FragmentManager fm)
	{
		// The orientation change goes to the fragment whether or not this screen is currently
		// shown.
		Frag_workout_library wl = (Frag_workout_library) getFragment(R.id.workout_library_fragment, fm);
		wl.onOrientationChange(newRotation, x, y);
	}

	/** Handles the back button being pressed.
	 * @param fm The application <code>FragmentManager</code>
	 * @return A boolean representing whether or not the back
	 * button press was consumed or not.
	 */
	@Override
	public boolean onBackButtonPressed(FragmentManager fm)
	{
		// The result tells the caller whether the library fragment consumed the back press.
		Frag_workout_library wl = (Frag_workout_library) getFragment(R.id.workout_library_fragment, fm);
		return wl.onBackButtonPressed();
	}
}
