package com.draledor.sevenminuteworkout.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells a PlayPauseListener each time playback is started or paused, whether
 * from code or from the media controller's button.
 */
public class CustomVideoView extends VideoView {

    private PlayPauseListener playPauseListener;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        playPauseListener = listener;
    }

    @Override
    public void pause() {
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.onPause();
        }
    }

    @Override
    public void start() {
        super.start();
        if (playPauseListener != null) {
            playPauseListener.onPlay();
        }
    }

    public interface PlayPauseListener {
        void onPause();

        void onPlay();
    }
}
