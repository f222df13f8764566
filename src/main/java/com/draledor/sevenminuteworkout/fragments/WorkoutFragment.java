/*
 * Runs the screen for a workout in progress. When the view is created it builds a session
 * component with the saved mute settings and reads the circuit key and warm-up flag from the
 * arguments. It then turns the selected circuit into a playback model and starts a
 * DurationCalculator, passing this fragment in as four of its callbacks. The calculator calls back
 * into showExercise, showProgress, onSecondTick and the cue and tracking methods. Those methods
 * swap the pager pages, retime the circle animation, play prompts through the WorkoutAudioPlayer
 * and report timings to SessionTracker and analytics. EventBus events for skips, media state and
 * pause or resume requests reach the fragment only between onResume and onPause.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import adapters.MenuPagerAdapter;

import analytics.Analytics;
import analytics.AnalyticsHelper;
import analytics.SessionTracker;

import app.workout.data.WorkoutAudioPlayer;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import app.callback.AnalyticsCallback;
import app.callback.AudioPromptCallback;
import app.callback.CircuitStateCallback;
import app.callback.PlaybackListener;

import com.airbnb.lottie.LottieAnimationView;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.UserFeedbackActivity;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.media.MediaPlaybackService;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.UserProfile;

import app.di.AppModule;
import app.di.DaggerSessionComponent;
import app.di.DatabaseModule;
import app.di.SessionComponent;
import app.di.SessionModule;

import events.MediaFinishedEvent;
import app.result.FailedResult;
import app.result.MediaPreparedEvent;
import events.ServiceStartedEvent;
import events.SkipEvent;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import listeners.WorkoutStateListener;

import app.country.LoginManager;

import mainthread.MainSchedulerProvider;

import app.model.PlaybackCircuit;
import app.model.PlaybackExercise;
import app.model.PlayerData;

import app.workout.player.PlayerQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import app.player.CircuitTimer;
import app.player.DurationCalculator;

import schedulers.SchedulerProvider;

import transformers.PageTransformer;

/**
 * Implements the listener interfaces that the DurationCalculator and the audio player use to
 * report back; the calculator gets this same instance four times in its constructor.
 */
public class WorkoutFragment extends BaseFragment implements PlaybackListener, CircuitTimer.CircuitTimerCallback,
        CircuitStateCallback, AudioPromptCallback, AnalyticsCallback {
    @BindView(R.id.workout_title)
    protected TextView workoutTitleText;
    @BindView(R.id.workout_countdown)
    protected TextView workoutCountdown;
    @BindView(R.id.workout_timer_circle)
    protected LottieAnimationView workoutTimerCircle;
    @BindView(R.id.workout_skip_control_button)
    protected ImageView workoutSkipButton;
    @BindView(R.id.workout_fragment_view_pager)
    protected ViewPager viewPager;
    @BindView(R.id.switch_sides_layover)
    protected LinearLayout switchSidesLayover;
    @BindView(R.id.workout_mute_control_button)
    protected ImageView muteButton;
    @BindView(R.id.workout_play_control_button)
    protected ImageView playPauseToggle;
    @BindView(R.id.fragment_workout_like_button)
    protected ImageView likeButton;
    @BindView(R.id.fragment_workout_dislike_button)
    protected ImageView dislikeButton;
    @BindView(R.id.fragment_workout_like_dislike_layout)
    protected LinearLayout likeDislikeLayout;

    /**
     * Read from the arguments (default 1), passed to selectCircuit and sent to the feedback screen
     * by openUserFeedback.
     */
    private int circuitKey;
    /**
     * Set only when the calculator is created, so it stays null if no circuit was found; it is
     * sent as the DATE_STARTED_KEY extra.
     */
    private DateTime dateStarted;
    private WorkoutDbHelper workoutDb;
    private SharedPrefsHelper prefsHelper;
    /**
     * Kept so showPauseDialog can tell whether a dialog is already attached before it creates
     * another.
     */
    private PauseResumeFragment pauseFragment;
    /**
     * This field and videoFragment are replaced on every setupPagerAdapter call, so they always
     * refer to the pages of the adapter currently set.
     */
    private WorkoutCountdownFragment countdownFragment;
    private WorkoutVideoFragment videoFragment;
    /**
     * The session's audio player from the Dagger component; it also holds the circuit chosen by
     * selectCircuit, which the rest of the class reads through getCircuit.
     */
    private WorkoutAudioPlayer workoutPresenter;
    /**
     * Stays null until a circuit is available; the null guard in onViewCreated keeps one
     * calculator per fragment instance even when the view is rebuilt.
     */
    private DurationCalculator workoutState;
    /**
     * Total remaining time with a leading minus sign, rebuilt on every tick for the countdown
     * page.
     */
    private String countdownText;
    /**
     * Seeded from the arguments and cleared once the state leaves the warm-up states or a warm-up
     * skip arrives; the pause dialog receives the current value.
     */
    private boolean warmUpEnabled;
    /**
     * Set by the cool-down branches of showExercise and showCountdownScreen and cleared for normal
     * exercises; passed to the pause dialog.
     */
    private boolean inCoolDown = false;
    private CoolDownPromptFragment coolDownFragment;
    /**
     * Pager index last selected; setupPagerAdapter adds countdown, video and music pages in that
     * order, so the default 1 is the video page.
     */
    private int currentPage = 1;
    private WorkoutStateListener stateListener;
    /**
     * These three flags start from SharedPrefsHelper in onViewCreated. videoMuted follows the
     * global mute, and the other two are compared with the prefs in onPauseOrResumeWorkout to
     * detect changes.
     */
    private boolean exerciseMuted = false;
    private boolean motivationMuted = false;
    private boolean videoMuted = false;

    /**
     * The database and prefs helpers come from the app component at construction time, before any
     * view exists, so that component must already be set up.
     */
    public WorkoutFragment() {
        workoutDb = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
        prefsHelper = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
        stateListener = new WorkoutStateListener();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_workout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views are bound by the base class before the steps below touch them.
        super.onViewCreated(view, savedInstanceState);

        workoutSkipButton.setVisibility(View.GONE); // the skip button is kept hidden
        exerciseMuted = prefsHelper.isExerciseAudioMuted();
        motivationMuted = prefsHelper.isMotivationAudioMuted();
        videoMuted = prefsHelper.isGlobalMuted();
        // The null checks keep existing page fragments when the view is recreated for the same
        // fragment instance.
        if (videoFragment == null) {
            videoFragment = new WorkoutVideoFragment();
        }
        if (countdownFragment == null) {
            countdownFragment = new WorkoutCountdownFragment();
        }
        // The mute flags are passed into the session module so the player is built already knowing
        // which audio is muted.
        SessionComponent sessionComponent = DaggerSessionComponent.builder().
                setSessionModule(new SessionModule(exerciseMuted, motivationMuted, videoMuted)).
                setDatabaseModule(new DatabaseModule()).
                setAppModule(new AppModule(WorkoutApp.getInstance())).
                build();
        // Rating buttons stay hidden and disabled until showExercise reaches a normal exercise
        // phase.
        likeDislikeLayout.setVisibility(View.INVISIBLE);
        likeDislikeLayout.setEnabled(false);

        workoutPresenter = sessionComponent.getWorkoutManager();

        Bundle bundle = getArguments();

        // Without arguments the fragment falls back to circuit 1 with no warm-up.
        if (bundle == null) {
            circuitKey = 1;
            warmUpEnabled = false;
        } else {
            circuitKey = bundle.getInt("WORKOUT_CIRCUIT_KEY", 1);
            warmUpEnabled = bundle.getBoolean("WARM_UP_ENABLED", false);
        }

        // Must run before getCircuit, which the rest of this method and every callback rely on.
        workoutPresenter.selectCircuit(circuitKey);

        // Only initialise the timer once
        if (workoutState == null && workoutPresenter.getCircuit() != null) {
            // Starts in the next-up state, or in the warm-up initial state when warm-up was
            // requested.
            PlayerData.PlayerState initialState = PlayerData.PlayerState.STATE_NEXT_UP_INITIAL;

            if (warmUpEnabled) {
                initialState = PlayerData.PlayerState.STATE_WARM_UP_INITIAL;
            }

            PlayerData playerData = new PlayerData(initialState, toCircuitModel(workoutPresenter.getCircuit()));
            workoutState = new DurationCalculator(playerData, this, this, this, this);
            workoutState.start(getContext(), stateListener);
            showRunningState();
            dateStarted = DateTime.now();
            // Stores the circuit's cycle count so progress can be measured against it when cycles
            // complete.
            prefsHelper.updateTotalCycles(getWorkoutState().getPlayerData().getCircuit().getCycles());
        }
        updateMuteIcon(videoMuted);
        // If no circuit could be selected, no calculator is created and the login screen is opened
        // instead.
        if (workoutPresenter.getCircuit() == null) {
            LoginManager.openLoginScreen(false);
        } else {
            // The analytics screen name is the smart-workout label for smart circuits, otherwise
            // the custom-workout label for custom ones, otherwise the circuit name converted by
            // AnalyticsHelper.toSnakeCase.
            String s = workoutPresenter.getCircuit().isSmartCircuit() ? WorkoutApp.getInstance().getString(R.string.smart_workout_screen) : workoutPresenter.getCircuit().isCustomWorkout() ? WorkoutApp.getInstance().getString(R.string.custom_workout_screen) : AnalyticsHelper.toSnakeCase(workoutPresenter.getCircuit().getName());

            Analytics.getInstance().trackViewByName(s);

        }

    }

    @OnClick(R.id.workout_skip_control_button)
    public void onWorkoutSkip() {
        workoutState.skip();
    }

    @Override
    public void showExercise(PlaybackExercise currentExercise) {

        // A null playback exercise is looked up as key 0, so the Exercise passed on may be null;
        // the private overload handles that.
        int exerciseId = currentExercise != null ? currentExercise.getKey() : 0;
        Exercise exercise = workoutDb.getExerciseForKey(exerciseId);

        showExercise(exercise);

        // Video time is only started when the video page (index 1) is showing; otherwise it is
        // marked pending and started by onSelectedPosition when the user swipes back.
        if (currentPage == 1) {
            SessionTracker.startVideo();

        } else {
            SessionTracker.setVideoPending(true);

        }
        // Audio is counted as started only if the media stream volume is above zero and neither
        // the global mute nor the mute for this cue's kind is on; otherwise it is marked pending.
        int phoneMediaVol = ((AudioManager) WorkoutApp.getInstance().getSystemService(Context.AUDIO_SERVICE))
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        // Cue type 1 is checked against the exercise mute and a motivation cue against the
        // motivation mute; the motivation branch passes 1 instead of 0 as the fourth tracking
        // argument, and any other cue starts no audio tracking.
        if (workoutState.getCueType() == 1) {
            SessionTracker.startExercise(workoutPresenter.getCircuit(), exercise, 0, 0, Exercise.STANDARD_DURATION);

            if (phoneMediaVol > 0 && !videoMuted && !exerciseMuted) {
                SessionTracker.startAudio();

            } else {
                SessionTracker.setAudioPending(true);
            }

        } else if (workoutState.isMotivationCue()) {
            SessionTracker.startExercise(workoutPresenter.getCircuit(), exercise, 0, 1, Exercise.STANDARD_DURATION);

            if (phoneMediaVol > 0 && !videoMuted && !motivationMuted) {
                SessionTracker.startAudio();

            } else {
                SessionTracker.setAudioPending(true);
            }

        } else {
            SessionTracker.startExercise(workoutPresenter.getCircuit(), exercise, 0, 0, Exercise.STANDARD_DURATION);

        }

    }

    @Override
    public void onSecondTick(long millisUntilFinished, int cycle) {
        // The large text shows the time left in the current phase, while the countdown page also
        // receives the total time left, the cycle count and the cue type.
        workoutCountdown
                .setText(DurationCalculator.formatCountdown(millisUntilFinished));
        countdownText = "-" + DurationCalculator.formatTime(workoutState.getRemainingMillis());
        countdownFragment.updateCountdown(
                DurationCalculator.formatTime(millisUntilFinished), countdownText,
                workoutPresenter.getCircuit().getCycles(), workoutState.getCueType());
        // Clears the warm-up flag on the first tick outside STATE_WARM_UP and
        // STATE_WARM_UP_INITIAL, so a later pause dialog no longer offers warm-up options.
        if (warmUpEnabled && workoutState.getState() != PlayerData.PlayerState.STATE_WARM_UP
                && workoutState.getState() != PlayerData.PlayerState.STATE_WARM_UP_INITIAL) {
            warmUpEnabled = false;
        }
        // Called on every tick, so the circle animation is resumed and the title refreshed within
        // a second after any change.
        showRunningState();
    }

    @OnClick(R.id.workout_mute_control_button)
    public void onClickAudioMute() {

        // The current global mute decides the direction, and all three flags are switched
        // together, in the prefs, in the player and in the fields.
        if (videoMuted) {
            workoutPresenter.unmute(getContext());
            workoutPresenter.setMuted(false);
            prefsHelper.setGlobalMute(false);
            prefsHelper.setExerciseAudioMuted(false);
            prefsHelper.setMotivationalPromptMuted(false);
            motivationMuted = false;
            exerciseMuted = false;
            videoMuted = false;
            // Audio tracking is paused or resumed only while an exercise is running with a cue of
            // type 1 or a motivation cue, matching where showExercise starts it.
            if (workoutState.getState() == PlayerData.PlayerState.STATE_WORKOUT_BEGIN) {
                if (workoutState.getCueType() == 1 || workoutState.isMotivationCue()) {
                    SessionTracker.resumeAudio();
                }
            }
            AnalyticsHelper.trackNavSelect(R.string.unmute_icon_label, workoutState.getState());
        } else {
            workoutPresenter.mute(getContext());
            workoutPresenter.setMuted(true);
            prefsHelper.setGlobalMute(true);
            prefsHelper.setExerciseAudioMuted(true);
            prefsHelper.setMotivationalPromptMuted(true);
            motivationMuted = true;
            exerciseMuted = true;
            videoMuted = true;
            if (workoutState.getState() == PlayerData.PlayerState.STATE_WORKOUT_BEGIN) {
                if (workoutState.getCueType() == 1 || workoutState.isMotivationCue()) {
                    SessionTracker.pauseAudio();
                }
            }
            AnalyticsHelper.trackNavSelect(R.string.mute_icon_label, workoutState.getState());

        }
        // The video page gets the same mute state so its sound follows the button.
        if (videoFragment != null) {
            videoFragment.setMuted(videoMuted);
        }

        updateMuteIcon(videoMuted);
        // Marks the user profile as needing a sync, saves it and starts the profile sync so the
        // new mute setting is stored with the profile.
        UserProfileDbHelper userProfileDb = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
        UserProfile userProfile = userProfileDb.getCurrentUserProfile();
        userProfile.setNeedSync(true);
        userProfileDb.saveUserProfile(userProfile);
        WorkoutApp.requireDataComponent().userProfileModule().sync();

    }

    @OnClick(R.id.workout_play_control_button)
    public void onClickPlayPause() {
        // The pause label is logged on every press, whether the press pauses or resumes.
        AnalyticsHelper.trackNavSelect(R.string.pause_icon_label, workoutState.getState());
        togglePlayPause();
    }

    private void hideSwitchSidesLayover() {
        if (switchSidesLayover != null) {
            switchSidesLayover.setVisibility(View.GONE);
        }
    }

    private void showExercise(Exercise exercise) {

        // A null exercise gives key 0, which is what the warm-up and cool-down branches also pass
        // to the pager.
        int mExerciseId = exercise != null ? exercise.getKey() : 0;
        viewPager.setVisibility(View.VISIBLE);
        float newSpeed;

        // The state picks the pager setup and circle speed: warm-up uses 132, cool-down uses 203
        // and any other state uses 30 with the rating buttons shown.
        if (workoutState.getState() == PlayerData.PlayerState.STATE_WARM_UP) {
            newSpeed = 132.0F;
            likeDislikeLayout.setVisibility(View.INVISIBLE);
            likeDislikeLayout.setEnabled(false);
            // The second boolean is stored under WARM_UP_STATE_KEY and the third under
            // COOLDOWN_STATE_KEY, so warm-up sets the first of these and cool-down sets the
            // second.
            setupPagerAdapter(viewPager, 0, true, false, false);

        } else if (workoutState.getState() == PlayerData.PlayerState.STATE_COOL_DOWN || workoutState.getState() == PlayerData.PlayerState.STATE_COOL_DOWN_INITIAL) {
            viewPager.setVisibility(View.VISIBLE);
            newSpeed = 203.0F;
            inCoolDown = true;
            likeDislikeLayout.setVisibility(View.INVISIBLE);
            likeDislikeLayout.setEnabled(false);
            setupPagerAdapter(viewPager, 0, false, true, false);
            workoutCountdown.setVisibility(View.GONE);
            setTimerSpeed(203.0F);
        } else {
            inCoolDown = false;
            // Refreshes the thumbs icons from the stored rating before the buttons are made
            // visible for the new exercise.
            updateLikeDislikeButtons();
            newSpeed = 30.0F;
            setupPagerAdapter(viewPager, mExerciseId, false, false, true);
            likeDislikeLayout.setVisibility(View.VISIBLE);
            likeDislikeLayout.setEnabled(true);
        }

        // The countdown text is hidden in every branch, since the pager replaces it during
        // exercise phases.
        workoutCountdown.setVisibility(View.GONE);
        setTimerSpeed(newSpeed);
        // Update UI
        showRunningState();
        resumeVideo();
    }

    private void showCountdownScreen() {
        // Falls back to 10 when there is no calculator, and both initial warm-up and initial
        // cool-down are also forced to 10 instead of the calculator's countdown seconds.
        float newSpeed = 10.0F;

        if (workoutState != null) {
            newSpeed = workoutState.getCountdownSeconds();
            String nextUp = workoutState.getTitle();

            if (workoutState.getState() == PlayerData.PlayerState.STATE_COOL_DOWN_INITIAL) {
                inCoolDown = true;
                newSpeed = 10.0F;
            }

            if (workoutState.getState() == PlayerData.PlayerState.STATE_WARM_UP_INITIAL) {
                newSpeed = 10.0F;
            }

            // An empty title leaves the previous text in place.
            if (!TextUtils.isEmpty(nextUp)) {
                workoutTitleText.setText(nextUp);
            }
        }

        setTimerSpeed(newSpeed);
        videoFragment.resumeVideo();
        // The countdown screen hides the pager and shows the big countdown text, the reverse of
        // showExercise.
        viewPager.setVisibility(View.GONE);
        workoutCountdown.setVisibility(View.VISIBLE);
        likeDislikeLayout.setVisibility(View.INVISIBLE);
        likeDislikeLayout.setEnabled(false);
    }

    @Override
    public void showProgress() {
        // Show the countdown screen
        showCountdownScreen();
        // Completed cycles are saved each time the countdown screen appears.
        prefsHelper.updateCompletedCycles(getWorkoutState().getCompletedCycles());
    }

    private void togglePlayPause() {
        // While running this pauses. Otherwise it resumes through resumeWorkout.
        if (workoutState.isRunning()) {
            pauseWorkout(true);
        } else {
            resumeWorkout();
        }
    }

    /**
     * With prompt false the pause dialog is dismissed rather than shown, which onSkipEvent relies
     * on before leaving the screen.
     */
    private void pauseWorkout(boolean prompt) {
        workoutState.pause();
        workoutPresenter.pause(getContext());
        showPausedState();
        showPauseDialog(prompt);
    }

    private void resumeWorkout() {
        // The calculator resumes first, then the circle, title and video follow, and any open
        // pause dialog is closed last.
        workoutState.resume();
        workoutPresenter.pause(getContext());
        showRunningState();
        resumeVideo();
        showPauseDialog(false);
    }

    private void updateLikeDislikeButtons() {
        // Returns without touching the buttons when there is no current exercise or its key is not
        // in the database.
        if (workoutState.getCurrentExercise() == null) {
            return;
        }
        int exerciseId = workoutState.getCurrentExercise().getKey();
        Exercise exercise = workoutDb.getExerciseForKey(exerciseId);
        if (exercise == null) {
            return;
        }
        // LIKE selects the like button and clears dislike, DISLIKE does the reverse, and any other
        // stored value clears both; the click handlers read this selection to decide whether a
        // press sets or clears a rating.
        if (workoutDb.getRatedExercise(exercise.getKey()).getLikeDislike() == Exercise.LikeDislike.LIKE) {
            if (dislikeButton.isSelected()) {
                dislikeButton.setSelected(false);
                dislikeButton.setImageResource(R.drawable.ic_thumbs_up);
            }
            likeButton.setImageResource(R.drawable.ic_thumbs_up_selected);
            likeButton.setSelected(true);
        } else if (workoutDb.getRatedExercise(exercise.getKey()).getLikeDislike() == Exercise.LikeDislike.DISLIKE) {
            if (likeButton.isSelected()) {
                likeButton.setSelected(false);
                likeButton.setImageResource(R.drawable.ic_thumbs_up);
            }
            dislikeButton.setImageResource(R.drawable.ic_thumbs_up_selected);
            dislikeButton.setSelected(true);
        } else {
            likeButton.setImageResource(R.drawable.ic_thumbs_up);
            likeButton.setSelected(false);
            dislikeButton.setImageResource(R.drawable.ic_thumbs_up);
            dislikeButton.setSelected(false);
        }
    }

    private void setupPagerAdapter(ViewPager pager, int currentExercise, boolean okToLoop, boolean warmUpState, boolean loopExercise) {
        // Fresh page fragments are made on each call, so later pause, mute and resume calls reach
        // the pages actually shown in the new adapter.
        videoFragment = new WorkoutVideoFragment();
        countdownFragment = new WorkoutCountdownFragment();

        // One bundle is shared by the countdown and video pages, so both see the same loop, state
        // and mute values.
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXERCISE_SHOULD_LOOP_KEY", loopExercise);
        bundle.putInt("EXERCISE_TO_LOOP_KEY", currentExercise);
        bundle.putBoolean("WARM_UP_STATE_KEY", okToLoop);
        bundle.putBoolean("COOLDOWN_STATE_KEY", warmUpState);
        bundle.putBoolean("VIDEO_MUTED_KEY", videoMuted);
        videoFragment.setArguments(bundle);
        countdownFragment.setArguments(bundle);

        MenuPagerAdapter menuPagerAdapter = new MenuPagerAdapter(getFragmentManager());
        menuPagerAdapter.addFragment(countdownFragment, WorkoutCountdownFragment.class.getSimpleName());
        menuPagerAdapter.addFragment(videoFragment, WorkoutVideoFragment.class.getSimpleName());
        menuPagerAdapter.addFragment(new MusicDetailsFragment(), MusicDetailsFragment.class.getSimpleName());
        pager.setAdapter(menuPagerAdapter);
        // Restores the page the user was on, so a swipe away from the video survives a phase
        // change.
        pager.setCurrentItem(currentPage);
        pager.setPageTransformer(false, new PageTransformer());
    }

    private void showPausedState() {
        workoutTimerCircle.pauseAnimation();
        playPauseToggle.setImageResource(R.drawable.ic_workout_play);
        if (videoFragment != null) {
            videoFragment.pauseVideo();
        }
    }

    private void showRunningState() {
        // Only resumes when stopped, so per-tick calls do not restart the animation.
        if (!workoutTimerCircle.isAnimating()) {
            workoutTimerCircle.resumeAnimation();
        }
        if (workoutState != null) {
            String nextUp = workoutState.getTitle();
            if (!TextUtils.isEmpty(nextUp)) {
                workoutTitleText.setText(nextUp);
            }
            // The pause icon is shown only once a calculator exists.
            playPauseToggle.setImageResource(R.drawable.ic_workout_pause);
        }
    }

    @Override
    public void playWorkoutCue(boolean skipCue) {
        // Looks up the full Exercise for the calculator's current exercise and asks the player for
        // the next-up prompt, passing skipCue through.
        workoutPresenter.playNextUp(getContext(), workoutDb.getExerciseForKey(workoutState.getCurrentExercise().getKey()), skipCue);
    }

    private void showSwitchSidesLayover() {
        if (switchSidesLayover != null) {
            switchSidesLayover.setVisibility(View.VISIBLE);
        }
    }

    private void resumeVideo() {
        // Video restarts only in the running exercise, warm-up and cool-down states, not in the
        // initial or next-up states where the countdown is shown.
        if (videoFragment != null
                && (workoutState.getState() == PlayerData.PlayerState.STATE_WORKOUT_BEGIN
                || workoutState.getState() == PlayerData.PlayerState.STATE_WARM_UP
                || workoutState.getState() == PlayerData.PlayerState.STATE_COOL_DOWN)) {
            videoFragment.startVideoIfNotPlaying();
        }
    }

    private void showPauseDialog(boolean show) {
        // A new dialog is created only when none is attached, so a pause from the button followed
        // by onPause does not stack two dialogs; it receives the warm-up flag, cool-down flag,
        // total cycles and completed cycles.
        if (show && (pauseFragment == null || !pauseFragment.isAdded())) {
            pauseFragment = PauseResumeFragment.newInstance(warmUpEnabled, inCoolDown,
                    getWorkoutState().getPlayerData().getCircuit().getCycles(), getWorkoutState().getCompletedCycles());
            pauseFragment.show(getFragmentManager(), pauseFragment.getTag());
        } else if (!show && pauseFragment != null && pauseFragment.isAdded()) {
            pauseFragment.dismiss();
        }
    }

    private void updateMuteIcon(boolean muted) {
        if (muted) {
            muteButton.setImageResource(R.drawable.ic_audio_muted);
        } else {
            muteButton.setImageResource(R.drawable.ic_audio_on);
        }
    }

    private void setTimerSpeed(float speed) {
        // the circle's animation speed scales with the length of the current phase
        float duration = 60.0f;
        // The speed is 60 divided by the phase value, for example 30 gives 2.0 and 203 gives about
        // 0.2956; DECIMAL128 lets non-terminating quotients such as 60/203 round instead of
        // throwing ArithmeticException.
        BigDecimal speedValue = BigDecimal.valueOf(duration).divide(BigDecimal.valueOf(speed), MathContext.DECIMAL128);

        workoutTimerCircle.setSpeed(speedValue.floatValue());
        workoutTimerCircle.setProgress(speed);
        // Play, pause and resume run in that order, so the call ends with the animation running at
        // the new speed.
        workoutTimerCircle.playAnimation();
        workoutTimerCircle.pauseAnimation();
        workoutTimerCircle.resumeAnimation();
    }

    @Override
    public void onPlaybackStarted() {
        // Forwards the player's start notice to the calculator.
        workoutState.onPlaybackStarted();
    }

    @OnClick(R.id.fragment_workout_dislike_button)
    public void dislikeWorkoutClick() {
        // Returns silently when there is no current exercise or its key is not in the database.
        if (workoutState.getCurrentExercise() == null) {
            return;
        }
        int exerciseId = workoutState.getCurrentExercise().getKey();
        Exercise exercise = workoutDb.getExerciseForKey(exerciseId);
        if (exercise == null) {
            return;
        }

        // A press on an unselected button stores DISLIKE, and a press on a selected one resets to
        // NEUTRAL; both stamp the current time and log the matching label.
        if (!dislikeButton.isSelected()) {
            exercise.setLikeDislike(Exercise.LikeDislike.DISLIKE);
            exercise.setLikeDislikeDateTime(DateTime.now());
            workoutDb.updateExerciseFeedback(exercise, true);
            AnalyticsHelper.trackNavSelect(R.string.dislike_icon_on_label, workoutState.getState());

        } else {
            exercise.setLikeDislike(Exercise.LikeDislike.NEUTRAL);
            exercise.setLikeDislikeDateTime(DateTime.now());
            workoutDb.updateExerciseFeedback(exercise, true);
            AnalyticsHelper.trackNavSelect(R.string.dislike_icon_off_label, workoutState.getState());
        }
        // The buttons are redrawn from the stored rating before the feedback sync starts.
        updateLikeDislikeButtons();
        WorkoutApp.requireDataComponent().exerciseFeedbackSync().sync();
    }

    @Override
    public void openUserFeedback() {
        Intent intent = new Intent(getActivity(), UserFeedbackActivity.class);
        // Sends the argument circuit key and start time to the feedback screen, then finishes the
        // host activity so the workout screen is not left behind it.
        intent.putExtra("WORKOUT_CIRCUIT_KEY", circuitKey);
        intent.putExtra("DATE_STARTED_KEY", dateStarted);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @OnClick(R.id.fragment_workout_like_button)
    public void likeWorkoutClick() {
        // Mirrors dislikeWorkoutClick: unselected stores LIKE, selected resets to NEUTRAL, then
        // the buttons are redrawn and feedback is synced.
        if (workoutState.getCurrentExercise() == null) {
            return;
        }
        int exerciseId = workoutState.getCurrentExercise().getKey();
        Exercise exercise = workoutDb.getExerciseForKey(exerciseId);
        if (exercise == null) {
            return;
        }

        if (!likeButton.isSelected()) {
            exercise.setLikeDislike(Exercise.LikeDislike.LIKE);
            exercise.setLikeDislikeDateTime(DateTime.now());
            workoutDb.updateExerciseFeedback(exercise, true);
            AnalyticsHelper.trackNavSelect(R.string.like_icon_on_label, workoutState.getState());

        } else {
            exercise.setLikeDislike(Exercise.LikeDislike.NEUTRAL);
            exercise.setLikeDislikeDateTime(DateTime.now());
            workoutDb.updateExerciseFeedback(exercise, true);
            AnalyticsHelper.trackNavSelect(R.string.like_icon_off_label, workoutState.getState());
        }
        updateLikeDislikeButtons();
        WorkoutApp.requireDataComponent().exerciseFeedbackSync().sync();
    }

    @Override
    public void playSwitchCue() {
        // Plays the player's motivation prompt for the current exercise.
        workoutPresenter.playMotivation(getContext(), workoutDb.getExerciseForKey(workoutState.getCurrentExercise().getKey()));
    }

    @Override
    public void playThreeSecondCue() {
        // Passes the three-second cue back to the calculator, which owns that timing.
        workoutState.onThreeSecondCue();
    }

    @Override
    public void playRestCue() {
        // Plays the title prompt of the current exercise.
        workoutPresenter.playTitle(getContext(),
                workoutDb.getExerciseForKey(workoutState.getCurrentExercise().getKey()));
    }

    @Override
    public void onPlaybackStopped() {
        // When a prompt finishes the beeps are played and the calculator is resumed.
        workoutPresenter.playBeeps(getContext());
        workoutState.resume();
    }

    @Override
    public void setSwitchSidesIndicator(boolean show) {

        // The overlay and switch-sides audio appear only when show is set and the video page
        // exists; hiding likewise needs the video page.
        if (show && videoFragment != null) {
            showSwitchSidesLayover();
            resumeMediaService();

        } else {
            if (videoFragment != null) {
                hideSwitchSidesLayover();
            }
        }
    }

    /**
     * Asks the player to play the switch-sides prompt.
     */
    public void resumeMediaService() {
        workoutPresenter.playSwitchSides(getContext());
    }

    /**
     * Returns null until a circuit has been found and the calculator created in onViewCreated.
     */
    public DurationCalculator getWorkoutState() {
        return workoutState;
    }

    @Override
    public void trackStart() {
        // Logs the next-up screen view when the workout starts.
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.next_up_screen));
    }

    @Override
    public void trackNextExercise() {
        // Ends exercise timing, ends audio timing for cue type 1 or motivation cues, and reports
        // the exercise as complete with a fixed time of 30.
        SessionTracker.endExercise();

        if (workoutState.getCueType() == 1 || workoutState.isMotivationCue()) {
            SessionTracker.endAudio();
        }
        AnalyticsHelper.trackExerciseComplete(workoutPresenter.getCircuit(), workoutDb.getExerciseForKey(workoutState.getCurrentExercise().getKey()), 30);
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.next_up_screen));
    }

    @Override
    public void trackReset() {
        // Only a reset during a running exercise reports partial progress. The time reported is
        // the standard duration minus the seconds remaining.
        if (workoutState.getState() == PlayerData.PlayerState.STATE_WORKOUT_BEGIN) {
            SessionTracker.endExercise();
            if (workoutState.getCueType() == 1 || workoutState.isMotivationCue()) {
                SessionTracker.endAudio();
            }
            int exerciseTime = Exercise.STANDARD_DURATION - workoutState.getSecondsRemaining();

            // An index past the end of the list falls back to the last exercise. For example, with
            // 7 exercises, index 7 reports the one at index 6.
            if (workoutState.getExerciseIndex() < workoutPresenter.getCircuit().getExercises().size()) {
                AnalyticsHelper.trackExerciseComplete(workoutPresenter.getCircuit(), workoutPresenter.getCircuit().getExercises().get(workoutState.getExerciseIndex()), exerciseTime);

            } else {
                AnalyticsHelper.trackExerciseComplete(workoutPresenter.getCircuit(), workoutPresenter.getCircuit().getExercises().get(workoutPresenter.getCircuit().getExercises().size() - 1), exerciseTime);
            }
        }
    }

    @Override
    public void trackPause() {
        // Timing is paused only during a running exercise, and audio timing only when the current
        // cue kind is not muted in the prefs.
        if (workoutState.getState() == PlayerData.PlayerState.STATE_WORKOUT_BEGIN) {
            SessionTracker.pauseSession();

            if ((workoutState.getCueType() == 1 && !prefsHelper.isExerciseAudioMuted())
                    || (workoutState.isMotivationCue() && !prefsHelper.isMotivationAudioMuted())) {
                SessionTracker.pauseAudio();
            }
        }
    }

    @Override
    public void trackResume() {

        // The counterpart of trackPause, using the same conditions to resume session and audio
        // timing.
        if (workoutState.getState() == PlayerData.PlayerState.STATE_WORKOUT_BEGIN) {
            SessionTracker.resumeSession();

            if ((workoutState.getCueType() == 1 && !prefsHelper.isExerciseAudioMuted())
                    || (workoutState.isMotivationCue() && !prefsHelper.isMotivationAudioMuted())) {
                SessionTracker.resumeAudio();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkipEvent(SkipEvent event) {
        // The two checks are independent, so an event reporting both kinds skips warm-up and then
        // leaves for the feedback screen.
        if (event.isType4()) {
            workoutState.skipWarmUp();
            warmUpEnabled = false;
        }
        if (event.isType5()) {
            // Pauses without a dialog before opening the feedback screen; unlike openUserFeedback,
            // it sends the key of the player's selected circuit.
            pauseWorkout(false);
            Intent intent = new Intent(getActivity(), UserFeedbackActivity.class);
            intent.putExtra("WORKOUT_CIRCUIT_KEY", workoutPresenter.getCircuit().getKey());
            intent.putExtra("DATE_STARTED_KEY", dateStarted);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onCircuitFinished(int cycle) {
        // Saves the calculator's completed cycle count when a circuit ends.
        prefsHelper.updateCompletedCycles(getWorkoutState().getCompletedCycles());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMediaPreparedEvent(MediaPreparedEvent event) {
        // The event is sticky, so one posted before registration in onResume is still delivered;
        // removing it stops it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event);
        // Unless the event reports type 2, the running display and video are restored.
        if (!event.isType2()) {
            showRunningState();
            resumeVideo();
        }
    }

    // plays the form cue for the current exercise
    public void showExerciseEnd() {
        // Plays the form prompt for the current exercise.
        workoutPresenter.playForm(getContext(), workoutDb.getExerciseForKey(workoutState.getCurrentExercise().getKey()));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaFinished(MediaFinishedEvent event) {
        // Only cue type 1 follows finished media with the form prompt.
        if (workoutState.getCueType() == 1) {
            showExerciseEnd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceStarted(ServiceStartedEvent event) {
        // The player queue subscribes to the service's media stream, which is produced on a
        // background scheduler and observed on the main thread.
        PlayerQueue subscriber = workoutPresenter.getPlayerQueue();

        if (subscriber != null) {
            // Only subscribe if we have someone listening in
            MediaPlaybackService.getMediaObservable().subscribeOn(SchedulerProvider.background()).observeOn(MainSchedulerProvider.mainThread()).subscribe(subscriber);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseOrResumeWorkout(FailedResult event) {

        // The fields still hold the mute state from before the pause dialog, while the prefs may
        // have changed. For example, exerciseMuted false with the pref now true during cue type 1
        // pauses audio timing, and the reverse resumes it.
        if (workoutState.getState() == PlayerData.PlayerState.STATE_WORKOUT_BEGIN) {
            if ((workoutState.getCueType() == 1 && !exerciseMuted
                    && prefsHelper.isExerciseAudioMuted())
                    || (workoutState.isMotivationCue() && !motivationMuted && prefsHelper.isMotivationAudioMuted())) {
                SessionTracker.pauseAudio();
            } else if ((workoutState.getCueType() == 1 && exerciseMuted && !prefsHelper.isExerciseAudioMuted())
                    || (workoutState.isMotivationCue() && motivationMuted && !prefsHelper.isMotivationAudioMuted())) {
                SessionTracker.resumeAudio();
            }
        }
        AnalyticsHelper.trackNavSelect(R.string.exit_icon_label, workoutState.getState());
        // After the comparison the fields and the player take the prefs' values, so the next
        // comparison starts from the new state.
        exerciseMuted = prefsHelper.isExerciseAudioMuted();
        motivationMuted = prefsHelper.isMotivationAudioMuted();
        workoutPresenter.setFormMuted(exerciseMuted);
        workoutPresenter.setMotivationMuted(motivationMuted);
        // Type 1 resumes, type 2 pauses with the dialog and type 3 pauses without it; the exit
        // label is logged in every case.
        if (event.isType1()) {
            resumeWorkout();
        } else if (event.isType2()) {
            pauseWorkout(true);
        } else if (event.isType3()) {
            pauseWorkout(false);
        }
    }

    @Override
    public void showCoolDownPrompt() {
        // The prompt receives this fragment, 203000 milliseconds formatted as time, and the
        // circuit key.
        coolDownFragment = CoolDownPromptFragment.newInstance(this,
                DurationCalculator.formatTime(BigDecimal.valueOf(203000L).longValue()),
                getWorkoutState().getPlayerData().getCircuit().getKey());
        coolDownFragment.show(getFragmentManager(), CoolDownPromptFragment.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here pairs with unregistering in onPause; EventBus rejects registering the
        // same subscriber twice, so the pair must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The calculator is released only if it was created, and the player is stopped in every
        // case.
        if (workoutState != null) {
            workoutState.release();
        }
        workoutPresenter.stop(getContext());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Completing the queue ends the subscription made in onServiceStarted before the fragment
        // stops receiving events.
        if (workoutPresenter != null
                && workoutPresenter.getPlayerQueue() != null) {
            workoutPresenter.getPlayerQueue().onComplete();
        }
        super.onPause();
        EventBus.getDefault().unregister(this);
        // The cool-down prompt state is treated as already showing its own dialog, so no pause
        // dialog is added on top of it.
        boolean showingPrompt = workoutState != null
                ? workoutState.getState() == PlayerData.PlayerState.STATE_COOL_DOWN_PROMPT
                : false;
        // Only pause the workout if we're not showing a prompt and the activity is not finishing
        if (!showingPrompt && workoutState != null && getActivity() != null && !getActivity().isFinishing()) {
            pauseWorkout(true);
        }
    }

    @OnPageChange(R.id.workout_fragment_view_pager)
    public void onSelectedPosition(int pos) {
        // Only actual page changes are tracked, but currentPage is always stored so
        // setupPagerAdapter can restore it.
        if (currentPage != pos) {

            // Arriving on the video page starts any pending video time once, or otherwise resumes
            // session timing; leaving it for any other page pauses session timing.
            if (pos == 1) {
                if (SessionTracker.isVideoPending()) {
                    SessionTracker.startVideo();
                    SessionTracker.setVideoPending(false);

                } else {
                    SessionTracker.resumeSession();
                }

            } else {
                SessionTracker.pauseSession();

            }

            AnalyticsHelper.trackSwipe(pos, R.string.workout_category);
        }
        currentPage = pos;
    }

    public PlaybackCircuit toCircuitModel(Circuit circuit) {
        // Copies each exercise's key, name, difficulty value, switch-sides flag and watch image in
        // list order; an empty exercise list gives an empty playback list.
        List<PlaybackExercise> playbackExercises = new ArrayList<>();
        for (Exercise exercise : circuit.getExercises()) {
            playbackExercises.add(new PlaybackExercise(exercise.getKey(), exercise.getName(), exercise.getDifficultyValue(),
                    exercise.isSwitchSides(), exercise.getWatchImage()));
        }

        // Builds the playback circuit from the circuit's id, key, name, cycle count, difficulty,
        // rest, type and the copied exercises.
        return new PlaybackCircuit(circuit.getId(), circuit.getKey(), circuit.getName(), circuit.getCycles(),
                circuit.getDifficulty(), circuit.getRest(), circuit.getType(), playbackExercises);
    }

}
