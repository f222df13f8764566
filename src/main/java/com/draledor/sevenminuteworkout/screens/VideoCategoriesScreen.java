/*
 * Shows the video categories fragment beneath a cleared top bar and notifies it. hide queues only
 * that fragment hidden and leaves the top bar as it is. The constructor queues the hide on the
 * transaction it is given.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.Frag_top_bar;
import com.draledor.sevenminuteworkout.fragments.Frag_video_categories;

public class VideoCategoriesScreen extends Screens
{
    public VideoCategoriesScreen(FragmentManager fm, FragmentTransaction ft)
    {
        hide(fm,ft);
    }

	//--------------------------------------------------------------------------------
	@Override
	public void show(FragmentManager fm, FragmentTransaction ft)
	{
		Frag_top_bar topBar= (Frag_top_bar)showFragment(R.id.top_bar_fragment,fm,ft);
		topBar.clearAll();
		// The cast requires the video_categories id to resolve to a Frag_video_categories.
		Frag_video_categories f= (Frag_video_categories)showFragment(R.id.video_categories,fm,ft);
		f.onVisible();
	}

	//--------------------------------------------------------------------------------
	@Override
	public void hide(FragmentManager fm, FragmentTransaction ft)
	{
		hideFragment(R.id.video_categories,fm,ft);
	}

	//--------------------------------------------------------------------------------
	@Override
	public void onOrientationChange(int orientation, int width, int height, FragmentManager fm)
	{}
}
