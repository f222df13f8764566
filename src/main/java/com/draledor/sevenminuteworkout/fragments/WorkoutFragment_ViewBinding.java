/*
 * Connects a WorkoutFragment to the views of its inflated layout and sends user input back to it.
 * The constructor looks up each view by id in source, casts it and writes it into a field of the
 * fragment. For the controls that have handlers, it also attaches a click or page-change listener
 * that calls one of the fragment's methods. The views that carry listeners are also kept here, so
 * unbind can detach them later. Construction comes first; unbind may then run exactly once, after
 * which the fragment's view fields are null and the listeners are gone.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.draledor.sevenminuteworkout.R;

/**
 * ViewBinding for the {@link WorkoutFragment}.
 */
public class WorkoutFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    private WorkoutFragment workoutFragment;

    /**
     * Views that received a listener in the constructor, kept only so unbind can clear those
     * listeners; views with no handler are not stored here.
     */
    private View playPauseButton;
    private View viewPagerView;
    /**
     * Kept because a ViewPager listener is removed by identity, so unbind needs the same instance
     * that was added.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View likeButtonView;
    private View dislikeButtonView;
    private View skipButtonView;
    private View muteButtonView;

    /**
     * Every lookup here is required: if source lacks one of the ids, or a view has the wrong
     * class, ButterKnife's Utils throws IllegalStateException naming the field from the
     * description string, so binding fails instead of leaving the fragment with only some of its
     * views.
     */
    public WorkoutFragment_ViewBinding(final WorkoutFragment targetFragment, View source) {
        this.workoutFragment = targetFragment;

        View view = Utils.findRequiredView(source, R.id.workout_play_control_button, "field 'playPauseToggle' and method 'onClickPlayPause'");
        // The same View is assigned to the fragment field and kept in playPauseButton; the local
        // variable view is reused for each control that also gets a listener.
        targetFragment.playPauseToggle = Utils.castView(view, R.id.workout_play_control_button, "field 'playPauseToggle'", ImageView.class);
        this.playPauseButton = view;
        // ButterKnife's debouncing listener drops a click that arrives right after another handled
        // click, so a quick double tap runs onClickPlayPause once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetFragment.onClickPlayPause();
            }
        });
        // Display-only views are bound by type in one call and get no listener, so unbind only has
        // to clear their fields.
        targetFragment.workoutTitleText = Utils.findRequiredViewAsType(source, R.id.workout_title, "field 'workoutTitleText'", TextView.class);
        targetFragment.workoutCountdown = Utils.findRequiredViewAsType(source, R.id.workout_countdown, "field 'workoutCountdown'", TextView.class);
        targetFragment.workoutTimerCircle = Utils.findRequiredViewAsType(source, R.id.workout_timer_circle, "field 'workoutTimerCircle'", LottieAnimationView.class);

        view = Utils.findRequiredView(source, R.id.workout_fragment_view_pager, "field 'viewPager' and method 'onSelectedPosition'");
        targetFragment.viewPager = Utils.castView(view, R.id.workout_fragment_view_pager, "field 'viewPager'", ViewPager.class);
        this.viewPagerView = view;
        // Only page selection is forwarded; scroll progress and scroll state changes are ignored.
        // For example, when the third page becomes selected, the fragment receives
        // onSelectedPosition(2).
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The listener captures targetFragment, which is why unbind must remove it from
                // the pager.
                targetFragment.onSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);

        targetFragment.likeDislikeLayout = Utils.findRequiredViewAsType(source, R.id.fragment_workout_like_dislike_layout, "field 'likeDislikeLayout'", LinearLayout.class);

        // Like, dislike, skip and mute follow the play/pause pattern: required lookup, cast to
        // ImageView, view kept for unbind, then a debouncing click listener that calls one
        // fragment method.
        view = Utils.findRequiredView(source, R.id.fragment_workout_like_button, "field 'likeButton' and method 'likeWorkoutClick'");
        targetFragment.likeButton = Utils.castView(view, R.id.fragment_workout_like_button, "field 'likeButton'", ImageView.class);
        this.likeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetFragment.likeWorkoutClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.fragment_workout_dislike_button, "field 'dislikeButton' and method 'dislikeWorkoutClick'");
        targetFragment.dislikeButton = Utils.castView(view, R.id.fragment_workout_dislike_button, "field 'dislikeButton'", ImageView.class);
        this.dislikeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetFragment.dislikeWorkoutClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.workout_skip_control_button, "field 'workoutSkipButton' and method 'onWorkoutSkip'");
        targetFragment.workoutSkipButton = Utils.castView(view, R.id.workout_skip_control_button, "field 'workoutSkipButton'", ImageView.class);
        this.skipButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetFragment.onWorkoutSkip();
            }
        });

        view = Utils.findRequiredView(source, R.id.workout_mute_control_button, "field 'muteButton' and method 'onClickAudioMute'");
        targetFragment.muteButton = Utils.castView(view, R.id.workout_mute_control_button, "field 'muteButton'", ImageView.class);
        this.muteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetFragment.onClickAudioMute();
            }
        });

        // The last lookup binds a layout without a handler, so it ends up only in the fragment
        // field.
        targetFragment.switchSidesLayover = Utils.findRequiredViewAsType(source, R.id.switch_sides_layover, "field 'switchSidesLayover'", LinearLayout.class);
    }

    /**
     * Reverses the constructor: clears the fragment's view fields, then detaches the listeners,
     * which capture the fragment, from the stored views.
     */
    @Override
    public void unbind() {
        WorkoutFragment targetFragment = workoutFragment;
        // A second call finds workoutFragment already null and throws, instead of dereferencing
        // the stored views that were already nulled.
        if (targetFragment == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so the binding counts as released even if a later step
        // throws.
        this.workoutFragment = null;

        // All eleven view fields set in the constructor are nulled here; a field added to the
        // constructor needs a matching line here.
        targetFragment.playPauseToggle = null;
        targetFragment.workoutTitleText = null;
        targetFragment.workoutCountdown = null;
        targetFragment.workoutTimerCircle = null;
        targetFragment.viewPager = null;
        targetFragment.likeDislikeLayout = null;
        targetFragment.likeButton = null;
        targetFragment.dislikeButton = null;
        targetFragment.workoutSkipButton = null;
        targetFragment.muteButton = null;
        targetFragment.switchSidesLayover = null;

        // Each stored view has its listener set to null before its reference is dropped; the page
        // listener is removed using the same instance that was added.
        this.playPauseButton.setOnClickListener(null);
        this.playPauseButton = null;
        ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        viewPagerView = null;
        this.likeButtonView.setOnClickListener(null);
        this.likeButtonView = null;
        this.dislikeButtonView.setOnClickListener(null);
        this.dislikeButtonView = null;
        this.skipButtonView.setOnClickListener(null);
        this.skipButtonView = null;
        this.muteButtonView.setOnClickListener(null);
        this.muteButtonView = null;

    }
}
