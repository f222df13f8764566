/*
 * Drives the preferences area, made of a side list filled from a string array and a holder that
 * receives a newly built preference fragment each time a row is tapped. show fills or keeps the
 * list and stores the fragment manager. A tap then runs showSubPanel, which begins and commits its
 * own transaction. On phones, show and hide also switch the main menu button style and the top bar
 * title, and the back button closes an open pane first.
 */
package com.draledor.sevenminuteworkout.screens;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.content.res.Resources;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.Frag_main_menu;
import com.draledor.sevenminuteworkout.fragments.Frag_pref_about;
import com.draledor.sevenminuteworkout.fragments.Frag_pref_audio;
import com.draledor.sevenminuteworkout.fragments.Frag_pref_likes;
import com.draledor.sevenminuteworkout.fragments.Frag_pref_reminder;
import com.draledor.sevenminuteworkout.fragments.Frag_side_list;
import com.draledor.sevenminuteworkout.fragments.Frag_top_bar;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;

public class PreferenceScreen extends Screens
{
    /**
     * Computed once when the class loads. With a scale of 1.5, tablets get 300 and phones get 45,
     * truncated to int where they are used.
     */
    private static final float tabletLeftFragmentPadding = 200*DeviceInfo.getScaleX();
    private static final float phoneLeftFragmentPadding = 30*DeviceInfo.getScaleX();

    /**
     * Only tablets move the list down; phones use a top offset of 0.
     */
    private static final float tabletTopFragmentPadding = 50*DeviceInfo.getScaleY();

    /**
     * Row labels; the row at position c reports index c, so this array's order must match
     * Prefmenu.
     */
    private String[] prefItems;
    private Frag_side_list fragment;
    /**
     * Set by show; showSubPanel relies on it to begin its transactions.
     */
    private FragmentManager fragmentManager;
    private Frag_top_bar topBar;
    private Frag_main_menu mFragMainMenu;
    /**
     * Last pane placed in the holder. hide and the back button hide it, and the back button also
     * resets it to null.
     */
    private BaseFragment currentPane;
    private static final int side_rID= R.id.side_list_fragment;

    public PreferenceScreen(Resources res, FragmentManager fm, FragmentTransaction fragmentTransaction, Frag_main_menu fragMainMenu)
    {
        mFragMainMenu = fragMainMenu;
        prefItems= res.getStringArray(R.array.preference);
        // The top bar is fetched through a show so that hide can use it. It must be assigned
        // before the hide call, because on phones hide calls topBar.removeTitleBar.
        topBar= (Frag_top_bar)showFragment(R.id.top_bar_fragment, fm, fragmentTransaction);
        hide(fm, fragmentTransaction);
    }

    //--------------------------------------------------------------------------------
    @Override
    public void show(FragmentManager fm, FragmentTransaction ft)
    {
        show(fm, ft, false);
    }

    //--------------------------------------------------------------------------------
    public void show(FragmentManager fm, FragmentTransaction ft,boolean preserveState)
    {
        // Also positions the list through its layout margins, which requires its view to exist
        // inside a RelativeLayout.
        fragment = (Frag_side_list) showFragmentAt(side_rID, (int)(DeviceInfo.isTablet()?tabletLeftFragmentPadding:phoneLeftFragmentPadding), (int)(DeviceInfo.isTablet()?tabletTopFragmentPadding:0), fm, ft);
        topBar.clearAll();
        // The list is rebuilt and the listener reattached on a plain show, or when preserveState
        // is true but no row has an active selection. Otherwise the existing rows and listener
        // stay as they are.
        if (!preserveState || !fragment.hasActiveSelectedView())
        {
            fragment.setOnButtonPressedListener(new Frag_side_list.OnButtonPressedListener()
            {
                @Override
                public void onButtonPressed(int index)
                {
                    PreferenceScreen.this.showSubPanel(index);
                }
            });
            fragment.clearList();
            for (int c = 0; c < prefItems.length; c++)
                fragment.addRow(prefItems[c], null, c);
        }
        // Kept so showSubPanel can start its own transactions
        this.fragmentManager = fm;
        fragment.onVisible();

        // When mFragMainMenu is null, the phone branch is skipped and the menu button and title
        // stay unchanged.
        if (!DeviceInfo.isTablet() && mFragMainMenu != null)
        {
            mFragMainMenu.showMenuButton(Frag_main_menu.MenuButtonStyle.LOGO_ONLY);
            // Show title in top bar
            topBar.setTitle("Preferences");


        }
    }

    //--------------------------------------------------------------------------------
    @Override
    public void hide(FragmentManager fm, FragmentTransaction ft)
    {
        hideFragment(side_rID,fm,ft);
        if (currentPane != null) ft.hide(currentPane);

        // Restores, under the same condition, the button style and title that show changed on
        // phones.
        if (!DeviceInfo.isTablet() && mFragMainMenu != null)
        {
            mFragMainMenu.showMenuButton(Frag_main_menu.MenuButtonStyle.LOGO_MENU_TITLE);
             // Remove title from top bar
            topBar.removeTitleBar();
        }
    }

    //--------------------------------------------------------------------------------
    @Override
    public void onOrientationChange(int orientation, int width, int height, FragmentManager fm)
    {}

    enum Prefmenu
    {
        PREF_EXERCISES,
        PREF_AUDIO,
        PREF_REMINDER,
        PREF_ABOUT;
    }

    //--------------------------------------------------------------------------------
    private Frag_pref_audio showAudioPref(FragmentTransaction ft)
    {
        // Each of these helpers builds a new fragment and replaces the holder's content; the
        // caller commits.
        Frag_pref_audio audioPref= new Frag_pref_audio();
        ft.replace(R.id.pref_frag_holder, audioPref);
        return audioPref;
    }

    //--------------------------------------------------------------------------------
    private Frag_pref_likes showLikePref(FragmentTransaction ft)
    {
        Frag_pref_likes likesPref= new Frag_pref_likes();
        ft.replace(R.id.pref_frag_holder,likesPref);
        return likesPref;
    }

    //--------------------------------------------------------------------------------
    private Frag_pref_reminder showReminderPref(FragmentTransaction ft)
    {
        Frag_pref_reminder reminderPref= new Frag_pref_reminder();
        ft.replace(R.id.pref_frag_holder,reminderPref);
        return reminderPref;
    }

    //--------------------------------------------------------------------------------
    private Frag_pref_about showAboutPref(FragmentTransaction ft)
    {
    	Frag_pref_about aboutPref= new Frag_pref_about();
        ft.replace(R.id.pref_frag_holder, aboutPref);
        return aboutPref;
    }

	//--------------------------------------------------------------------------------
	private void showSubPanel(int index)
	{
		FragmentTransaction ft= fragmentManager.beginTransaction();
		// Index 0 maps to PREF_EXERCISES, which falls to the default and shows the likes pane;
		// index 2 maps to PREF_REMINDER. An index of 4 or more throws
		// ArrayIndexOutOfBoundsException.
		Prefmenu menurow= Prefmenu.values()[index];
		switch (menurow)
		{
			case PREF_AUDIO:
				currentPane= showAudioPref(ft);
				break;
			case PREF_REMINDER:
				currentPane= showReminderPref(ft);
				break;
			case PREF_ABOUT:
				currentPane= showAboutPref(ft);
				break;
            default:
                currentPane= showLikePref(ft);
                break;

		}
		// Committed here because this runs from the list listener, outside any caller's
		// transaction.
		ft.commit();
	}

    @Override
    public boolean onBackButtonPressed(FragmentManager fm)
    {
        final boolean result;
        // On phones with a pane open, the press hides that pane and returns false. On tablets, or
        // with no pane open, it returns true as the base class does.
        if (currentPane != null && !DeviceInfo.isTablet())
        {
            FragmentTransaction ft= fm.beginTransaction();
            ft.hide(currentPane);
            ft.commit();
            currentPane= null;
            result = false;
        }
        else
        {
            result = true;
        }
        return result;
    }

}
