/*
 * Shows the current user's first name, last name and email on the settings screen, and opens the
 * password change screen on request. The profile is read from the database helper when the
 * fragment object is built. onViewCreated sets the title and calls loadProfile; when online,
 * loadProfile shows a wait dialog around a profile fetch and then fills the text views, which are
 * filled again from the database once the fetched profile has been saved.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.Analytics;

import app.country.NetworkHelper;
import app.result.ProfileRetrievedEvent;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.dialogs.WaitDialog;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.network.ProfileSync;

public class UserProfileFragment extends BaseFragment {

    /**
     * Read at construction, and read again when a fetched profile arrives.
     */
    private UserProfile userProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();
    /**
     * The wait dialog shown by this fragment instance while the profile loads.
     */
    private WaitDialog loadingDialog;

    @BindView(R.id.profile_firstname_text)
    protected TextView firstNameTextView;

    @BindView(R.id.profile_lastname_text)
    protected TextView lastNameTextView;

    @BindView(R.id.profile_email_text)
    protected TextView emailTextView;

    @OnClick(R.id.profile_change_password_button)
    public void onClickChangePassword() {

        // The password screen replaces fragment_container and is added to the back stack, so back
        // returns to the profile.
        BaseFragment.replaceFragmentWithBackStack(R.id.fragment_container, (AppCompatActivity) getActivity(), new UserProfileUpdatePasswordFragment(), UserProfileUpdatePasswordFragment.class.getSimpleName());
        Analytics.getInstance().trackEventWithText(R.string.select_action,
                R.string.button_category, WorkoutApp.getInstance().getString(R.string.edit_icon_label));
    }

    @OnClick(R.id.profile_picture_layout)
    public void onClickChangeProfilePicture() {
    }

    private void populateFields() {
        // Any wait dialog still referenced is dismissed before the fields are filled.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        firstNameTextView.setText(userProfile.getFirstName());
        lastNameTextView.setText(userProfile.getLastName());
        emailTextView.setText(userProfile.getEmail());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileRetreived(ProfileRetrievedEvent profileEvent) {
        if (profileEvent.isType1()) {
            userProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();
            populateFields();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_view_user_profile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The title is set only when the activity has a support action bar, and the cast requires
        // the host to be an AppCompatActivity.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(R.string.settings);
        }

        loadProfile();

        // Call GA Event
        String strScreenViewProfile = WorkoutApp.getInstance().getString(R.string.profile_screen);
        Analytics.getInstance().trackViewByName(strScreenViewProfile);

    }

    /**
     * When offline, it skips the dialog and the fetch and only fills the fields. When online, the
     * dialog is dismissed as soon as fetchUserProfile returns, before populateFields runs.
     */
    private synchronized void loadProfile() {
        if (NetworkHelper.isOnline()){
            loadingDialog = WaitDialog.newInstance(false);

            loadingDialog.show(getFragmentManager(), WaitDialog.class.getSimpleName());

            ProfileSync.fetchUserProfile();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

        }
        populateFields();
    }
}
