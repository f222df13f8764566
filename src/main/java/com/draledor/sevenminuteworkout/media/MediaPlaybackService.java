/*
 * onStartCommand routes each intent by its action. PLAY drops any current player and prepares a
 * new one from an asset in the background, and onPrepared then starts it at the mute volume. PAUSE
 * toggles between pause and resume, MUTE and UNMUTE change the volume, and STOP releases the
 * player and ends the service. The prepared and pausedClip flags guard calls on the player, and
 * release() clears both. Results go to one static subject shared by every instance.
 */
package com.draledor.sevenminuteworkout.media;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import app.result.MediaPreparedEvent;
import app.result.TypedResult;

import events.MediaFinishedEvent;
import events.ServiceStartedEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays the workout's audio clips from the assets, one at a time, on the intents WorkoutAudioPlayer
 * sends. Each command posts a ServiceStartedEvent; whether a clip could be prepared (1 ready, 2
 * error) and when it has finished are emitted on getMediaObservable(). A muted clip plays silently.
 */
public class MediaPlaybackService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "MediaPlaybackService";
    /**
     * Static, so subscribers outlive any one service instance; a PublishSubject keeps nothing, so
     * events sent before someone subscribes are lost.
     */
    private static final PublishSubject<TypedResult> mediaEvents = PublishSubject.create();

    private MediaPlayer mediaPlayer;
    /**
     * True from onPrepared until the next release(); while it is false, volume changes are only
     * stored and PAUSE is ignored.
     */
    private boolean prepared;
    private boolean muted;
    /**
     * Set when a PAUSE stopped the clip midway, so the next PAUSE resumes it.
     */
    private boolean pausedClip;

    public static Observable<TypedResult> getMediaObservable() {
        return mediaEvents;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EventBus.getDefault().post(new ServiceStartedEvent());
        // A null intent gives a null action, so only the started event is posted.
        String action = intent != null ? intent.getAction() : null;
        if ("com.draledor.sevenminuteworkout.PLAY".equals(action)) {
            // Without the extra, the previous mute setting is kept.
            muted = intent.getBooleanExtra("STATE_MUTED", muted);
            play(intent.getStringExtra("MEDIA_SOURCE"));
        } else if ("com.draledor.sevenminuteworkout.PAUSE".equals(action)) {
            togglePause(intent.getBooleanExtra("STATE_MUTED", muted));
        } else if ("com.draledor.sevenminuteworkout.MUTE".equals(action)) {
            muted = true;
            applyVolume();
        } else if ("com.draledor.sevenminuteworkout.UNMUTE".equals(action)) {
            muted = false;
            applyVolume();
        } else if ("com.draledor.sevenminuteworkout.STOP".equals(action)) {
            release();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void play(String source) {
        // At most one player exists; a PLAY during a clip cuts it off with no finished event.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try (AssetFileDescriptor fd = getAssets().openFd(source)) {
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            mediaEvents.onNext(new MediaPreparedEvent(2));
        }
    }

    /**
     * The same command pauses the playing clip and resumes a paused one, at the volume the clip's
     * mute setting gives.
     */
    private void togglePause(boolean clipMuted) {
        // No prepared check is needed here: pausedClip is only set after a real pause, and
        // release() clears it.
        if (pausedClip) {
            pausedClip = false;
            muted = clipMuted;
            applyVolume();
            mediaPlayer.start();
        } else if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedClip = true;
        }
    }

    private void applyVolume() {
        if (prepared) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        pausedClip = false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        prepared = true;
        applyVolume();
        player.start();
        // Ready is sent after start(), once playback has begun.
        mediaEvents.onNext(new MediaPreparedEvent(1));
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        mediaEvents.onNext(new MediaFinishedEvent());
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Log.e(TAG, "playback error " + what + "/" + extra);
        release();
        mediaEvents.onNext(new MediaPreparedEvent(2));
        // Returning true marks the error handled, so onCompletion is not also called; listeners
        // get 2 without a finished event.
        return true;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
