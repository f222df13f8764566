package com.draledor.sevenminuteworkout.network;

import android.util.Log;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import retrofit2.Response;

/**
 * Forwards Rx events to a Callback and catches any Exception it throws, so one failing handler is
 * logged and never reaches the Rx chain; a failing callback onNext is passed on to its onError.
 */
public class ResponseObserver implements Observer<Response> {
	private final static String TAG = "e";

	private Callback callback;

	/**
	 * The callback must not be null; each event would throw and only be logged.
	 */
	public ResponseObserver(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onSubscribe(Disposable d) {

	}

	@Override
	public void onNext(Response response) {
		try {
			this.callback.onNext(response);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
			onError(ex);
		}
	}

	@Override
	public void onError(Throwable e) {
		try {
			this.callback.onError(e);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
	}

	@Override
	public void onComplete() {
		try {
			this.callback.onComplete();
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
	}

	interface Callback {
		void onNext(Response response);
		void onError(Throwable e);
		void onComplete();
	}
}
