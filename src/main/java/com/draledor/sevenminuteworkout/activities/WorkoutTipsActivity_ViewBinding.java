/*
 * Connects the pager, tab layout and three buttons to WorkoutTipsActivity, forwarding page
 * selection to onPageSelected and clicks to done, skip and next handlers. It keeps each view it
 * attached a listener to, and the page listener itself, so unbind can null the activity's fields
 * and then detach exactly those listeners. A second unbind throws IllegalStateException because
 * target is cleared on the first call.
 */
package com.draledor.sevenminuteworkout.activities;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.draledor.sevenminuteworkout.R;

public class WorkoutTipsActivity_ViewBinding implements Unbinder {
    private WorkoutTipsActivity target;
    private View viewPagerView;
    /**
     * The same instance must be passed to removeOnPageChangeListener, so it is kept rather than
     * recreated.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View doneButtonView;
    private View skipButtonView;
    private View nextButtonView;

    public WorkoutTipsActivity_ViewBinding(final WorkoutTipsActivity target,
                                           View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the listener; the description names both for the
        // error raised if the view is missing.
        view = Utils.findRequiredView(source, R.id.workout_tips_view_pager, "field 'workoutTipsViewPager' and method 'onPageSelected'");
        // castView throws if the found view is not a ViewPager.
        target.workoutTipsViewPager = Utils.castView(view, R.id.workout_tips_view_pager, "field " +
                "'workoutTipsViewPager'", ViewPager.class);
        viewPagerView = view;
        // Only page selection is forwarded; scroll and scroll-state callbacks do nothing.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                target.onPageSelected(position);
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        // Only a field is bound for the tab layout, so unbind has no listener to remove for it.
        target.workoutTipsTabLayout = Utils.findRequiredViewAsType(source, R.id.workout_tips_tab_layout, "field 'workoutTipsTabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.workout_tips_done_button, "field 'workoutTipsDoneButton' and method 'doneTipsClick'");
        target.workoutTipsDoneButton = Utils.castView(view, R.id.workout_tips_done_button, "field 'workoutTipsDoneButton'", Button.class);
        doneButtonView = view;
        // The debouncing listener collapses rapid repeat taps, so Done cannot start the workout
        // twice from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed through to match the handler's View parameter.
                target.doneTipsClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.workout_tips_skip_button, "field 'workoutTipsSkipButton' and method 'skipTipsClick'");
        target.workoutTipsSkipButton = Utils.castView(view, R.id.workout_tips_skip_button, "field 'workoutTipsSkipButton'", Button.class);
        skipButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.skipTipsClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.workout_tips_next_button, "field 'workoutTipsNextButton' and method 'nextTipClick'");
        target.workoutTipsNextButton = Utils.castView(view, R.id.workout_tips_next_button, "field 'workoutTipsNextButton'", Button.class);
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.nextTipClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        WorkoutTipsActivity target = this.target;
        // The first unbind clears target, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are nulled first; listeners are detached afterwards through
        // the views kept in this binding.
        target.workoutTipsViewPager = null;
        target.workoutTipsTabLayout = null;
        target.workoutTipsDoneButton = null;
        target.workoutTipsSkipButton = null;
        target.workoutTipsNextButton = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
        // The listener was removed from the pager just above, using the stored instance, before
        // these references are dropped.
        pageChangeListener = null;
        viewPagerView = null;
        // Clearing each click listener drops the anonymous listener that captured the activity.
        doneButtonView.setOnClickListener(null);
        doneButtonView = null;
        skipButtonView.setOnClickListener(null);
        skipButtonView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
