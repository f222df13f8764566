/*
 * Handles the HTTP result of one posted batch, using its own copy of that batch. A 2xx response
 * with a body updates the counters from the server's JSON reply. A response that is not 2xx, a 2xx
 * response without a body, and a transport failure all push every event of the batch into the
 * retry subject. The counters belong to this instance, which BufferedEventSender creates once per
 * batch.
 */
package com.draledor.hws.eventtracker;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.Event;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ResponseObserver implements Observer<Response<ResponseBody>> {
    private static final String TAG = "c";

    private List<Event> buffer = new ArrayList<>();
    private PublishSubject<Event> retrySubject;
    private Gson gson;
    private long sentCount = 0;
    private long createdCount = 0;
    private long errorCount = 0;

    public ResponseObserver(List<Event> buffer, Gson gson, PublishSubject<Event> retrySubject) {
        // Copies the events, so later changes to the caller's list do not change what gets
        // retried.
        this.buffer.addAll(buffer);
        this.gson = gson;
        this.retrySubject = retrySubject;
    }

    @Override
    public void onNext(Response<ResponseBody> responseObservable) {

        // isSuccessful means a status from 200 to 299.
        if (responseObservable.isSuccessful() && responseObservable.body() != null) {
            Log.d(TAG, "Events sent successfully");

            // The whole batch is counted as sent, even if the server later reports errors for some
            // of its events.
            sentCount += buffer.size();
            String response = null;
            try {
                // string() reads the body once and closes it. If reading fails, response stays
                // null and the else branch below runs.
                response = responseObservable.body().string();
            } catch (IOException ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }
            // An empty or unreadable body counts the whole batch as errors, but those events are
            // not retried.
            if (!TextUtils.isEmpty(response)){
                JsonElement parsedResult = gson.fromJson(response, JsonElement.class);
                if (parsedResult != null) {
                    // Expects an object such as {"created": 8, "errors": [two entries]}, which
                    // adds 8 to createdCount and 2 to errorCount.
                    int created = parsedResult.getAsJsonObject().get("created").getAsInt();
                    createdCount += created;
                    JsonArray errors = parsedResult.getAsJsonObject().get("errors").getAsJsonArray();
                    errorCount += errors.size();
                    for (JsonElement error : errors) {
                        Log.d(TAG, "Error(s) sending event to BCT Tracker: " + error.getAsJsonObject().get("errors"));
                    }
                }
            } else {
                errorCount += buffer.size();
            }

        } else {
            // Of the responses received, only non-2xx ones, or a 2xx response with no body, are retried.
            Log.d(TAG, "Events could not be sent. Queueing for retry.");
            // queue again; the events are resent after the pre-defined delay
            for (Event event : buffer) {
                retrySubject.onNext(event);
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        // Transport failures are logged and the batch is queued again for retry.
        Log.e(TAG, e.getMessage(), e);
        for (Event event : buffer) {
            retrySubject.onNext(event);
        }
    }

    @Override
    public void onComplete() {

    }
}
