/*
 * Connects DashboardFragment's three @BindView fields and routes clicks on four views to its
 * @OnClick methods. The no-internet layout is both a field and a click target. The three buttons
 * are found only to attach listeners and are never stored on the fragment. unbind nulls the fields
 * and detaches all four listeners, and it runs at most once.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class DashboardFragment_ViewBinding implements Unbinder {
    private DashboardFragment target;

    /**
     * These four references exist only so that unbind can remove the click listeners set in the
     * constructor.
     */
    private View noInternetLinearLayoutView;
    private View smwButtonView;
    private View smartWorkoutButtonView;
    private View workoutLibraryButtonView;

    @UiThread
    public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
        this.target = target;

        View view;
        target.dashboardHeaderText = Utils.findRequiredViewAsType(source,
                R.id.dashboard_header_text, "field 'dashboardHeaderText'", TextView.class);
        target.dashboardSubText = Utils.findRequiredViewAsType(source,
                R.id.dashboard_sub_text, "field 'dashboardSubText'", TextView.class);
        // The description string names both the field and the method, so a missing view reports
        // both uses of the id.
        view = Utils.findRequiredView(source, R.id.dashboard_no_internet_linear_layout,
                "field 'noInternetLinearLayout' and method 'onClickOpenInternetSettings'");
        target.noInternetLinearLayout = Utils.castView(view, R.id.dashboard_no_internet_linear_layout,
                "field 'noInternetLinearLayout'", LinearLayout.class);
        noInternetLinearLayoutView = view;
        // Each listener is a DebouncingOnClickListener, so one tap is handled and further taps in
        // quick succession are ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // onClickOpenInternetSettings takes no argument, so the clicked view is not passed
                // on.
                target.onClickOpenInternetSettings();
            }
        });
        // Buttons found only for clicks use a description that names just the method, and they are
        // cast to nothing beyond View.
        view = Utils.findRequiredView(source, R.id.dashboard_smw_button, "method 'onClickStartWorkout'");
        smwButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed to handlers that declare a View parameter.
                target.onClickStartWorkout(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dashboard_smart_workout_button, "method 'onClickStartSmartWorkout'");
        smartWorkoutButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickStartSmartWorkout(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dashboard_workout_library_button, "method 'onClickWorkoutLibrary'");
        workoutLibraryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickWorkoutLibrary(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DashboardFragment target = this.target;
        // A repeated unbind throws, because target was already set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dashboardHeaderText = null;
        target.dashboardSubText = null;
        target.noInternetLinearLayout = null;

        // Each listener is removed before its reference is cleared, so none of the views keeps a
        // path to the fragment.
        noInternetLinearLayoutView.setOnClickListener(null);
        noInternetLinearLayoutView = null;
        smwButtonView.setOnClickListener(null);
        smwButtonView = null;
        smartWorkoutButtonView.setOnClickListener(null);
        smartWorkoutButtonView = null;
        workoutLibraryButtonView.setOnClickListener(null);
        workoutLibraryButtonView = null;
    }
}
