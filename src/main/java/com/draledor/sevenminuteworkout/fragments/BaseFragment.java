package com.draledor.sevenminuteworkout.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Typeface;
import android.view.View;

import com.draledor.sevenminuteworkout.FragmentLink;
import com.draledor.sevenminuteworkout.R;

public class BaseFragment extends Fragment {
    protected FragmentLink fragmentListener;
    protected boolean isDisabled = false;
    public static boolean backButtonPressed = false;
    /**
     * Shared by all fragments; null until setDefaultTypeFaces is called. Indexes are 0 light, 1
     * medium, 2 bold.
     */
    protected static Typeface typeFaces[];

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement FragmentLink, the error is only printed and
            // fragmentListener stays null.
            fragmentListener = (FragmentLink) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public void onVisible() {

    }

    public void onHidden() {

    }

    /**
     * Subclasses override this if they want to handle the back button; the default returns true.
     */
    public boolean onBackButtonPressed() {
        return true;
    }

    public static void setDefaultTypeFaces(Typeface light, Typeface medium, Typeface bold) {
        typeFaces = new Typeface[3];
        typeFaces[0] = light;
        typeFaces[1] = medium;
        typeFaces[2] = bold;
    }

    public static Typeface[] getDefaultTypeFaces() {
        return typeFaces;
    }

    /**
     * Returns false and changes nothing when the view is not created yet; otherwise shows the
     * shade overlay that marks the fragment disabled.
     */
    public boolean disable() {
        boolean result = false;
        if (getView() != null) {
            View v = getView().findViewById(R.id.ll_view_shade_overlay);
            v.setVisibility(View.VISIBLE);
            isDisabled = true;
            result = true;
        }
        return result;
    }

    public boolean enable() {
        boolean result = false;
        if (getView() != null) {
            View v = getView().findViewById(R.id.ll_view_shade_overlay);
            v.setVisibility(View.GONE);
            isDisabled = false;
            result = true;
        }
        return result;
    }
}
