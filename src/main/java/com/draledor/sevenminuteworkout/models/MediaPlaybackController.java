/*
 * A singleton plays asset audio through one MediaPlayer per clip, keyed by the player's audio
 * session id, which is also the handle returned to callers (0 means nothing started). A second map
 * records whether each session asked for transient ducking audio focus, so that focus is abandoned
 * when that clip completes or is destroyed. playFileAfter queues a clip to start from an earlier
 * clip's completion listener. start, pause, stop and destroy act on a session id, muteAll sets the
 * volume of every tracked player, and isMediaPlaying also looks at WorkoutManager's phase.
 */
package com.draledor.sevenminuteworkout.models;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MediaPlaybackController {

    private Map<Integer, MediaPlayer> mAudioMediaPlayerBySessionId = new HashMap<>();
    private Map<Integer, Boolean> duckingMap = new HashMap<>();
    private static MediaPlaybackController insatnce;
    private AudioManager audioManager;

    /**
     * The context is used only on the first call to get the AudioManager; later calls ignore it.
     */
    public static MediaPlaybackController getInstance(Context ctx) {
        if(null == insatnce) {
            insatnce = new MediaPlaybackController();

            insatnce.audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        }
        return insatnce;
    }

    private MediaPlaybackController() {
    }

    /**
     * Focus is requested only when ducking. The result is 0 if focus is denied, the file cannot be
     * prepared, or start throws.
     */
    public int playFile(AssetFileDescriptor fd, boolean sessionDucking) {
        int session = 0;
        int resultFocus = -1;
        if (sessionDucking) {
            resultFocus = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
        if (!sessionDucking || resultFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            MediaPlayer mp = createMediaPlayer(fd);


            if(mp != null) {
                try {
                    session = mp.getAudioSessionId();
                    // Recorded before start because the completion listener unboxes this entry and
                    // needs it present.
                    duckingMap.put(session, sessionDucking);
                    mp.start();
                    mAudioMediaPlayerBySessionId.put(session, mp);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    // Undoes this call's map entry and focus request so a failed start leaves
                    // nothing behind.
                    duckingMap.remove(session);
                    session = 0;
                    mp.release();
                    if (sessionDucking) {
                        audioManager.abandonAudioFocus(null);
                    }
                }
            } else if (sessionDucking) {
                audioManager.abandonAudioFocus(null);
            }
        }
        return session;
    }


    /**
     * If sessionID is not tracked, the clip plays at once. Otherwise it is prepared now but starts
     * only when the earlier player completes.
     */
    public int playFileAfter(AssetFileDescriptor fd, int sessionID, boolean sessionDucking) {
        int session = 0;
        MediaPlayer mp;
        final boolean finalDucking = sessionDucking;
        MediaPlayer beforeMp = mAudioMediaPlayerBySessionId.get(sessionID);
        if(beforeMp == null) {
            session = playFile(fd, sessionDucking);
        } else {
            mp = createMediaPlayer(fd);

            if(mp != null) {

                final MediaPlayer finalMP = mp;

                // This replaces the listener set in createMediaPlayer, so on completion the
                // earlier player is removed from the map and released here. Its focus is abandoned
                // unless the queued player ducks too; then that player abandons it on completion.
                beforeMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Boolean beforeDucking = duckingMap.remove(mp.getAudioSessionId());
                        if (beforeDucking != null && beforeDucking && !finalDucking) {
                            audioManager.abandonAudioFocus(null);
                        }
                        mAudioMediaPlayerBySessionId.remove(mp.getAudioSessionId());
                        mp.reset();
                        mp.release();
                        // Recorded just before start so this player's own completion listener from
                        // createMediaPlayer can read it.
                        duckingMap.put(finalMP.getAudioSessionId(), finalDucking);
                        finalMP.start();
                    }
                });

                // Registered at once so the caller can pause or destroy the queued clip; calling
                // start on this id before the earlier clip ends begins it early.
                session = mp.getAudioSessionId();
                mAudioMediaPlayerBySessionId.put(session, mp);
            }
        }
        return session;
    }

    private MediaPlayer createMediaPlayer(AssetFileDescriptor fd) {

        MediaPlayer mp = new MediaPlayer();
        // On completion it abandons focus if the clip ducked, drops both map entries and releases
        // the player.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                boolean sessionDucking = duckingMap.get(mp.getAudioSessionId());
                if(sessionDucking) {
                    audioManager.abandonAudioFocus(null);
                }

                duckingMap.remove(mp.getAudioSessionId());
                mAudioMediaPlayerBySessionId.remove(mp.getAudioSessionId());
                mp.reset();
                mp.release();
            }
        });
        // Any of the three failures releases the player and returns null, which callers treat as
        // nothing to play.
        try {
            mp.reset();
            mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mp.prepare();
        } catch (IOException e) {
            mp.release();
            mp = null;
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            mp.release();
            mp = null;
            e.printStackTrace();
        } catch (IllegalStateException e) {
            mp.release();
            mp = null;
            e.printStackTrace();
        }

        return mp;
    }

    /**
     * Does nothing for an unknown id or a player that is already playing.
     */
    public void start(int sessionId) {
        MediaPlayer mp = mAudioMediaPlayerBySessionId.get(sessionId);
        if(mp != null && !mp.isPlaying()) {
            mp.start();
        }
    }

    public void pause(int sessionId) {
        MediaPlayer mp = mAudioMediaPlayerBySessionId.get(sessionId);
        if(mp != null && mp.isPlaying()) {
            mp.pause();
        }
    }

    /**
     * Releases the player but leaves both map entries; destroy removes them.
     */
    public void stop(int sessionId) {
        MediaPlayer mp = mAudioMediaPlayerBySessionId.get(sessionId);
        if(mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            mp.release();
        }
    }

    public void destroy(int sessionId) {
        stop(sessionId);
        mAudioMediaPlayerBySessionId.remove(sessionId);
        // Focus is abandoned only for a session recorded as ducking; an unknown id gives null and
        // is skipped.
        Boolean sessionDucking = duckingMap.remove(sessionId);
        if (sessionDucking != null && sessionDucking) {
            audioManager.abandonAudioFocus(null);
        }
    }

    public void muteAll(boolean isMute) {
        float volume = isMute ? 0.0f : 1.0f;
        // Affects only players tracked now; players created later start at the default volume.
        for(MediaPlayer mp : mAudioMediaPlayerBySessionId.values()) {
            mp.setVolume(volume, volume);
        }
    }

    public boolean isMediaPlaying() {
        boolean isMediaPlaying = false;

        WorkoutManager.Phase currentPhase = WorkoutManager.getInstance().getPhase();

        // check for any open sessions
        //
        // OR ... if we are in between events and warmup/cooldown is in progress
        //         careful, that will return true even if audio is turned off
        if(mAudioMediaPlayerBySessionId.size() > 0 || (currentPhase == WorkoutManager.Phase.WARMUP || currentPhase == WorkoutManager.Phase.COOLDOWN)) {
            isMediaPlaying = true;
        }

        return isMediaPlaying;
    }

}
