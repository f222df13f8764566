/*
 * Shows the debug preferences pane by placing a new fragment in the shared preference holder, and
 * remembers it so hide can hide it again. Each show builds a fresh fragment that replaces whatever
 * the holder contained.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.Frag_pref_debug;

public class DebuggingScreen extends Screens
{
	/**
	 * Null until the first show; hide skips it while null, which covers the call made from the
	 * constructor.
	 */
	BaseFragment currentPane;

    public DebuggingScreen(FragmentManager fm, FragmentTransaction ft)
    {
        hide(fm, ft);
    }

	//--------------------------------------------------------------------------------
	@Override
	public void show(FragmentManager fm, FragmentTransaction ft)
    {
        Frag_pref_debug debugPref= new Frag_pref_debug();
        ft.replace(R.id.pref_frag_holder, debugPref);
        currentPane= debugPref;
        debugPref.onVisible();
    }

    private static final int side_rID= R.id.side_list_fragment;

	//--------------------------------------------------------------------------------
	@Override
	public void hide(FragmentManager fm, FragmentTransaction ft)
	{
		// Also hides the side list, the same fragment id that PreferenceScreen positions beside
		// the holder.
		hideFragment(side_rID,fm,ft);
        if (currentPane != null) ft.hide(currentPane);
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onOrientationChange(int orientation, int width, int height, FragmentManager fm)
	{}
}
