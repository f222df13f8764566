/*
 * Plays an exercise's training video in a CustomVideoView and reports playback to SessionTracker.
 * onCreateView looks up the exercise by the key under EXERCISE_TO_LOOP_KEY and builds a
 * VideoViewPreparedEvent that records whether it was found. It also registers this fragment as the
 * completion and prepared listener. Callers start playback through startPlaybackDelayed, which
 * shows either an offline dialog or a wait dialog. onPrepared or onError later dismisses the wait
 * dialog, and onPause pauses the video if it is playing.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import butterknife.BindView;
import butterknife.ButterKnife;

import analytics.SessionTracker;

import app.result.VideoViewPreparedEvent;

import app.country.NetworkHelper;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.dialogs.OfflineDialog;
import com.draledor.sevenminuteworkout.fragments.dialogs.WaitDialog;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.views.CustomVideoView;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays the training video of the exercise whose key is passed in the arguments.
 */
public class LearnExerciseVideoFragment extends BaseFragment implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String logTag = LearnExerciseVideoFragment.class.getSimpleName();

    @BindView(R.id.exercise_video_view)
    protected CustomVideoView videoView;


    /**
     * Created on each online startPlayback and dismissed by onPrepared or onError. It stays null
     * if playback never started or the device was offline.
     */
    private WaitDialog progressDialog;
    private MediaController mediaController;

    /**
     * Set in onCreateView and reloaded by startPlayback if still null. It stays null when no
     * exercise matches the key.
     */
    private Exercise exercise;

    private void startPlayback() {
        if (exercise == null) {
            loadExercise();
        }

        // The offline check comes before the wait dialog, so no progress indicator is shown when
        // the video cannot load.
        if (!NetworkHelper.isOnline()) {
            OfflineDialog offlineDialog = new OfflineDialog();
            offlineDialog.show(getFragmentManager(), OfflineDialog.class.getSimpleName());
            return;
        }

        progressDialog = WaitDialog.newInstance(true);
        progressDialog.show(getFragmentManager(), LearnExerciseVideoFragment.class.getSimpleName());

        // Any exception while configuring the view is only logged, for example from a null
        // exercise, and playback does not start.
        try {
            //Create media controls without fast-forward and rewind buttons.
            mediaController = new MediaController(getContext(), false);
            videoView.setMediaController(mediaController);
            Uri video = Uri.parse(exercise.getTrainingUrl());
            videoView.setVideoURI(video);
            videoView.requestFocus();
            videoView.start();
        } catch (Exception ex) {
            Log.e(logTag, ex.getMessage(), ex);
            progressDialog.dismiss();
        }
    }

    public void loadExercise() {
        // A missing key reads as 0, which is then looked up like any other key.
        int exerciseKey = getArguments().getInt("EXERCISE_TO_LOOP_KEY", 0);

        this.exercise = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getExerciseForKey(exerciseKey);
    }

    public void startPlaybackDelayed() {
        // Start playback after a short delay.
        final Handler handler = new Handler();
        // The Handler is bound to the calling thread's looper, so this must be called from a
        // thread that has one, normally the main thread. startPlayback then runs about 100 ms
        // later on that thread.
        handler.postDelayed(() -> startPlayback(), 100);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        SessionTracker.trackComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);

        //The key of the exercise is passed in and retrieved
        int key = getArguments().getInt("EXERCISE_TO_LOOP_KEY", 0);
        //Get the exercise
        this.exercise = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getExerciseForKey(key);

        if (this.exercise != null) {
            // The event carries 1 when the exercise was found and 2 when it was not, together with
            // the key.
            EventBus.getDefault().postSticky(new VideoViewPreparedEvent(1, key));
        } else {
            EventBus.getDefault().postSticky(new VideoViewPreparedEvent(2, key));
        }

        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        // Each play or pause on the custom view is reported to SessionTracker twice, once as a
        // state change and once as an event.
        videoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
            @Override
            public void onPause() {
                SessionTracker.trackPause();
                SessionTracker.trackPauseEvent();
            }

            @Override
            public void onPlay() {
                SessionTracker.trackPlay();
                SessionTracker.trackPlayEvent();
            }
        });

        return view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(logTag, "Media Player Error");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        this.onPause();
        // Returning false tells the media player the error was not handled, so it goes on to call
        // the completion listener.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The duration comes in milliseconds and is divided by 1000.00 to give seconds as a
        // double. For example, 45500 ms becomes 45.5.
        SessionTracker.trackVideoLoaded(null, exercise, 1, 0, mp.getDuration() / 1000.00);
        AudioManager mgr = (AudioManager) WorkoutApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // If no audio service is returned, the volume stays 0 and playback is reported as muted.
        int movieVolume = 0;
        if (mgr != null) {
            movieVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        SessionTracker.trackPlaybackStart();
        // Any positive music-stream volume counts as sound on, and zero counts as muted.
        if (movieVolume > 0) {
            SessionTracker.trackSoundOn();
        } else if (movieVolume <= 0) {
            SessionTracker.trackMuted(true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_learn_exercise_video;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public boolean isVideoPlaying() {
        return videoView != null && videoView.isPlaying();
    }
}
