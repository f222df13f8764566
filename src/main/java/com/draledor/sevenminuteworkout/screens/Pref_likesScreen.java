/*
 * Screen with no visible effect: show and hide leave the transaction untouched, so the
 * constructor's hide call queues nothing.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class Pref_likesScreen extends Screens
{
    /**
     * Both arguments reach only hide, which ignores them.
     */
    public Pref_likesScreen(FragmentManager fm, FragmentTransaction ft)
    {
        hide(fm, ft);
    }

    //--------------------------------------------------------------------------------
    @Override
    public void show(FragmentManager fm, FragmentTransaction ft)
    {
    }

    //--------------------------------------------------------------------------------
    @Override
    public void hide(FragmentManager fm, FragmentTransaction ft)
    {
    }

    //--------------------------------------------------------------------------------
    @Override
    public void onOrientationChange(int orientation, int width, int height, FragmentManager fm)
    {}
}
