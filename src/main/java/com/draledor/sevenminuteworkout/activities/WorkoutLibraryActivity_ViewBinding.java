/*
 * Connects the toolbar, pager and tab layout to WorkoutLibraryActivity and routes clicks on the
 * science video view to onClickScienceVideo. The clicked view is kept so unbind can detach its
 * listener after nulling the activity's fields. Calling unbind twice throws because target is
 * cleared on the first call.
 */
package com.draledor.sevenminuteworkout.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.draledor.sevenminuteworkout.R;

public class WorkoutLibraryActivity_ViewBinding implements Unbinder {
    private WorkoutLibraryActivity target;
    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View scienceVideoView;

    public WorkoutLibraryActivity_ViewBinding(final WorkoutLibraryActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the view is absent or of the wrong type; the quoted text
        // names the member in that error.
        target.workoutLibraryToolbar = Utils.findRequiredViewAsType(source, R.id.activity_workout_library_toolbar, "field 'workoutLibraryToolbar'", Toolbar.class);
        target.workoutLibraryViewPager = Utils.findRequiredViewAsType(source, R.id.workout_library_view_pager, "field 'workoutLibraryViewPager'", ViewPager.class);
        target.workoutLibraryTabLayout = Utils.findRequiredViewAsType(source, R.id.workout_library_tab_layout, "field 'workoutLibraryTabLayout'", TabLayout.class);
        // Only the click handler is bound here, not a field.
        view = Utils.findRequiredView(source, R.id.activity_workout_library_science_video, "method 'onClickScienceVideo'");
        scienceVideoView = view;
        // A debouncing listener collapses rapid repeat taps, so a quick double tap does not
        // trigger the download path twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The anonymous listener captures the final target, which is why unbind detaches
                // it.
                target.onClickScienceVideo();
            }
        });
    }

    @Override
    public void unbind() {
        WorkoutLibraryActivity target = this.target;
        // The first unbind nulls target, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.workoutLibraryToolbar = null;
        target.workoutLibraryViewPager = null;
        target.workoutLibraryTabLayout = null;

        // Removing the listener drops the view's reference to the activity held by the anonymous
        // class.
        scienceVideoView.setOnClickListener(null);
        scienceVideoView = null;
    }
}
