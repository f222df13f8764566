/*
 * Drives workout audio by sending start-service intents to the media playback service. Each play
 * method records which cue is current, works out whether that cue is muted, and sends a PLAY
 * action with an asset path and a STATE_MUTED flag. Mute state comes from a general flag plus
 * separate flags for motivation and form cues, combined per cue type. A title cue arms a pending
 * flag that lets the next form cue play once, and any other cue that plays clears it. Circuits
 * come from the circuit loader, and selecting one also starts a fresh player queue.
 */
package app.workout.data;

import android.content.Context;
import android.content.Intent;

import app.workout.player.PlayerQueue;

import com.draledor.sevenminuteworkout.media.MediaPlaybackService;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;

public class WorkoutAudioPlayer {
    /**
     * Holds the cue last requested; pause uses it to decide which mute flags apply. It is set even
     * when a play method ends up sending nothing.
     */
    private PlaybackState playbackState;
    private CircuitLoader circuitLoader;
    private Circuit circuit;
    private PlayerQueue playerQueue;

    /**
     * True only from playTitle until the next cue that plays; playForm plays only while it is set,
     * so a form reminder follows at most one title.
     */
    private boolean titlePending = false;
    private boolean muted = false;
    /**
     * Holds the mute value for the current cue. It is recomputed by each play method that sends an
     * intent and by pause.
     */
    private boolean effectiveMuted = false;
    private boolean formMuted;
    private boolean motivationMuted;

    public WorkoutAudioPlayer(CircuitLoader circuitLoader, boolean formMuted,
                              boolean motivationMuted, boolean muted) {
        this.circuitLoader = circuitLoader;
        this.formMuted = formMuted;
        this.motivationMuted = motivationMuted;
        this.muted = muted;
        // The player starts in the next-up state, so a pause before any play call reports only the
        // general mute flag.
        playbackState = PlaybackState.NEXT_UP_PLAYING;
    }

    /**
     * Sets effectiveMuted from the flags that govern the given cue: motivation and form cues are
     * muted by their own flag or the general one, and every other cue only by the general one. For
     * example, with muted false and formMuted true, FORM_PLAYING yields true and TITLE_PLAYING
     * yields false.
     */
    private void applyMuteForState(PlaybackState state) {
        switch (state) {
            case MOTIVATION_PLAYING:
                effectiveMuted = motivationMuted || muted;
                break;
            case FORM_PLAYING:
                effectiveMuted = formMuted || muted;
                break;
            case BEEPS_PLAYING:
            case NEXT_UP_PLAYING:
            case SWITCH_PLAYING:
            case TITLE_PLAYING:
                effectiveMuted = muted;
                break;
            default:
                break;
        }
    }

    private void resetPlayerQueue() {
        playerQueue = new PlayerQueue();
    }

    public Circuit getCircuit() {
        return circuit;
    }

    /**
     * Returns null until selectCircuit is first called, since only that path creates a queue.
     */
    public PlayerQueue getPlayerQueue() {
        return playerQueue;
    }

    /**
     * All three mute flags are set before the service is told to mute, so a later pause also
     * reports muted.
     */
    public void mute(Context context) {
        setMuted(true);
        Intent intent = new Intent(context, MediaPlaybackService.class);
        intent.setAction("com.draledor.sevenminuteworkout.MUTE");
        context.startService(intent);
    }

    /**
     * The mute flag is re-derived from the current state before PAUSE is sent, so flag changes
     * since the last play call show in the extra.
     */
    public void pause(Context context) {
        applyMuteForState(playbackState);

        Intent intent = new Intent(context, MediaPlaybackService.class);
        intent.setAction("com.draledor.sevenminuteworkout.PAUSE");
        intent.putExtra("STATE_MUTED", effectiveMuted);
        context.startService(intent);
    }

    public void setFormMuted(boolean muted) {
        formMuted = muted;
    }

    /**
     * The same value is written to the motivation and form flags, so unmuting also clears any
     * per-category mute set earlier.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        setMotivationMuted(muted);
        setFormMuted(muted);
    }

    /**
     * Replaces the current circuit and discards the old queue, so queue contents never carry over
     * between circuits.
     */
    public void selectCircuit(int key) {
        circuit = circuitLoader.getCircuit(key);
        resetPlayerQueue();
    }

    public void setMotivationMuted(boolean muted) {
        motivationMuted = muted;
    }

    public void playBeeps(Context context) {
        playbackState = PlaybackState.BEEPS_PLAYING;
        effectiveMuted = muted;
        titlePending = false;
        Intent intent = new Intent(context, MediaPlaybackService.class);
        intent.setAction("com.draledor.sevenminuteworkout.PLAY");
        intent.putExtra("MEDIA_SOURCE", "audio_tones/workout_tone.mp3");
        intent.putExtra("STATE_MUTED", muted);
        context.startService(intent);
    }

    /**
     * The state changes even when the exercise or its prompt is null; in that case no intent is
     * sent, and titlePending and effectiveMuted stay as they were.
     */
    public void playMotivation(Context context, Exercise exercise) {
        playbackState = PlaybackState.MOTIVATION_PLAYING;
        if (exercise != null && exercise.getInExerciseMotivationalPrompt() != null) {
            // effectiveMuted also counts the general flag, and the intent sends that combined
            // value.
            effectiveMuted = motivationMuted || muted;
            titlePending = false;
            Intent intent = new Intent(context, MediaPlaybackService.class);
            intent.setAction("com.draledor.sevenminuteworkout.PLAY");
            intent.putExtra("MEDIA_SOURCE", "motivational_prompts/" + exercise.getInExerciseMotivationalPrompt().getFileName() + ".mp3");
            intent.putExtra("STATE_MUTED", effectiveMuted);
            context.startService(intent);
        }
    }

    public void playNextUp(Context context, Exercise exercise, boolean synced) {
        playbackState = PlaybackState.NEXT_UP_PLAYING;
        effectiveMuted = muted;
        titlePending = false;

        // For example, a next-up name of plank with synced true gives
        // audio_next_up/plank_fast.mp3, and with synced false it gives audio_next_up/plank.mp3.
        String filename = "audio_next_up/" + exercise.getNextUpAudio() + (synced ? "_fast" : "") + ".mp3";

        Intent intent = new Intent(context, MediaPlaybackService.class);
        intent.setAction("com.draledor.sevenminuteworkout.PLAY");
        intent.putExtra("MEDIA_SOURCE", filename);
        intent.putExtra("STATE_MUTED", muted);
        context.startService(intent);
    }

    public void playForm(Context context, Exercise exercise) {
        // The state is set before the pending check, so a skipped form cue still makes pause apply
        // the form mute flag.
        playbackState = PlaybackState.FORM_PLAYING;
        // Form reminders only follow a title announcement
        if (!titlePending) {
            return;
        }

        effectiveMuted = formMuted || muted;
        // Clearing the flag here stops a second playForm after the same title from playing.
        titlePending = false;
        String filename = "audio_reminders/" + exercise.getTipAudio() + ".mp3";

        Intent intent = new Intent(context, MediaPlaybackService.class);
        intent.setAction("com.draledor.sevenminuteworkout.PLAY");
        intent.putExtra("MEDIA_SOURCE", filename);
        intent.putExtra("STATE_MUTED", effectiveMuted);
        context.startService(intent);
    }

    public void playSwitchSides(Context context) {
        playbackState = PlaybackState.SWITCH_PLAYING;
        effectiveMuted = muted;
        titlePending = false;
        Intent intent = new Intent(context, MediaPlaybackService.class);
        intent.setAction("com.draledor.sevenminuteworkout.PLAY");
        intent.putExtra("MEDIA_SOURCE", "audio_switch_sides/switch_sides.mp3");
        intent.putExtra("STATE_MUTED", muted);
        context.startService(intent);
    }

    public void playTitle(Context context, Exercise exercise) {
        playbackState = PlaybackState.TITLE_PLAYING;
        effectiveMuted = muted;
        // This arms the one-shot permission for the next playForm call.
        titlePending = true;
        String filename = "audio_titles/" + exercise.getTitleAudio() + ".mp3";

        Intent intent = new Intent(context, MediaPlaybackService.class);
        intent.setAction("com.draledor.sevenminuteworkout.PLAY");
        intent.putExtra("MEDIA_SOURCE", filename);
        intent.putExtra("STATE_MUTED", muted);
        context.startService(intent);
    }

    /**
     * Sends STOP without touching the state or any mute flag.
     */
    public void stop(Context context) {
        Intent intent = new Intent(context, MediaPlaybackService.class);
        intent.setAction("com.draledor.sevenminuteworkout.STOP");
        context.startService(intent);
    }

    public void unmute(Context context) {
        setMuted(false);
        Intent intent = new Intent(context, MediaPlaybackService.class);
        intent.setAction("com.draledor.sevenminuteworkout.UNMUTE");
        context.startService(intent);
    }

    private enum PlaybackState {
        FORM_PLAYING,
        MOTIVATION_PLAYING,
        BEEPS_PLAYING,
        TITLE_PLAYING,
        SWITCH_PLAYING,
        NEXT_UP_PLAYING
    }
}
