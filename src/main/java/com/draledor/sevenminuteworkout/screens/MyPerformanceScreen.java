/*
 * Shows the performance fragment under an enabled top bar and hides it again, notifying the
 * fragment in both directions. MemeCard's shared instance is requested before the fragment is
 * shown.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.Frag_top_bar;
import com.draledor.sevenminuteworkout.models.MemeCard;

public class MyPerformanceScreen extends Screens
{
    public MyPerformanceScreen(FragmentManager fm, FragmentTransaction ft)
    {
        hide(fm, ft);
    }

    //--------------------------------------------------------------------------------
    @Override
    public void show(FragmentManager fm, FragmentTransaction ft)
    {
        // Unlike the first-run and exercise screens, the top bar is enabled here rather than
        // cleared.
        Frag_top_bar topBar= (Frag_top_bar)showFragment(R.id.top_bar_fragment,fm,ft);
        topBar.enable();

        MemeCard.getSharedInstance();
        BaseFragment f= showFragment(R.id.my_performance_fragment,fm,ft);
        f.onVisible();
    }

    //--------------------------------------------------------------------------------
    @Override
    public void hide(FragmentManager fm, FragmentTransaction ft)
    {
        // hideFragment hands back the fragment it queued hidden, so onHidden reaches it directly.
        // Because the constructor calls hide, the fragment must already exist in the manager when
        // this screen is built.
        BaseFragment f= hideFragment(R.id.my_performance_fragment,fm,ft);
        f.onHidden();
    }

    //--------------------------------------------------------------------------------
    @Override
    public void onOrientationChange(int orientation, int width, int height, FragmentManager fm)
    {}
}
