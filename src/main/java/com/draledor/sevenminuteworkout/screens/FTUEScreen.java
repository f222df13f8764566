/*
 * Shows the first-run fragment under an emptied top bar and hides it again. Both calls only queue
 * changes on the given transaction, which the caller commits.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.Frag_top_bar;

public class FTUEScreen extends Screens
{
	public FTUEScreen(FragmentManager fm, FragmentTransaction ft)
	{
		hide(fm,ft);
	}

	//--------------------------------------------------------------------------------
	@Override
	public void show(FragmentManager fm, FragmentTransaction ft)
	{
     	// The top bar is shown and cleared here, but hide does not touch it, so it stays visible
     	// after this screen is hidden.
     	Frag_top_bar topBar= (Frag_top_bar)showFragment(R.id.top_bar_fragment,fm,ft);
    	topBar.clearAll();

     	BaseFragment f= showFragment(R.id.ftue_fragment,fm,ft);
        f.onVisible();
	}

	//--------------------------------------------------------------------------------
	@Override
	public void hide(FragmentManager fm, FragmentTransaction ft)
	{
     	hideFragment(R.id.ftue_fragment,fm,ft);
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onOrientationChange(int orientation, int width, int height, FragmentManager fm)
	{}
}
