/*
 * Plays the looping video of the current exercise, or shows a warm-up or cool-down title, from the
 * arguments read when the view is built. Mute and play requests are kept in fields, so those made
 * before the view exists take effect in onViewCreated. The MediaPlayer is only reachable once the
 * video has prepared. onDestroyView drops the view and the player, and later calls then only
 * record state.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.Exercise;

/**
 * The video page of a workout: loops the current exercise's video under its name, or names the
 * warm-up or cool-down. Calls that come before its view exists take effect once it does.
 */
public class WorkoutVideoFragment extends BaseFragment {
    private VideoView videoView;
    private MediaPlayer player;
    private boolean muted;
    private boolean mutedSet;
    private boolean playing;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_workout_video;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView = view.findViewById(R.id.workout_video_view);
        TextView titleText = view.findViewById(R.id.workout_video_title);
        Bundle args = getArguments();
        // Skipped when setMuted ran before the view existed, so that call wins over the argument.
        if (!mutedSet) {
            muted = args.getBoolean("VIDEO_MUTED_KEY", false);
        }
        // Warm-up is checked first, then cool-down, so a page flagged as both shows the warm-up
        // title and no video.
        if (args.getBoolean("WARM_UP_STATE_KEY", false)) {
            titleText.setText(R.string.warm_up);
        } else if (args.getBoolean("COOLDOWN_STATE_KEY", false)) {
            titleText.setText(R.string.cooldown);
        } else if (args.getBoolean("EXERCISE_SHOULD_LOOP_KEY", false)) {
            Exercise exercise = WorkoutApp.requireAppComponent().getWorkoutDbHelper()
                    .getExerciseForKey(args.getInt("EXERCISE_TO_LOOP_KEY", 0));
            if (exercise != null) {
                titleText.setText(exercise.getName());
                // The player only exists once the video is prepared, so the stored mute state is
                // applied here.
                videoView.setOnPreparedListener(mediaPlayer -> {
                    player = mediaPlayer;
                    player.setLooping(true);
                    setMuted(muted);
                });
                // an exercise without a reachable video keeps just its name, with no error dialog
                videoView.setOnErrorListener((mediaPlayer, what, extra) -> true);
                videoView.setVideoURI(Uri.parse(exercise.getTrainingUrl()));
            }
        }
        // Set when startVideoIfNotPlaying came before the view, so playback begins as soon as it
        // can.
        if (playing) {
            videoView.start();
        }
    }

    @Override
    public void onDestroyView() {
        videoView.stopPlayback();
        videoView = null;
        player = null;
        super.onDestroyView();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        mutedSet = true;
        if (player != null) {
            // Muting sets both channels to 0, unmuting sets both back to full volume.
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    public void startVideoIfNotPlaying() {
        playing = true;
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    /**
     * Continues a video that pauseVideo stopped.
     */
    public void resumeVideo() {
        // pauseVideo leaves playing set, so this restarts only a video that was started before.
        if (playing) {
            startVideoIfNotPlaying();
        }
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }
}
