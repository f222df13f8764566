/*
 * Connects WatchLearnExerciseFragment's annotated fields and handlers to the views of an inflated
 * layout. The constructor looks up each required view and stores it on the fragment. It also
 * attaches a page-change listener and two click listeners that call back into the fragment, and it
 * keeps its own references to those views so unbind can detach the listeners later. unbind clears
 * the fragment's view fields and the listeners, and it may run only once for each binding.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class WatchLearnExerciseFragment_ViewBinding implements Unbinder {
    private WatchLearnExerciseFragment target;

    /**
     * Kept only so that unbind can remove the listener from the same pager instance.
     */
    private View viewPagerView;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    private View forwardButtonView;
    private View backButtonView;

    public WatchLearnExerciseFragment_ViewBinding(final WatchLearnExerciseFragment target, View source) {
        this.target = target;

        target.nextExerciseText = Utils.findRequiredViewAsType(source, R.id.watch_exercise_next_text, "field 'nextExerciseText'", TextView.class);
        target.previousExerciseText = Utils.findRequiredViewAsType(source, R.id.watch_exercise_previous_text, "field 'previousExerciseText'", TextView.class);
        // findRequiredView fails, with a message naming the field and method, when the id is not
        // in the layout.
        View view = Utils.findRequiredView(source, R.id.watch_exercise_view_pager, "field 'videoViewPager' and method 'onSelectedPosition'");
        target.videoViewPager = Utils.castView(view, R.id.watch_exercise_view_pager, "field 'videoViewPager'", ViewPager.class);
        viewPagerView = view;
        // Only page selection is forwarded to the fragment. The scroll-position and scroll-state
        // callbacks do nothing.
        viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                target.onSelectedPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
        view = Utils.findRequiredView(source, R.id.watch_exercise_forward_button, "field 'forwardButton' and method 'onClickForward'");
        target.forwardButton = Utils.castView(view, R.id.watch_exercise_forward_button, "field 'forwardButton'", FrameLayout.class);
        forwardButtonView = view;
        // ButterKnife's debouncing listener filters out rapid repeated clicks before it calls
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickForward();
            }
        });
        view = Utils.findRequiredView(source, R.id.watch_exercise_back_button, "field 'backButton' and method 'onClickBack'");
        target.backButton = Utils.castView(view, R.id.watch_exercise_back_button, "field 'backButton'", FrameLayout.class);
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        WatchLearnExerciseFragment target = this.target;
        if (target == null) {
            // A second unbind on the same binding throws here, because the first unbind set target
            // to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.nextExerciseText = null;
        target.previousExerciseText = null;
        target.videoViewPager = null;
        target.forwardButton = null;
        target.backButton = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
        viewPagerPageChangeListener = null;
        viewPagerView = null;
        forwardButtonView.setOnClickListener(null);
        forwardButtonView = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;

    }
}
