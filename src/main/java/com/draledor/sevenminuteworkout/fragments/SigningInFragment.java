/*
 * Shows the signing-in screen with a keep-signed-in switch. It sets the action bar title, starts
 * the switch from the current user profile, and on each toggle saves the new value through
 * KeepSignedInHelper and records an analytics event.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import analytics.Analytics;

import butterknife.BindView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.dialogs.KeepSignedInHelper;
import com.draledor.sevenminuteworkout.models.UserProfile;

/**
 * The Signing In Fragment view is responsible for displaying the layout that
 * shows the user that they are being signed in.
 *
 */

public class SigningInFragment extends BaseFragment {

    @BindView(R.id.fragment_signing_keep_signed_in_switch)
    protected Switch keepSignedInSwitch;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The host activity may have no support action bar, so the title is set only when one
        // exists.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(R.string.signing_in);
        }

        //set the value of the switch from the current user profile
        UserProfile userProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper()
                .getCurrentUserProfile();
        boolean keepMeSignedIn = userProfile.getKeepSignedIn();
        // The value is set before the listener is attached, so loading the stored state neither
        // saves it again nor logs a toggle event.
        keepSignedInSwitch.setChecked(keepMeSignedIn);
        keepSignedInSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle saves at once; there is no separate confirm step.
                KeepSignedInHelper.setKeepSignedInAndSave(isChecked);
                String label = isChecked ? WorkoutApp.getInstance().getString(R.string.keep_me_signed_in_on_label) :
                        WorkoutApp.getInstance().getString(R.string.keep_me_signed_in_off_label);
                Analytics.getInstance().trackEventWithText(
                        R.string.toggle_action,
                        R.string.switch_category,
                        label
                );

            }
        });
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance()
                .getString(((R.string.signing_in_screen))));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_signing_in;
    }
}
