/*
 * Runs the on-screen workout session: it builds a swipeable carousel holding a timer, a looping
 * exercise video and a song card, plus a set of dialogs managed by one DialogManager. It
 * subscribes to the WorkoutManager singleton, whose tick, timer-end and workout-end callbacks move
 * the screen between get-ready, warm-up, rest, exercise, cool-down and end states. Each state is
 * built by a configureUI method that shows or hides views, sets the arc's total time and starts
 * the matching audio clip. Dialogs for warm-up, cool-down, pausing, exit confirmation, energy
 * feedback and fitness level feed their choices back into WorkoutManager and LocalStorage. Audio
 * session ids, the exit destination, the current exercise and the lower-bar flag are fields shared
 * across these paths. onCreateView must run first, because every other method uses the views and
 * dialogs it creates.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.ViewCarousel;
import com.draledor.sevenminuteworkout.components.Dialog;
import com.draledor.sevenminuteworkout.components.DialogCoolDown;
import com.draledor.sevenminuteworkout.components.DialogEnergySlider;
import com.draledor.sevenminuteworkout.components.DialogFitnessLevelPrompt;
import com.draledor.sevenminuteworkout.components.DialogManager;
import com.draledor.sevenminuteworkout.components.DialogWarmUp;
import com.draledor.sevenminuteworkout.components.DialogWithChangeStateListener;
import com.draledor.sevenminuteworkout.components.DialogWorkoutConfirmEnd;
import com.draledor.sevenminuteworkout.components.DialogWorkoutEval;
import com.draledor.sevenminuteworkout.components.DialogWorkoutPause;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.ExerciseManager;
import com.draledor.sevenminuteworkout.models.MediaPlaybackController;
import com.draledor.sevenminuteworkout.models.PerformanceEvent;
import com.draledor.sevenminuteworkout.models.WorkoutManager;
import com.draledor.sevenminuteworkout.screens.Screens;
import com.draledor.sevenminuteworkout.utils.Debug;
import com.draledor.sevenminuteworkout.utils.DeviceInfo;
import com.draledor.sevenminuteworkout.utils.LocalStorage;
import com.draledor.sevenminuteworkout.views.ArcDisplay;
import com.draledor.sevenminuteworkout.views.BaseView;
import com.draledor.sevenminuteworkout.views.MiniVideoDisplay;
import com.draledor.sevenminuteworkout.views.SongInfoDisplay;
import com.draledor.sevenminuteworkout.views.TimerDisplay;

import java.io.IOException;
import java.util.Calendar;

/**
 * Registers itself with the song card as its MusicLibraryListener, so taps on the card reach
 * openLibrary and openAlbum.
 */
public class Frag_workout_session extends BaseFragment implements SongInfoDisplay.MusicLibraryListener {
    /**
     * Base timer size in pixels; onCreateView multiplies it by the device scale factors, so a
     * scaleX of 2 gives a width of 1100.
     */
    private static final int TIMER_DISPLAY_HEIGHT = 450;
    private static final int TIMER_DISPLAY_WIDTH = 550;
    /**
     * Fraction of the screen height used as the slide area, where the carousel and the timers are
     * centred.
     */
    private static final float SLIDER_HEIGHT_SCALE = 0.65f;
    /**
     * Base carousel speed, multiplied by the device's X scale when the carousel is built.
     */
    private static final int CAROUSEL_SPEED = 15;
    /**
     * Seconds before a phase ends at which the countdown tone starts; updateUIOnTimerTick compares
     * it with the remaining time.
     */
    private static final float FINAL_COUNTDOWN_TIME_OFFSET = 3f;
    /**
     * Used for fades and as the default fadeInDelay, which also sets a CountDownTimer length, and
     * Android measures that in milliseconds.
     */
    private static final int FADE_TIME = 1000;


    /**
     * Stored motivation level meaning the question was never asked;
     * configureUIforPrepareSmartWorkout compares against it before showing the motivation step.
     */
    private static float MOTIVATION_NEVER_ASKED = -1;
    /**
     * Stored in place of a motivation level when the dialog reports a level of zero or below.
     */
    private static float MOTIVATION_SKIPPED = -2;

    /**
     * Slide-area size. onCreateView sets it first, and the size-change listener sets it again
     * before it derives the circle diameter and the video size from it.
     */
    private int slideAreaWidth;
    private int slideAreaHeight;
    private Context context;
    private ArcDisplay timerCircle;
    private DialogWorkoutEval dialogEval;
    private DialogWarmUp dialogConfirm;
    private DialogCoolDown dialogCooldown;
    private DialogEnergySlider energySlider;
    private DialogWorkoutConfirmEnd dialogConfirmEnd;
    private DialogWorkoutPause dialogPause;
    private DialogFitnessLevelPrompt dialogFitnessLevelPrompt;
    private MiniVideoDisplay miniVideoDisplay;
    /**
     * Fixed width-to-height ratio for the video; height is width divided by it, so a width of 1404
     * gives a height of 791.
     */
    private float videoAspectRatio = 1.773399f;
    private ViewCarousel viewCarousel;
    private TimerDisplay timerView;
    private float oldTouchX;
    /**
     * Set after one carousel move and cleared on ACTION_UP, so a single drag moves the carousel at
     * most once.
     */
    private boolean lockoutSwipe;
    private DialogManager dialogManager;
    private int timerCircleDiameter;
    private int timerDisplayWidth;
    private int timerDisplayHeight;
    private TextView exerciseTitleView;
    private TimerDisplay restTimerView;
    private String prefix;
    private View lowerBar;
    private int videoWidth;
    private int videoHeight;
    private SongInfoDisplay coverArtView;
    private int covertArtWidth;
    private int covertArtHeight;
    /**
     * Session ids from MediaPlaybackController. A value of -1 means no session; only ids above
     * zero are paused, started or destroyed.
     */
    private int mTitleAudioSessionId;
    private int mFormAudioSessionId;
    /**
     * Starts at -1 so the first tick that qualifies can start the countdown tone; once the tone
     * plays, the id blocks further tones until onTimerEnd resets it.
     */
    private int mFinalCountdownSessionId = -1;
    private ExerciseManager em;
    private Exercise exercise;
    /**
     * Circuit rest length at or below this value selects the "_fast" variant of the next-up clip.
     */
    private int fastSpeechThreshhold = 5;
    private String artist = "";
    private String track = "";
    /**
     * Screen that exitWorkout goes to; null or WORKOUT falls back to WELCOME.
     */
    private Screens.Name exitTo = null;
    /**
     * Records whether the lower bar belongs on screen, so resumeUI can restore it after pauseUI
     * has made it invisible.
     */
    private boolean showLowerBar = false;
    /**
     * Wall-clock time of the last onPause on the workout screen; onResume compares it with
     * PAUSE_TIMEOUT.
     */
    private long pauseStartTime = 0;
    private boolean hasWarmup;
    private int smartWorkoutLevel;
    /**
     * Delay before the rest screen's next-up audio; it is also passed to the rest timer's fadeIn.
     */
    private int fadeInDelay = FADE_TIME;

    /**
     * Builds the layout, the carousel and the dialogs, wires every listener and registers the
     * WorkoutManager callbacks that drive all later state changes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Tablets and phones use separate layouts; the eval dialog further down makes the same
        // choice.
        int layoutID = (DeviceInfo.isTablet()) ? R.layout.frag_workout_session : R.layout.ph_frag_workout_session;

        viewGroup = (BaseView) inflater.inflate(layoutID, container, false);
        em = ExerciseManager.getInstance();
        

        // Keeps the base context for MediaPlaybackController and AudioManager calls made after the
        // views are set up.
        this.context = getActivity().getBaseContext();
        timerDisplayWidth = (int) (TIMER_DISPLAY_WIDTH * DeviceInfo.getScaleX());
        timerDisplayHeight = (int) (TIMER_DISPLAY_HEIGHT * DeviceInfo.getScaleY());
        slideAreaWidth = DeviceInfo.getSize().x;
        slideAreaHeight = (int) (DeviceInfo.getSize().y * SLIDER_HEIGHT_SCALE);
        covertArtWidth = (int) getResources().getDimension(R.dimen.song_width);
        covertArtHeight = (int) getResources().getDimension(R.dimen.song_height);

        // Every touch on the root view goes to processTouch, which turns horizontal drags into
        // carousel moves.
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return processTouch(v, event);
            }
        });

        // When the Debug flag is set, every video asset name gets the "lowres_" prefix; exercise
        // titles do not.
        prefix = Debug.lowResVideo ? "lowres_" : "";

        dialogManager = new DialogManager();

        exerciseTitleView = (TextView) viewGroup.findViewById(R.id.ctv_exercise_title);
        lowerBar = viewGroup.findViewById(R.id.ll_lower_bar);
        timerCircle = (ArcDisplay) viewGroup.findViewById(R.id.ctv_arc_dots);
        // setupRestTimer places the rest timer using timerDisplayWidth and the slide-area size, so
        // it has to run after those are computed above.
        setupRestTimer(viewGroup);

        // Items are added as timer, video, song card; configureUIForRest pairs carousel centre
        // indexes 0, 1 and 2 with these three views in that order.
        viewCarousel = new ViewCarousel(CAROUSEL_SPEED * DeviceInfo.getScaleX(), getActivity());
        timerView = (TimerDisplay) viewCarousel.addItem(R.layout.timer_display, timerDisplayWidth, timerDisplayHeight,
                inflater, viewGroup);

        // On a 1080-pixel-wide phone the video is 1404 pixels wide; on a tablet it is twice the
        // slide-area height.
        if (DeviceInfo.isTablet()) {
            videoWidth = (int) (slideAreaHeight * 2f);
        } else {
            videoWidth = (int) (DeviceInfo.getSize().x * 1.3f);
        }

        videoHeight = (int) (videoWidth / videoAspectRatio);

        miniVideoDisplay = (MiniVideoDisplay) viewCarousel.addItem(R.layout.video_display, videoWidth, videoHeight,
                inflater, viewGroup);

        coverArtView = (SongInfoDisplay) viewCarousel.addItem(R.layout.song_info_display, covertArtWidth, covertArtHeight,
                inflater, viewGroup);

        // Brings the song card to the front so it draws over the other carousel items.
        coverArtView.bringToFront();

        viewGroup.invalidate();
        viewCarousel.addlistener(timerView);

        setupCoverArt();

        // Shows cycle 1 of 3 until a configure method sets the real cycle from WorkoutManager.
        timerView.setCycle(1, 3);

        // Redoes the layout whenever the root view changes size. The slide area is read again, the
        // diameter is derived from it, and only then are the counters and the carousel sized.
        viewGroup.setOnSizeChangeListener(new BaseView.OnSizeChangeListener() {
            /**
             * Called when the view changes size so we can layout appropriately.
             *
             * @param w Width
             * @param h Height
             */
            @Override
            public void onSizeChanged(int w, int h) {
                // Skips size callbacks with a zero dimension, which would give a zero circle
                // diameter.
                if (w > 0 && h > 0) {
                    slideAreaWidth = DeviceInfo.getSize().x;
                    slideAreaHeight = (int) (DeviceInfo.getSize().y * SLIDER_HEIGHT_SCALE);

                    resizeMiniVideoDisplay();

                    timerCircleDiameter = calcTimerCircleDiameter(w, h);
                    restTimerView.setNormalWidth(timerCircleDiameter);
                    positionCounters();
                    timerView.setNormalWidth(timerCircleDiameter);
                    viewCarousel.setSizeOfItem(timerView, timerCircleDiameter, timerCircleDiameter);
                    viewCarousel.onSizeChange(w, h);
                    // Layout is requested through a posted runnable rather than inside this size
                    // callback.
                    refreshLayout();
                }
            }
        });

        int evalLayoutId = DeviceInfo.isTablet() ? R.layout.dialog_workout_eval : R.layout.ph_dialog_workout_eval;

        // The eval dialog asks for the fitness level first and then for motivation. Only the
        // motivation answer closes the dialogs and starts preparing the smart workout.
        dialogEval = (DialogWorkoutEval) dialogManager.addDialog(evalLayoutId, inflater, viewGroup);
        dialogEval.setOnLevelChangedListener(new DialogWorkoutEval.OnLevelChangedListener()
        {
            @Override
            public void onFitnessLevelChanged(int level) {
                LocalStorage.getInstance(null).setExerciseLevel(level);
                setupMotivationDialog();
            }

            @Override
            public void onMotivationChanged(int level) {
                // A motivation of zero or less is stored as MOTIVATION_SKIPPED (-2), so the
                // question is not asked again as never-asked.
                if (level > 0) {
                    LocalStorage.getInstance(null).setMotivationLevel(level);
                } else {
                    LocalStorage.getInstance(null).setMotivationLevel(MOTIVATION_SKIPPED);
                }
                dialogManager.hideAll();
                prepareSmartWorkout();
            }
        });

        // Answering the warm-up dialog enables the carousel items. Skipping starts the workout and
        // goes straight to the rest screen before the first exercise. Otherwise the warm state is
        // set to WARMUP and a get-ready delay runs; when it ends, onTimerEnd sees that state and
        // calls startWarmUp.
        dialogConfirm = (DialogWarmUp) dialogManager.addDialog(R.layout.dialog_warm_up, inflater, viewGroup);
        dialogConfirm.setOnActionListener(new DialogWarmUp.OnActionListener() {
            @Override
            public void onClick(boolean skip) {
                timerCircle.show();
                timerView.setDisabled(false);
                miniVideoDisplay.setDisabled(false);
                coverArtView.setDisabled(false);
                if (skip) {
                    WorkoutManager.getInstance().startWorkout();
                    configureUIForRest(WorkoutManager.getInstance().getCurrentExercise(0));
                } else {
                    WorkoutManager.getInstance().setWarmState(WorkoutManager.WarmState.WARM_STATE_WARMUP);
                    configureUIforGetReadyDelay();
                }
            }
        });

        // Skipping the cool-down finishes the workout at once. Otherwise the COOLDOWN warm state
        // and a get-ready delay lead to startCoolDown when the delay ends.
        dialogCooldown = (DialogCoolDown) dialogManager.addDialog(R.layout.dialog_cool_down, inflater, viewGroup);
        dialogCooldown.setOnActionListener(new DialogCoolDown.OnActionListener() {
            @Override
            public void onClick(boolean skip) {
                if (skip) {
                    workoutCompleted();
                } else {
                    WorkoutManager.getInstance().setWarmState (WorkoutManager.WarmState.WARM_STATE_COOLDOWN);
                    configureUIforGetReadyDelay();
                }
            }
        });

        setupEnergySlider(inflater, viewGroup);

        // Exiting from the confirm dialog goes through checkSliderAndExitWorkout, so workouts that
        // passed the first cycle still collect energy feedback; resuming restarts the timers and
        // the media.
        dialogConfirmEnd = (DialogWorkoutConfirmEnd) dialogManager.addDialog(R.layout.dialog_workout_confirm_end, inflater, viewGroup);
        dialogConfirmEnd.setOnStateChangedListener(new DialogWithChangeStateListener.OnStateChangedListener() {
            @Override
            public void onClicked(DialogWithChangeStateListener.ButtonType buttonType) {
                fragmentListener.showTopBar();
                dialogConfirmEnd.hide();
                switch (buttonType) {
                    case EXIT:
                        checkSliderAndExitWorkout();
                        break;
                    case RESUME:
                        resumeWorkout();
                        break;
                }
            }
        });

        // Exit from the pause dialog does not leave directly; it opens the end confirmation with
        // WELCOME as the destination.
        dialogPause = (DialogWorkoutPause) dialogManager.addDialog(R.layout.dialog_workout_pause, inflater, viewGroup);
        dialogPause.setOnStateChangedListener(new DialogWithChangeStateListener.OnStateChangedListener()
        {
            @Override
            public void onClicked(DialogWithChangeStateListener.ButtonType buttonType) {
                switch (buttonType) {
                    case EXIT:
                        confirmClose(Screens.Name.WELCOME);
                        break;
                    case RESUME:
                        resumeWorkout();
                        break;
                }
            }
        });

        // Only RESUME saves the level the prompt was showing. Either button then closes the prompt
        // and leaves for MY_PERFORMANCE without another exit confirmation.
        dialogFitnessLevelPrompt = (DialogFitnessLevelPrompt) dialogManager.addDialog(R.layout.dialog_fitness_level_prompt,
                        inflater, viewGroup);
        dialogFitnessLevelPrompt.setOnStateChangedListener(new DialogWithChangeStateListener.OnStateChangedListener() {
            @Override
            public void onClicked(DialogWithChangeStateListener.ButtonType buttonType) {
                switch (buttonType) {
                    case RESUME: {
                        LocalStorage localStore = LocalStorage.getInstance(getActivity());
                        localStore.setExerciseLevel(dialogFitnessLevelPrompt.fitnessLevel);
                    }
                    break;
                }

                dialogFitnessLevelPrompt.hide();
                WorkoutManager.getInstance().setShouldConfirmExit(false);
                exitTo = Screens.Name.MY_PERFORMANCE;
                exitWorkout();
            }
        });

        setLikeOnClickListeners(viewGroup);

        // The carousel items stay disabled until the warm-up dialog is answered.
        timerView.setDisabled(true);
        miniVideoDisplay.setDisabled(true);
        coverArtView.setDisabled(true);

        // These callbacks are the state machine of the screen: ticks refresh the displays, and
        // each timer end picks the next UI from the phase that follows.
        WorkoutManager.getInstance().setOnStateChangedListener(new WorkoutManager.OnStateChangedListener() {
            @Override
            public void onTimerTick(float timeRemaining, int workoutTimeRemaining) {
                updateUIOnTimerTick(timeRemaining, workoutTimeRemaining);
            }

            @Override
            public void onTimerEnd( Exercise e, WorkoutManager.Phase nextPhase) {
                // Clearing the ids lets the next phase start its own title, form and countdown
                // audio; the countdown tone depends on its id being negative.
                mTitleAudioSessionId = -1;
                mFormAudioSessionId = -1;
                mFinalCountdownSessionId = -1;

                switch (nextPhase) {

                    // The end of a get-ready delay means different things depending on the warm
                    // state: start the warm-up, start the cool-down, or start the workout itself.
                    case GET_READY:
                        if( WorkoutManager.getInstance().getWarmState() == WorkoutManager.WarmState.WARM_STATE_WARMUP )
                            startWarmUp();
                        else if( WorkoutManager.getInstance().getWarmState() == WorkoutManager.WarmState.WARM_STATE_COOLDOWN )
                            startCoolDown();
                        else {
                            WorkoutManager.getInstance().startWorkout();
                            configureUIForRest(e);
                        }
                        break;
                    case REST:
                        configureUIForRest(e);
                        break;
                    case WORKOUT:
                        configureUIForExercise();
                        break;
                    case END:
                        workoutCompleted();
                        break;
                    case COOLDOWN:
                        break;
                    // The smart-workout preparation delay has ended, so the workout is generated
                    // and the warm-up dialog is shown with the top menu showing only the logo.
                    case PREPARE_SMART_WORKOUT:
                        timerCircle.hide();
                        WorkoutManager.getInstance().setupSmartWorkout();
                        fragmentListener.showMenu (Frag_main_menu.MenuButtonStyle.LOGO_ONLY);
                        configureUIforDialog(dialogConfirm);
                        timerCircle.hideText();
                        break;
                    case CONFIRM_WORKOUT:
                        break;
                }
            }

            @Override
            public void onWorkoutEnd () {
                configureUIforDialog(dialogCooldown);
            }
        });

        return viewGroup;
    }

    /**
     * Root view created in onCreateView; showLikeDislike searches its parent for the lower-bar
     * icons.
     */
    BaseView viewGroup;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mTitleAudioSessionId > 0) {
                MediaPlaybackController.getInstance(context).destroy(mTitleAudioSessionId);
                mTitleAudioSessionId = -1;
            }
            if (mFormAudioSessionId > 0) {
                MediaPlaybackController.getInstance(context).destroy(mFormAudioSessionId);
                mFormAudioSessionId = -1;
            }
            if (mFinalCountdownSessionId > 0) {
                MediaPlaybackController.getInstance(context).destroy(mFinalCountdownSessionId);
                mFinalCountdownSessionId = -1;
            }
        }
    }

    /**
     * Stores where to go after exiting, pauses both the timer and the UI, and shows the
     * confirmation with the completed cycle count. In cycle 2 of 3, the dialog receives 1 and 3.
     */
    public void confirmClose (Screens.Name exitToWhere) {

        exitTo = exitToWhere;

        WorkoutManager.getInstance().pauseWorkout();

        WorkoutManager wm = WorkoutManager.getInstance();

        fragmentListener.hideTopBar();
        fragmentListener.hideSideMenu();
        fragmentListener.hideMenu();

        pauseWorkout(false);

        dialogConfirmEnd.show(wm.getCycle() - 1, wm.getMaxCycle());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fragmentListener.getCurrentScreenName() == Screens.Name.WORKOUT) {
            pauseStartTime = Calendar.getInstance().getTimeInMillis();
            WorkoutManager.Phase phase = WorkoutManager.getInstance().getPhase();
            pauseWorkout((phase == WorkoutManager.Phase.WORKOUT) ||
                    (phase == WorkoutManager.Phase.COOLDOWN) || (phase == WorkoutManager.Phase.WARMUP));
        }
        releaseAudioFocus();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (fragmentListener.getCurrentScreenName() == Screens.Name.WORKOUT) {
            WorkoutManager.Phase phase = WorkoutManager.getInstance().getPhase();
            long timeNow = Calendar.getInstance().getTimeInMillis();
            if (pauseStartTime > 0 && timeNow - pauseStartTime >= WorkoutManager.PAUSE_TIMEOUT) {
                exitWorkout();
            } else if ((phase != WorkoutManager.Phase.WORKOUT) && (phase != WorkoutManager.Phase.COOLDOWN) && (phase != WorkoutManager.Phase.WARMUP)) {
                WorkoutManager.getInstance().resumeWorkout();
                WorkoutManager wm = WorkoutManager.getInstance();

                if (miniVideoDisplay != null && wm.getPhase() == WorkoutManager.Phase.WORKOUT) {
                    miniVideoDisplay.start();
                    miniVideoDisplay.show();
                }

                resumeUI();
                adjustUIforWorkoutPhase();
                dialogManager.hideAll();
            }
        }
    }

    @Override
    public void onVisible() {
        fragmentListener.showBackground(false);
        WorkoutManager.getInstance().setShouldConfirmExit(true);
        adjustUIforWorkoutPhase();
    }

    @Override
    public void onHidden () {
        if (backButtonPressed == true)
            miniVideoDisplay.stop();
        if (WorkoutManager.getInstance().isRunning())
            WorkoutManager.getInstance().pauseWorkout();
        else
            WorkoutManager.getInstance().stopWorkout();
        dialogManager.hideAll();
        fragmentListener.showWorkoutControls(false);
        WorkoutManager.getInstance().setShouldConfirmExit(false);
        releaseAudioFocus();
    }

    public void onOrientationChange(int direction, int width, int height) {

    }

    @Override
    public void openLibrary() {
        //Play the default music player
        openDefaultMusicPlayer();
    }

    @Override
    public void openAlbum() {
        //Play the default music player
        openDefaultMusicPlayer();
    }

    /**
     * Leaves the session without confirmation and goes to exitTo, or to WELCOME when exitTo is
     * unset or points back to this screen.
     */
    public void exitWorkout () {
        stopWorkout();
        WorkoutManager.getInstance().setShouldConfirmExit(false);
        fragmentListener.showScreen ((exitTo != null && exitTo != Screens.Name.WORKOUT) ? exitTo : Screens.Name.WELCOME, false);
    }

    public void stopWorkout () {
        WorkoutManager.getInstance().stopWorkout();
        miniVideoDisplay.stop();
    }

    /**
     * For non-smart workouts any open dialog is closed. A smart workout that is not yet set up
     * shows the eval dialog instead. Either way the timer starts and the exercise UI is built.
     */
    public void startWorkout () {
        // Hide any open dialogs
        if (WorkoutManager.getInstance().getWorkoutType() != WorkoutManager.WorkoutType.SMART) {
            dialogManager.hideAll();
        } else if (!WorkoutManager.getInstance().isWorkoutSetup()) {
            dialogManager.showDialog(dialogEval);
        }

        WorkoutManager wm = WorkoutManager.getInstance();

        fragmentListener.showWorkoutControls(true);

        wm.startWorkout();
        configureUIForExercise();
    }

    /**
     * Starts the warm-up phase in WorkoutManager, then builds its UI with the warm-up video.
     */
    public void startWarmUp () {
        WorkoutManager wm = WorkoutManager.getInstance();
        wm.startWarmup();
        configureUIforWarmup();
    }

    public void startCoolDown () {
        WorkoutManager wm = WorkoutManager.getInstance();
        // COOLDOWN_TIME is the cool-down length, and it matches setTotalTime in
        // configureUIforCooldown. The warm-up arc uses WARMUP_TIME in the same way.
        wm.startDelayInPhase(WorkoutManager.COOLDOWN_TIME, WorkoutManager.Phase.COOLDOWN);
        configureUIforCooldown();
    }

    /**
     * The circle fits the slide area's shorter side: 1080 by 1248 gives 1080.
     */
    public int calcTimerCircleDiameter (int w, int h) {
        return (slideAreaWidth > slideAreaHeight) ? slideAreaHeight : slideAreaWidth;
    }

    /**
     * The screen counts as modal while DialogManager reports any dialog showing.
     */
    public boolean isModal () {
        return dialogManager.isShowing();
    }

    /**
     * Stores the track details and passes them to both the song card and the pause dialog, so the
     * two show the same song.
     */
    public void setSongDetail(String artist, String track) {
        this.artist = artist;
        this.track = track;
        coverArtView.setSongDetail(artist, track, getActivity());
        dialogPause.setArtistTrackInfo(artist, track);
    }

    /**
     * Plays the exercise title clip. During the first cycle only, the form reminder is queued to
     * play after the title. A missing asset is printed and skipped, so the ids keep their old
     * values.
     */
    public void playAudio(String title) {
        AssetFileDescriptor fd = null;
        try {
            fd = getActivity().getAssets().openFd("audio/exercise_titles/" + title + ".mp3");
            mTitleAudioSessionId = MediaPlaybackController.getInstance(context).playFile(fd, true);
            if (1 == WorkoutManager.getInstance().getCycle()) {
                fd = getActivity().getAssets().openFd("audio_reminders/" + title + ".mp3");
                mFormAudioSessionId = MediaPlaybackController.getInstance(context).playFileAfter(fd, mTitleAudioSessionId, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the next-up clip; for a label of push_up_and_rotation with a short rest, the asset is
     * audio_nextUp/next_up_push_up_and_rotation_fast.mp3.
     */
    public void playUpcomingExerciseAudio(String title) {
        AssetFileDescriptor fd = null;
        try {
            fd = getActivity().getAssets().openFd("audio_nextUp/next_up_" + title + ".mp3");
            mTitleAudioSessionId = MediaPlaybackController.getInstance(context).playFile(fd, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A workout ended within its first cycle exits without feedback unless the debug quick-slider
     * flag is set. Later cycles stop the video and ask for energy feedback, whose listener handles
     * the exit.
     */
    private void checkSliderAndExitWorkout() {
        int cycle = WorkoutManager.getInstance().getCycle();
        if (cycle <= 1 && !LocalStorage.getInstance (getActivity()).getDebugQuickSlider()) {
            exitWorkout();
        } else {
            miniVideoDisplay.stop();
            configureUIforDialog (energySlider);
        }
    }

    /**
     * Like and dislike are hidden during rest, when no exercise is on screen to rate.
     */
    private void hideLikeButtons() {
        lowerBar.findViewById(R.id.iv_icon_dislike).setVisibility(View.GONE);
        lowerBar.findViewById(R.id.iv_icon_like).setVisibility(View.GONE);
    }

    private void showLikeButtons() {
        lowerBar.findViewById(R.id.iv_icon_dislike).setVisibility(View.VISIBLE);
        lowerBar.findViewById(R.id.iv_icon_like).setVisibility(View.VISIBLE);
    }

    /**
     * Stops all media, clears the title and asks for energy feedback; the slider's listener saves
     * the result and leaves the screen.
     */
    private void workoutCompleted () {
        miniVideoDisplay.stop();
        pauseWorkout(false);
        setExerciseTitle("");

        releaseAudioFocus();
        configureUIforDialog(energySlider);
    }

    /**
     * Pauses the timer and the media. The pause dialog appears only when asked for, so
     * confirmClose and workoutCompleted can pause without it.
     */
    public void pauseWorkout (boolean displayModalDialog) {
        WorkoutManager.getInstance().pauseWorkout();
        pauseUI();

        if (displayModalDialog) {
            dialogManager.showDialog(dialogPause);
        }
    }

    /**
     * With a dialog the exit is confirmed first; without one the workout is only paused, not
     * ended.
     */
    public void stopWorkout (boolean displayModalDialog) {
        if (displayModalDialog) {
            confirmClose(Screens.Name.WELCOME);
        } else {
            WorkoutManager.getInstance().pauseWorkout();
        }
    }

    /**
     * Restarts the timer, closes the dialogs and restores the menu and media.
     */
    private void resumeWorkout () {
        WorkoutManager.getInstance().resumeWorkout();
        dialogManager.hideAll();
        fragmentListener.showMenu();
        resumeUI();
    }

    /**
     * Handler() binds to the current thread's looper, so requestLayout runs after the size
     * callback returns rather than inside it.
     */
    private void refreshLayout() {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                getView().requestLayout();
            }
        });
    }

    /**
     * Moves the eval dialog to its motivation step, starting at level 0.
     */
    private void setupMotivationDialog ()
    {
        dialogEval.setupMotivationLevelDialog (0);
    }

    /**
     * Rest and get-ready ticks update the rest counter; exercise, warm-up and cool-down ticks
     * update the carousel timer, with cool-down flagged. The arc updates on every tick. The
     * countdown tone starts once per phase: with ticks at 3.4 and 2.9, it begins at 2.9 and later
     * ticks skip it because the session id is now set.
     */
    private void updateUIOnTimerTick (float timeRemaining, int workoutTimeRemaining) {
        WorkoutManager manager = WorkoutManager.getInstance();
        WorkoutManager.Phase phase = manager.getPhase();
        switch (phase) {
            case GET_READY:
                restTimerView.update(timeRemaining, workoutTimeRemaining, false);
                break;
            case CONFIRM_WORKOUT:
                break;
            case COOLDOWN:
                timerView.update(timeRemaining, workoutTimeRemaining, true);
                break;
            case END:
                break;
            case PREPARE_SMART_WORKOUT:
                break;
            case REST:
                restTimerView.update(timeRemaining, workoutTimeRemaining, false);
                break;
            case WARMUP:
                timerView.update(timeRemaining, workoutTimeRemaining, false);
                break;
            case WORKOUT:
                timerView.update(timeRemaining, workoutTimeRemaining, false);
                break;
        }

        timerCircle.update(timeRemaining);

        if ( mFinalCountdownSessionId < 0  &&
                isInAValidPhaseForFinalCountdown(phase) &&
                        timeRemaining <= FINAL_COUNTDOWN_TIME_OFFSET) {
            AssetFileDescriptor fd = null;
            try {
                fd = getActivity().getAssets().openFd("audio_reminders" + "/" + "countdown_tone.mp3");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the tone asset failed to open, the id stays -1 and the next tick tries again.
            if (fd != null) {
                mFinalCountdownSessionId = MediaPlaybackController.getInstance(context).playFile(fd, false);
            }
        }
    }

    /**
     * Tone allowed in every phase except END, PREPARE_SMART_WORKOUT and COOLDOWN.
     */
    private boolean isInAValidPhaseForFinalCountdown(WorkoutManager.Phase phase) {
        return WorkoutManager.Phase.END != phase &&
                WorkoutManager.Phase.PREPARE_SMART_WORKOUT != phase &&
                        WorkoutManager.Phase.COOLDOWN != phase;
    }

    /**
     * Centres the arc's square in the slide area through its left and top margins.
     */
    private void positionCountdownArc() {
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(timerCircleDiameter, timerCircleDiameter);
        layout.setMargins(slideAreaWidth / 2 - timerCircleDiameter / 2, slideAreaHeight / 2 - timerCircleDiameter / 2,
                -2147483647, -2147483647);
        timerCircle.setLayoutParams(layout);
    }

    /**
     * The rest counter's top sits at the slide-area centre minus a quarter of the diameter, lower
     * than true centring; with a height of 1248 and a diameter of 1080 that is 354 instead of 84.
     * The carousel timer is centred using its own layout size.
     */
    private void positionCounters() {
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(timerCircleDiameter, timerCircleDiameter);
        layout.setMargins(slideAreaWidth / 2 - layout.width / 2, slideAreaHeight / 2 - layout.height / 4,
                0, 0);
        restTimerView.setLayoutParams(layout);

        RelativeLayout.LayoutParams timerLayout = (RelativeLayout.LayoutParams) timerView.getLayoutParams();

        timerLayout.setMargins(slideAreaWidth / 2 - timerLayout.width / 2, slideAreaHeight / 2 - timerLayout.height / 2,
                0, 0);

        timerView.setLayoutParams(timerLayout);

    }

    /**
     * Uses the same sizing rule as onCreateView, recomputed after the slide area changes.
     */
    private void resizeMiniVideoDisplay() {
        if (DeviceInfo.isTablet()) {
            videoWidth = (int) (slideAreaHeight * 2f);
        } else {
            videoWidth = (int) (DeviceInfo.getSize().x * 1.3f);
        }

        videoHeight = (int) (videoWidth / videoAspectRatio);
        viewCarousel.setSizeOfItem(miniVideoDisplay, videoWidth, videoHeight);
    }

    private void setupCoverArt() {
        coverArtView.setMusicLibraryListener(this);
    }

    /**
     * A drag of more than 100 pixels moves the carousel: down at 200 and move to 320 moves it
     * right. Moves are ignored while the carousel is animating. Returning true consumes
     * ACTION_DOWN, which Android requires before it sends the later moves.
     */
    private boolean processTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldTouchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                lockoutSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!lockoutSwipe && !viewCarousel.isRunning()) {
                    if (Math.abs(event.getX() - oldTouchX) > 100f) {
                        if (event.getX() - oldTouchX > 0f) {
                            lockoutSwipe = true;
                            viewCarousel.moveRight();
                        } else if (event.getX() - oldTouchX < 0f) {
                            lockoutSwipe = true;
                            viewCarousel.moveLeft();
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * The title is parsed as HTML so the rest screen's bold "NEXT:" prefix renders.
     */
    private void setExerciseTitle (String title) {
        exerciseTitleView.setText(Html.fromHtml(title));
    }

    /**
     * Asks AudioManager whether any app is playing music.
     */
    private boolean isMusicPlaying() {
        AudioManager manager =
                (AudioManager) this.getActivity().getSystemService(Context.AUDIO_SERVICE);
        return manager.isMusicActive();
    }

    /**
     * Hands music browsing to whatever app handles the system music-player intent.
     */
    private void openDefaultMusicPlayer() {
        Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
        startActivity(intent);
    }

    /**
     * Builds the rest screen: exercise media stops, the rest counter fades in with the time of the
     * current delay, the carousel fades out and is disabled, and the next exercise's name appears.
     * Unless exercise audio is muted, its next-up clip plays after fadeInDelay.
     */
    private void configureUIForRest(Exercise upComingExercise) {
        WorkoutManager wm = WorkoutManager.getInstance();
        releaseAudioFocus();
        // Sets the carousel timer to zero so it does not keep showing the last exercise's time
        // during rest.
        timerView.update(0, wm.getRemaingWorkoutTime(), false);
        miniVideoDisplay.stop();
        exerciseTitleView.setTextColor(getResources().getColor(R.color.dark_gray));
        setExerciseTitle(upComingExercise == null ? "" : "<b>NEXT:</b> " + upComingExercise.getName());
        fragmentListener.disableTopBar();

        timerCircle.setTotalTime(wm.getCurrentDelay());
        restTimerView.update(WorkoutManager.getInstance().getCurrentDelay(), wm.getRemaingWorkoutTime(), false);
        restTimerView.setMode(TimerDisplay.Mode.REST);

        restTimerView.fadeIn(fadeInDelay);

        int ci = viewCarousel.getCenterItemIndex();

        restTimerView.setCycle(wm.getCycle(), wm.getMaxCycle());

        // Disables every carousel item except the one at the centre.
        if (ci != 0) {
            timerView.setDisabled(true);
        }
        if (ci != 1) {
            miniVideoDisplay.setDisabled(true);
        }
        if (ci != 2) {
            coverArtView.setDisabled(true);
        }

        CountDownTimer countDownTimer;

        viewCarousel.getCenterItemLayout().fadeOut(FADE_TIME);
        viewCarousel.setEnabled(false);

        hideLikeButtons();

        fragmentListener.hideTopBar();
        fragmentListener.hideMenu();
        dialogManager.hideAll();

        showLowerBar = true;

        if (!LocalStorage.getInstance(getActivity()).getMuteExerciseAudio()) {
            // Clip names come from the exercise name: "Push-up & Rotation" is lowercased, spaces
            // and hyphens become underscores, and "&" becomes "and", giving push_up_and_rotation.
            final String exerciseLabel = ((upComingExercise != null) ?
                    upComingExercise.getName().toLowerCase().replaceAll("[ -]", "_") : "").replace("&", "and");
            // A rest of 10 selects the normal clip; a rest of 5 or less selects the "_fast" one.
            final String fast = (WorkoutManager.getInstance().getCircuit().getRest() > fastSpeechThreshhold) ? "" : "_fast";
            // The interval equals the duration, so onTick does no work and the clip plays once in
            // onFinish, after the fade.
            countDownTimer = new CountDownTimer(fadeInDelay, fadeInDelay) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    playUpcomingExerciseAudio(exerciseLabel + fast);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Builds the exercise screen: the looping video is loaded with the asset prefix, the title
     * clip plays unless muted, the rest counter fades out and the carousel fades in. Items, rating
     * icons, the lower bar and the workout controls are enabled.
     */
    private void configureUIForExercise () {

        WorkoutManager wm = WorkoutManager.getInstance();
        // The exercise is kept in a field because the like and dislike handlers rate whatever was
        // set here last.
        exercise = wm.getCurrentExercise(0);
        String exerciseName = prefix + exercise.getName();
        setExerciseTitle(exercise.getName());

        miniVideoDisplay.setLooping(true);
        miniVideoDisplay.load(exerciseName, getActivity(), true);
        miniVideoDisplay.show();

        fragmentListener.enableTopBar();
        timerCircle.setTotalTime(wm.getCurrentDelay());

        if (LocalStorage.getInstance (getActivity()).getMuteExerciseAudio() == false) {
            playAudio(WorkoutManager.convertName(wm.getCurrentExercise(0).getName()));

        }

        restTimerView.fadeOut(FADE_TIME);

        viewCarousel.getCenterItemLayout().fadeIn(FADE_TIME);

        viewCarousel.show();

        viewCarousel.setEnabled(true);

        int ci = viewCarousel.getCenterItemIndex();

        timerView.show();

        timerView.setCycle(wm.getCycle(), wm.getMaxCycle());
        setTimerState(WorkoutManager.getInstance());

        timerView.setDisabled(false);
        miniVideoDisplay.setDisabled(false);
        coverArtView.setDisabled(false);

        // Icon colours follow the stored rating of the exercise now on screen.
        showLikeDislike(viewGroup, exercise.getRating());

        lowerBar.setVisibility(View.VISIBLE);
        showLikeButtons();

        fragmentListener.showTopBar();

        fragmentListener.showMenu();
        fragmentListener.showWorkoutControls(true);
        showLowerBar = true;
    }

    /**
     * Builds the warm-up screen: a single play of the warm-up video, music ducked, and an arc that
     * drains over WARMUP_TIME. No lower bar, so nothing can be rated.
     */
    private void configureUIforWarmup() {
        WorkoutManager wm = WorkoutManager.getInstance();

        miniVideoDisplay.setLooping(false);
        miniVideoDisplay.load(prefix + "warm_up", getActivity(), true);
        duckMusic();
        fragmentListener.showTopBar();
        fragmentListener.showWorkoutControls(true);

        miniVideoDisplay.show();
        fragmentListener.enableTopBar();
        fragmentListener.showMenu();
        timerCircle.show();
        timerCircle.setTotalTime(WorkoutManager.WARMUP_TIME);

        restTimerView.fadeOut(FADE_TIME);
        viewCarousel.getCenterItemLayout().fadeIn(FADE_TIME);
        viewCarousel.show();
        viewCarousel.setEnabled(true);

        int ci = viewCarousel.getCenterItemIndex();

        timerView.show();
        timerView.setCycle(wm.getCycle(), wm.getMaxCycle());

        if (ci != 0)
            timerView.setDisabled(false);
        if (ci != 2)
            coverArtView.setDisabled(false);

        lowerBar.setVisibility(View.GONE);
        showLowerBar = false;
    }

    /**
     * Mirrors the warm-up screen using the cool-down video and COOLDOWN_TIME. It also closes
     * dialogs and puts the carousel timer in COOL_DOWN mode for the current centre item.
     */
    private void configureUIforCooldown() {
        WorkoutManager wm = WorkoutManager.getInstance();

        miniVideoDisplay.setLooping(false);
        miniVideoDisplay.load(prefix + "cool_down", getActivity(), true);
        duckMusic();
        miniVideoDisplay.show();
        fragmentListener.showTopBar();
        fragmentListener.showWorkoutControls(true);

        fragmentListener.enableTopBar();
        fragmentListener.showMenu();

        dialogManager.hideAll();

        timerCircle.show();
        timerCircle.setTotalTime(WorkoutManager.COOLDOWN_TIME);

        restTimerView.fadeOut(FADE_TIME);
        viewCarousel.getCenterItemLayout().fadeIn(FADE_TIME);
        viewCarousel.show();
        viewCarousel.setEnabled(true);

        int ci = viewCarousel.getCenterItemIndex();

        timerView.show();
        timerView.setCycle(wm.getCycle(), wm.getMaxCycle());

        if (ci != 0)
            timerView.setDisabled(false);
        if (ci != 2)
            coverArtView.setDisabled(false);

        timerView.setMode(TimerDisplay.Mode.COOL_DOWN, viewCarousel.getCenterItemIndex());

        lowerBar.setVisibility(View.GONE);
        showLowerBar = false;
    }

    /**
     * Asks only what is still missing: the fitness level when the stored value is -1, then the
     * motivation level when it was never asked. Once both are known it goes straight to
     * preparation. The warm-up dialog is marked to show smart details in every case.
     */
    private void configureUIforPrepareSmartWorkout()
    {
        dialogManager.hideAll();

        viewCarousel.hide();
        miniVideoDisplay.hide();

        if (LocalStorage.getInstance(null).getExerciseLevel() == -1) {
            configureUIforDialog(dialogEval);
        } else if (LocalStorage.getInstance(null).getMotivationLevel() == MOTIVATION_NEVER_ASKED) {
            setupMotivationDialog();
            configureUIforDialog(dialogEval);
        } else {
            prepareSmartWorkout();
        }
        dialogConfirm.setShowSmartDetails (true);
    }

    /**
     * Runs a 2-unit delay in the PREPARE_SMART_WORKOUT phase, with a matching arc total. When it
     * ends, onTimerEnd generates the smart workout and shows the warm-up dialog.
     */
    private void prepareSmartWorkout() {

        WorkoutManager wm = WorkoutManager.getInstance();
        fragmentListener.hideMenu();

        timerCircle.show();
        timerCircle.setTotalTime(2);

        wm.startDelayInPhase(2, WorkoutManager.Phase.PREPARE_SMART_WORKOUT);

        restTimerView.fadeOut(2f);
        lowerBar.setVisibility(View.GONE);
    }

    /**
     * A curated workout is set up right away and goes straight to the warm-up dialog, without
     * smart details.
     */
    private void configureUIforCuratedWorkout() {
        dialogManager.hideAll();

        viewCarousel.hide();
        miniVideoDisplay.hide();
        lowerBar.setVisibility(View.GONE);

        timerCircle.hide();
        WorkoutManager.getInstance().setupWorkout ();
        dialogConfirm.setShowSmartDetails (false);
        configureUIforDialog(dialogConfirm);
        timerCircle.hideText();
    }

    /**
     * Clears the screen so only the given dialog remains: counters, carousel, video, arc, top bar,
     * menu and lower bar are hidden.
     */
    private void configureUIforDialog(Dialog dialog) {
        restTimerView.fadeOut(1);

        viewCarousel.hide();
        miniVideoDisplay.hide();
        timerCircle.hide();

        fragmentListener.hideTopBar();
        fragmentListener.hideMenu();

        dialogManager.showDialog(dialog);
        lowerBar.setVisibility(View.GONE);
    }


    /**
     * Shows only the arc and the rest counter during the get-ready delay. setTimerState picks the
     * counter mode from the warm state set by the dialog that started the delay.
     */
    private void configureUIforGetReadyDelay() {
        WorkoutManager wm = WorkoutManager.getInstance();
        dialogManager.hideAll();
        viewCarousel.hide();
        miniVideoDisplay.hide();
        timerCircle.show();
        timerCircle.setTotalTime(WorkoutManager.GET_READY_LENGTH);
        setTimerState(wm);
        restTimerView.fadeIn(FADE_TIME);
        // The arc total and the delay are both GET_READY_LENGTH, so the circle drains over the same
        // get-ready period.
        wm.startDelayInPhase(WorkoutManager.GET_READY_LENGTH, WorkoutManager.Phase.GET_READY);
        lowerBar.setVisibility(View.GONE);
    }

    /**
     * Warm-up and cool-down are checked before isRunning, so they win whenever more than one of
     * these holds.
     */
    private void setTimerState(WorkoutManager workoutManager) {
        if (workoutManager.isRunningWarmUp()) {
            restTimerView.setMode(TimerDisplay.Mode.WARM_UP);
            timerView.setMode(TimerDisplay.Mode.WARM_COOL_NO_TEXT);
        } else if (workoutManager.isRunningCoolDown()) {
            restTimerView.setMode(TimerDisplay.Mode.COOL_DOWN);
            timerView.setMode(TimerDisplay.Mode.WARM_COOL_NO_TEXT);
        } else if (workoutManager.isRunning()) {
            restTimerView.setMode(TimerDisplay.Mode.EXERCISE);
            timerView.setMode(TimerDisplay.Mode.EXERCISE);
        } else {
            // otherwise fall back to REST mode
            restTimerView.setMode(TimerDisplay.Mode.REST);
            timerView.setMode(TimerDisplay.Mode.REST);
        }
    }

    /**
     * Finds the rest counter and wires its pause icon to open the pause dialog. It is centred in
     * the slide area using the scaled display size and starts faded out until a rest or get-ready
     * state fades it in.
     */
    private void setupRestTimer(ViewGroup viewGroup) {

        restTimerView = (TimerDisplay) viewGroup.findViewById(R.id.cl_rest_display);

        ImageView iv = (ImageView) restTimerView.findViewById(R.id.iv_pause);
        iv.setImageResource(R.drawable.circle_icon_pause);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseWorkout (true);
            }
        });

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(timerDisplayWidth, timerDisplayHeight);

        param.setMargins(slideAreaWidth / 2 - timerDisplayWidth / 2,
                        slideAreaHeight / 2 - timerDisplayHeight / 2,
                        0, 0);

        restTimerView.setLayoutParams(param);
        restTimerView.fadeOut(2f);
    }

    // Pauses exercise audio and video while the workout is paused
    private void pauseUI() {
        // Only sessions with ids above zero are paused; -1 marks an ended or missing session.
        if (mTitleAudioSessionId > 0) {
            MediaPlaybackController.getInstance(context).pause(mTitleAudioSessionId);
        }
        if (mFormAudioSessionId > 0) {
            MediaPlaybackController.getInstance(context).pause(mFormAudioSessionId);
        }
        if (mFinalCountdownSessionId > 0) {
            MediaPlaybackController.getInstance(context).pause(mFinalCountdownSessionId);
        }
        viewCarousel.hide();
        timerCircle.hide();
        miniVideoDisplay.save();
        miniVideoDisplay.pause();
        fragmentListener.hideTopBar();
        fragmentListener.hideMenu();

        // INVISIBLE keeps the bar's space in the layout, so the views around it do not shift while
        // paused.
        lowerBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Restarts media and views after a pause. Title and form audio restart only when exercise
     * audio is not muted, while the countdown tone restarts regardless. The lower bar returns only
     * if the current state showed it.
     */
    private void resumeUI() {
        boolean muted = true;
        boolean playExercise = !LocalStorage.getInstance (getActivity()).getMuteExerciseAudio();

        if (mTitleAudioSessionId > 0 && playExercise) {
            MediaPlaybackController.getInstance(context).start(mTitleAudioSessionId);
        }
        if (mFormAudioSessionId > 0 && playExercise) {
            MediaPlaybackController.getInstance(context).start(mFormAudioSessionId);
        }
        if (mFinalCountdownSessionId > 0) {
            MediaPlaybackController.getInstance(context).start(mFinalCountdownSessionId);
        }

        viewCarousel.show();
        timerCircle.show();
        if (miniVideoDisplay != null) {
            miniVideoDisplay.start();
        }
        dialogManager.hideAll();

        if (showLowerBar) {
            lowerBar.setVisibility (View.VISIBLE);
        }

        if (WorkoutManager.getInstance().isRunning()) {
            fragmentListener.showWorkoutControls(true);
        }
        fragmentListener.showTopBar();
        // This passes true exactly when exercise audio is muted: mute on makes playExercise false,
        // so muteSound receives true.
        fragmentListener.muteSound(!playExercise ? muted : !muted);
        duckMusicIfRequired();
    }

    /**
     * Music is ducked again only while the playback controller reports that media is playing.
     */
    private void duckMusicIfRequired() {
        if (MediaPlaybackController.getInstance(context).isMediaPlaying()) {
            duckMusic();
        }
    }

    /**
     * Requests transient focus that lets other audio keep playing at lower volume;
     * releaseAudioFocus abandons it with the same null listener.
     */
    private void duckMusic() {
        AudioManager audioManager = ((AudioManager) context.getSystemService (Context.AUDIO_SERVICE));
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }

    /**
     * Rebuilds the UI from the phase on becoming visible or resuming. A null phase does nothing,
     * and REST and any phase without a case keep their current views.
     */
    private void adjustUIforWorkoutPhase () {

        WorkoutManager.Phase phase = WorkoutManager.getInstance().getPhase();
        if (phase != null) {
            switch (phase) {
                case GET_READY:
                    configureUIforGetReadyDelay();
                    break;

                case WORKOUT:
                    timerCircle.show();
                    viewCarousel.show();
                    break;

                case REST:
                    break;

                case PREPARE_SMART_WORKOUT:
                    timerCircle.showText();
                    configureUIforPrepareSmartWorkout();
                    break;

                case CONFIRM_WORKOUT:
                    timerCircle.showText();
                    configureUIforCuratedWorkout();
                    break;
            }
        }
    }

    /**
     * Colours the matching icon blue and the other dark gray; EXERCISE_UNRATED leaves both gray.
     */
    private void showLikeDislike(View v, Exercise.ExerciseRating rating) {
        ViewGroup group = (ViewGroup)v.getParent();
        ImageView dislike = (ImageView)group.findViewById(R.id.iv_icon_dislike );
        ImageView like = (ImageView)group.findViewById(R.id.iv_icon_like );
        like.setColorFilter(getResources().getColor(rating == Exercise.ExerciseRating.EXERCISE_LIKE ?  R.color.blue : R.color.dark_gray));
        dislike.setColorFilter(getResources().getColor(rating == Exercise.ExerciseRating.EXERCISE_DISLIKE ?  R.color.blue : R.color.dark_gray));
    }

    /**
     * Tapping an icon that matches the current rating clears it; tapping the other icon switches
     * to it. With the current rating LIKE, tapping like gives UNRATED, and tapping dislike gives
     * DISLIKE. The result is drawn and stored through ExerciseManager.
     */
    private void processLikeClicks(View v, Exercise.ExerciseRating rating) {
        Exercise.ExerciseRating currentRating = exercise.getRating();
        Exercise.ExerciseRating newRating = Exercise.ExerciseRating.EXERCISE_UNRATED;

        if (rating == Exercise.ExerciseRating.EXERCISE_DISLIKE && currentRating != Exercise.ExerciseRating.EXERCISE_DISLIKE) {
            newRating = rating;
        }

        if (rating == Exercise.ExerciseRating.EXERCISE_LIKE && currentRating != Exercise.ExerciseRating.EXERCISE_LIKE) {
            newRating = rating;
        }

        showLikeDislike(v, newRating);
        em.rateExercise(exercise.getName(), newRating);
    }

    /**
     * Both icons route to processLikeClicks, each with its own rating.
     */
    private void setLikeOnClickListeners(View view) {
        View likeView = view.findViewById(R.id.iv_icon_like);
        View dislikeView = view.findViewById(R.id.iv_icon_dislike);

        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    processLikeClicks(v, Exercise.ExerciseRating.EXERCISE_LIKE);
                }
            });

        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                processLikeClicks(v, Exercise.ExerciseRating.EXERCISE_DISLIKE);
            }
        });
    }

    /**
     * Builds the end-of-workout energy feedback dialog. Its listener may adjust the fitness level,
     * saves the workout's performance and then leaves for MY_PERFORMANCE.
     */
    private void setupEnergySlider (LayoutInflater inflater, ViewGroup container) {
        final WorkoutManager wm = WorkoutManager.getInstance();
        final LocalStorage ls = LocalStorage.getInstance(getActivity());

        int energySliderLayoutId;
        if (DeviceInfo.isTablet()) {
            energySliderLayoutId = R.id.cl_dialog_energy_slider;
        } else {
            energySliderLayoutId = R.id.cl_dialog_energy_slider;
        }

        energySlider = (DialogEnergySlider) dialogManager.addDialog(energySliderLayoutId, inflater, container);
        energySlider.setOnActionListener(new DialogEnergySlider.OnActionListener() {
            @Override
            public void onClick(int feedback, boolean skip) {
                // Clicks are ignored while the fitness-level prompt is open, so a second answer
                // cannot save the workout twice.
                if (!dialogFitnessLevelPrompt.isOpen()) {
                    if (!skip) {
                        float oldFitnessLevel = ls.getExerciseLevel();
                        // Only smart workouts with a stored level above zero adjust it. A change
                        // counts only when the whole-number part moves: 2.7 becoming 3.1 compares
                        // 2 with 3 and opens the prompt pointing up at level 3.
                        if (oldFitnessLevel > 0 && wm.getWorkoutType() ==  WorkoutManager.WorkoutType.SMART) {
                            int oldMajorFitnessLevel = (int) Math.floor (oldFitnessLevel);
                            float newFitnessLevel = wm.adjustUserFitnessLevelBasedOnWorkoutFeedback(feedback, getActivity());
                            int newMajorFitnessLevel = (int) Math.floor (newFitnessLevel);
                            if (oldMajorFitnessLevel != newMajorFitnessLevel) {
                                dialogFitnessLevelPrompt.isDirectionUp = oldMajorFitnessLevel < newMajorFitnessLevel;
                                dialogFitnessLevelPrompt.fitnessLevel = newMajorFitnessLevel;
                                dialogFitnessLevelPrompt.show();
                            }
                        }

                        ls.saveCircuitPerformance (PerformanceEvent.PerformanceEventType.WORKOUT_COMPLETED,
                                wm.getCircuit(),
                                wm.getLastCycleCompleted(),
                                feedback);
                        // The workout is stored either way; with the prompt open, exiting happens
                        // after it is answered.
                        if (dialogFitnessLevelPrompt.isOpen()) {
                            return;
                        }
                    }

                    // A skipped slider and a saved workout with no prompt both exit here without
                    // asking for confirmation.
                    wm.setShouldConfirmExit(false);
                    exitTo = Screens.Name.MY_PERFORMANCE;
                    exitWorkout();
                }
            }
        });
    }

    /**
     * Releases the focus taken by duckMusic so other audio returns to full volume.
     */
    private void releaseAudioFocus() {
        AudioManager audioManager = ((AudioManager) context.getSystemService (Context.AUDIO_SERVICE));
        audioManager.abandonAudioFocus (null);
    }
}
