/*
 * Shows a full-screen pause dialog during a workout that cannot be cancelled. `newInstance` packs
 * the warm-up and cooldown flags and the cycle counts into the arguments, and `onViewCreated`
 * unpacks them. During warm-up or cooldown the dialog shows only a skip button and hides the audio
 * toggles; otherwise it shows the toggles. Each button posts an event on the default EventBus,
 * opens the exit dialog or a music app, or flips a mute preference, marks the user profile for
 * sync and logs an analytics event. While resumed, it listens for song changes and refreshes the
 * track, artist and album art it reads from preferences.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.fragments.dialogs.FullScreenDialogFragment;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.receiver.MusicTrackerReceiver;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import app.result.FailedResult;
import events.SkipEvent;
import events.SongChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.Analytics;

public class PauseResumeFragment extends FullScreenDialogFragment {

    /**
     * Its text is set in `onViewCreated` to either the warm-up or the cooldown skip label.
     */
    @BindView(R.id.skip_text_view)
    protected TextView skipTextView;

    @BindView(R.id.music_information_linear_layout)
    protected LinearLayout musicInfoLinearLayout;

    @BindView(R.id.play_music_text_view)
    protected TextView playMusicTextView;

    @BindView(R.id.music_track_text_view)
    protected TextView musicTrackTextView;

    @BindView(R.id.music_artist_text_view)
    protected TextView musicArtistTextView;

    @BindView(R.id.music_album_image_view)
    protected ImageView musicAlbumImageView;

    @BindView(R.id.audio_motivational_image_view)
    protected ImageView audioMotivationalImageView;

    @BindView(R.id.audio_exercise_image_view)
    protected ImageView audioExerciseImageView;

    @BindView(R.id.motivational_audio_text_view)
    protected TextView motivationalAudioTextView;

    @BindView(R.id.exercise_audio_text_view)
    protected TextView exerciseAudioTextView;

    @BindView(R.id.skip_linear_layout)
    protected LinearLayout skipLinearLayout;

    /**
     * These flags are read from the arguments in `onViewCreated`. When either is true the dialog
     * is in skip mode, so the audio toggles are hidden and `skipClick` has something to post.
     */
    private boolean warmUpEnabled;
    private boolean cooldownEnabled;
    /**
     * Both counts default to 0 when no arguments are present, and this class only forwards them to
     * `ExitWorkoutFragment`.
     */
    private int totalCycles = 0;
    private int completedCycles = 0;
    /**
     * This is assigned in `onViewCreated`. The click handlers and the update methods all
     * dereference it, so none of them may run before the view exists.
     */
    private SharedPrefsHelper prefsHelper;

    /**
     * The values go into the arguments Bundle so the framework can restore them when it recreates
     * the fragment. The keys must match the ones read in `onViewCreated`. `setCancelable(false)`
     * stops back presses and outside touches from closing the dialog, so the user has to choose an
     * action.
     */
    public static PauseResumeFragment newInstance(boolean warmUpEnabled, boolean cooldownEnabled,
                                                  int totalCycles, int completedCycles) {
        final PauseResumeFragment fragment = new PauseResumeFragment();
        final Bundle args = new Bundle();
        args.putBoolean("COOLDOWN_ENABLED", cooldownEnabled);
        args.putBoolean("WARM_UP_ENABLED", warmUpEnabled);
        args.putInt("KEY_TOTAL_CYC", totalCycles);
        args.putInt("KEY_COMPLETED_CYC", completedCycles);
        fragment.setCancelable(false);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.resume_linear_layout)
    public void resumeWorkoutClick() {
        // The result is posted before `dismiss()`, so subscribers hear about the resume while the
        // dialog is being closed. The analytics text is the resume button label.
        EventBus.getDefault().post(new FailedResult(1));
        dismiss();
        String buttonText = WorkoutApp.getInstance().getString(R.string.resume_icon_label);
        Analytics.getInstance().trackEventWithText(R.string.select_action,
                R.string.button_category, buttonText);
    }

    @OnClick(R.id.exit_workout_linear_layout)
    public void exitWorkoutClick() {
        // The exit dialog opens on top of this one, which stays open. The cycle counts received in
        // the arguments are passed on together with -1.
        final Fragment fragment = new ExitWorkoutFragment();
        final ExitWorkoutFragment dialog = ExitWorkoutFragment.newInstance(-1, totalCycles, completedCycles);

        dialog.show(getFragmentManager(), fragment.getTag());
        String buttonText = WorkoutApp.getInstance().getString(R.string.exit_icon_label);
        Analytics.getInstance().trackEventWithText(R.string.select_action,
                R.string.button_category, buttonText);
    }

    /**
     * This posts a skip event whose code depends on the current phase, then closes the pause
     * dialog. When neither flag is set the skip layout is hidden in `onViewCreated`, and a call
     * here does nothing.
     */
    @OnClick(R.id.skip_linear_layout)
    public void skipClick() {
        if (warmUpEnabled) {
            EventBus.getDefault().post(new SkipEvent(4));
            dismiss();
        }
        if (cooldownEnabled) {
            EventBus.getDefault().post(new SkipEvent(5));
            dismiss();
        }
    }

    @OnClick(R.id.music_library_linear_layout)
    public void selectMusicFromAlbumClick(View view) {
        // A music app is launched by a fixed package name only when the fragment is attached and
        // `MusicTrackerReceiver` reports that the library can be opened. The analytics event below
        // is logged in every case.
        if (getActivity() != null && MusicTrackerReceiver.canOpenMusicLibrary(getActivity())) {
            final PackageManager packageManager = getActivity().getPackageManager();
            final String packageName = "com.google.android.music";
            final Intent intent = packageManager.getLaunchIntentForPackage(packageName);

            startActivity(intent);
        }
        String buttonText = WorkoutApp.getInstance().getString(R.string.music_icon_label);
        Analytics.getInstance().trackEventWithText(R.string.select_action,
                R.string.button_category, buttonText);

    }

    /**
     * Flips the exercise-audio mute preference and redraws its toggle. It then marks the current
     * user profile as needing sync, saves it and starts a sync so the stored profile picks up the
     * change.
     */
    @OnClick(R.id.mute_exercise_audio_linear_layout)
    public void enableOrDisableAudioClick() {
        String text;
        // The analytics text follows the new state: unmuting logs the mute label, and muting logs
        // the unmute label.
        if (prefsHelper.isExerciseAudioMuted()){
            prefsHelper.setExerciseAudioMuted(false);
            text = WorkoutApp.getInstance().getString(R.string.mute_form_prompts_icon_label);
        } else {
            prefsHelper.setExerciseAudioMuted(true);
            text = WorkoutApp.getInstance().getString(R.string.unmute_form_prompts_icon_label);
        }
        updateExerciseAudioToggle();
        UserProfileDbHelper dbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
        UserProfile userProfile = dbHelper.getCurrentUserProfile();
        userProfile.setNeedSync(true);
        dbHelper.saveUserProfile(userProfile);
        WorkoutApp.requireDataComponent().userProfileModule().sync();
        Analytics.getInstance().trackEventWithText(R.string.select_action,
                R.string.button_category, text);
    }

    /**
     * Follows the same steps as `enableOrDisableAudioClick`, but for the motivational prompt
     * preference and its toggle.
     */
    @OnClick(R.id.mute_motivational_audio_linear_layout)
    public void enableOrDisableMotivationsClick() {
        String text;
        if (prefsHelper.isMotivationAudioMuted()){
            prefsHelper.setMotivationalPromptMuted(false);
            text = WorkoutApp.getInstance().getString(R.string.mute_motivational_prompts_icon_label);
        } else {
            prefsHelper.setMotivationalPromptMuted(true);
            text = WorkoutApp.getInstance().getString(R.string.unmute_motivational_prompts_icon_label);
        }
        updateMotivationalAudioToggle();
        UserProfileDbHelper dbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
        UserProfile userProfile = dbHelper.getCurrentUserProfile();
        userProfile.setNeedSync(true);
        dbHelper.saveUserProfile(userProfile);
        WorkoutApp.requireDataComponent().userProfileModule().sync();

        Analytics.getInstance().trackEventWithText(R.string.select_action,
                R.string.button_category, text);
    }

    /**
     * Applies one visibility value, `View.VISIBLE` or `View.GONE` as used in this class, to the
     * icons and labels of both audio toggles. The clickable mute layouts are left as they are.
     */
    public void setControlsVisibility(int visibility) {
        audioMotivationalImageView.setVisibility(visibility);
        audioExerciseImageView.setVisibility(visibility);
        motivationalAudioTextView.setVisibility(visibility);
        exerciseAudioTextView.setVisibility(visibility);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_pause_resume;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dialog flag is cleared before the base class handles the dismissal.
        setShowsDialog(false);
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in `onResume`. Song events therefore arrive
        // only while the fragment is resumed, and the bus never sees a second registration.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // All three sections are redrawn on every resume, because the preferences or the playing
        // song may have changed while the fragment was paused.
        updateExerciseAudioToggle();
        updateMusicInfo();
        updateMotivationalAudioToggle();
    }

    /**
     * Runs on the main thread so it can update views. Only events for which `isType1()` returns
     * true refresh the music section.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongChangedEvent(SongChangedEvent event) {
        if (event.isType1()) {
            updateMusicInfo();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must be assigned before `onResume` runs its updates, which read from it.
        prefsHelper = WorkoutApp.requireAppComponent().getSharedPrefsHelper();

        // Without arguments, both flags stay false and both counts stay 0, so the audio toggles
        // are shown.
        if (getArguments() != null) {
            warmUpEnabled = getArguments().getBoolean("WARM_UP_ENABLED", false);
            cooldownEnabled = getArguments().getBoolean("COOLDOWN_ENABLED", false);
            totalCycles = getArguments().getInt("KEY_TOTAL_CYC", 0);
            completedCycles = getArguments().getInt("KEY_COMPLETED_CYC", 0);
        }

        // Warm-up wins when choosing the label: if both flags are true, the text reads as the
        // warm-up skip.
        if (warmUpEnabled || cooldownEnabled) {

            skipLinearLayout.setVisibility(View.VISIBLE);
            setControlsVisibility(View.GONE);

            if (warmUpEnabled) {
                skipTextView.setText(getString(R.string.skip_warm_up));
            } else {
                skipTextView.setText(getString(R.string.skip_cooldown));
            }

        } else {

            skipLinearLayout.setVisibility(View.GONE);
            setControlsVisibility(View.VISIBLE);
        }

        // The screen view is logged each time the view is created.
        final Analytics analytics = Analytics.getInstance();
        final String screenName = WorkoutApp.getInstance().getString(R.string.pause_screen);
        analytics.trackViewByName(screenName);
    }

    /**
     * Reads the track and artist saved in preferences. If both are null or empty, the play-music
     * prompt replaces the info row. If only one is set, the row still shows, with the other line
     * blank. Album art is reloaded in either case.
     */
    private void updateMusicInfo() {

        String musicTrack = prefsHelper.getMusicTrack();
        String musicArtist = prefsHelper.getMusicArtist();

        if (TextUtils.isEmpty(musicArtist) && TextUtils.isEmpty(musicTrack)) {
            playMusicTextView.setVisibility(View.VISIBLE);
            musicInfoLinearLayout.setVisibility(View.GONE);

        } else {
            playMusicTextView.setVisibility(View.GONE);
            musicInfoLinearLayout.setVisibility(View.VISIBLE);
            musicArtistTextView.setText(musicArtist);
            musicTrackTextView.setText(musicTrack);
        }
        loadAlbumArt();

    }

    /**
     * Builds a new `MusicTrackerReceiver` just to look up the album-art URI, then loads it with
     * Picasso, fitted to the image view. If loading fails, the generic music icon is shown
     * instead.
     */
    private void loadAlbumArt() {
        final MusicTrackerReceiver receiver = new MusicTrackerReceiver();
        final Uri albumArtUri = receiver.getAlbumArtUri(getContext(), getActivity());
        final Picasso picasso = Picasso.with(getActivity());

        picasso.load(albumArtUri)
                .fit()
                .into(musicAlbumImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        musicAlbumImageView.setImageURI(albumArtUri);
                    }

                    @Override
                    public void onError() {
                        musicAlbumImageView.setImageResource(R.drawable.ic_music_square);
                    }
                });
    }

    /**
     * The icon and label describe the action the tap will take: while muted, the label offers to
     * enable exercise audio.
     */
    private void updateExerciseAudioToggle() {
        if (prefsHelper.isExerciseAudioMuted()) {
            audioExerciseImageView.setImageResource(R.drawable.ic_audio_disabled);
            exerciseAudioTextView.setText(getString(R.string.enable_exercise_audio_text));
        } else {
            audioExerciseImageView.setImageResource(R.drawable.ic_audio_enabled);
            exerciseAudioTextView.setText(getString(R.string.disable_exercise_audio_text));
        }
    }

    /**
     * Mirrors `updateExerciseAudioToggle` for the motivational prompt preference.
     */
    private void updateMotivationalAudioToggle() {
        if (prefsHelper.isMotivationAudioMuted()) {
            audioMotivationalImageView.setImageResource(R.drawable.ic_audio_disabled);
            motivationalAudioTextView.setText(getString(R.string.enable_motivation_audio_text));
        } else {
            audioMotivationalImageView.setImageResource(R.drawable.ic_audio_enabled);
            motivationalAudioTextView.setText(getString(R.string.disable_motivation_audio_text));
        }
    }
}
