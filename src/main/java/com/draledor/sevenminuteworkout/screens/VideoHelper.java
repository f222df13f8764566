/*
 * Shows the video helper fragment together with the top bar and notifies it, and hides only the
 * helper fragment. The constructor starts it hidden on the supplied transaction.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.Frag_top_bar;

public class VideoHelper extends Screens
{
    public VideoHelper(FragmentManager fm, FragmentTransaction ft)
    {
        hide(fm,ft);
    }

    //--------------------------------------------------------------------------------
    @Override
    public void show(FragmentManager fm, FragmentTransaction ft)
    {
        // The top bar is made visible but, unlike on the categories screen, not cleared, so it
        // keeps whatever the previous screen set.
        Frag_top_bar frag_top_bar=(Frag_top_bar) showFragment(R.id.top_bar_fragment,fm,ft);
        BaseFragment f= showFragment(R.id.video_helper,fm,ft);
        f.onVisible();
    }

    //--------------------------------------------------------------------------------
    @Override
    public void hide(FragmentManager fm, FragmentTransaction ft)
    {
        hideFragment(R.id.video_helper,fm,ft);
    }

    //--------------------------------------------------------------------------------
    @Override
    public void onOrientationChange(int orientation, int width, int height, FragmentManager fm)
    {}
}
