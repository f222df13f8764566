/*
 * Shows the welcome fragment declared in the layout and notifies it once it is queued visible;
 * hide queues it hidden without notifying it. The constructor queues the hide, so the screen
 * starts hidden.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;

public class WelcomeScreen extends Screens
{
	public WelcomeScreen(FragmentManager fm, FragmentTransaction ft)
	{
		hide(fm,ft);
	}

	//--------------------------------------------------------------------------------
	@Override
	public void show(FragmentManager fm, FragmentTransaction ft)
	{
     	// The top bar is not touched here, so its state comes from whichever screen set it last.
     	BaseFragment f= showFragment(R.id.welcome_fragment,fm,ft);
        f.onVisible();
	}

	//--------------------------------------------------------------------------------
	@Override
	public void hide(FragmentManager fm, FragmentTransaction ft)
	{
        hideFragment(R.id.welcome_fragment,fm,ft);
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onOrientationChange(int orientation, int width, int height, FragmentManager fm)
	{}
}
