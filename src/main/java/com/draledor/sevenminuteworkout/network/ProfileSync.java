/*
 * Syncs the current user's profile and app settings between the backend and local storage. The
 * fetch methods skip all work for unsupported countries, run the request on the io scheduler, and
 * merge the response into the current UserProfile through mergeSettings and mergeProfile. Those
 * merges write fields, reminders and audio preferences, then save the profile with its sync flag
 * cleared. The push methods upload local data, merge what the server returns, and then notify the
 * caller's listener. Results go out on the default EventBus: ProfileSyncEvent for settings and
 * ProfileRetrievedEvent for the profile and summary, each with 1 on success and 2 on failure.
 */
package com.draledor.sevenminuteworkout.network;

import android.util.Log;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.models.UserProfileResponse;
import com.draledor.sevenminuteworkout.models.UserSummary;
import com.draledor.sevenminuteworkout.models.WorkoutReminder;
import com.draledor.sevenminuteworkout.models.userSettings.SettingsProfile;
import com.draledor.sevenminuteworkout.models.userSettings.SettingsReminders;

import app.result.ProfileRetrievedEvent;
import app.result.ProfileSyncEvent;

import app.sync.SyncCallbacks;

import app.country.ReminderFactory;
import app.country.RRuleUtils;
import app.country.CountryCheck;

import mainthread.MainSchedulerProvider;
import schedulers.SchedulerProvider;

import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public abstract class ProfileSync {

	private static final String TAG = "d";

	/**
	 * A successful body is cast to SettingsProfile and merged into the locally stored current
	 * profile, and the response object travels on the event.
	 */
	public static void fetchAppProfile() {

		if (!CountryCheck.isSupported(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry())) {
			return;
		}
		ResponseObserver.Callback callback = new ResponseObserver.Callback() {

			@Override
			public void onNext(Response response) {
				if (response.isSuccessful()) {
					UserProfile up = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();
					mergeSettings(up, (SettingsProfile) response.body());
					EventBus.getDefault().post(new ProfileSyncEvent(1, response));
				} else {
					EventBus.getDefault().post(new ProfileSyncEvent(2, response));
				}
			}

			@Override
			public void onError(Throwable e) {
				Log.e(TAG, e.getMessage(), e);
				EventBus.getDefault().post(new ProfileSyncEvent(2));
			}

			@Override
			public void onComplete() {
			}
		};
		Observer<Response> observer = new ResponseObserver(callback);

		WorkoutApp.requireAppComponent().getBackendService().getAppProfile()
				.subscribeOn(SchedulerProvider.io())
				.observeOn(SchedulerProvider.io())
				.subscribe(observer);
	}

	/**
	 * Unlike the other fetches, the callbacks are observed on MainSchedulerProvider.ui(), so the
	 * merge and the database save run there. When the stream completes normally, fetchAppProfile
	 * follows, so a profile fetch also refreshes the settings; an error ends the chain.
	 */
	public static void fetchUserProfile() {

		if (!CountryCheck.isSupported(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry())) {
			return;
		}
		ResponseObserver.Callback callback = new ResponseObserver.Callback() {
			@Override
			public void onNext(Response response) {
				if (response.isSuccessful()) {
					UserProfileResponse up = (UserProfileResponse) response.body();
					UserProfile profile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();
					mergeProfile(profile, up);
					EventBus.getDefault().post(new ProfileRetrievedEvent(1, response));
				} else {
					EventBus.getDefault().post(new ProfileRetrievedEvent(2, response));
				}
			}

			@Override
			public void onError(Throwable e) {
				Log.e(TAG, e.getMessage(), e);
				EventBus.getDefault().post(new ProfileRetrievedEvent(2));
			}

			@Override
			public void onComplete() {
				fetchAppProfile();
			}
		};

		Observer<Response> observer = new ResponseObserver(callback);

		WorkoutApp.requireAppComponent().getBackendService().getUserProfile()
				.subscribeOn(SchedulerProvider.io())
				.observeOn(MainSchedulerProvider.ui())
				.subscribe(observer);

	}

	/**
	 * Gets the profile and settings in one call. The summary's profile part goes through
	 * mergeProfile and its settings through mergeSettings, and each of these saves the profile
	 * again. The events posted here carry no response.
	 */
	public static void fetchUserSummary() {

		if (!CountryCheck.isSupported(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry())) {
			return;
		}
		ResponseObserver.Callback callback = new ResponseObserver.Callback() {
			@Override
			public void onNext(Response response) {
				if (response.isSuccessful()) {
					UserProfile up = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();
					up.setNeedSync(false);
					UserSummary summary = (UserSummary) response.body();
					mergeProfile(up, summary.getProfile());
					mergeSettings(up, summary.getSettings());
					EventBus.getDefault().post(new ProfileRetrievedEvent(1));
				} else {
					EventBus.getDefault().post(new ProfileRetrievedEvent(2));
				}
			}

			@Override
			public void onError(Throwable e) {
				Log.e(TAG, e.getMessage(), e);
				EventBus.getDefault().post(new ProfileRetrievedEvent(2));
			}

			@Override
			public void onComplete() {

			}
		};
		Observer<Response> observer = new ResponseObserver(callback);

		WorkoutApp.requireAppComponent().getBackendService().getUserSummary()
				.subscribeOn(SchedulerProvider.io())
				.observeOn(SchedulerProvider.io())
				.subscribe(observer);
	}

	/**
	 * Writes one server reminder into the local store. Type 1 is the workout reminder, whose rule
	 * is built from the days to fire; any other type is the inactivity reminder, whose rule is
	 * built from the reminder time. An existing local reminder of that kind is updated in place;
	 * otherwise a new WorkoutReminder is made with the rule.
	 */
	private static void saveReminder(SettingsReminders setting) {
		UserProfileDbHelper databaseHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
		WorkoutReminder reminder;
		String rRule;
		if (setting.getType() == 1) {
			reminder = databaseHelper.getWorkoutReminderForUser(databaseHelper.getCurrentUserProfile().getUid());
			rRule = RRuleUtils.buildRRuleFromDays(setting.getDaysToFire());
			if (reminder != null) {
				reminder.setRrule(rRule);
				// For an existing workout reminder, the server start date replaces the local one
				// here. So the later null check only matters for new reminders and inactivity
				// reminders.
				reminder.setStartDate(setting.getStartDate());
			}
		} else {
			reminder = databaseHelper.getInactivityReminderForUser(databaseHelper.getCurrentUserProfile().getUid());
			rRule = RRuleUtils.getInactivityRRule(setting.getReminderTime());
			if (reminder != null) {
				reminder.setRrule(rRule);
				// The existing inactivity reminder is saved once here with the new rule, and again
				// through saveInactivityReminderForUser after the remaining fields are set.
				ReminderFactory.saveInactivityReminder(reminder, WorkoutApp.requireAppComponent().getUserProfileDbHelper());
			}
		}
		if (reminder == null) {
			reminder = new WorkoutReminder();
			reminder.setRrule(rRule);
		}

		// Don't update start date unless we don't have a local one.
		if (reminder.getStartDateTime() == null) {
			reminder.setStartDate(setting.getStartDate());
		}
		reminder.setBody(setting.getBody());
		reminder.setActive(setting.isActive());
		reminder.setReminderTime(setting.getReminderTime());
		reminder.setDaysToFire(setting.getDaysToFire());
		reminder.setType(setting.getType());
		// The reminder type is also used as the summary bundle id.
		reminder.setSummaryBundleId(setting.getType());
		reminder.setSummaryQuantityTitle(R.plurals.reminder_summary);

		// The app defaults are applied to the reminder before it is saved.
		reminder = ReminderFactory.applyReminderDefaults(reminder);
		// The same type test as above picks where the result is stored.
		if (setting.getType() == 1) {
			databaseHelper.saveWorkoutReminderForUser(reminder);
		} else {
			databaseHelper.saveInactivityReminderForUser(reminder);
		}
	}

	/**
	 * There is no country check here. The listener must be non-null; it runs after the success or
	 * failure event, or after an error, but not from onComplete.
	 */
	public static void pushAppProfile(SettingsProfile settings, SyncCallbacks.SyncListener listener) {

		ResponseObserver.Callback callback = new ResponseObserver.Callback() {
			@Override
			public void onNext(Response response) {
				if (response.isSuccessful()) {
					UserProfile up = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();
					mergeSettings(up, (SettingsProfile) response.body());
					EventBus.getDefault().post(new ProfileSyncEvent(1, response));
				} else {
					EventBus.getDefault().post(new ProfileSyncEvent(2, response));
				}
				listener.onComplete();
			}

			@Override
			public void onError(Throwable e) {
				Log.e(TAG, e.getMessage(), e);
				EventBus.getDefault().post(new ProfileSyncEvent(2));
				listener.onComplete();
			}

			@Override
			public void onComplete() {
			}
		};
		Observer<Response> observer = new ResponseObserver(callback);

		WorkoutApp.requireAppComponent().getBackendService().updateAppProfile(settings)
				.subscribeOn(SchedulerProvider.io())
				.observeOn(SchedulerProvider.io())
				.subscribe(observer);

	}

	/**
	 * Country and locale are always overwritten, even with null. A fitness or motivation level of
	 * 0 keeps the local value: a server level of 0 leaves a local 3 in place. A null external id
	 * or a null audio block leaves those local values as they are. Audio flags are inverted into
	 * mute flags, so promptMotivational true stores motivational prompts as not muted.
	 */
	private static void applySettingsProfile(UserProfile up, SettingsProfile result) {
		SharedPrefsHelper sharedPrefs = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
		up.setCountry(result.getCountry());
		if (result.getMotivationLevel() != 0) {
			up.setMotivationLevel(result.getMotivationLevel());
		}
		if (result.getFitnessLevel() != 0) {
			up.setFitnessLevel(result.getFitnessLevel());
		}
		up.setLocale(result.getLocale());
		if (result.getExternalID() != null) {
			up.setJiffToken(result.getExternalID().getJiffGuid());
			up.setJiffConnected(result.getExternalID().isJiffIsConnected());
		}
		if (result.getSettingsAudio() != null) {
			sharedPrefs.setExerciseAudioMuted(!result.getSettingsAudio().isPromptExerciseForm());
			sharedPrefs.setMotivationalPromptMuted(!result.getSettingsAudio().isPromptMotivational());
		}
		if (result.getSettingsReminders() != null) {
			for (SettingsReminders setting : result.getSettingsReminders()) {
				saveReminder(setting);
			}
		}
		// This is only reached after every reminder is saved, so a reminder that throws leaves the
		// profile unsaved.
		up.setNeedSync(false);
		WorkoutApp.requireAppComponent().getUserProfileDbHelper().saveUserProfile(up);
	}

	/**
	 * Needs a non-null contact and a date of birth that joda-time's DateTime.parse accepts.
	 * Otherwise it throws before saving, and ResponseObserver routes that to the error path.
	 */
	private static void applyUserProfile(UserProfile up, UserProfileResponse response) {
		up.setFirstName(response.getFirstName());
		up.setLastName(response.getLastName());
		up.setEmail(response.getContact().getEmail());
		up.setDateOfBirth(org.joda.time.DateTime.parse(response.getDateOfBirth()));
		up.setNeedSync(false);
		WorkoutApp.requireAppComponent().getUserProfileDbHelper().saveUserProfile(up);
	}

	/**
	 * Uploads the profile fields, then merges the server's returned copy into the local profile
	 * and posts a ProfileRetrievedEvent. The listener must be non-null and runs on success,
	 * failure and error.
	 */
	public static void pushUserProfile(UserProfileResponse response, SyncCallbacks.SyncListener listener) {
		ResponseObserver.Callback callback = new ResponseObserver.Callback() {
			@Override
			public void onNext(Response response) {
				if (response.isSuccessful()) {
					UserProfileResponse up = (UserProfileResponse) response.body();
					UserProfile profile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();
					mergeProfile(profile, up);
					EventBus.getDefault().post(new ProfileRetrievedEvent(1, response));
				} else {
					EventBus.getDefault().post(new ProfileRetrievedEvent(2, response));
				}
				listener.onComplete();
			}

			@Override
			public void onError(Throwable e) {
				Log.e(TAG, e.getMessage(), e);
				EventBus.getDefault().post(new ProfileRetrievedEvent(2));
				listener.onComplete();
			}

			@Override
			public void onComplete() {

			}
		};

		Observer<Response> observer = new ResponseObserver(callback);

		WorkoutApp.requireAppComponent().getBackendService().updateUserProfile(response)
				.subscribeOn(SchedulerProvider.io())
				.observeOn(SchedulerProvider.io())
				.subscribe(observer);
	}

	/**
	 * These thin entry points are used by both the fetch and push callbacks, and each one applies
	 * and saves the whole profile.
	 */
	static void mergeSettings(UserProfile up, SettingsProfile response) {
		applySettingsProfile(up, response);
	}

	static void mergeProfile(UserProfile up, UserProfileResponse response) {
		applyUserProfile(up, response);
	}
}
