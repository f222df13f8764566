/*
 * Shows the splash fragment declared in the layout and notifies it, and hides it again. The
 * constructor queues it hidden, and the caller commits each transaction.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;

public class SplashScreen extends Screens
{
	public SplashScreen(FragmentManager fm, FragmentTransaction ft)
	{
		hide(fm,ft);
	}

	//--------------------------------------------------------------------------------
	@Override
	public void show(FragmentManager fm, FragmentTransaction ft)
	{
        // The returned fragment is the one queued to appear, so onVisible reaches it before the
        // commit.
        BaseFragment fragment= showFragment(R.id.splash_fragment,fm,ft);
        fragment.onVisible();
	}

	//--------------------------------------------------------------------------------
	@Override
	public void hide(FragmentManager fm, FragmentTransaction ft)
	{
		hideFragment(R.id.splash_fragment,fm,ft);
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onOrientationChange(int orientation, int width, int height, FragmentManager fm)
	{}
}
