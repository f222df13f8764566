/*
 * A full-screen dialog that can't be cancelled; it shows the combined privacy and terms page from
 * the app's assets. Tapping accept records the acceptance and moves the user on. It first puts a
 * fresh DashboardFragment into the dashboard container and appends the current terms version to
 * the stored history. It sets the GDPR flag for EU countries. Then it creates a local profile,
 * sends the user to login, or marks the existing profile for sync, and finally dismisses itself.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.DashboardActivity;
import com.draledor.sevenminuteworkout.activities.LoginRegistrationActivity;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.fragments.dialogs.FullScreenDialogFragment;
import com.draledor.sevenminuteworkout.models.UserProfile;

import app.country.CountryCheck;

import java.util.List;

public class AcceptDocumentFragment extends FullScreenDialogFragment {

    @BindView(R.id.accept_document_webview)
    protected WebView documentWebView;
    /**
     * Resolved when the fragment object is constructed, so the app component must already exist
     * before newInstance is called.
     */
    private final UserProfileDbHelper userProfileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();

    private void loadDocument(final String documentName) {
        documentWebView.getSettings().setLoadWithOverviewMode(true);
        documentWebView.loadUrl(documentName);
    }

    public static AcceptDocumentFragment newInstance() {
        AcceptDocumentFragment acceptDocumentFragment = new AcceptDocumentFragment();
        // With cancelable false, back presses and outside taps do not close the dialog; only the
        // dismiss at the end of onClickAccept does.
        acceptDocumentFragment.setCancelable(false);
        return acceptDocumentFragment;
    }

    @OnClick(R.id.button_accept)
    public void onClickAccept() {
        // Assumes the host is an AppCompatActivity that contains
        // activity_dashboard_fragment_layout.
        BaseFragment.replaceFragmentWithBackStack(R.id.activity_dashboard_fragment_layout,
                (AppCompatActivity) getActivity(), new DashboardFragment(),
                DashboardFragment.class.getSimpleName());
        final UserProfile userProfile = userProfileDbHelper.getCurrentUserProfile();
        // link user's current terms version
        final List<String> histTermsVersions = WorkoutApp.requireAppComponent().getSharedPrefsHelper().getAcceptedLegalTermsVersionsList();
        // The version is appended without a duplicate check, so accepting again under the same
        // terms version stores another copy of it.
        histTermsVersions.add(WorkoutApp.getInstance().getString(R.string.terms_version));
        WorkoutApp.requireAppComponent().getSharedPrefsHelper().setAcceptedLegalTermsVersionsList(histTermsVersions);
        // The selected country may be null here for a user who never picked one; in that case
        // CountryCheck decides the result.
        if(CountryCheck.isEuCountry(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry())){
            WorkoutApp.requireAppComponent().getSharedPrefsHelper().setEuUserAcceptedGdprPp(true);
        }
        if (userProfile == null) {
            // user has not logged in
            final SharedPrefsHelper prefs = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
            final Intent dest;
            if (prefs.getSelectedCountry() != null) {
                // user selected a country, create a local profile and send them to the dashboard
                final UserProfile tempSignup = new UserProfile();
                // With no logged-in user, the local profile is identified by the device serial.
                tempSignup.setUid(Build.SERIAL);
                tempSignup.setCountry(prefs.getSelectedCountry());
                WorkoutApp.requireAppComponent().getUserProfileDbHelper().saveUserProfile(tempSignup);
                WorkoutApp.requireAppComponent().getSharedPrefsHelper().setCurrentUser(tempSignup);
                dest = new Intent(getActivity(), DashboardActivity.class);
            } else {
                // user did not select a country, send them to the login area
                dest = new Intent(getActivity(), LoginRegistrationActivity.class);
            }

            startActivity(dest);
        }else {
            // user is logged in and has accepted the legal terms, flag them for sync
            userProfile.setNeedSync(true);
            // needSync is saved to the database before syncProfile is called, so the pending
            // change stays recorded whatever that call does.
            userProfileDbHelper.saveUserProfile(userProfile);
            WorkoutApp.requireDataComponent().userProfileModule().sync();
        }

        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Builds a VmPolicy with no detections enabled and installs it, which replaces any VM
        // policy already active in the process.
        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);
        final String path = "file:///android_asset/combined-privacy-terms.html";
        loadDocument(path);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_accept_document;
    }
}
