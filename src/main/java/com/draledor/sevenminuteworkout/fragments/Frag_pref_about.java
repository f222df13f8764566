/*
 * Builds the About preferences screen. It inflates the about layout and wires four menu rows so
 * that a click on each asks the fragment listener to show the matching detail screen. It then
 * fills a version label from the installed package's version name. If the package manager cannot
 * find the package, the label falls back to the text unknown.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.screens.Screens;

public class Frag_pref_about extends BaseFragment {
    View parentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept in parentView so every row lookup below searches this layout;
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        parentView = inflater.inflate(R.layout.frag_pref_about, container, false);
        // itemView is reused for each row, and each listener holds only its screen name, so
        // reassigning the variable does not change earlier handlers.
        View itemView = parentView.findViewById(R.id.terms_of_use_menu);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentListener.showScreen(Screens.Name.ABOUT_DETAIL_TERMS, true);
            }
        });

        itemView = parentView.findViewById(R.id.privacy_policy_menu);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentListener.showScreen(Screens.Name.ABOUT_DETAIL_PRIVACY, true);
            }
        });

        itemView = parentView.findViewById(R.id.about_this_app_menu);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentListener.showScreen(Screens.Name.ABOUT_DETAIL, true);
            }
        });

        itemView = parentView.findViewById(R.id.debug_menu);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentListener.showScreen(Screens.Name.DEBUG_MENU, true);
            }
        });

        // This displays the release version in the menu for the end user to see.
        populateVersionString((TextView) parentView.findViewById(R.id.version_text));

        return parentView;
    }

    private void populateVersionString(TextView version) {
        // Default used when the lookup throws, so the label then reads Version unknown.
        String versionName = "unknown";
        try {
            versionName = getVersionString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The version name is slotted into the format, giving text such as Version unknown on the
        // fallback path.
        version.setText(String.format("Version %s", versionName));
    }

    private String getVersionString() throws PackageManager.NameNotFoundException {
        // Flag 0 requests no extra package details, since only versionName is read; this relies on
        // getActivity() being non-null, as it is while the view is being created.
        return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
    }
}
