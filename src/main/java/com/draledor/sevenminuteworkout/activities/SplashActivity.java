/*
 * Runs at launch to prepare stored state and choose the first real screen, then finishes itself.
 * It stores a version code when none is set and extends the accepted legal terms list when the
 * accept-terms flag is set. Depending on DataMigration, it either updates the version code or
 * marks migration as completed. It then handles a "jiff" deep link, which may change the selected
 * country, before choosing LoginRegistrationActivity or DashboardActivity.
 */
package com.draledor.sevenminuteworkout.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.migration.DataMigration;
import com.draledor.sevenminuteworkout.models.UserProfile;

import app.country.CountryCheck;
import app.country.LoginManager;
import app.country.ReminderFactory;

import java.util.List;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final SharedPrefsHelper sharedPrefsHelper = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
        final UserProfile currentUserProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();

        // Only a stored version code of 0 is replaced here, and any other stored value is kept.
        if (sharedPrefsHelper.getVersionCode() == 0)
            WorkoutApp.requireAppComponent().getSharedPrefsHelper().updateVersionCode(513);


        final DataMigration dataMigration = DataMigration.getInstance();

        final boolean isMigratingFromUS = WorkoutApp.requireAppComponent().getSharedPrefsHelper().getAcceptTermsStatus();
        if (isMigratingFromUS) {
            List<String> acceptedLegalTermsList = WorkoutApp.requireAppComponent().getSharedPrefsHelper().getAcceptedLegalTermsVersionsList();
            acceptedLegalTermsList.add("7MW-U-17-1");
            WorkoutApp.requireAppComponent().getSharedPrefsHelper().setAcceptedLegalTermsVersionsList(acceptedLegalTermsList);
        }

        // updateVersionCode(1) runs after the possible 513 write above, so for a first launch that
        // accepted terms, 1 is the last value passed.
        if (dataMigration.didAcceptTerms())
            WorkoutApp.requireAppComponent().getSharedPrefsHelper().updateVersionCode(1);
        else
            WorkoutApp.requireAppComponent().getSharedPrefsHelper().setMigrationCompleted(true);

        final boolean isCountrySet = !TextUtils.isEmpty(sharedPrefsHelper.getSelectedCountry());
        // Only a stored, non-empty country can count as invalid, and an empty country never does.
        final boolean isCountryInvalid = isCountrySet && !CountryCheck.isCountryValid(sharedPrefsHelper.getSelectedCountry());

        if (getIntent() != null && getIntent().getData() != null)
            handleDeepLink(getIntent().getData());

        // The branches are checked in order and the first match wins: no country, then no profile
        // or a temporary password, then a logged-in user who has not seen the disclaimer, and
        // otherwise the dashboard.
        Intent requestCode;

        // the deep link may have changed the selected country, so read it again
        if (TextUtils.isEmpty(sharedPrefsHelper.getSelectedCountry())) {
            // user has not selected a country, choose country and proceed
            requestCode = new Intent(this, LoginRegistrationActivity.class);
        } else if (!isCountryInvalid && (currentUserProfile == null || !TextUtils.isEmpty(currentUserProfile.getTempPassword()))) {
            // no profile yet, or the profile still has a temporary password
            requestCode = new Intent(this, LoginRegistrationActivity.class);
        } else if (!isCountryInvalid && currentUserProfile != null && !sharedPrefsHelper.hasSeenDisclaimer()) {
            // user is logged in but has not seen the disclaimer, log out and return to start
            LoginManager.logout(false);

            requestCode = new Intent(this, LoginRegistrationActivity.class);
            // LoginRegistrationActivity reads this extra and shows a warning dialog before it
            // routes.
            requestCode.putExtra("FORCE_USER_LOGOUT", true);
        } else {
            // Reminders are rescheduled only on the path into the dashboard.
            ReminderFactory.rescheduleInBackground();
            requestCode = new Intent(this, DashboardActivity.class);
        }

        startActivity(requestCode);
        finish();
    }

    public void handleDeepLink(final Uri deepLinkUri) {
        // Only a URI whose host is exactly "jiff" is acted on, with its last path segment passed
        // to CountryCheck; a null URI is ignored.
        if (deepLinkUri != null && "jiff".equals(deepLinkUri.getHost()))
            new CountryCheck().handleLink(deepLinkUri.getLastPathSegment());
    }
}
