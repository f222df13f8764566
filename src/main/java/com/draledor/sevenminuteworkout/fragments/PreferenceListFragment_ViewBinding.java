/*
 * Binds PreferenceListFragment's preference rows to its layout. The constructor finds nine
 * required views by id, stores four of them in the fragment's TextView fields, and gives each one
 * a debounced click listener that calls into the fragment. Eight of those listeners call
 * onOfflineConnectivityClick before the row's own handler, while the data sharing row calls only
 * onClickDataSharing. The binder keeps its own reference to every clicked view so that unbind can
 * detach the listeners later. unbind must be called only once, after construction.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class PreferenceListFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields and handlers are wired here. unbind sets it to null, and that null
     * is also how unbind detects a second call.
     */
    private PreferenceListFragment target;

    /**
     * Each View field below holds a bound row only so that unbind can clear its click listener.
     * The fragment itself receives just the four TextView fields.
     */
    private View connectionCenterView;

    private View profileView;

    private View signingInView;

    private View dataSharingView;

    private View audioView;

    private View exercisesLikedView;

    private View inactivityReminderView;

    private View workoutReminderView;

    private View aboutThisAppView;

    public PreferenceListFragment_ViewBinding(final PreferenceListFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time with an error that includes this description when
        // the id is absent from the source view, so a missing row shows up at once instead of at
        // first click.
        view = Utils.findRequiredView(source, R.id.preferences_connection_center, "field 'connectionCenterTextView', method 'onOfflineConnectivityClick', and method 'onClickConnections'");
        // castView checks that the found view really is a TextView before it is assigned to the
        // fragment field, and fails with the field description if it is not.
        target.connectionCenterTextView = Utils.castView(view, R.id.preferences_connection_center, "field 'connectionCenterTextView'", TextView.class);
        connectionCenterView = view;
        // The debouncing listener drops a click that follows too closely on an earlier one, so a
        // fast double tap runs the handlers once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both handlers run on every accepted click, in this order. The binder does not
                // look at anything the first call does before it calls onClickConnections.
                target.onOfflineConnectivityClick();
                target.onClickConnections();
            }
        });
        // Same pattern as the connection row: a stored TextView field, then the connectivity
        // handler followed by the row handler.
        view = Utils.findRequiredView(source, R.id.preferences_user_profile, "field 'profileTextView', method 'onOfflineConnectivityClick', and method 'onClickProfile'");
        target.profileTextView = Utils.castView(view, R.id.preferences_user_profile, "field 'profileTextView'", TextView.class);
        profileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOfflineConnectivityClick();
                target.onClickProfile();
            }
        });
        view = Utils.findRequiredView(source, R.id.preferences_signing_in, "field 'signingInTextView', method 'onOfflineConnectivityClick', and method 'onClickSigningIn'");
        target.signingInTextView = Utils.castView(view, R.id.preferences_signing_in, "field 'signingInTextView'", TextView.class);
        signingInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOfflineConnectivityClick();
                target.onClickSigningIn();
            }
        });
        // The data sharing row is the only one here whose click skips onOfflineConnectivityClick.
        view = Utils.findRequiredView(source, R.id.preferences_data_sharing, "field 'dataSharingTextView' and method 'onClickDataSharing'");
        target.dataSharingTextView = Utils.castView(view, R.id.preferences_data_sharing, "field 'dataSharingTextView'", TextView.class);
        dataSharingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDataSharing();
            }
        });
        // From here on the rows are looked up only to receive clicks. No fragment field is filled,
        // so findRequiredView alone is enough.
        view = Utils.findRequiredView(source, R.id.preferences_audio, "method 'onOfflineConnectivityClick' and method 'onClickAudio'");
        audioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOfflineConnectivityClick();
                target.onClickAudio();
            }
        });
        view = Utils.findRequiredView(source, R.id.preferences_exercises_liked, "method 'onOfflineConnectivityClick' and method 'onClickExercises'");
        exercisesLikedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOfflineConnectivityClick();
                target.onClickExercises();
            }
        });
        view = Utils.findRequiredView(source, R.id.preferences_inactivity_reminder, "method 'onOfflineConnectivityClick' and method 'onClickInactivityReminder'");
        inactivityReminderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOfflineConnectivityClick();
                target.onClickInactivityReminder();
            }
        });
        view = Utils.findRequiredView(source, R.id.preferences_workout_reminder, "method 'onOfflineConnectivityClick' and method 'onClickWorkoutReminder'");
        workoutReminderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOfflineConnectivityClick();
                target.onClickWorkoutReminder();
            }
        });
        view = Utils.findRequiredView(source, R.id.preferences_about_this_app, "method 'onOfflineConnectivityClick' and method 'onClickAboutApp'");
        aboutThisAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOfflineConnectivityClick();
                target.onClickAboutApp();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local so its fields can still be cleared after this.target has
        // been set to null.
        PreferenceListFragment target = this.target;
        // A second unbind, or an unbind after a failed clear, ends here with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields lets the views be released while the fragment object
        // lives on. Any later access to these fields sees null.
        target.connectionCenterTextView = null;
        target.profileTextView = null;
        target.signingInTextView = null;
        target.dataSharingTextView = null;

        // Each listener is removed before its reference is dropped, so a click on a view that is
        // still on screen no longer reaches the fragment.
        connectionCenterView.setOnClickListener(null);
        connectionCenterView = null;
        profileView.setOnClickListener(null);
        profileView = null;
        signingInView.setOnClickListener(null);
        signingInView = null;
        dataSharingView.setOnClickListener(null);
        dataSharingView = null;
        audioView.setOnClickListener(null);
        audioView = null;
        exercisesLikedView.setOnClickListener(null);
        exercisesLikedView = null;
        inactivityReminderView.setOnClickListener(null);
        inactivityReminderView = null;
        workoutReminderView.setOnClickListener(null);
        workoutReminderView = null;
        aboutThisAppView.setOnClickListener(null);
        aboutThisAppView = null;
    }
}
