/*
 * Keeps two opt-in switches in step with flags in SharedPrefsHelper: the personalize switch is
 * backed by the Bct flag and the share-insights switch by the Ga flag. onViewCreated records a
 * view, sets the action bar title if there is one, and loads both switches from the stored flags.
 * It attaches the change listeners only after that. Each toggle stores the new value and tracks a
 * toggle event. It then calls Analytics.refreshTrackers, so analytics reads the changed opt-in.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;

import analytics.Analytics;

/**
 * Screen with the data sharing opt-in switches.
 */

public class DataSharingFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_data_sharing;
    }

    @BindView(R.id.fragment_personalize_app_switch)
    protected Switch personalizeAppSwitch;

    @BindView(R.id.fragment_share_insights_switch)
    protected Switch shareInsightsSwitch;

    /**
     * This initializer runs when the fragment object is constructed, before any lifecycle
     * callback, so the app component has to be ready at that point.
     */
    SharedPrefsHelper sharedPrefsHelper = WorkoutApp.requireAppComponent().getSharedPrefsHelper();

    public DataSharingFragment(){
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.share_to_care_label));

        // The cast requires the host activity to be an AppCompatActivity, or onViewCreated throws
        // ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(R.string.share_to_care);
        }

        // The stored values are applied before any listener is attached, so this initial
        // setChecked records no toggle event and writes nothing back.
        personalizeAppSwitch.setChecked(sharedPrefsHelper.getUserDidOptInBct());
        shareInsightsSwitch.setChecked(sharedPrefsHelper.getUserDidOptInGa());

        personalizeAppSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The resource ids are boxed to Integer and passed to trackEventWithText as the
                // action and category; only the label is a resolved string.
                Integer switchCategory = R.string.switch_category;
                Integer toggleAction = R.string.toggle_action;
                if (isChecked) {
                    sharedPrefsHelper.updateUserDidOptInBct(true);
                    // The label is the personalize label, an underscore, then the on label; the
                    // off branch builds the same label with the off label.
                    String toggleLabel = WorkoutApp.getInstance().getString(R.string.personalize_the_app_label) + "_" + WorkoutApp.getInstance().getString(R.string.on_label);
                    Analytics.getInstance().trackEventWithText(toggleAction, switchCategory, toggleLabel);
                }
                else {
                    sharedPrefsHelper.updateUserDidOptInBct(false);
                    String toggleLabel = WorkoutApp.getInstance().getString(R.string.personalize_the_app_label) + "_" + WorkoutApp.getInstance().getString(R.string.off_label);
                    Analytics.getInstance().trackEventWithText(toggleAction, switchCategory, toggleLabel);
                }
                // refreshTrackers runs after either branch, once the new flag has been stored.
                Analytics.getInstance().refreshTrackers();
            }
        });

        // Mirrors the personalize listener, but writes the Ga flag and builds the label from
        // share_my_insights_label.
        shareInsightsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Integer switchCategory = R.string.switch_category;
                Integer toggleAction = R.string.toggle_action;
                if (isChecked) {
                    sharedPrefsHelper.updateUserDidOptInGa(true);
                    String toggleLabel = WorkoutApp.getInstance().getString(R.string.share_my_insights_label) + "_" + WorkoutApp.getInstance().getString(R.string.on_label);
                    Analytics.getInstance().trackEventWithText(toggleAction, switchCategory, toggleLabel);
                }
                else {
                    sharedPrefsHelper.updateUserDidOptInGa(false);
                    String toggleLabel = WorkoutApp.getInstance().getString(R.string.share_my_insights_label) + "_" + WorkoutApp.getInstance().getString(R.string.off_label);
                    Analytics.getInstance().trackEventWithText(toggleAction, switchCategory, toggleLabel);
                }
                // As with the other switch, trackers are refreshed only after the Ga flag has been
                // written.
                Analytics.getInstance().refreshTrackers();
            }
        });
    }
}
