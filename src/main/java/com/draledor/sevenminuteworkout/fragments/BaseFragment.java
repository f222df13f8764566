package com.draledor.sevenminuteworkout.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.draledor.sevenminuteworkout.FragmentLink;
import com.draledor.sevenminuteworkout.R;

import butterknife.ButterKnife;

/**
 * Base of both generations of screens. The current ones give their layout through getLayoutResId,
 * which onCreateView inflates and binds; the older ones inflate their own view and talk to their
 * activity through FragmentLink.
 */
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
        // Only the older screens' activity implements FragmentLink; for the others
        // fragmentListener stays null.
        if (activity instanceof FragmentLink) {
            fragmentListener = (FragmentLink) activity;
        }
    }

    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public static void replaceFragment(int containerId, AppCompatActivity activity, Fragment fragment, String tag) {
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
    }

    public static void replaceFragmentWithBackStack(int containerId, AppCompatActivity activity, Fragment fragment, String tag) {
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).addToBackStack(tag).commit();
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
