/*
 * A settings screen with two switches that mute or unmute the motivational prompts and the
 * exercise-form prompts. Each switch shows the inverse of the muted flag stored in
 * SharedPrefsHelper. A toggle writes the new flag and logs an event labelled with the prompt name
 * plus on or off. It also marks the current profile as needing sync. On resume the screen asks for
 * the user summary and redraws the switches when a successful ProfileRetrievedEvent arrives; on
 * pause it syncs the profile.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import analytics.Analytics;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.network.ProfileSync;

import app.result.NetworkChangedEvent;
import app.result.ProfileRetrievedEvent;

import app.country.NetworkHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPreferencesFragment extends BaseFragment {
    private UserProfileDbHelper userProfileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
    /**
     * Assigned in onViewCreated; refreshSwitches and both toggle handlers depend on it having been
     * set first.
     */
    private SharedPrefsHelper prefsHelper;
    private boolean motivationalAudioMuted = false;
    private boolean exerciseAudioMuted = false;
    private boolean refreshingSwitches = false;

    @BindView(R.id.fragment_audio_motivational_switch)
    protected Switch motivationalSwitch;
    @BindView(R.id.fragment_audio_form_switch)
    protected Switch formSwitch;

    /**
     * Checked means not muted. setChecked with a changed value fires the bound change listener, so
     * the toggle handlers ignore calls made while a refresh is in progress.
     */
    private void refreshSwitches() {
        exerciseAudioMuted = prefsHelper.isExerciseAudioMuted();
        motivationalAudioMuted = prefsHelper.isMotivationAudioMuted();
        refreshingSwitches = true;
        formSwitch.setChecked(!exerciseAudioMuted);
        motivationalSwitch.setChecked(!motivationalAudioMuted);
        refreshingSwitches = false;
    }

    @OnCheckedChanged(R.id.fragment_audio_motivational_switch)
    public void onCheckedMotivationalPrompts(boolean isChecked) {
        if (refreshingSwitches) {
            return;
        }
        // set sharedPref
        final String baseLabel = String.format("%s_", WorkoutApp.getInstance().getString(R.string.motivational_audio_prompts_label));
        final String eventLabel;
        if (isChecked) {
            motivationalAudioMuted = false;
            prefsHelper.setMotivationalPromptMuted(motivationalAudioMuted);
            eventLabel = String.format("%s%s", baseLabel, WorkoutApp.getInstance().getString(R.string.on_label));
        } else {
            motivationalAudioMuted = true;
            prefsHelper.setMotivationalPromptMuted(motivationalAudioMuted);
            eventLabel = String.format("%s%s", baseLabel, WorkoutApp.getInstance().getString(R.string.off_label));
        }
        //record tracking
        Analytics.getInstance().trackEventWithText(R.string.toggle_action, R.string.switch_category, eventLabel);
        //flag user to sync
        final UserProfile userProfile = userProfileDbHelper.getCurrentUserProfile();
        // A current user profile must exist here, because the result is used directly.
        userProfile.setNeedSync(true);
        userProfileDbHelper.saveUserProfile(userProfile);
    }

    @OnCheckedChanged(R.id.fragment_audio_form_switch)
    public void onCheckedFormPrompts(boolean isChecked) {
        if (refreshingSwitches) {
            return;
        }
        // set sharedPref
        final String baseLabel = String.format("%s_", WorkoutApp.getInstance().getString(R.string.exercise_form_audio_prompts_label));
        final String eventLabel;
        if (isChecked) {
            exerciseAudioMuted = false;
            prefsHelper.setExerciseAudioMuted(exerciseAudioMuted);
            eventLabel = String.format("%s%s", baseLabel, WorkoutApp.getInstance().getString(R.string.on_label));
        } else {
            exerciseAudioMuted = true;
            prefsHelper.setExerciseAudioMuted(exerciseAudioMuted);
            eventLabel = String.format("%s%s", baseLabel, WorkoutApp.getInstance().getString(R.string.off_label));
        }
        //record tracking
        Analytics.getInstance().trackEventWithText(R.string.toggle_action, R.string.switch_category, eventLabel);
        //flag user to sync
        final UserProfile userProfile = userProfileDbHelper.getCurrentUserProfile();
        userProfile.setNeedSync(true);
        userProfileDbHelper.saveUserProfile(userProfile);
    }

    /**
     * Sticky, so a NetworkChangedEvent posted before this fragment subscribed is still delivered
     * when it subscribes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(final NetworkChangedEvent networkChangedEvent) {
        EventBus.getDefault().removeStickyEvent(networkChangedEvent);
        NetworkHelper.showDialog(getFragmentManager(), true, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Toggles only save the needSync flag locally; the profile sync is requested here, once
        // per pause, and not once per toggle.
        WorkoutApp.requireDataComponent().userProfileModule().sync();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileRetreived(final ProfileRetrievedEvent profileRetrievedEvent) {
        // A failed fetch leaves the switches as they are, still showing the locally stored flags.
        if (profileRetrievedEvent.isType1()) {
            refreshSwitches();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // The outcome is expected as a ProfileRetrievedEvent, handled on the main thread by
        // onProfileRetreived.
        ProfileSync.fetchUserSummary();
        NetworkHelper.showDialog(getFragmentManager(), true, false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_audio_preferences;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefsHelper = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
        refreshSwitches();
        // The cast assumes an AppCompatActivity host; any other host throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(R.string.audio_screen);
        }
        //record tracking
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.audio_screen));
    }
}
