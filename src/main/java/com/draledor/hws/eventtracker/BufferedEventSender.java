/*
 * Batches tracked events and posts them over HTTP, feeding failed batches back in after a delay.
 * onEvent pushes each event that has a session id into eventSubject. The pipeline built in
 * sendBufferedEvents groups these events into lists and posts each list through the service. Each
 * posted list gets its own ResponseObserver, which pushes rejected or failed events into
 * delayedEvents. The delayed subscription made in the constructor returns those events to
 * eventSubject, so they go through batching again.
 */
package com.draledor.hws.eventtracker;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import model.Event;

public class BufferedEventSender implements EventListener {
    private static final String TAG = "a";
    private final NetworkService.NetworkServiceInterface service;
    /**
     * Main stream of events waiting to be batched; a PublishSubject does not replay, so only
     * events pushed after the pipeline subscribes are sent.
     */
    private PublishSubject<Event> eventSubject = PublishSubject.create();
    /**
     * Retry stream fed by ResponseObserver; nothing here batches it directly.
     */
    private PublishSubject<Event> delayedEvents = PublishSubject.create();
    private Gson gson = new Gson();
    private int delaySeconds;
    private ResponseObserver responseObserver;
    private Disposable subscription;

    public BufferedEventSender(String baseUrl) {
        this(new NetworkService().createService(baseUrl), baseUrl);
    }

    private void sendBufferedEvents(final String url) {

        subscription = eventSubject
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, throwable.getMessage(), throwable);
                    }
                })
                // collect events for one second, at most ten per request
                .buffer(1, TimeUnit.SECONDS, Schedulers.computation(), 10)
                .filter(new Predicate<List<Event>>() {
                    @Override
                    public boolean test(List<Event> events) throws Exception {
                        // buffer emits an empty list whenever a one-second window passes with no
                        // events, so this filter skips posting empty requests. If 25 events arrive
                        // within one window, the batches are 10, 10 and then 5 when the window
                        // closes.
                        return !events.isEmpty();
                    }
                })
                .subscribe(new Consumer<List<Event>>() {
                    @Override
                    public void accept(List<Event> events) throws Exception {
                        Log.d(TAG, "retrieved buffer of size " + events.size());
                        // A new observer is made per batch, so its counters cover only that batch;
                        // the field keeps only the most recent one.
                        responseObserver = new ResponseObserver(events, gson, delayedEvents);
                        // The same baseUrl given to Retrofit is passed as the @Url, so each batch
                        // is posted to that address itself.
                        service.sendEvents(url, events)
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                .subscribe(responseObserver);
                    }
                });
    }

    @Override
    public void onEvent(Event event) {
        // Events without a session id are dropped here and are never sent or retried.
        if(event.getSessionId() != null) {
            eventSubject.onNext(event);
        }
    }

    private BufferedEventSender(NetworkService.NetworkServiceInterface service, String baseUrl) {
        // failed events are retried after 30 seconds by default
        this(service, baseUrl, 30);
    }

    public BufferedEventSender(NetworkService.NetworkServiceInterface service, String baseUrl, int delaySeconds) {
        this.delaySeconds = delaySeconds;
        this.service = service;
        // The main pipeline must subscribe before the retry stream can feed it, because
        // eventSubject drops items that arrive with no subscriber.
        sendBufferedEvents(baseUrl);
        // events queued for retry are fed back into the main stream after the delay
        delayedEvents.subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .delay(this.delaySeconds, TimeUnit.SECONDS)
                .doOnError(new Consumer<Throwable>() {
                    @Override 
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG, throwable.getMessage(), throwable);
                    }
                })
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        // A retried event goes back through batching, so each further failure
                        // schedules another attempt after the same delay.
                        eventSubject.onNext(event);
                    }
                });
    }
}
