/*
 * Signs the user in against the backend, turns the reply into local state, and signs the user out
 * again. login runs the request on a background scheduler and delivers it on the main thread to
 * accountObserver. The observer saves the returned profile as the current user and posts a sticky
 * LoginEvent: 1 for success, 2 for a failed response or an error. logout wipes the local data,
 * user id and alarms, then restarts the app at the login screen.
 */
package app.country;

import android.content.Intent;
import android.util.Log;

import com.draledor.jnjnotificationsmodule.utility.AlarmManagerUtil;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.LoginRegistrationActivity;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.models.LoginRequest;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.network.ProfileSync;

import analytics.Analytics;
import app.result.LoginEvent;
import mainthread.MainSchedulerProvider;
import schedulers.SchedulerProvider;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class LoginManager {

    private static final String TAG = "";

    public static void login(LoginRequest request) {

        WorkoutApp.requireAppComponent().getBackendService().login(request).subscribeOn(SchedulerProvider.background())
                .observeOn(MainSchedulerProvider.mainThread()).subscribe(accountObserver());
    }

    /** Makes the account the backend answers with (sign-in or registration) the current user; posts the outcome as a sticky LoginEvent. */
    static Observer<Response<UserProfile>> accountObserver() {
        return new Observer<Response<UserProfile>>() {
            // The Disposable is dropped, so the request is not cancelled from here.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<UserProfile> response) {
                if (response.isSuccessful()) {
                    SharedPrefsHelper prefs = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
                    UserProfile userProfile = response.body();
                    if (userProfile != null) {
                        // The contact email fills both email and username, and the country comes
                        // from the locally selected one, not from the response.
                        userProfile.setEmail(userProfile.getContact().getEmail());
                        userProfile.setUsername(userProfile.getContact().getEmail());
                        userProfile.setCountry(prefs.getSelectedCountry());

                        // set current user
                        prefs.setCurrentUser(userProfile);
                        prefs.setAcceptedLegalTermsVersionsList(userProfile.getAcceptedLegalTermsVersions());
                        // The profile is marked as not needing sync before it is stored, since it
                        // was just received from the backend.
                        userProfile.setNeedSync(false);
                        WorkoutApp.requireAppComponent().getUserProfileDbHelper().saveUserProfile(userProfile);

                    }
                    // Sticky posts stay on the bus, so a screen that registers after the reply
                    // still gets the result.
                    EventBus.getDefault().postSticky(new LoginEvent(1, response));
                    Analytics.getInstance().updateUserId();
                } else {
                    // A failed HTTP reply still carries the response; onError below has none and
                    // passes null.
                    EventBus.getDefault().postSticky(new LoginEvent(2, response));
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, e.getMessage(), e);
                EventBus.getDefault().postSticky(new LoginEvent(2, null));
            }

            // RxJava calls onComplete only when no error occurred. So the profile is fetched after
            // any HTTP reply, successful or not, but not after onError.
            @Override
            public void onComplete() {
                ProfileSync.fetchUserProfile();
            }
        };
    }

    public static void logout(boolean handleErrorOnLoginScreen) {
        UserProfileDbHelper userProfileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
        // Together with the next check, logout goes ahead only when a current profile exists and
        // the selected country is an online one; otherwise nothing is cleared.
        if (userProfileDbHelper.getCurrentUserProfile() != null && !CountryCheck.isOnlineCountry(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry())) {
            return;
        }
        if (userProfileDbHelper.getCurrentUserProfile() == null) {
            return;
        }
        SharedPrefsHelper prefs = WorkoutApp.requireAppComponent().getSharedPrefsHelper();

        // The database is reset first; then the user id and alarms are cleared, the login screen
        // opens and the analytics id is reset.
        WorkoutApp.requireAppComponent().getDatabaseHelper().resetDatabaseOnLogout();
        prefs.setUserId(null);
        AlarmManagerUtil.cancelAlarm(WorkoutApp.getInstance());
        openLoginScreen(handleErrorOnLoginScreen);
        Analytics.getInstance().resetUserId();
    }

    public static void openLoginScreen(boolean handleError) {
        Intent intent = new Intent(WorkoutApp.getInstance().getApplicationContext(), LoginRegistrationActivity.class);
        // CLEAR_TASK with NEW_TASK removes every existing activity in the task. NEW_TASK is needed
        // because the start comes from the application object, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("HANDLE_ERROR_KEY", handleError);
        WorkoutApp.getInstance().startActivity(intent);
    }
}
