/*
 * Binds SetFitnessLevelFragment to its layout. The view pager and tab layout go into the
 * fragment's fields, page selections on the pager are forwarded to onPageSelected, and debounced
 * clicks on the save button and the two arrows call the matching handlers. The binder keeps the
 * pager, the page-change listener and each clicked view so that unbind can remove exactly what it
 * added. unbind throws IllegalStateException when the bindings are already cleared.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.draledor.sevenminuteworkout.R;

public class SetFitnessLevelFragment_ViewBinding implements Unbinder {
    private SetFitnessLevelFragment target;

    private View levelViewPagerView;

    /**
     * Kept so that the same instance can be passed to removeOnPageChangeListener, because removal
     * works only with the instance that was added.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    private View saveView;

    private View leftArrowView;

    private View rightArrowView;

    public SetFitnessLevelFragment_ViewBinding(final SetFitnessLevelFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.set_fitness_level_viewpager, "field 'levelViewPager' and method 'onPageSelected'");
        target.levelViewPager = Utils.castView(view, R.id.set_fitness_level_viewpager, "field 'levelViewPager'", ViewPager.class);
        levelViewPagerView = view;
        // Only page selection is forwarded to the fragment. Scroll offsets and scroll state
        // changes are ignored.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is 0-based here; the fragment adds one to it.
                target.onPageSelected(position);
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        // Looked up after the pager listener is attached, and fails at bind time if the id is
        // missing or the view is not a TabLayout.
        target.levelTabLayout = Utils.findRequiredViewAsType(source, R.id.set_fitness_level_tab_layout, "field 'levelTabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.set_fitness_level_save, "method 'onClickSaveAndContinue'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSaveAndContinue();
            }
        });
        view = Utils.findRequiredView(source, R.id.left_swipe_arrow, "method 'onClickPageLeft'");
        leftArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPageLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.right_swipe_arrow, "method 'onClickPageRight'");
        rightArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPageRight();
            }
        });
    }

    @Override
    public void unbind() {
        SetFitnessLevelFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's fields are nulled before the listeners are detached. Nothing between
        // these steps reads them.
        target.levelViewPager = null;
        target.levelTabLayout = null;

        ((ViewPager) levelViewPagerView).removeOnPageChangeListener(pageChangeListener);
        // The listener is dropped only after it has been removed from the pager, so the pager no
        // longer calls the fragment once it is unbound.
        pageChangeListener = null;
        levelViewPagerView = null;

        // Each click listener is removed before its view reference is dropped, so taps after
        // unbind do nothing.
        saveView.setOnClickListener(null);
        saveView = null;
        leftArrowView.setOnClickListener(null);
        leftArrowView = null;
        rightArrowView.setOnClickListener(null);
        rightArrowView = null;
    }
}
