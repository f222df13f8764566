/*
 * Home screen that decides on start whether the user must log in, gets an anonymous profile, or
 * has data loaded and synced in the background. Each resume refreshes the time-of-day background
 * and shows the consent and terms dialogs while they are still needed, or else the dashboard
 * fragment. It also saves the inactivity reminder. The menu and document buttons are wired through
 * ButterKnife click bindings, and menu choices are posted as MenuItemEvents, which onMenuItemEvent
 * turns into the chosen screen.
 */
package com.draledor.sevenminuteworkout.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.fragments.AcceptDocumentFragment;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.DashboardFragment;
import com.draledor.sevenminuteworkout.fragments.UserConsentFragment;
import com.draledor.sevenminuteworkout.fragments.ViewDocumentFragment;
import com.draledor.sevenminuteworkout.fragments.WarmUpPromptFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.DashboardMenuDialogFragment;
import com.draledor.sevenminuteworkout.migration.MigrationService;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.network.FeedbackSync;
import com.draledor.sevenminuteworkout.network.WorkoutSync;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import app.country.CountryCheck;
import app.country.RRuleUtils;
import app.country.LoginManager;
import app.country.NetworkHelper;
import app.country.ReminderFactory;
import app.result.MenuItemEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

/**
 * Layout activity for our initial app screen and Home screen.
 */
public class DashboardActivity extends BaseActivity {

    /**
     * Both helpers are assigned in onCreate from the app component and used by onResume and the
     * background task, so onCreate must run first.
     */
    private UserProfileDbHelper profileDbHelper;
    private SharedPrefsHelper sharedPrefs;

    /**
     * Stays set after the first show, which lets later checks know the terms dialog was already
     * shown in this activity.
     */
    private AcceptDocumentFragment acceptDocumentFragment;
    private UserConsentFragment userConsentFragment;
    private ViewDocumentFragment documentFragment;
    private DashboardMenuDialogFragment menuDialogFragment;

    @BindView(R.id.activity_dashboard_background)
    protected ImageView dashBackgroundImage;

    /**
     * If the current terms have not been accepted, or a GDPR country user has not accepted the privacy policy, show
     * the user {@link AcceptDocumentFragment}. Otherwise go to {@link DashboardFragment}
     */
    private void showDashboardOrTerms() {
        // The dashboard shows only when the current terms version is in the accepted list and at
        // least one of these holds: the country is not in the EU, the EU user accepted the privacy
        // policy, or the accept dialog was already shown here. Example: an EU user who accepted
        // the terms but not the policy sees the dialog on the first resume and the dashboard on
        // later ones.
        if (sharedPrefs.getAcceptedLegalTermsVersionsList()
                .contains(WorkoutApp.getInstance().getString(R.string.terms_version)) &&
                (!CountryCheck.isEuCountry(sharedPrefs.getSelectedCountry()) ||
                        sharedPrefs.getEuUserAcceptedGdprPp() ||
                        acceptDocumentFragment != null)) {
                BaseFragment.replaceFragment(R.id.activity_dashboard_fragment_layout, this, new
                        DashboardFragment(), DashboardFragment.class.getSimpleName());
        } else if (getSupportFragmentManager()
                .findFragmentByTag(AcceptDocumentFragment.class.getSimpleName()) == null) {
            acceptDocumentFragment = AcceptDocumentFragment.newInstance();
            // Not cancelable, so back or an outside tap cannot dismiss it.
            acceptDocumentFragment.setCancelable(false);
            acceptDocumentFragment.show(getSupportFragmentManager(), AcceptDocumentFragment.class.getSimpleName());
        }
    }

    /**
     * Displays the {@link UserConsentFragment} if the user has not given consent yet.
     */
    public void showUserConsentIfNeeded() {
        // The field check keeps a second consent dialog from opening on later resumes; the field
        // stays set for the life of the activity.
        if (CountryCheck.isEuCountry(sharedPrefs.getSelectedCountry()) && userConsentFragment == null
                && !sharedPrefs.getUserAcceptConsent()) {
            userConsentFragment = UserConsentFragment.newInstance();
            userConsentFragment.setCancelable(false);
            userConsentFragment.show(getSupportFragmentManager(), UserConsentFragment.class.getSimpleName());
        }
    }

    /**
     * Syncs a Jiff device GUID stored in {@link SharedPrefsHelper#getTempJiffGUID()} once a user profile exists,
     * then clears it.
     */
    public void syncTempJiffGuid() {
        // Requires a saved profile. The temporary GUID is cleared right after the sync call, so it
        // is sent only once.
        if (profileDbHelper.getCurrentUserProfile() != null &&
                !TextUtils.isEmpty(sharedPrefs.getTempJiffGUID())) {
            CountryCheck countryCheck = new CountryCheck();
            countryCheck.syncJiffGuid(sharedPrefs.getTempJiffGUID());
            sharedPrefs.setTempJiffGUID(null);
        }
    }

    @OnClick(R.id.dashboard_global_menu_button)
    public void onClickGlobalMenu() {
        // A new dialog is built on every click, and each chosen option is posted with the first
        // argument 1 and the option value.
        menuDialogFragment = DashboardMenuDialogFragment.newInstance(new DashboardMenuDialogFragment.OnMenuOptionListener() {
            @Override
            public void onOptionSelected(int option) {
                EventBus.getDefault().post(new MenuItemEvent(1, option));
            }
        });
        menuDialogFragment.show(getSupportFragmentManager(), menuDialogFragment.getTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        profileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
        sharedPrefs = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
        // Without a selected country the login screen opens, whether or not a profile exists.
        if (profileDbHelper.getCurrentUserProfile() != null && sharedPrefs.getSelectedCountry() == null) {
            LoginManager.openLoginScreen(false);
        } else if (profileDbHelper.getCurrentUserProfile() == null && sharedPrefs.getSelectedCountry() == null) {
            LoginManager.openLoginScreen(false);
        } else if (profileDbHelper.getCurrentUserProfile() == null && sharedPrefs.getSelectedCountry() != null) {
            // No user profile but a country was selected before. Create an anonymous user
            UserProfile anonUser = new UserProfile();
            // The device serial is the anonymous user's uid. The profile is saved and made
            // current, and no data load runs on this start.
            anonUser.setUid(Build.SERIAL);
            anonUser.setCountry(sharedPrefs.getSelectedCountry());
            WorkoutApp.requireAppComponent().getUserProfileDbHelper().saveUserProfile(anonUser);
            WorkoutApp.requireAppComponent().getSharedPrefsHelper().setCurrentUser(anonUser);
        } else {
            // Load and sync the data in the background
            new DataLoadTask().execute();
        }
    }

    /**
     * Opens the screen of a menu option, chosen here or handed over by WorkoutActivity as the
     * sticky event of the exit dialog. The screens are the ones the dashboard buttons open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMenuItemEvent(MenuItemEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (!event.isType1()) {
            return;
        }
        switch (event.getValue()) {
            case -1:
                NetworkHelper.showDialog(getSupportFragmentManager(), false, false);
                break;
            case 1:
                startActivity(new Intent(this, PerformanceActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, LearnExercisesActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, PreferencesActivity.class));
                break;
            case 4:
                WarmUpPromptFragment.newInstance(1).show(getSupportFragmentManager(), getString(R.string.warm_up_prompt_tag));
                break;
            case 5:
                startActivity(new Intent(this, SmartWorkoutActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, WorkoutLibraryActivity.class));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.dashboard_privacy_policy)
    public void onPrivacyClicked() {
        // The same key serves as the document type and as the fragment tag.
        documentFragment = ViewDocumentFragment.newInstance("PRIVACY_POLICY_KEY");
        documentFragment.show(getSupportFragmentManager(), "PRIVACY_POLICY_KEY");
        AnalyticsHelper.trackMenuSelect(R.string.privacy_policy_label);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background image is chosen from the current time and the stored prefs.
        dashBackgroundImage.setImageDrawable(RRuleUtils.getTimeOfDayIcon(this, DateTime.now(), sharedPrefs));
        // Check the consent and the terms every time the screen is resumed
        showUserConsentIfNeeded();
        showDashboardOrTerms();
        EventBus.getDefault().register(this);
        // Runs on every resume, using the inactivity reminder read for the current user id.
        ReminderFactory.saveInactivityReminder(profileDbHelper.getInactivityReminderForUser
                (sharedPrefs.getUserId()), profileDbHelper);
        // The first-time resume only clears the welcome flag; every later resume tracks the
        // welcome screen view.
        if (sharedPrefs.getFirstTimeWelcome()) {
            sharedPrefs.updateFirstTimeWelcome(false);
        } else {
            Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.welcome_menu_ga_screen));
        }
    }

    @OnClick(R.id.dashboard_terms_of_use)
    public void onTermsClicked() {
        documentFragment = ViewDocumentFragment.newInstance("KEY_TERMS_USE");
        documentFragment.show(getSupportFragmentManager(), "KEY_TERMS_USE");
        AnalyticsHelper.trackMenuSelect(R.string.terms_of_use_label);
    }

    /**
     * Runs on a background thread, in order: the refresh, a one-time migration, then all fetches.
     * It returns null and delivers no result.
     */
    private class DataLoadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            WorkoutApp.requireAppComponent().getRepository().loadWorkoutDataAsync().subscribe(new app.workout.data.WorkoutLoadObserver(() -> { }));

            // Run the migration if it has not completed yet
            if (!sharedPrefs.getMigrationCompleted()) {
                new MigrationService().startMigration();
            }

            // These fetches run one after another, only after the refresh and any migration have
            // returned.
            WorkoutSync.fetchCircuits();
            WorkoutSync.fetchCompletedCircuits();
            WorkoutSync.fetchFitnessHistory();
            FeedbackSync.fetchFeedback();

            // Called from the background thread, so the GUID sync also runs off the main thread.
            syncTempJiffGuid();
            return null;
        }
    }
}
