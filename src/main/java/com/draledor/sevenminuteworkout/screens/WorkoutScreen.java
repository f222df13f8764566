/*
 * Wraps the workout session fragment. show makes it visible and calls onVisible; hide clears the
 * top bar, hides the fragment and calls onHidden. Song details, orientation changes and back
 * presses go to the session fragment, which is looked up through the FragmentManager on each call,
 * so the screen keeps no fragment reference. The constructor calls hide, so the screen starts
 * hidden.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.Frag_top_bar;
import com.draledor.sevenminuteworkout.fragments.Frag_workout_session;

public class WorkoutScreen extends Screens
{	
	public WorkoutScreen(FragmentManager fm, FragmentTransaction ft)
	{
		hide(fm, ft);
	}

	public void setSongDetail(String artist, String track, FragmentManager fm)
	{
		Frag_workout_session fragment = (Frag_workout_session) getFragment(R.id.workout_session_fragment, fm);
		fragment.setSongDetail(artist, track);
	}
	
	@Override
	public void show(FragmentManager fm, FragmentTransaction ft)
	{
		BaseFragment fragment = showFragment(R.id.workout_session_fragment, fm, ft);		
		fragment.onVisible();
	}

	@Override
	public void hide(FragmentManager fm, FragmentTransaction ft)
	{		
		Frag_top_bar topBar = (Frag_top_bar) showFragment(R.id.top_bar_fragment, fm, ft);
		topBar.clearAll();
		hideFragment(R.id.workout_session_fragment, fm, ft);		
		BaseFragment fragment = hideFragment(R.id.workout_session_fragment, fm, ft);		
		fragment.onHidden();
	}
	
	@Override
	public boolean onBackButtonPressed(FragmentManager fm)
	{	
		Frag_workout_session fws = (Frag_workout_session) fm.findFragmentById(R.id.workout_session_fragment);
		// A non-modal session has not been completed, so a back press asks for confirmation and
		// then goes to the WELCOME screen.
		if(!fws.isModal())
		{
			// we are in a workout session having not completed it.
			// If the backbutton is pressed then confirm termination of session
			// and return to welcome screen.
			fws.confirmClose(Name.WELCOME);
		}
		// Returns false in both branches, so the press is always reported as not consumed, even
		// when a confirmation was raised.
		return false;
	}
	
	@Override
	public void onOrientationChange(int newRotation, int x, int y, FragmentManager fm)
	{
		Frag_workout_session fragment = (Frag_workout_session) getFragment(R.id.workout_session_fragment, fm);
		fragment.onOrientationChange(newRotation, x, y);
	}
}
