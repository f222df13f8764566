/*
 * Drives the workout flows end to end under Robolectric: the classic start from the dashboard, the
 * tips walkthrough, building a smart circuit, a session run second by second, its audio cues, the
 * ratings and what reaches the backend. Time moves only by hand. workout pauses the Choreographer
 * so animation frames do not advance the clock, and secs idles the main looper one second at a
 * time so each timer tick runs in order. Screens are found by fragment tag or shown dialog, and
 * every click is followed by one frame of idling. audio reads the commands sent to
 * MediaPlaybackService back from the application's started-service queue. Backend tests sign in
 * with TestSupport.signedInUser and poll BackendServer.state by email until the app's sync has
 * landed.
 */
package com.draledor.sevenminuteworkout;

import static com.draledor.sevenminuteworkout.TestSupport.backend;
import static com.draledor.sevenminuteworkout.TestSupport.localUser;
import static com.draledor.sevenminuteworkout.TestSupport.nextStarted;
import static com.draledor.sevenminuteworkout.TestSupport.prefs;
import static com.draledor.sevenminuteworkout.TestSupport.profiles;
import static com.draledor.sevenminuteworkout.TestSupport.start;
import static com.draledor.sevenminuteworkout.TestSupport.waitFor;
import static com.draledor.sevenminuteworkout.TestSupport.workouts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.DashboardActivity;
import com.draledor.sevenminuteworkout.activities.LoginRegistrationActivity;
import com.draledor.sevenminuteworkout.activities.PerformanceActivity;
import com.draledor.sevenminuteworkout.activities.SetFitnessLevelActivity;
import com.draledor.sevenminuteworkout.activities.SetMotivationLevelActivity;
import com.draledor.sevenminuteworkout.activities.SmartWorkoutActivity;
import com.draledor.sevenminuteworkout.activities.UserFeedbackActivity;
import com.draledor.sevenminuteworkout.activities.WorkoutActivity;
import com.draledor.sevenminuteworkout.activities.WorkoutTipsActivity;
import com.draledor.sevenminuteworkout.fragments.CoolDownPromptFragment;
import com.draledor.sevenminuteworkout.fragments.ExitWorkoutFragment;
import com.draledor.sevenminuteworkout.fragments.MusicDetailsFragment;
import com.draledor.sevenminuteworkout.fragments.PauseResumeFragment;
import com.draledor.sevenminuteworkout.fragments.WarmUpPromptFragment;
import com.draledor.sevenminuteworkout.fragments.WorkoutFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.CannotGenerateWorkoutFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.LoadingAnimationFragment;
import com.draledor.sevenminuteworkout.media.MediaPlaybackService;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.CompletedCircuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.UserProfile;

import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.SessionTracker;
import app.model.PlayerData.PlayerState;
import app.player.DurationCalculator;
import backend.BackendServer;

/** Starting the classic and the smart workout, the tips, a session with its controls, music, the rating. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    @Before
    public void setUp() throws Exception {
        // Runs first because it swaps the event bus and preferences the screens use.
        TestSupport.reset();
        // Without this, each performClick in the test could be ignored by the debouncing listener.
        enableClicks();
    }

    /** ButterKnife keeps clicks off until its main-looper post runs; a post dropped with an earlier test's looper would keep them off. */
    static void enableClicks() throws Exception {
        // The flag is a private static field, so it is set by reflection; true lets the next click
        // through at once.
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** The bundled content is loaded (asking for circuits before that would start more loads, which rewrite the exercises). */
    static void contentLoaded() {
        // Three is the bundled circuit count. A saved smart circuit raises it, so this wait only
        // suits the point before one is made.
        waitFor(() -> workouts().getAllCircuits().size() == 3);
    }

    /** A local user past the country, disclaimer and terms screens, with the bundled content loaded. */
    private static void readyUser() {
        // localUser first drains background work, then stores GB and makes a local profile
        // current.
        localUser("GB");
        prefs().setSeenDisclaimer();
        prefs().setAcceptedLegalTermsVersionsList(new ArrayList<>(Arrays.asList(
                RuntimeEnvironment.getApplication().getString(R.string.terms_version))));
        // Waits last, once the user and its preferences exist.
        contentLoaded();
    }

    /** Lets the seconds pass one by one, so that every timer tick and finish runs at its time. */
    static void secs(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // For secs(10) this is ten one-second steps, so a timer that reposts itself every
            // second fires once in each step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Lets the seconds pass until the loading animation (its file read on Lottie's own thread) has shown the next screen. */
    static void loaded(SmartWorkoutActivity smart) {
        // Each check advances one second of looper time, and waitFor's real sleep gives Lottie's
        // thread time to read its file. The wait ends once no fragment carries the loading
        // animation's tag.
        waitFor(() -> {
            secs(1);
            return smart.getSupportFragmentManager().findFragmentByTag(LoadingAnimationFragment.class.getSimpleName()) == null;
        });
    }

    /** Clicks, then lets a frame pass: what the click opens waits for the frame, the next click for ButterKnife's debounce. */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // One Choreographer frame delay is enough for the click's transaction or dialog to show.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View screen(Activity activity) {
        // The decor view spans the whole window, so ids in any attached fragment can be found from
        // it.
        return activity.getWindow().getDecorView();
    }

    /** The window of the shown dialog of the given type, or null. */
    private static View dialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // A frame passes first, so a dialog just requested is shown, or one just dismissed is
        // gone, before the search.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A DialogFragment without a dialog is not shown and is skipped; the first shown match
            // wins.
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null) {
                return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    /** Starts a session as the warm-up prompt does; the timer animation's frames must not move the clock. */
    private static WorkoutActivity workout(boolean warmUp, int circuitKey) {
        // The pause lasts for the rest of the test unless reset; the smart rating test turns it
        // off before its rating screen.
        ShadowChoreographer.setPaused(true);
        // These are the extras the warm-up prompt and the tips screen pass on.
        return start(WorkoutActivity.class, new Intent(RuntimeEnvironment.getApplication(), WorkoutActivity.class)
                .putExtra("WARM_UP_ENABLED", warmUp).putExtra("WORKOUT_CIRCUIT_KEY", circuitKey));
    }

    private static DurationCalculator player(WorkoutActivity activity) {
        // Null when the fragment exists but built no state, as with a missing circuit.
        return ((WorkoutFragment) activity.getSupportFragmentManager().findFragmentByTag("WorkoutFragment")).getWorkoutState();
    }

    /** The commands sent to MediaPlaybackService since the last call: the clip for PLAY, else the action. */
    private static List<String> audio() {
        List<String> commands = new ArrayList<>();
        Intent intent;
        // Reading an intent removes it from the queue, so a later call sees only newer commands. A
        // bare audio() call just clears the queue.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // "com.draledor.sevenminuteworkout.PAUSE" becomes "PAUSE".
            String action = intent.getAction().replace("com.draledor.sevenminuteworkout.", "");
            commands.add(action.equals("PLAY") ? intent.getStringExtra("MEDIA_SOURCE") : action);
        }
        return commands;
    }

    @Test
    public void theClassicWorkoutStartsFromTheDashboardWithOrWithoutWarmUp() {
        readyUser();
        DashboardActivity dashboard = start(DashboardActivity.class);
        View home = dashboard.getSupportFragmentManager().findFragmentByTag("DashboardFragment").getView();
        // The classic button opens the warm-up prompt instead of starting at once.
        click(home, R.id.dashboard_smw_button);
        View prompt = dialog(dashboard, WarmUpPromptFragment.class);
        assertEquals("Warm up: 10:22", text(prompt, R.id.warm_up_timer_TextView));

        // A first-time user is sent to the tips, which carry warm-up true and circuit key 1 along.
        click(prompt, R.id.start_with_warm_up_btn);
        Intent tips = nextStarted(dashboard); // a first-time user sees the tips first
        assertEquals(WorkoutTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertTrue(tips.getBooleanExtra("WARM_UP_ENABLED", false));
        assertEquals(1, tips.getIntExtra("WORKOUT_CIRCUIT_KEY", 0));
        // The prompt dismisses itself after a choice.
        assertNull(dialog(dashboard, WarmUpPromptFragment.class));

        // Marks the first workout done, so this time the choice goes straight to WorkoutActivity.
        prefs().updateFirstTimeUserWorkout();
        click(home, R.id.dashboard_smw_button);
        click(dialog(dashboard, WarmUpPromptFragment.class), R.id.start_without_warm_up_btn);
        Intent workout = nextStarted(dashboard);
        assertEquals(WorkoutActivity.class.getName(), workout.getComponent().getClassName());
        assertFalse(workout.getBooleanExtra("WARM_UP_ENABLED", true));
        assertEquals(1, workout.getIntExtra("WORKOUT_CIRCUIT_KEY", 0));
    }

    @Test
    public void afterTheUsFirstRunsSignOutTheClassicWorkoutStillShowsTheTipsFirst() throws Exception {
        localUser("US");
        contentLoaded();
        backend();
        DashboardActivity first = start(DashboardActivity.class); // its calls answer 401: signed out, preferences wiped
        // Waits until the dashboard has handed over to the login screen, which shows the sign-out
        // happened.
        waitFor(() -> AccountTest.started(first, LoginRegistrationActivity.class) != null);
        assertNull(profiles().getCurrentUserProfile());
        // A new sign-in after the wipe still counts as a first-time user for the tips.
        TestSupport.signedInUser("tips@example.com", "Passw0rd1");
        DashboardActivity dashboard = start(DashboardActivity.class);
        click(dashboard.getSupportFragmentManager().findFragmentByTag("DashboardFragment").getView(), R.id.dashboard_smw_button);
        click(dialog(dashboard, WarmUpPromptFragment.class), R.id.start_with_warm_up_btn);
        assertEquals(WorkoutTipsActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
    }

    @Test
    public void theTipsWalkthroughLeadsToTheWorkoutOnce() {
        readyUser();
        WorkoutTipsActivity tips = start(WorkoutTipsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WorkoutTipsActivity.class).putExtra("WARM_UP_ENABLED", true).putExtra("WORKOUT_CIRCUIT_KEY", 2));
        // On the first page only next and skip are offered.
        assertEquals(View.GONE, tips.findViewById(R.id.workout_tips_done_button).getVisibility());
        click(screen(tips), R.id.workout_tips_next_button);
        // Two next clicks reach the last page, where next and skip are hidden and only done
        // remains.
        click(screen(tips), R.id.workout_tips_next_button);
        assertEquals(View.GONE, tips.findViewById(R.id.workout_tips_next_button).getVisibility());
        assertEquals(View.GONE, tips.findViewById(R.id.workout_tips_skip_button).getVisibility());
        // The first-time flag clears only when done is tapped.
        assertTrue(prefs().getFirstTimeUserWorkout());

        click(screen(tips), R.id.workout_tips_done_button);
        Intent workout = nextStarted(tips);
        assertEquals(WorkoutActivity.class.getName(), workout.getComponent().getClassName());
        // The extras given to the tips are forwarded unchanged to the workout.
        assertTrue(workout.getBooleanExtra("WARM_UP_ENABLED", false));
        assertEquals(2, workout.getIntExtra("WORKOUT_CIRCUIT_KEY", 0));
        assertTrue(tips.isFinishing());
        assertFalse(prefs().getFirstTimeUserWorkout());

        // Started again without extras, skip still opens the workout.
        WorkoutTipsActivity again = start(WorkoutTipsActivity.class);
        click(screen(again), R.id.workout_tips_skip_button);
        assertEquals(WorkoutActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void aSmartWorkoutAsksForTheMissingLevelsThenBuildsAndSavesACircuitWithoutDislikedExercises() {
        readyUser();
        Exercise disliked = workouts().getExerciseForKey(16); // a hard one: rule 30 needs only two of them
        disliked.setLikeDislike(Exercise.LikeDislike.DISLIKE);
        workouts().updateExerciseFeedback(disliked, false);

        // With neither level stored, the smart screen asks for fitness and then motivation, one
        // activity after the other.
        SmartWorkoutActivity smart = start(SmartWorkoutActivity.class);
        Intent fitness = nextStarted(smart);
        assertEquals(SetFitnessLevelActivity.class.getName(), fitness.getComponent().getClassName());
        // receiveResult delivers the picker's answer as onActivityResult would; picked level 3 is
        // stored as fitness level 30.
        shadowOf(smart).receiveResult(fitness, Activity.RESULT_OK, new Intent().putExtra("SELECTED_LEVEL_KEY", 3));
        Intent motivation = nextStarted(smart);
        assertEquals(SetMotivationLevelActivity.class.getName(), motivation.getComponent().getClassName());
        // Motivation 2 is stored as given.
        shadowOf(smart).receiveResult(motivation, Activity.RESULT_OK, new Intent().putExtra("SELECTED_LEVEL_KEY", 2));
        assertEquals(30, profiles().getCurrentUserProfile().getFitnessLevel());
        assertEquals(2, profiles().getCurrentUserProfile().getMotivationLevel());

        loaded(smart);
        // 16:00 is 960 s over 2 cycles, so 480 s per cycle, the same as one classic cycle.
        assertEquals("2 cycles", text(screen(smart), R.id.smart_workout_cycle_text));
        assertEquals("16:00 min total", text(screen(smart), R.id.smart_workout_total_time));
        // Skipping the warm-up still shows the tips first, because this user has not done a
        // workout yet.
        click(screen(smart), R.id.smart_workout_skip_warmup);
        Intent tips = nextStarted(smart);
        assertEquals(WorkoutTipsActivity.class.getName(), tips.getComponent().getClassName());
        assertFalse(tips.getBooleanExtra("WARM_UP_ENABLED", true));
        assertTrue(smart.isFinishing());

        // The circuit is saved before the tips open, so the passed key reads it back.
        Circuit circuit = workouts().getCircuitForKey(tips.getIntExtra("WORKOUT_CIRCUIT_KEY", 0));
        assertTrue(circuit.isSmartCircuit());
        assertEquals(2, circuit.getCycles());
        assertEquals(12, circuit.getExercises().size());
        // None of the twelve exercises is the disliked one.
        for (Exercise exercise : circuit.getExercises()) {
            assertTrue(exercise.getKey() != disliked.getKey());
        }
    }

    @Test
    public void noSmartWorkoutIsOfferedWhenTooManyExercisesAreDisliked() {
        readyUser();
        // With both levels stored, the smart screen skips the two pickers.
        profiles().saveFitnessLevel(30);
        profiles().saveMotivationLevel(2);
        List<Exercise> exercises = workouts().getAllNotDislikedExercises();
        // Only the first four exercises without a dislike keep their rating; every later one
        // becomes disliked.
        for (Exercise exercise : exercises.subList(4, exercises.size())) {
            exercise.setLikeDislike(Exercise.LikeDislike.DISLIKE);
            workouts().updateExerciseFeedback(exercise, false);
        }
        // Counted beforehand, so the check after loading proves no circuit was saved.
        int circuits = workouts().getAllCircuits().size();

        SmartWorkoutActivity smart = start(SmartWorkoutActivity.class);
        loaded(smart);
        Fragment shown = smart.getSupportFragmentManager().findFragmentByTag(CannotGenerateWorkoutFragment.class.getSimpleName());
        assertNotNull(shown);
        assertEquals(circuits, workouts().getAllCircuits().size());
        click(shown.getView(), R.id.cannot_generate_workout_close);
        // Closing the dialog finishes the whole smart screen.
        assertTrue(smart.isFinishing());
    }

    @Test
    public void aSessionRunsFromTheWarmUpThroughTheExercisesToTheCoolDown() {
        readyUser();
        WorkoutActivity session = workout(true, 1);
        // A 10 s next-up countdown comes before the warm-up.
        assertEquals("Next up: Warm up", text(screen(session), R.id.workout_title));
        secs(10);
        assertEquals("Warm up", text(screen(session), R.id.workout_title));
        // At 10 s into the warm-up the countdown shows 2:02, so the warm-up lasts 132 s. Right
        // after it, the first exercise's next-up shows and its clip is queued.
        secs(132);
        assertEquals("Next up: Jumping jacks", text(screen(session), R.id.workout_title));
        assertEquals(Arrays.asList("audio_next_up/jumping_jacks.mp3"), audio());
        secs(10);
        assertEquals("Jumping jacks", text(screen(session), R.id.workout_title));
        // When the exercise begins, a tone and then the exercise title clip are sent.
        assertEquals(Arrays.asList("audio_tones/workout_tone.mp3", "audio_titles/jumping_jacks.mp3"), audio());
        // The rating buttons are visible while an exercise runs.
        assertEquals(View.VISIBLE, session.findViewById(R.id.fragment_workout_like_dislike_layout).getVisibility());

        // The 470 s are the 30 s left of jumping jacks plus 11 × (10 s rest + 30 s). That ends the
        // last exercise and opens the cool-down prompt.
        secs(470); // eleven more exercises, each after a 10 s rest
        View coolDown = dialog(session, CoolDownPromptFragment.class);
        assertEquals(PlayerState.STATE_COOL_DOWN_PROMPT, player(session).getState());
        // The finished cycle is counted before the cool-down starts.
        assertEquals(1, prefs().getCompletedCycles());
        click(coolDown, R.id.cool_down_prompt_start_button);
        // The cool-down also starts after a 10 s next-up.
        secs(10);
        assertEquals("Cool down", text(screen(session), R.id.workout_title));

        click(screen(session), R.id.workout_play_control_button);
        View pause = dialog(session, PauseResumeFragment.class);
        // The pause dialog's skip label names the phase now running.
        assertEquals("Skip cool down", text(pause, R.id.skip_text_view));
        // Skipping the cool-down ends the session and opens the rating screen for circuit 1.
        click(pause, R.id.skip_linear_layout);
        Intent feedback = nextStarted(session);
        assertEquals(UserFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(1, feedback.getIntExtra("WORKOUT_CIRCUIT_KEY", 0));
        assertTrue(session.isFinishing());
    }

    @Test
    public void theServicePlaysTheCuesAndAnExercisesTitleIsFollowedByItsFormReminder() {
        readyUser();
        // Each clip the shadow player loads reports a 2000 ms duration, so it completes after two
        // seconds of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Only created; each start command is delivered by hand below.
        ServiceController<MediaPlaybackService> service = Robolectric.buildService(MediaPlaybackService.class).create();
        workout(false, 1);
        List<String> played = new ArrayList<>();
        // Fifteen one-second steps cover the 10 s next-up and the first seconds of jumping jacks,
        // long enough for the title clip to end and the reminder to follow.
        for (int i = 0; i < 15; i++) {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                played.add(intent.getStringExtra("MEDIA_SOURCE"));
                // Each intent the session sends is fed to the service with a growing start id, as
                // the system would do.
                service.withIntent(intent).startCommand(0, played.size());
            }
            waitFor(() -> true); // the service's events reach the screen through an io thread
            secs(1);
        }
        // The reminder comes only after the title, in exactly this order.
        assertEquals(Arrays.asList("audio_next_up/jumping_jacks.mp3", "audio_tones/workout_tone.mp3",
                "audio_titles/jumping_jacks.mp3", "audio_reminders/jumping_jacks.mp3"), played);
    }

    @Test
    public void aVolumeKeyWhileTheExerciseCueIsHeardKeepsItsAudioTimeCounting() {
        readyUser();
        // The music stream is at volume 5 before the session starts, so the cue plays at a
        // non-zero volume.
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        WorkoutActivity session = workout(false, 1);
        // The 10 s next-up plus one second lands inside the exercise cue.
        secs(11);
        assertTrue(SessionTracker.isAudioPlaying());
        // onKeyDown is called directly, as a hardware volume key would call it.
        session.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The key must not stop SessionTracker's audio time.
        assertTrue(SessionTracker.isAudioPlaying());
    }

    @Test
    public void likingTheCurrentExerciseIsStoredAndSentToTheBackend() throws Exception {
        TestSupport.signedInUser("like@example.com", "Passw0rd1");
        BackendServer server = backend();
        contentLoaded();
        WorkoutActivity session = workout(false, 1);
        secs(11);
        // The exercise running 11 s in, after the 10 s next-up.
        int key = player(session).getCurrentExercise().getKey();
        click(screen(session), R.id.fragment_workout_like_button);
        // The like is stored locally at once.
        assertEquals(Exercise.LikeDislike.LIKE, workouts().getRatedExercise(key).getLikeDislike());
        assertTrue(session.findViewById(R.id.fragment_workout_like_button).isSelected());
        // The upload is asynchronous, so the backend is polled until one feedback entry exists.
        waitFor(() -> server.state("like@example.com").getAsJsonArray("feedback").size() == 1);
        JsonObject sent = server.state("like@example.com").getAsJsonArray("feedback").get(0).getAsJsonObject();
        // The backend gets the exercise key as a string objectId, with 1 for a like.
        assertEquals(String.valueOf(key), sent.get("objectId").getAsString());
        assertEquals(1, sent.get("like_dislike").getAsInt());
    }

    @Test
    public void aDislikeReplacesALikeAndASecondTapClearsTheRating() {
        readyUser();
        WorkoutActivity session = workout(false, 1);
        secs(11);
        int key = player(session).getCurrentExercise().getKey();
        click(screen(session), R.id.fragment_workout_like_button);
        // A dislike after a like replaces it and moves the selection.
        click(screen(session), R.id.fragment_workout_dislike_button);
        assertEquals(Exercise.LikeDislike.DISLIKE, workouts().getRatedExercise(key).getLikeDislike());
        assertFalse(session.findViewById(R.id.fragment_workout_like_button).isSelected());
        assertTrue(session.findViewById(R.id.fragment_workout_dislike_button).isSelected());
        // Tapping the selected button again clears the rating to NEUTRAL.
        click(screen(session), R.id.fragment_workout_dislike_button);
        assertEquals(Exercise.LikeDislike.NEUTRAL, workouts().getRatedExercise(key).getLikeDislike());
        assertFalse(session.findViewById(R.id.fragment_workout_dislike_button).isSelected());
    }

    @Test
    public void theWorkoutPausesResumesSkipsTheWarmUpAndExits() {
        readyUser();
        WorkoutActivity session = workout(true, 1);
        // 10 s of next-up plus 5 s into the warm-up.
        secs(15);
        // Drops the cues sent so far, so only the pause's command is read next.
        audio();
        click(screen(session), R.id.workout_play_control_button);
        View pause = dialog(session, PauseResumeFragment.class);
        assertEquals("Skip warm up", text(pause, R.id.skip_text_view));
        // Pausing sends just PAUSE to the service.
        assertEquals(Arrays.asList("PAUSE"), audio());
        String left = text(screen(session), R.id.fragment_workout_countdown_text);
        secs(5);
        // The countdown stays frozen while paused.
        assertEquals(left, text(screen(session), R.id.fragment_workout_countdown_text));

        click(pause, R.id.resume_linear_layout);
        assertNull(dialog(session, PauseResumeFragment.class));
        secs(5);
        // 5 s before the pause plus 5 s after resuming leaves 132 − 10 = 122 s, shown as 2:02.
        assertEquals("2:02", text(screen(session), R.id.fragment_workout_countdown_text));

        click(screen(session), R.id.workout_play_control_button);
        // Skipping the warm-up jumps to the first exercise's next-up.
        click(dialog(session, PauseResumeFragment.class), R.id.skip_linear_layout);
        assertEquals(PlayerState.STATE_NEXT_UP_INITIAL, player(session).getState());
        assertEquals("Next up: Jumping jacks", text(screen(session), R.id.workout_title));
        audio();
        click(screen(session), R.id.workout_mute_control_button);
        assertEquals(Arrays.asList("MUTE"), audio());
        // One tap mutes both exercise and motivation audio and sends MUTE.
        assertTrue(prefs().isExerciseAudioMuted() && prefs().isMotivationAudioMuted());

        click(screen(session), R.id.workout_close_button);
        View exit = dialog(session, ExitWorkoutFragment.class);
        // Classic circuit 1 has one cycle, none finished yet.
        assertEquals("You have completed 0 of 1 cycle.", text(exit, R.id.exit_workout_subtext_text_view));
        click(exit, R.id.exit_workout_dialog_resume_button);
        // After resuming, the 10 s next-up runs out and the exercise begins.
        secs(10);
        assertEquals("Jumping jacks", text(screen(session), R.id.workout_title));

        click(screen(session), R.id.workout_close_button);
        click(dialog(session, ExitWorkoutFragment.class), R.id.exit_workout_dialog_exit_button);
        assertTrue(session.isFinishing());
        // Exiting stops the player as well as finishing the activity.
        assertFalse(player(session).isRunning());
    }

    @Test
    public void aWorkoutWhoseCircuitIsMissingOpensTheLoginScreenInsteadOfCrashing() {
        readyUser();
        // Key 99 is not in the bundled data.
        WorkoutActivity session = workout(false, 99);
        assertEquals(LoginRegistrationActivity.class.getName(), nextStarted(session).getComponent().getClassName());
        // No workout state is built when the circuit cannot be loaded.
        assertNull(player(session));
    }

    @Test
    public void theMusicPlayersSongIsShownOnTheMusicPageAndThePauseScreen() {
        readyUser();
        WorkoutActivity session = workout(false, 1);
        // A music player's metadata broadcast; its artist and track extras fill the music page.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.music.metachanged")
                .putExtra("artist", "The Band").putExtra("track", "The Song"));
        secs(1);
        // Checks each MusicDetailsFragment attached to the session.
        for (Fragment fragment : session.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MusicDetailsFragment) {
                assertEquals("The Song", text(fragment.getView(), R.id.music_details_track_text_view));
                assertEquals("The Band", text(fragment.getView(), R.id.music_details_artist_text_view));
                assertEquals(View.GONE, fragment.getView().findViewById(R.id.music_details_placeholder_text_view).getVisibility());
            }
        }
        click(screen(session), R.id.workout_play_control_button);
        View pause = dialog(session, PauseResumeFragment.class);
        assertEquals("The Song", text(pause, R.id.music_track_text_view));
        assertEquals("The Band", text(pause, R.id.music_artist_text_view));
        // With a song known, the prompt to play music is hidden.
        assertEquals(View.GONE, pause.findViewById(R.id.play_music_text_view).getVisibility());
    }

    @Test
    public void finishingASmartWorkoutSavesTheRatingRaisesTheLevelAndReachesTheBackend() throws Exception {
        UserProfile user = TestSupport.signedInUser("rate@example.com", "Passw0rd1");
        BackendServer server = backend();
        user.setFitnessLevel(30);
        user.setMotivationLevel(3);
        user.setJiffToken("guid-25");
        user.setJiffConnected(true);
        // Level 30, motivation 3 and a Jiff connection are saved so the smart build and the syncs
        // use them.
        profiles().saveUserProfile(user);
        // With the first workout marked done, skipping the warm-up leads straight to
        // WorkoutActivity.
        prefs().updateFirstTimeUserWorkout();
        contentLoaded();

        SmartWorkoutActivity smart = start(SmartWorkoutActivity.class);
        loaded(smart);
        click(screen(smart), R.id.smart_workout_skip_warmup);
        // Paused by hand here, since workout() is not used for this start.
        ShadowChoreographer.setPaused(true);
        WorkoutActivity session = start(WorkoutActivity.class, nextStarted(smart));
        secs(960); // two cycles of a 10 s countdown and twelve exercises with 10 s rests
        // Skipping the cool-down goes straight to the rating screen.
        click(dialog(session, CoolDownPromptFragment.class), R.id.cool_down_prompt_skip_button);
        Intent finished = nextStarted(session);
        assertEquals(UserFeedbackActivity.class.getName(), finished.getComponent().getClassName());

        // Frames run again for the rating screen's animations.
        ShadowChoreographer.setPaused(false);
        UserFeedbackActivity rating = start(UserFeedbackActivity.class, finished);
        ((SeekBar) rating.findViewById(R.id.feedback_seek_bar)).setProgress(1); // very easy
        // Progress 1 is difficulty 2, the feedback value checked below; so easy a rating brings up
        // the level-up prompt.
        click(screen(rating), R.id.feedback_save_button);
        assertEquals("That may have been too easy. Try the next level up.", text(screen(rating), R.id.dial_it_up_text_view));
        // Accepting raises fitness from 30 to 40, shown as "Level 4".
        click(screen(rating), R.id.yes_lets_do_it_button);
        assertEquals("Level 4", text(screen(rating), R.id.confirm_fitness_level_label));
        secs(3);
        // Three seconds after the confirmation, the performance screen opens.
        assertEquals(PerformanceActivity.class.getName(), nextStarted(rating).getComponent().getClassName());
        assertEquals(40, profiles().getCurrentUserProfile().getFitnessLevel());
        assertEquals(2, completed().getFeedback());

        // once nothing is left to send, the backend holds the rated workout, its Jiff push and the new level once each
        waitFor(() -> workouts().getCompletedCircuitsForSync().isEmpty() && workouts().getCompletedCircuitsForJiffSync().isEmpty()
                && workouts().getPerformanceLevelsForSync().isEmpty());
        // Read only after every local sync list is empty.
        JsonObject state = server.state("rate@example.com");
        assertEquals(1, state.getAsJsonArray("completedCircuits").size());
        JsonObject completed = state.getAsJsonArray("completedCircuits").get(0).getAsJsonObject();
        assertEquals(2, completed.get("feedback").getAsInt());
        // The completed workout points at the uploaded smart circuit by its backend id.
        assertEquals(state.getAsJsonArray("circuits").get(0).getAsJsonObject().get("id"), completed.get("circuitId"));
        // 12 exercises × 2 cycles = 24.
        assertEquals(24, completed.get("exercisesCompletedCount").getAsInt());
        assertEquals(1, state.getAsJsonArray("jiff").size());
        // Level 40 appears exactly once, so the level was not sent twice.
        assertEquals(1, state.getAsJsonArray("performance").asList().stream().filter(level -> level.getAsJsonObject().get("level").getAsInt() == 40).count());
        // The fitness level in the settings syncs separately, so it is polled on its own.
        waitFor(() -> server.state("rate@example.com").getAsJsonObject("settings").get("fitnessLevel").getAsInt() == 40);

        // My performance: the start row, the new level and the rated workout
        assertEquals("Very easy", text(PerformanceTest.feed(start(PerformanceActivity.class), 3), R.id.card_performance_feedback_label));
    }

    @Test
    public void aClassicRatingIsSavedAtOnceAndASmartOneAfterTheLevelPrompt() {
        readyUser();
        // Classic circuit 1 rated at difficulty 6.
        UserFeedbackActivity rating = rate(1, 6);
        click(screen(rating), R.id.feedback_save_button);
        // A classic rating goes straight to performance on save.
        assertEquals(PerformanceActivity.class.getName(), nextStarted(rating).getComponent().getClassName());
        assertEquals(6, completed().getFeedback());

        // Builds a smart circuit at fitness 30 and motivation 3.
        int smartKey = smartWorkoutKey();

        rating = rate(smartKey, 9); // too hard: the prompt offers a lower level, which is declined
        click(screen(rating), R.id.feedback_save_button);
        // Declining keeps fitness at 30 and still saves the rating.
        click(screen(rating), R.id.no_not_yet_button);
        assertEquals(PerformanceActivity.class.getName(), nextStarted(rating).getComponent().getClassName());
        assertEquals(30, profiles().getCurrentUserProfile().getFitnessLevel());
        assertEquals(9, completed().getFeedback());

        rating = rate(smartKey, 5); // a good challenge: a small step up, saved at once
        click(screen(rating), R.id.feedback_save_button);
        // A rating of 5 raises fitness from 30 to 31 at save time, before any button is tapped.
        assertEquals(31, profiles().getCurrentUserProfile().getFitnessLevel());
        click(screen(rating), R.id.check_my_stats_button);
        assertEquals(PerformanceActivity.class.getName(), nextStarted(rating).getComponent().getClassName());
        assertEquals(5, completed().getFeedback());
    }

    @Test
    public void goingBackFromTheLevelPromptToTheRatingKeepsOneCompletedWorkout() {
        readyUser();
        int smartKey = smartWorkoutKey();

        UserFeedbackActivity rating = rate(smartKey, 9); // too hard: the level prompt takes the rating's place
        click(screen(rating), R.id.feedback_save_button);
        // Back from the level prompt returns to the rating.
        rating.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The saved workout is neither lost nor duplicated by going back.
        assertEquals(1, workouts().getCompletedCircuitsForUser(profiles().getCurrentUserProfile()).size());
    }

    @Test
    public void aWorkoutOfAJiffConnectedUserIsPushedToJiffOnce() throws Exception {
        UserProfile user = TestSupport.signedInUser("jiffpush@example.com", "Passw0rd1");
        user.setJiffToken("guid-51");
        user.setJiffConnected(true);
        profiles().saveUserProfile(user);
        BackendServer server = backend();
        contentLoaded();
        // Saving a classic rating stores a completed workout that is due for the Jiff push.
        click(screen(rate(1, 6)), R.id.feedback_save_button);

        // Waits for one Jiff entry on the backend and for the local flag to clear.
        waitFor(() -> server.state("jiffpush@example.com").getAsJsonArray("jiff").size() == 1
                && !workouts().getCompletedCircuitsForUser(profiles().getCurrentUserProfile()).get(0).getJiffNeedSync());
        JsonObject pushed = server.state("jiffpush@example.com").getAsJsonArray("jiff").get(0).getAsJsonObject();
        // member_id carries the stored Jiff token.
        assertEquals("guid-51", pushed.get("member_id").getAsString());
        assertEquals("general_exercise", pushed.get("type").getAsString());
        // The entry's id is the user's uid.
        assertEquals(user.getUid(), pushed.get("id").getAsString());
        assertEquals(480, pushed.getAsJsonObject("data").get("duration").getAsLong()); // a 10 s countdown, 12 exercises of 30 s, 11 rests of 10 s
        // Syncing again and waiting 500 ms leaves one entry, so a pushed workout is not sent a
        // second time.
        WorkoutApp.requireDataComponent().completedCircuitSync().sync();
        Thread.sleep(500);
        assertEquals(1, server.state("jiffpush@example.com").getAsJsonArray("jiff").size());
    }

    /** The key of the smart workout made for fitness level 3 and motivation 3, started without its warm-up. */
    private static int smartWorkoutKey() {
        // 30 is how fitness level 3 is stored.
        profiles().saveFitnessLevel(30);
        profiles().saveMotivationLevel(3);
        SmartWorkoutActivity smart = start(SmartWorkoutActivity.class);
        loaded(smart);
        click(screen(smart), R.id.smart_workout_skip_warmup);
        // Whether the tips or the workout comes next, the intent carries the new circuit's key.
        return nextStarted(smart).getIntExtra("WORKOUT_CIRCUIT_KEY", 0);
    }

    /** The rating screen as a finished session opens it, with the slider on the given difficulty. */
    private static UserFeedbackActivity rate(int circuitKey, int difficulty) {
        // The start time of now is what completed() later compares to find the newest rating.
        UserFeedbackActivity rating = start(UserFeedbackActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserFeedbackActivity.class).putExtra("WORKOUT_CIRCUIT_KEY", circuitKey).putExtra("DATE_STARTED_KEY", DateTime.now()));
        ((SeekBar) rating.findViewById(R.id.feedback_seek_bar)).setProgress(difficulty - 1);
        return rating;
    }

    /** The most recently started completed circuit of the current user. */
    private static CompletedCircuit completed() {
        // An empty list would throw here; each caller has saved a rating first.
        List<CompletedCircuit> all = workouts().getCompletedCircuitsForUser(profiles().getCurrentUserProfile());
        CompletedCircuit latest = all.get(0);
        for (CompletedCircuit circuit : all) {
            // Only a strictly later start replaces the pick, so on a tie the earlier list entry
            // stays.
            if (circuit.getDateStarted().isAfter(latest.getDateStarted())) {
                latest = circuit;
            }
        }
        return latest;
    }
}
