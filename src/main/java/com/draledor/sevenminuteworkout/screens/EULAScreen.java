/*
 * Shows or hides the EULA fragment declared in the layout, queuing each change on the caller's
 * transaction and notifying the fragment only when it becomes visible. The constructor queues it
 * hidden.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;

public class EULAScreen extends Screens
{
    public EULAScreen(FragmentManager fm, FragmentTransaction ft)
	{
		hide(fm,ft);
	}

	//--------------------------------------------------------------------------------
	@Override
	public void show(FragmentManager fm, FragmentTransaction ft)
	{
     	// showFragment returns the fragment it queued, so onVisible reaches the same instance the
     	// transaction will show.
     	BaseFragment fragment= showFragment(R.id.eula_fragment,fm,ft);
        fragment.onVisible();
	}

	//--------------------------------------------------------------------------------
	@Override
	public void hide(FragmentManager fm, FragmentTransaction ft)
	{
        hideFragment(R.id.eula_fragment,fm,ft);
		}

	//--------------------------------------------------------------------------------
	@Override
	public void onOrientationChange(int orientation, int width, int height, FragmentManager fm)
	{}}
