/*
 * Base for every screen: each subclass queues its fragments to show or hide on a transaction that
 * the caller supplies and commits. The helpers below look a fragment up by layout id, queue the
 * change and return the fragment so the caller can notify it. Name lists the screen identities a
 * caller can attach with setName.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;

public abstract class Screens
{
	public static final int topBar_rID= R.id.top_bar_fragment;
	public enum Name
	{
		FTUE,
		SPLASH,
		WELCOME,
		MAIN_MENU,

        WORKOUT,
		WORKOUT_SELECTION,
        WORKOUT_CREATION,
        WORKOUT_LIBRARY,

		MAIN_LIST,

		LEARN_THE_EXERCISES,
		PREFERENCES,
		ABOUT,
        ABOUT_DETAIL,
        ABOUT_DETAIL_TERMS,
        ABOUT_DETAIL_PRIVACY,

		VIDEO_PLAYER,
		VIDEO_CATEGORIES,

		DEBUG_MENU,
        EULA,
        MY_PERFORMANCE,
		WEBVIEW
	}

	protected Name name;

	public void setName(Name name)
	{
		this.name= name;

	}

	public Name getName()
	{
		return name;
	}

	public abstract void show(FragmentManager fm, FragmentTransaction ft);
	public abstract void hide(FragmentManager fm,FragmentTransaction ft);
	public abstract void onOrientationChange(int orientation, int width, int height, FragmentManager fm);
    /**
     * Default for screens without special back handling; PreferenceScreen returns false after it
     * closes an open pane.
     */
    public boolean onBackButtonPressed(FragmentManager fm)
    {
        return true;
    }
	//--------------------------------------------------------------------------------
	protected BaseFragment showFragmentAt(int fragmentName,int left,int top, FragmentManager fm, FragmentTransaction ft)
	{
		// Expects the id to resolve to a BaseFragment whose view already exists and uses
		// RelativeLayout layout params. Otherwise a cast or the view access throws.
		BaseFragment f= (BaseFragment)fm.findFragmentById(fragmentName);
		View view=f.getView();
		RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) view.getLayoutParams();
		// Only the left and top margins are taken from the arguments; the right and bottom margins
		// become 0.
		lp.setMargins(left,top,0,0);
		view.setLayoutParams(lp);
		ft.show(f);
		return f;
	}

	protected BaseFragment showFragment(int fragmentRname, FragmentManager fm, FragmentTransaction ft)
	{
		BaseFragment f= (BaseFragment) fm.findFragmentById(fragmentRname);
		ft.show(f);
		return f;
	}

    protected BaseFragment hideFragment(int fragmentRname, FragmentManager fm, FragmentTransaction ft)
	{
		BaseFragment f= (BaseFragment) fm.findFragmentById(fragmentRname);
		ft.hide(f);
		return f;
	}

    /**
     * Lookup only; the fragment's visibility is left unchanged.
     */
    protected BaseFragment getFragment(int fragmentRname, FragmentManager fm)
	{
		BaseFragment f= (BaseFragment) fm.findFragmentById(fragmentRname);
		return f;
	}
}
