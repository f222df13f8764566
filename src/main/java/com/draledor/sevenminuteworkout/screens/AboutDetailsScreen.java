/*
 * Presents the about-detail fragment for the entry chosen by setAboutType. show passes that value
 * to the fragment so it loads its HTML, then queues the fragment visible and notifies it; hide
 * queues it hidden and notifies it. Call setAboutType before show.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.Frag_about_details;

public class AboutDetailsScreen extends Screens
{
    /**
     * This is the class's own field, separate from the inherited name used by setName and getName.
     * It stays null until setAboutType runs.
     */
    Name name;

	public AboutDetailsScreen(FragmentManager fm, FragmentTransaction ft)
	{
		hide(fm,ft);
	}

	//--------------------------------------------------------------------------------
	@Override
	public void show(FragmentManager fm, FragmentTransaction ft)
	{
        Frag_about_details f= (Frag_about_details)fm.findFragmentById(R.id.about_detail_fragment);
        f.loadHtmlForName(name);
        ft.show(f);
        f.onVisible();
	}

	//--------------------------------------------------------------------------------
	@Override
	public void hide(FragmentManager fm, FragmentTransaction ft)
	{
		hideFragment(R.id.about_detail_fragment,fm,ft);
        Frag_about_details f= (Frag_about_details)fm.findFragmentById(R.id.about_detail_fragment);
        f.onHidden();
	}

    public void setAboutType(Name name)
    {
        this.name= name;
    }

	//--------------------------------------------------------------------------------
	@Override
	public void onOrientationChange(int orientation, int width, int height, FragmentManager fm)
	{}
}
