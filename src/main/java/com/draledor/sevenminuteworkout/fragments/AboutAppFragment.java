/*
 * Shows the About screen: when the view is created it sets the host activity's title, fills in the
 * version label and logs a screen view. Three rows each open a ViewDocumentFragment dialog for one
 * document key. The fourth row hands a web form address to another app through an ACTION_VIEW
 * intent. Every tap also logs a select event labelled with that row's string.
 * AboutAppFragment_ViewBinding binds versionText and wires the four click handlers.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import analytics.Analytics;

import butterknife.BindView;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;

/**
 * Fragment showing the app version and links to the legal documents.
 */
public class AboutAppFragment extends BaseFragment {

    @BindView(R.id.fragment_about_app_version)
    protected TextView versionText;
    /**
     * Holds only the most recently opened document dialog; each document click replaces it with a
     * new instance.
     */
    private ViewDocumentFragment viewDocumentFragment;

    @OnClick(R.id.about_privacy_policy)
    public void onClickPrivacyPolicy() {
        // The same key selects the document in newInstance and serves as the fragment tag, so the
        // tag names the document on show.
        viewDocumentFragment = ViewDocumentFragment.newInstance("PRIVACY_POLICY_KEY");
        viewDocumentFragment.show(getFragmentManager(), "PRIVACY_POLICY_KEY");
        Analytics.getInstance()
                .trackEventWithText(R.string.select_action, R.string.list_category,
                        WorkoutApp.getInstance().getString(R.string.privacy_policy_label));
    }

    @OnClick(R.id.about_app)
    public void onClickAbout() {
        viewDocumentFragment = ViewDocumentFragment.newInstance("ABOUT_KEY");
        viewDocumentFragment.show(getFragmentManager(), "ABOUT_KEY");
        Analytics.getInstance()
                .trackEventWithText(R.string.select_action, R.string.list_category,
                        WorkoutApp.getInstance().getString(R.string.about_this_app_label));
    }

    @OnClick(R.id.about_do_not_sell_my_personal_information)
    public void onClickPersonalInformation() {
        // Nothing is shown inside this fragment; the address is handed to whichever app handles
        // ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://privacyportal-cdn.onetrust.com/dsarwebform/YOUR_TENANT_ID/YOUR_FORM_ID.html?AppName=7MWApp")));
        Analytics.getInstance()
                .trackEventWithText(R.string.select_action, R.string.list_category,
                        WorkoutApp.getInstance().getString(R.string.do_not_sell_my_personal_info_label));
    }

    @OnClick(R.id.about_terms)
    public void onClickTerms() {
        viewDocumentFragment = ViewDocumentFragment.newInstance("KEY_TERMS_USE");
        viewDocumentFragment.show(getFragmentManager(), "KEY_TERMS_USE");
        Analytics.getInstance()
                .trackEventWithText(R.string.select_action, R.string.list_category,
                        WorkoutApp.getInstance().getString(R.string.terms_of_use_label));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast assumes the host is an AppCompatActivity; any other host throws
        // ClassCastException here.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if(activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(R.string.about_app);
        }

        // The version name and the build number are literal values, formatted into the
        // version_string resource as its two arguments.
        versionText.setText(getString(R.string.version_string,
                "3.0.0",
                Integer.valueOf(513)));

        //record tracking
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.about_this_app_label));
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_about_app;
    }
}
