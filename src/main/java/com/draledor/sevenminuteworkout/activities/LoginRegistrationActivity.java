/*
 * Routes the user from the login and registration screen to either country selection or the
 * dashboard. On create it checks the FORCE_USER_LOGOUT extra, which SplashActivity sets after
 * logging the user out; when it is present, a WarningDialog is shown first and routing waits for
 * that dialog's callback. routeByCountry reads the stored country and shows SelectCountryFragment
 * when it is null or empty, NewAppFeaturesFragment (then sign in or register) for an online country
 * without a signed-in account, otherwise it calls onConfirm. onConfirm is also the
 * PasswordConfirmationFragment.ConfirmationListener entry point that opens DashboardActivity.
 */
package com.draledor.sevenminuteworkout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.NewAppFeaturesFragment;
import com.draledor.sevenminuteworkout.fragments.SelectCountryFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.WarningDialog;
import com.draledor.sevenminuteworkout.fragments.login.PasswordConfirmationFragment;
import com.draledor.sevenminuteworkout.models.UserProfile;

import app.country.CountryCheck;

public class LoginRegistrationActivity extends BaseActivity implements
        PasswordConfirmationFragment.ConfirmationListener {
    @BindView(R.id.activity_registration_back_button)
    public ImageButton backButton;

    @Override
    public void onConfirm() {
        Intent intent = new Intent(LoginRegistrationActivity.this, DashboardActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back on the dashboard
        // does not return here.
        finish();
    }

    @OnClick(R.id.activity_registration_back_button)
    public void onBackButtonClicked() {
        onBackPressed();
    }

    private void routeByCountry() {
        String country = WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry();
        UserProfile profile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();
        if (country == null || country.isEmpty()) {
            BaseFragment.replaceFragment(R.id.fragment_container, this, new SelectCountryFragment(),
                    SelectCountryFragment.class.getSimpleName());
        } else if (CountryCheck.isOnlineCountry(country) && (profile == null
                || TextUtils.isEmpty(profile.getAccessToken()) || !TextUtils.isEmpty(profile.getTempPassword()))) {
            new NewAppFeaturesFragment().show(getSupportFragmentManager(), NewAppFeaturesFragment.class.getSimpleName());
        } else onConfirm();
    }

    private void retryInitialScreen() {
        routeByCountry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);

        ButterKnife.bind(this);

        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().getBoolean("FORCE_USER_LOGOUT", false)) {
            // Routing is deferred here: retryInitialScreen runs only if WarningDialog invokes the
            // callback it is given.
            WarningDialog.newInstance(this::retryInitialScreen, getString(R.string.warning)).
                    show(getSupportFragmentManager(), WarningDialog.class.getSimpleName());
        } else routeByCountry();
    }
}
