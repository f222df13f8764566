/*
 * Settings menu that opens the individual preference screens. Each row's click handler swaps a new
 * fragment into R.id.fragment_container with a back-stack entry, but only when
 * NetworkHelper.isCountrySupportedOnline returns false, and logs an analytics event either way.
 * onResume decides which optional rows are visible from the current profile and the selected
 * country. onViewCreated starts a user summary fetch and logs the screen view.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.network.ProfileSync;

import app.country.CountryCheck;
import app.country.NetworkHelper;

import analytics.Analytics;

public class PreferenceListFragment extends BaseFragment {

    @BindView(R.id.preferences_data_sharing)
    protected TextView dataSharingTextView;

    @BindView(R.id.preferences_connection_center)
    protected TextView connectionCenterTextView;

    @BindView(R.id.preferences_user_profile)
    protected TextView profileTextView;

    @BindView(R.id.preferences_signing_in)
    protected TextView signingInTextView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_preference_list;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh connection center and data sharing visibility in case either has changed since last time page loaded
        if (!TextUtils.isEmpty(WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile().getJiffToken())) {
            connectionCenterTextView.setVisibility(View.VISIBLE);
        } else {
            connectionCenterTextView.setVisibility(View.GONE);
        }

        // The data sharing row is visible only when CountryCheck counts the selected country as a
        // data-sharing country.
        if (CountryCheck.isDataSharingCountry(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry())) {
            dataSharingTextView.setVisibility(View.VISIBLE);
        } else {
            dataSharingTextView.setVisibility(View.GONE);
        }

        // The host activity is cast to AppCompatActivity here and in the click handlers, so this
        // fragment must be hosted by one.
        final AppCompatActivity parentActivity = (AppCompatActivity) getActivity();
        if (parentActivity.getSupportActionBar() != null) {
            parentActivity.getSupportActionBar().setTitle(R.string.settings);
        }
    }

    /**
     * Each row handler follows this pattern and passes the pushed fragment's simple class name as
     * the transaction tag.
     */
    @OnClick(R.id.preferences_about_this_app)
    public void onClickAboutApp() {
        if (!NetworkHelper.isCountrySupportedOnline()) {
            BaseFragment.replaceFragmentWithBackStack(R.id.fragment_container, (AppCompatActivity) getActivity(),
                    new AboutAppFragment(), AboutAppFragment.class.getSimpleName());
        }

        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category,
                WorkoutApp.getInstance().getString(R.string.about_this_app_label));
    }

    @OnClick(R.id.preferences_audio)
    public void onClickAudio() {
        if (!NetworkHelper.isCountrySupportedOnline()) {
            BaseFragment.replaceFragmentWithBackStack(R.id.fragment_container, (AppCompatActivity) getActivity(),
                    new AudioPreferencesFragment(), AudioPreferencesFragment.class.getSimpleName());
        }

        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category, WorkoutApp.getInstance().getString(R.string.audio_label));
    }

    @OnClick(R.id.preferences_connection_center)
    public void onClickConnections() {
        if (!NetworkHelper.isCountrySupportedOnline()) {
            BaseFragment.replaceFragmentWithBackStack(R.id.fragment_container, (AppCompatActivity) getActivity(),
                    new ConnectionCenterFragment(), ConnectionCenterFragment.class.getSimpleName());
        }

        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category,
                WorkoutApp.getInstance().getString(R.string.connection_center_label));
    }

    /**
     * Data sharing is the only row missing from the id list of onOfflineConnectivityClick, so a
     * tap here runs only this handler.
     */
    @OnClick(R.id.preferences_data_sharing)
    public void onClickDataSharing() {
        if (!NetworkHelper.isCountrySupportedOnline()) {
            BaseFragment.replaceFragmentWithBackStack(R.id.fragment_container, (AppCompatActivity) getActivity(),
                    new DataSharingFragment(), DataSharingFragment.class.getSimpleName());
        }

        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category,
                WorkoutApp.getInstance().getString(R.string.share_to_care_label));
    }

    @OnClick(R.id.preferences_exercises_liked)
    public void onClickExercises() {
        if (!NetworkHelper.isCountrySupportedOnline()) {
            BaseFragment.replaceFragmentWithBackStack(R.id.fragment_container, (AppCompatActivity) getActivity(),
                    new LikeDislikeFragment(), LikeDislikeFragment.class.getSimpleName());
        }

        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category,
                WorkoutApp.getInstance().getString(R.string.exercises_liked_and_disliked_label));
    }

    @OnClick(R.id.preferences_inactivity_reminder)
    public void onClickInactivityReminder() {
        if (!NetworkHelper.isCountrySupportedOnline()) {
            BaseFragment.replaceFragmentWithBackStack(R.id.fragment_container, (AppCompatActivity) getActivity(),
                    new InactivityReminderFragment(), InactivityReminderFragment.class.getSimpleName());

        }

        // Unlike the other handlers, this one also calls the activity's getSupportActionBar() with
        // R.string.inactivity_reminder whenever getSupportActionBar() is non-null, whether or not navigation took
        // place.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(R.string.inactivity_reminder);
        }

        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category,
                WorkoutApp.getInstance().getString(R.string.inactivity_reminder_label));
    }

    @OnClick(R.id.preferences_workout_reminder)
    public void onClickWorkoutReminder() {
        if (!NetworkHelper.isCountrySupportedOnline()) {
            BaseFragment.replaceFragmentWithBackStack(R.id.fragment_container, (AppCompatActivity) getActivity(),
                    new WorkoutReminderFragment(), WorkoutReminderFragment.class.getSimpleName());
        }

        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category,
                WorkoutApp.getInstance().getString(R.string.workout_reminder_label));
    }

    @OnClick(R.id.preferences_user_profile)
    public void onClickProfile() {
        if (!NetworkHelper.isCountrySupportedOnline()) {
            BaseFragment.replaceFragmentWithBackStack(R.id.fragment_container, (AppCompatActivity) getActivity(),
                    new UserProfileFragment(), UserProfileFragment.class.getSimpleName());
        }

        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category,
                WorkoutApp.getInstance().getString(R.string.profile_label));
    }

    @OnClick(R.id.preferences_signing_in)
    public void onClickSigningIn() {
        if (!NetworkHelper.isCountrySupportedOnline()) {
            BaseFragment.replaceFragmentWithBackStack(R.id.fragment_container, (AppCompatActivity) getActivity(),
                    new SigningInFragment(), SigningInFragment.class.getSimpleName());
        }

        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category,
                WorkoutApp.getInstance().getString(R.string.signing_in_label));
    }

    /**
     * Shared by every row except data sharing, so a tap on one of these rows runs this dialog call
     * as well as the row's own handler.
     */
    @OnClick({R.id.preferences_audio, R.id.preferences_connection_center, R.id.preferences_exercises_liked, R.id.preferences_inactivity_reminder, R.id.preferences_workout_reminder, R.id.preferences_about_this_app, R.id.preferences_user_profile, R.id.preferences_signing_in})
    public void onOfflineConnectivityClick() {
        NetworkHelper.showDialog(getFragmentManager(), true, false);
    }

    /**
     * Starts a user summary fetch each time the view is created. Row visibility is set in
     * onResume, not here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ProfileSync.fetchUserSummary();

        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.settings_screen));
    }
}
