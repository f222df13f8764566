/*
 * Toggles the about fragment declared in the layout: show queues it visible and notifies it, hide
 * queues it hidden and notifies it, and the constructor starts it hidden. None of these commit the
 * transaction; the caller does.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.Frag_pref_about;

public class AboutScreen extends Screens
{
	public AboutScreen(FragmentManager fm, FragmentTransaction ft)
	{
		hide(fm,ft);
	}

	//--------------------------------------------------------------------------------
	@Override
	public void show(FragmentManager fm, FragmentTransaction ft)
	{
        Frag_pref_about f= (Frag_pref_about)fm.findFragmentById(R.id.about_fragment);
        ft.show(f);
        f.onVisible();
	}

	//--------------------------------------------------------------------------------
	@Override
	public void hide(FragmentManager fm, FragmentTransaction ft)
	{
		// onHidden fires when the hide is queued, not when the caller commits the transaction.
		hideFragment(R.id.about_fragment,fm,ft);
        Frag_pref_about f= (Frag_pref_about)fm.findFragmentById(R.id.about_fragment);
        f.onHidden();
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onOrientationChange(int orientation, int width, int height, FragmentManager fm)
	{}
}
