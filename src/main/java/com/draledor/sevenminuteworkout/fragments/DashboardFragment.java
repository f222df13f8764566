/*
 * Home screen with a greeting, a second message, three buttons, and a banner that opens Wi-Fi
 * settings. The buttons lead to the warm-up prompt dialog, SmartWorkoutActivity and
 * WorkoutLibraryActivity, and each records a menu-select analytics event. On every resume the
 * fragment registers for events and refreshes the banner. It also sets both texts through
 * RRuleUtils from org.joda.time.DateTime.now() and calls KeepSignedInHelper.saveKeepSignedIn. A sticky
 * NetworkChangedEvent refreshes the banner again, even if it was posted while the screen was
 * paused.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import analytics.AnalyticsHelper;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.activities.SmartWorkoutActivity;
import com.draledor.sevenminuteworkout.activities.WorkoutLibraryActivity;
import com.draledor.sevenminuteworkout.fragments.dialogs.KeepSignedInHelper;

import app.result.NetworkChangedEvent;

import app.country.NetworkHelper;
import app.country.RRuleUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardFragment extends BaseFragment {

    private static final String logTag = DashboardFragment.class.getSimpleName();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dashboard;
    }

    @BindView(R.id.dashboard_header_text)
    protected TextView dashboardHeaderText;

    @BindView(R.id.dashboard_sub_text)
    protected TextView dashboardSubText;

    @BindView(R.id.dashboard_no_internet_linear_layout)
    protected LinearLayout noInternetLinearLayout;


    /**
     * The banner is shown when NetworkHelper.isCountrySupportedOnline returns true and removed
     * from layout otherwise.
     */
    private void updateInternetMessage() {
        if (NetworkHelper.isCountrySupportedOnline()) {
            noInternetLinearLayout.setVisibility(View.VISIBLE);
        }
        else {
            noInternetLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * ActivityNotFoundException is caught for devices that have no Wi-Fi settings screen, so the
     * tap is logged under logTag instead of crashing.
     */
    @OnClick(R.id.dashboard_no_internet_linear_layout)
    public void onClickOpenInternetSettings() {
        try {
            Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(wifiIntent);
        }
        catch (ActivityNotFoundException e) {
            Log.e(logTag, e.getMessage(), e);
        }
    }

    @OnClick(R.id.dashboard_smw_button)
    public void onClickStartWorkout(View v) {
        // The warm-up prompt is shown as a dialog with argument 1, tagged with the
        // warm_up_prompt_tag string.
        WarmUpPromptFragment warmUpPromptFragment = WarmUpPromptFragment.newInstance(1);
        warmUpPromptFragment.show(getFragmentManager(), getString(R.string.warm_up_prompt_tag));

        AnalyticsHelper.trackMenuSelect(R.string.seven_minute_workout_label);
    }

    @OnClick(R.id.dashboard_smart_workout_button)
    public void onClickStartSmartWorkout(View v) {
        AnalyticsHelper.trackMenuSelect(R.string.smart_workout_label);

        final Intent intent = new Intent(getActivity(), SmartWorkoutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.dashboard_workout_library_button)
    public void onClickWorkoutLibrary(View v) {
        AnalyticsHelper.trackMenuSelect(R.string.workout_library_label);

        final Intent intent = new Intent(getActivity(), WorkoutLibraryActivity.class);
        startActivity(intent);
    }

    /**
     * Because the subscription is sticky, the last NetworkChangedEvent is delivered as soon as
     * onResume registers. Removing the event afterwards stops the same event from arriving again
     * at the next register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNetworkChangedEvent(NetworkChangedEvent e) {
        EventBus.getDefault().removeStickyEvent(e);
        updateInternetMessage();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before updateInternetMessage, so a pending sticky event may refresh
        // the banner first, and the direct call then refreshes it regardless.
        EventBus.getDefault().register(this);

        updateInternetMessage();

        dashboardHeaderText.setText(RRuleUtils.getGreeting(org.joda.time.DateTime.now()));
        dashboardSubText.setText(RRuleUtils.getTimeOfDayMessage(org.joda.time.DateTime.now()));
        KeepSignedInHelper.saveKeepSignedIn();
    }
}
