package app.country;

import android.text.TextUtils;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.models.RegisterRequest;
import com.draledor.sevenminuteworkout.models.UserProfile;

import org.joda.time.DateTime;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mainthread.MainSchedulerProvider;
import schedulers.SchedulerProvider;

/**
 * Country rules: which countries use the online account and backend (the US), which are EU
 * countries (analytics off until consent), and the account steps tied to them: registration, the
 * Jiff link and the rating prompt schedule. Countries are ISO 3166 alpha-2 codes.
 */
public class CountryCheck {

    private static final String US = "US";
    private static final List<String> EU_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE");

    public static boolean isUsCountry(String country) {
        return US.equals(country);
    }

    public static boolean isEuCountry(String country) {
        return EU_COUNTRIES.contains(country);
    }

    /**
     * Online countries sign in to the backend account; elsewhere the app keeps a local profile only.
     */
    public static boolean isOnlineCountry(String country) {
        return isUsCountry(country);
    }

    /**
     * Whether the backend serves this country, so that its data is synced.
     */
    public static boolean isSupported(String country) {
        return isOnlineCountry(country);
    }

    /**
     * Countries whose users choose their analytics trackers: by consent in the EU, in the data
     * sharing settings in the US.
     */
    public static boolean isSupportedCountry(String country) {
        return isEuCountry(country) || isDataSharingCountry(country);
    }

    /**
     * Custom workouts of online countries are saved on the server before the builder closes.
     */
    public static boolean requiresOnlineSave(String country) {
        return isOnlineCountry(country);
    }

    /**
     * Analytics start switched off where the user must first consent to it.
     */
    public static boolean isRestricted(String country) {
        return isEuCountry(country);
    }

    public static boolean isDataSharingCountry(String country) {
        return isUsCountry(country);
    }

    public static boolean isCountryValid(String country) {
        return Arrays.asList(Locale.getISOCountries()).contains(country);
    }

    /**
     * Pushes the user's settings, which hold the reminders, where the backend serves the country.
     */
    public static void checkCountrySupport() {
        if (isSupported(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry())) {
            WorkoutApp.requireDataComponent().userProfileModule().sync();
        }
    }

    /**
     * Rebuilds the reminder alarms from the stored reminders.
     */
    public static void reset() {
        ReminderFactory.rescheduleInBackground();
    }

    /**
     * Registers the account; the outcome is posted as a sticky LoginEvent, 1 on success and 2 on
     * failure, and a new account becomes the current user.
     */
    public static void submitRegistration(final RegisterRequest request) {
        WorkoutApp.requireAppComponent().getBackendService().register(request)
                .subscribeOn(SchedulerProvider.background())
                .observeOn(MainSchedulerProvider.mainThread())
                .subscribe(LoginManager.accountObserver());
    }

    /**
     * A Jiff link comes from a US wellness program: it selects the US when no country is chosen
     * yet and keeps the GUID until a profile can take it (DashboardActivity.syncTempJiffGuid).
     */
    public void handleLink(String jiffGuid) {
        if (TextUtils.isEmpty(jiffGuid)) {
            return;
        }
        SharedPrefsHelper prefs = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
        if (TextUtils.isEmpty(prefs.getSelectedCountry())) {
            prefs.setSelectedCountry(US);
        }
        prefs.setTempJiffGUID(jiffGuid);
    }

    /**
     * Connects the current profile to Jiff with the given GUID and syncs the connection.
     */
    public void syncJiffGuid(String jiffGuid) {
        UserProfileDbHelper userProfileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
        UserProfile userProfile = userProfileDbHelper.getCurrentUserProfile();
        if (userProfile == null) {
            return;
        }
        userProfile.setJiffToken(jiffGuid);
        userProfile.setJiffConnected(true);
        userProfile.setNeedSync(true);
        userProfileDbHelper.saveUserProfile(userProfile);
        WorkoutApp.requireDataComponent().jiffSync().sync();
    }

    /**
     * The rating prompt shows until the user has been asked three times or said no, and not
     * before the date that "later" put off.
     */
    public boolean shouldShowRatingPrompt() {
        SharedPrefsHelper prefs = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
        DateTime ratingDate = prefs.getAppRatingDate();
        return prefs.getAppRatingAskedNumber() < 3 && (ratingDate == null || !ratingDate.isAfterNow());
    }
}
