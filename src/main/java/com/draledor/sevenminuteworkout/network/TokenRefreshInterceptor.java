package com.draledor.sevenminuteworkout.network;

import android.text.TextUtils;
import android.util.Log;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.RefreshToken;
import com.draledor.sevenminuteworkout.models.UserProfile;

import app.country.AesCrypto;
import app.country.LoginManager;

import schedulers.SchedulerProvider;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;

import retrofit2.Response;

/**
 * Adds the apikey header (when AesCrypto yields one) and a Bearer token when the current profile
 * has a non-empty access token, then reacts to 401, 403 and 422 responses after the call returns.
 */
public class TokenRefreshInterceptor implements Interceptor {

	private final static String TAG = "b";

	// Set while a 401/403/422 response is being handled, so only one is handled at a time.
	private volatile boolean refreshing;

	@Override
	public okhttp3.Response intercept(Chain chain) throws IOException {
		UserProfile up = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();
		okhttp3.Response response;
		AesCrypto aesCrypto = new AesCrypto();
		String apiKey = aesCrypto.decrypt("+7l+1MkhgqeHpru9RHpkYucoE8bNuyqoPft/wjsHFPk7vbKcM7neHW/VbwnEuYRT");

		// The key behind AesCrypto is not shipped, so decrypt yields null and the request goes
		// without an apikey header.
		Request.Builder newRequest = chain.request().newBuilder();
		if (apiKey != null) {
			newRequest.header("apikey", apiKey);
		}
		if (up != null && !TextUtils.isEmpty(up.getAccessToken())) {
			newRequest.header("Authorization", "Bearer " + up.getAccessToken());
		}
		response = chain.proceed(newRequest.build());

		// The response is always returned unchanged; any refresh or logout runs on the side and
		// does not retry this request.
		boolean unauthorized = response.code() == 401;
		boolean forbidden = response.code() == 403;
		boolean unprocessable = response.code() == 422;

		// While the flag is set, further 401/403/422 responses are passed through without starting
		// another refresh or logout.
		synchronized (this) {
		if (!refreshing) {
			if (unauthorized) {
				refreshing = true;
				// With no profile, refreshAccessToken clears the flag at once and nothing is sent.
				refreshAccessToken(up);
			}
			if (forbidden) {
				refreshing = true;
				logout();
			}
			if (unprocessable) {
				// A 422 sets and then clears the flag, so it has no lasting effect.
				refreshing = true;
				clearRefreshing();
			}
		}
		}

		return response;
	}

	private void clearRefreshing() {
		refreshing = false;
	}

	private void logout() {
		LoginManager.logout(true);
		refreshing = false;
	}

	/**
	 * The flag stays set until the refresh call reports onNext or onError; if neither arrives,
	 * later 401s are not handled.
	 */
	private void refreshAccessToken(final UserProfile up) {
		if (up == null) {
			refreshing = false;
			return;
		}
		// Clear the access token before requesting a new one.
		RefreshToken refreshToken = new RefreshToken();
		refreshToken.setRefreshToken(up.getRefreshToken());
		// Requests made from here on carry only the apikey header, since the interceptor skips
		// Authorization when the token is empty.
		up.setAccessToken(null);
		//Save the null accessToken in local storage.
		WorkoutApp.requireAppComponent().getUserProfileDbHelper().saveUserProfile(up);
		WorkoutApp.requireAppComponent().getBackendService().refreshToken(refreshToken)
				.observeOn(SchedulerProvider.io())
				.subscribeOn(SchedulerProvider.io())
				.subscribe(new Observer<Response<UserProfile>>() {
							@Override
							public void onSubscribe(Disposable d) {

							}

							@Override
							public void onNext(Response<UserProfile> response) {
								if (response.isSuccessful() && response.body() != null) {
									up.setAccessToken(response.body().getAccessToken());
									up.setRefreshToken(response.body().getRefreshToken());
									WorkoutApp.requireAppComponent().getUserProfileDbHelper().saveUserProfile(up);
									WorkoutApp.requireAppComponent().getSharedPrefsHelper().setCurrentUser(up);
								} else {
									Log.e(TAG, "Error Refreshing Token");
									// A failed or empty refresh response logs the user out, but a
									// thrown error in onError only logs it.
									LoginManager.logout(true);
								}
								refreshing = false;
							}

							@Override
							public void onError(Throwable e) {
								Log.e(TAG, e.getMessage(), e);
								refreshing = false;
							}

							@Override
							public void onComplete() {
							}
						}
				);
	}

}
