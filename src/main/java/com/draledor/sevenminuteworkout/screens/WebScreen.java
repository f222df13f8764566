/*
 * Shows the web view fragment declared in the layout and notifies it, and queues it hidden again.
 * All changes go onto the caller's transaction, which the caller commits.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;

public class WebScreen extends Screens
{
    public WebScreen(FragmentManager fm, FragmentTransaction ft)
    {
        hide(fm,ft);
    }

	//--------------------------------------------------------------------------------
	@Override
	public void show(FragmentManager fm, FragmentTransaction ft)
	{
     	BaseFragment f= showFragment(R.id.webView_fragment,fm,ft);
        f.onVisible();
	}

	//--------------------------------------------------------------------------------
	@Override
	public void hide(FragmentManager fm, FragmentTransaction ft)
	{
        // No onHidden is sent; only the visibility changes.
        hideFragment(R.id.webView_fragment,fm,ft);
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onOrientationChange(int orientation, int width, int height, FragmentManager fm)
	{}
}
