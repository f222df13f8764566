/*
 * Shows the workout selection fragment with the top bar and clears the top bar. hide hides only
 * the selection fragment and leaves the top bar as it is. The screen starts hidden and ignores
 * orientation changes.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.Frag_top_bar;

public class WorkoutSelectionScreen extends Screens
{	
	public WorkoutSelectionScreen(FragmentManager fm, FragmentTransaction ft)
	{
		hide(fm, ft);
	}

	@Override
	public void show(FragmentManager fm, FragmentTransaction ft)
	{
		showFragment(R.id.top_bar_fragment, fm, ft);	
	
		showFragment(R.id.workout_selection_fragment, fm, ft);
		// The top bar is fetched again and cleared after the selection fragment is shown.
		Frag_top_bar topBar = (Frag_top_bar) showFragment(R.id.top_bar_fragment, fm, ft);
		topBar.clearAll();
	}

	@Override
	public void hide(FragmentManager fm, FragmentTransaction ft)
	{		
		hideFragment(R.id.workout_selection_fragment, fm, ft);
	}
	
	@Override
	public void onOrientationChange(int newRotation, int x, int y, FragmentManager fm)
	{
	}
}
