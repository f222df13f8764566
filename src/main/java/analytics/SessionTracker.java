package analytics;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;

/**
 * Times the media of the exercise on screen (its video and its exercise or motivation audio) and
 * the pages of the learn screen, and reports them through Analytics. Called on the main thread.
 */
public class SessionTracker {

    private static Circuit circuit;
    private static Exercise exercise;
    /**
     * 0 an exercise of a workout, 1 a video of the learn screen.
     */
    private static int source;
    /**
     * 0 exercise audio, 1 motivation audio.
     */
    private static int audioMode;
    /**
     * Seconds the media is meant to last.
     */
    private static double length;
    /**
     * From startExercise or trackVideoLoaded until the exercise, the video or its page ends; play,
     * pause and sound events are only reported meanwhile.
     */
    private static boolean sessionOpen;

    // Each start is the time the running stretch began, 0 while stopped; each time is the
    // milliseconds counted before it.
    private static long videoStart;
    private static long videoTime;
    private static boolean videoPending;
    private static long audioStart;
    private static long audioTime;
    private static boolean audioPlaying;
    private static boolean audioPending;
    private static long screenStart;

    public static void startExercise(Circuit circuit, Exercise exercise, int source, int audioMode, double length) {
        SessionTracker.circuit = circuit;
        SessionTracker.exercise = exercise;
        SessionTracker.source = source;
        SessionTracker.audioMode = audioMode;
        SessionTracker.length = length;
        sessionOpen = true;
    }

    /**
     * Reports the video time of the exercise.
     */
    public static void endExercise() {
        pauseSession();
        if (sessionOpen) {
            reportTime(R.string.media_video_time_action, videoTime);
        }
        videoTime = 0;
        sessionOpen = false;
    }

    public static void startVideo() {
        videoTime = 0;
        videoStart = System.currentTimeMillis();
        videoPending = false;
    }

    public static void pauseSession() {
        videoTime += elapsed(videoStart);
        videoStart = 0;
    }

    public static void resumeSession() {
        if (videoStart == 0) {
            videoStart = System.currentTimeMillis();
        }
    }

    public static boolean isVideoPending() {
        return videoPending;
    }

    /**
     * Pending: the video is not visible yet, so it starts when it is.
     */
    public static void setVideoPending(boolean pending) {
        videoPending = pending;
    }

    public static void startAudio() {
        audioTime = 0;
        audioPending = false;
        playAudio();
    }

    public static void playAudio() {
        stopAudio();
        audioStart = System.currentTimeMillis();
        audioPlaying = true;
    }

    /**
     * Stops counting; the playing flag is left to the caller.
     */
    private static void stopAudio() {
        audioTime += elapsed(audioStart);
        audioStart = 0;
    }

    public static void pauseAudio() {
        stopAudio();
        audioPlaying = false;
    }

    public static void resumeAudio() {
        if (!audioPlaying) {
            audioPending = false;
            playAudio();
        }
    }

    /**
     * Reports the audio time of the exercise, unless the audio never became audible.
     */
    public static void endAudio() {
        pauseAudio();
        if (!audioPending) {
            reportTime(R.string.media_audio_time_action, audioTime);
        }
        audioTime = 0;
        audioPending = false;
    }

    public static int getAudioMode() {
        return audioMode;
    }

    public static boolean isAudioPlaying() {
        return audioPlaying;
    }

    /**
     * Pending: the audio is muted or the volume is off, so it starts counting once it is heard.
     */
    public static void setAudioPending(boolean pending) {
        audioPending = pending;
    }

    /**
     * Screen sessions time the exercise pages of the learn screen; a page's video session ends
     * with it.
     */
    public static void startScreenSession() {
        screenStart = System.currentTimeMillis();
    }

    public static void endScreenSession() {
        if (screenStart > 0) {
            AnalyticsHelper.trackTimeSpent(R.string.learn_the_exercises_screen, screenStart, System.currentTimeMillis());
            screenStart = 0;
        }
        sessionOpen = false;
    }

    public static void trackVideoLoaded(Circuit circuit, Exercise exercise, int source, int audioMode, double length) {
        startExercise(circuit, exercise, source, audioMode, length);
    }

    public static void trackPlaybackStart() {
        startVideo();
        trackPlayEvent();
    }

    public static void trackPlay() {
        resumeSession();
    }

    public static void trackPause() {
        pauseSession();
    }

    public static void trackPlayEvent() {
        report(R.string.media_play_action);
    }

    public static void trackPauseEvent() {
        report(R.string.media_pause_action);
    }

    /**
     * Reports the video time of a video that played to its end.
     */
    public static void trackComplete() {
        if (sessionOpen) {
            pauseSession();
            reportTime(R.string.complete_action, videoTime);
            videoTime = 0;
            sessionOpen = false;
        }
    }

    public static void trackSoundOn() {
        trackMuted(false);
    }

    public static void trackMuted(boolean muted) {
        report(muted ? R.string.media_mute_action : R.string.media_sound_on_action);
    }

    private static long elapsed(long start) {
        return start > 0 ? System.currentTimeMillis() - start : 0;
    }

    private static int section() {
        return source == 1 ? R.string.learn_the_exercises_screen : R.string.workout_exercise_section;
    }

    private static void report(int action) {
        if (sessionOpen) {
            Analytics.getInstance().trackEventWithObject(section(), action, AnalyticsHelper.exerciseAttachment(circuit, exercise));
        }
    }

    private static void reportTime(int action, long millis) {
        Analytics.getInstance().trackEventWithMeasure(section(), action, AnalyticsHelper.exerciseAttachment(circuit, exercise), millis / 1000.0, length);
    }
}
