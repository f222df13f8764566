/*
 * Keeps the local workout database and the backend in step. Upload methods push circuits,
 * completed circuits and fitness levels through BackendService, and fetch methods pull the
 * server's copies and rewrite local rows. Single requests are subscribed on the network scheduler
 * and handled by a ResponseObserver callback, which checks isSuccessful because non-2xx replies
 * arrive as values rather than errors; the paginated fetch drives its own chain from the paging
 * scheduler. Results go out on the default EventBus as SyncEvent or FitnessSyncEvent, and each
 * upload that takes a SyncCallbacks.Done calls it after handling the reply or error. Each fetch
 * returns silently unless the selected country passes CountryCheck.
 */
package com.draledor.sevenminuteworkout.network;

import android.text.TextUtils;
import android.util.Log;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.CompletedCircuit;
import com.draledor.sevenminuteworkout.models.PerformanceFitnessLevel;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.models.network.CircuitFitness;

import app.sync.SyncCallbacks;

import app.result.FitnessSyncEvent;
import app.result.SyncEvent;

import app.country.ErrorMessages;
import app.country.CountryCheck;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import io.reactivex.disposables.Disposable;

import schedulers.SchedulerProvider;

/**
 * Holds only static methods and is declared abstract, so callers use it without an instance.
 */
public abstract class WorkoutSync {

    private static final String TAG = "a";

    /**
     * Uploads a locally created circuit. On success it adopts the server-assigned id, clears
     * needSync and saves the circuit, so later update and delete calls address the server row.
     */
    public static void sendNewCircuit(Circuit circuit, SyncCallbacks.Done callback) {
        ResponseObserver newCircuitObserver = new ResponseObserver(new ResponseObserver.Callback() {
            @Override
            public void onNext(Response value) {
                if (value.isSuccessful()) {
                    WorkoutDbHelper dbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
                    // The request list holds only this circuit, so element 0 of the reply is its
                    // server copy; that id replaces the local one before saving.
                    circuit.setId(((List<Circuit>) value.body()).get(0).getId());
                    circuit.setNeedSync(false);
                    dbHelper.saveCircuit(circuit);
                    EventBus.getDefault().post(new SyncEvent(1));
                } else {
                    Log.e(ErrorMessages.getErrorMessageFromResponse(value, WorkoutApp.getInstance().getString(R.string.please_try_again)), "Could not save new Circuit");
                    EventBus.getDefault().post(new SyncEvent(2));
                }

                // Runs on both branches, so the caller is released whether or not the server
                // accepted the circuit.
                callback.done();
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, e.getMessage(), e);
                EventBus.getDefault().post(new SyncEvent(2));
                callback.done();
            }

            @Override
            public void onComplete() {

            }
        });

        // retry(1) resubscribes once, and only when the stream errors, which means a transport
        // failure. A non-2xx reply is an ordinary value and goes straight to onNext, so onError is
        // reached only after two failed attempts.
        WorkoutApp.requireAppComponent().getBackendService()
                .sendNewCircuit(Collections.singletonList(circuit))
                .subscribeOn(SchedulerProvider.networkScheduler())
                .retry(1)
                .observeOn(SchedulerProvider.networkScheduler())
                .subscribe(newCircuitObserver);
    }

    /**
     * Unlike the create path, a failure here is not retried. needSync is cleared only on success.
     */
    public static void updateCircuit(Circuit circuit, SyncCallbacks.Done callback) {
        ResponseObserver updateCircuitObserver = new ResponseObserver(new ResponseObserver.Callback() {
            @Override
            public void onNext(Response value) {
                if (value.isSuccessful()) {
                    WorkoutDbHelper dbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
                    // The reply is a single Circuit, and its id is copied back so the local row
                    // holds whatever id the server reports.
                    circuit.setId(((Circuit) value.body()).getId());
                    circuit.setNeedSync(false);
                    dbHelper.saveCircuit(circuit);
                    EventBus.getDefault().post(new SyncEvent(1));
                } else {
                    Log.e(ErrorMessages.getErrorMessageFromResponse(value, WorkoutApp.getInstance().getString(R.string.please_try_again)), "Could not update Circuit");
                    EventBus.getDefault().post(new SyncEvent(2));
                }

                callback.done();
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, e.getMessage(), e);
                EventBus.getDefault().post(new SyncEvent(2));
                callback.done();
            }

            @Override
            public void onComplete() {

            }
        });

        WorkoutApp.requireAppComponent().getBackendService()
                .updateCircuit(circuit.getId(), circuit)
                .subscribeOn(SchedulerProvider.networkScheduler())
                .observeOn(SchedulerProvider.networkScheduler())
                .subscribe(updateCircuitObserver);
    }

    /**
     * Removes a circuit by archiving its local row rather than deleting it. Nothing is returned
     * and no callback is taken, so callers learn the outcome only through SyncEvent.
     */
    public static void deleteCircuit(Circuit circuit) {
        if (circuit == null) {
            return;
        }

        // Fetched before the observer is built, so the reply handlers and the offline branch below
        // share one helper instance.
        WorkoutDbHelper dbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();

        ResponseObserver deleteCircuitObserver = new ResponseObserver(new ResponseObserver.Callback() {
            @Override
            public void onNext(Response value) {
                if (value.isSuccessful()) {
                    circuit.setArchived(true);
                    dbHelper.saveCircuit(circuit);
                    EventBus.getDefault().post(new SyncEvent(1));
                } else {
                    // A 404 means the server no longer has the circuit, which is the outcome a
                    // delete wants. The circuit is therefore archived locally and reported like a
                    // success, and the return skips the failure log and event.
                    if (value.code() == 404) {
                        circuit.setArchived(true);
                        dbHelper.saveCircuit(circuit);
                        EventBus.getDefault().post(new SyncEvent(1));
                        return;
                    }
                    Log.e(TAG, "Could not delete Circuit on server");
                    EventBus.getDefault().post(new SyncEvent(2));
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, e.getMessage(), e);
                EventBus.getDefault().post(new SyncEvent(2));
            }

            @Override
            public void onComplete() {

            }
        });

        String circuitId = circuit.getId();
        // An empty id, or one containing "offlineId", marks a circuit that never reached the
        // server. Such a circuit is archived locally with no request sent and no SyncEvent posted.
        if (TextUtils.isEmpty(circuitId) || circuitId.contains("offlineId")) {
            circuit.setArchived(true);
            dbHelper.saveCircuit(circuit);
        } else {
            WorkoutApp.requireAppComponent().getBackendService()
                    .deleteCircuit(circuit.getId())
                    .subscribeOn(SchedulerProvider.networkScheduler())
                    .observeOn(SchedulerProvider.networkScheduler())
                    .subscribe(deleteCircuitObserver);
        }
    }

    /**
     * Uploads one completed workout after pointing it at its circuit's current id. It then merges
     * the server's id and start date into the local row.
     */
    public static void sendCompletedCircuit(CompletedCircuit completedCircuit, SyncCallbacks.Done callback) {
        String circuitId;
        Circuit circuit = completedCircuit.getCircuit();
        if (circuit != null) {
            WorkoutDbHelper dbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
            // Re-reads the circuit by its local key because sendNewCircuit overwrites the stored
            // circuit's id with the server's, so the embedded copy may hold an earlier id. If the
            // key no longer resolves, the completed circuit's own circuitId is used.
            circuit = dbHelper.getCircuitForKey(circuit.getKey());
            circuitId = circuit != null ? circuit.getId() : completedCircuit.getCircuitId();
        } else {
            circuitId = completedCircuit.getCircuitId();
        }

        // If we have a circuit ID, set it on the completed circuit
        if (!TextUtils.isEmpty(circuitId)) {
            completedCircuit.setCircuitId(circuitId);
        }

        ResponseObserver newCompletedCircuitObserver = new ResponseObserver(new ResponseObserver.Callback() {
            @Override
            public void onNext(Response value) {
                if (value.isSuccessful()) {
                    WorkoutDbHelper dbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
                    // The request held one item, so element 0 is its server copy. An empty id or a
                    // null date in it leaves the local value in place.
                    List<CompletedCircuit> returnCircuits = (List<CompletedCircuit>) value.body();
                    // Cleared before the stored-row check, which can set it back to true.
                    completedCircuit.setNeedSync(false);
                    if (!TextUtils.isEmpty(returnCircuits.get(0).getId())) {
                        completedCircuit.setId(returnCircuits.get(0).getId());
                    }
                    if (returnCircuits.get(0).getDateStarted() != null) {
                        completedCircuit.setDateStarted(returnCircuits.get(0).getDateStarted());
                    }
                    // The Jiff flag is the stored row's, which the Jiff push may have cleared
                    // since this copy was read; a rating saved meanwhile is kept and sent later.
                    synchronized (dbHelper) {
                        // The row is looked up by dateStarted, which by now holds the server's
                        // date when one was returned; the start date serves as the row's lookup
                        // key.
                        CompletedCircuit stored = dbHelper.getCompletedCircuitForDate(completedCircuit.getDateStarted());
                        if (stored != null) {
                            completedCircuit.setJiffNeedSync(stored.getJiffNeedSync());
                            if (stored.getFeedback() != completedCircuit.getFeedback()) {
                                completedCircuit.setFeedback(stored.getFeedback());
                                completedCircuit.setNeedSync(true);
                            }
                        }
                        // Written inside the lock, so the read of the stored row and this write
                        // happen together with respect to any other code that locks the same
                        // helper.
                        dbHelper.updateCompletedCircuit(completedCircuit);
                    }
                    EventBus.getDefault().post(new SyncEvent(1));
                } else {
                    Log.e(ErrorMessages.getErrorMessageFromResponse(value, WorkoutApp.getInstance().getString(R.string.please_try_again)), "Could not store completed circuit");
                    EventBus.getDefault().post(new SyncEvent(2));
                }

                // Called on both branches, as in sendNewCircuit.
                callback.done();
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, e.getMessage(), e);
                EventBus.getDefault().post(new SyncEvent(2));
                callback.done();
            }

            @Override
            public void onComplete() {

            }
        });

        // As with sendNewCircuit, retry(1) can post the same completed circuit twice if the first
        // attempt fails at the network level.
        WorkoutApp.requireAppComponent().getBackendService()
                .sendNewCompletedCircuit(Collections.singletonList(completedCircuit))
                .subscribeOn(SchedulerProvider.networkScheduler())
                .retry(1)
                .observeOn(SchedulerProvider.networkScheduler())
                .subscribe(newCompletedCircuitObserver);
    }

    /**
     * Replaces the locally stored user circuits with the server's list. It carries over each local
     * key so that lookups by key, such as the one in sendCompletedCircuit, still find the circuit.
     */
    public static void fetchCircuits() {
        // An unsupported selected country returns before any request, and no SyncEvent is posted;
        // the other fetch methods use the same gate.
        boolean canLogin = CountryCheck.isSupported(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry());
        if (!canLogin) {
            return;
        }
        ResponseObserver circuitObserver = new ResponseObserver(new ResponseObserver.Callback() {
            @Override
            public void onNext(Response value) {
                if (value.isSuccessful()) {
                    WorkoutDbHelper dbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
                    List<Circuit> circuits = new ArrayList<>();
                    circuits.addAll((List<Circuit>) value.body());
                    if(!circuits.isEmpty()) {
                        for (Circuit circuit : circuits) {
                            // Matching is by server id. A circuit with no local row keeps the key
                            // it arrived with.
                            Circuit localCircuit = dbHelper.getCircuitForID(circuit.getId());
                            if (localCircuit != null) {
                                // set the circuits key to the values that we know about
                                circuit.setKey(localCircuit.getKey());
                            }
                            // Copies that came from the server are stored as already synced.
                            circuit.setNeedSync(false);
                            // SMART CIRCUITS ON GET FETCH
                            circuit.isSmartCircuit();
                            circuit.isCustomWorkout();
                            // Each circuit is given the profile that is current when the reply is
                            // handled.
                            circuit.setUserProfile(WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile());
                        }
                    }

                    // The wipe comes before the save, so the server list replaces whatever the
                    // wipe removed rather than being merged with it. With an empty reply, only the
                    // wipe takes effect.
                    dbHelper.wipeUserCreatedCircuits();
                    dbHelper.saveCircuitsForUser(circuits);

                    EventBus.getDefault().post(new SyncEvent(1));
                } else {
                    Log.e(ErrorMessages.getErrorMessageFromResponse(value, WorkoutApp.getInstance().getString(R.string.please_try_again)), "Could not retrieve circuits");
                    EventBus.getDefault().post(new SyncEvent(2));
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, e.getMessage(), e);
                EventBus.getDefault().post(new SyncEvent(2));
            }

            @Override
            public void onComplete() {
            }
        });

        WorkoutApp.requireAppComponent().getBackendService()
                .getCircuits()
                .subscribeOn(SchedulerProvider.networkScheduler())
                .observeOn(SchedulerProvider.networkScheduler())
                .subscribe(circuitObserver);
    }

    /**
     * Pulls every completed workout from the server, replaces any local row with the same start
     * date, and relinks each one to its stored circuit.
     */
    public static void fetchCompletedCircuits() {
        boolean canLogin = CountryCheck.isSupported(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry());
        if (!canLogin) {
            return;
        }
        ResponseObserver circuitsObserver = new ResponseObserver(new ResponseObserver.Callback() {
            @Override
            public void onNext(Response value) {
                if (value.isSuccessful()) {
                    WorkoutDbHelper dbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
                    UserProfile userProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();
                    List<CompletedCircuit> completedCircuits = new ArrayList<>();
                    completedCircuits.addAll((List<CompletedCircuit>) value.body());
                    for (CompletedCircuit completedCircuit : completedCircuits) {
                        // Start date serves as identity: a local row with the same date is deleted
                        // before the server copy is written, so the fetch does not add a second
                        // row for a date already stored.
                        CompletedCircuit existingCircuit = dbHelper.getCompletedCircuitForDate(completedCircuit.getDateStarted());
                        if (existingCircuit != null) {
                            dbHelper.deleteCompletedCircuit(existingCircuit);
                        }
                        completedCircuit.setNeedSync(false);
                        completedCircuit.setUserProfile(userProfile);
                        // The circuit link is resolved by server id from the local table, so it is
                        // null for a circuit not yet stored. Rows fetched after fetchCircuits has
                        // saved the circuits get their links.
                        completedCircuit.setCircuit(dbHelper.getCircuitForID(completedCircuit.getCircuitId()));
                        dbHelper.updateCompletedCircuit(completedCircuit);
                    }
                    EventBus.getDefault().post(new SyncEvent(1));
                } else {
                    Log.e(TAG, "Could not fetch completed circuits");
                    EventBus.getDefault().post(new SyncEvent(2));
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, e.getMessage(), e);
                EventBus.getDefault().post(new SyncEvent(2));
            }

            @Override
            public void onComplete() {

            }
        });

        WorkoutApp.requireAppComponent().getBackendService()
                .getCompletedCircuits()
                .subscribeOn(SchedulerProvider.networkScheduler())
                .observeOn(SchedulerProvider.networkScheduler())
                .subscribe(circuitsObserver);
    }

    /**
     * Pulls all fitness level entries and saves each with needSync cleared. Results go out as
     * FitnessSyncEvent, separate from the circuit SyncEvent.
     */
    public static void fetchFitnessHistory() {
        boolean canLogin = CountryCheck.isSupported(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry());
        if (!canLogin) {
            return;
        }
        ResponseObserver performanceObserver = new ResponseObserver(new ResponseObserver.Callback() {
            @Override
            public void onNext(Response value) {
                if (value.isSuccessful()) {
                    UserProfileDbHelper profileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
                    WorkoutDbHelper workoutDbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
                    List<PerformanceFitnessLevel> updatedLevels = new ArrayList<>();
                    updatedLevels.addAll((List<PerformanceFitnessLevel>) value.body());
                    for (PerformanceFitnessLevel level : updatedLevels) {
                        level.setNeedSync(false);
                        // The current profile is read again for every entry.
                        level.setUserProfile(profileDbHelper.getCurrentUserProfile());
                        workoutDbHelper.saveFitnessPerformanceItem(level);
                    }
                    EventBus.getDefault().post(new FitnessSyncEvent(1));
                } else {
                    Log.e(TAG, "Could not fetch Fitness History");
                    EventBus.getDefault().post(new FitnessSyncEvent(2));
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, e.getMessage(), e);
                EventBus.getDefault().post(new FitnessSyncEvent(2));
            }

            @Override
            public void onComplete() {

            }
        });

        BackendService backendService = WorkoutApp.requireAppComponent().getBackendService();
        backendService.getFitnessHistory()
                .subscribeOn(SchedulerProvider.networkScheduler())
                .observeOn(SchedulerProvider.networkScheduler())
                .subscribe(performanceObserver);
    }

    /**
     * Uploads one fitness level and, on a successful reply, saves it locally as synced. The caller
     * is released after a reply of either kind and after an error.
     */
    public static void sendFitnessLevel(PerformanceFitnessLevel fitnessLevel, SyncCallbacks.Done callback) {
        ResponseObserver fitnessLevelObserver = new ResponseObserver(new ResponseObserver.Callback() {
            @Override
            public void onNext(Response value) {
                if (value.isSuccessful()) {
                    WorkoutDbHelper dbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
                    fitnessLevel.setNeedSync(false);
                    dbHelper.saveFitnessPerformanceItem(fitnessLevel);
                    EventBus.getDefault().post(new FitnessSyncEvent(1));
                } else {
                    Log.e(TAG, "Could not store fitness level");
                    EventBus.getDefault().post(new FitnessSyncEvent(2));
                }

                callback.done();
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, e.getMessage(), e);
                EventBus.getDefault().post(new FitnessSyncEvent(2));
                callback.done();
            }

            @Override
            public void onComplete() {
                // onComplete runs after onNext and only when no error occurred, so the history
                // is refetched once per upload. A non-2xx reply still completes the stream and
                // triggers the fetch.
                fetchFitnessHistory();
            }
        });

        WorkoutApp.requireAppComponent().getBackendService()
                .sendFitnessLevels(Collections.singletonList(fitnessLevel))
                .subscribeOn(SchedulerProvider.networkScheduler())
                .observeOn(SchedulerProvider.networkScheduler())
                .subscribe(fitnessLevelObserver);
    }

    /**
     * Downloads the performance history page by page and writes each entry either as a completed
     * circuit or as a fitness level. There is no callback; progress is reported through a
     * SyncEvent once per page.
     */
    public static void fetchPaginatedPerformance() {
        boolean canPerformBackground = CountryCheck.isSupported(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry());
        if (!canPerformBackground) {
            return;
        }
        // Lives outside the chain and accumulates every entry received so far. The collect
        // initializer empties it when the chain starts.
        final List<CircuitFitness> fitnessList = new ArrayList<>();
        // Emits page numbers 1 to 50; at 50 items per page, the fetch covers at most 2500 entries.
        Observable.range(1, 50)
                .subscribeOn(SchedulerProvider.pagingScheduler())
                .observeOn(SchedulerProvider.pagingScheduler())
                .concatMap(new Function<Integer, Observable<Response<List<CircuitFitness>>>>() {
                    @Override
                    public Observable<Response<List<CircuitFitness>>> apply(Integer integer) throws Exception {
                        return WorkoutApp.requireAppComponent().getBackendService()
                                .getPaginatedPerformance(integer, 50);
                    }
                })
                .takeWhile(new Predicate<Response<List<CircuitFitness>>>() {
                    @Override
                    public boolean test(Response<List<CircuitFitness>> listResponse) throws Exception {
                        return (listResponse.isSuccessful() && listResponse.body() != null && !listResponse.body().isEmpty());
                    }
                })
                .observeOn(SchedulerProvider.networkScheduler())
                .collect(new Callable<List<CircuitFitness>>() {
                    @Override
                    public List<CircuitFitness> call() throws Exception {
                        fitnessList.clear();
                        return new ArrayList<>();
                    }
                }, new BiConsumer<List<CircuitFitness>, Response<List<CircuitFitness>>>() {
                    @Override
                    public void accept(List<CircuitFitness> circuitFitnesses, Response<List<CircuitFitness>> listResponse) throws Exception {
                        // Each page's entries are appended to fitnessList, and then the whole list
                        // so far is walked. As a result, entries from earlier pages are written
                        // again on each later page.
                        if (listResponse != null && listResponse.body() != null) {
                            fitnessList.addAll(listResponse.body());

                            for (CircuitFitness circuitFitness : fitnessList) {
                                // Entries with a circuit id become completed circuits. Entries
                                // without one are stored as fitness levels only when order is 0,
                                // and any others are skipped.
                                if (!TextUtils.isEmpty(circuitFitness.getCircuitId())) {
                                    storeCompletedCircuitFitness(circuitFitness);
                                } else if (circuitFitness.getOrder() == 0) {
                                    storeFitnessLevelFitness(circuitFitness);
                                }
                            }
                            EventBus.getDefault().post(new SyncEvent(1));
                        }
                    }
                })
                .subscribe(new SingleObserver<List<CircuitFitness>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // The collected list is not used; success is only logged.
                    @Override
                    public void onSuccess(List<CircuitFitness> circuitFitnesses) {
                        Log.d(TAG, "Successfully Paginated");
                    }

                    // A transport error on any page, or an exception thrown from a write, ends the
                    // chain here with only a log entry.
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                });
    }

    /**
     * Package-visible entry points to the two write paths used by the paginated fetch.
     */
    static void storeCompletedCircuitFitness(CircuitFitness circuitFitness) {
        writeCompletedCircuit(circuitFitness);
    }

    static void storeFitnessLevelFitness(CircuitFitness circuitFitness) {
        writeFitnessLevel(circuitFitness);
    }

    /**
     * Rebuilds a completed circuit from a performance entry, reusing and replacing any local row
     * with the same start date.
     */
    private static void writeCompletedCircuit(CircuitFitness circuitFitness) {
        UserProfile userProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();
        WorkoutDbHelper dbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
        // When a row exists, its object is reused after the row is deleted, so fields this method
        // does not set keep their local values. Otherwise a fresh object starts empty.
        CompletedCircuit existingCircuit = dbHelper.getCompletedCircuitForDate(circuitFitness.getDateTime());
        if (existingCircuit == null) {
            existingCircuit = new CompletedCircuit();
        } else {
            dbHelper.deleteCompletedCircuit(existingCircuit);
        }
        existingCircuit.setDateStarted(circuitFitness.getDateTime());
        existingCircuit.setDuration(circuitFitness.getDuration());
        existingCircuit.setFitnessLevel(circuitFitness.getFitnessLevel());
        existingCircuit.setCircuitId(circuitFitness.getCircuitId());
        existingCircuit.setId(circuitFitness.getId());
        existingCircuit.setMotivationLevel(circuitFitness.getMotivationLevel());
        existingCircuit.setFeedback(circuitFitness.getUserFeedback());
        // All sync flags are cleared and the Jiff connection is marked false, because the row
        // comes from the server.
        existingCircuit.setNeedSync(false);
        existingCircuit.setJiffNeedSync(false);
        existingCircuit.setJiffIsConnected(false);
        existingCircuit.setUserProfile(userProfile);
        // The circuit is resolved by server id and is null when that circuit is not stored
        // locally.
        existingCircuit.setCircuit(WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitForID(circuitFitness.getCircuitId()));
        WorkoutApp.requireAppComponent().getWorkoutDbHelper().updateCompletedCircuit(existingCircuit);
    }

    /**
     * Stores the level under the server's id, as fetchFitnessHistory does, so repeated pages
     * replace the row instead of adding one.
     */
    private static void writeFitnessLevel(CircuitFitness circuitFitness) {
        PerformanceFitnessLevel fitnessLevel = new PerformanceFitnessLevel();
        // The server id must parse as an int. For example, "42" becomes 42, while a non-numeric id
        // throws NumberFormatException, which propagates out of the collect step to onError.
        fitnessLevel.setId(Integer.parseInt(circuitFitness.getId()));
        fitnessLevel.setDateStarted(circuitFitness.getDateTime());
        fitnessLevel.setNeedSync(false);
        fitnessLevel.setUserProfile(WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile());
        fitnessLevel.setLevel(circuitFitness.getFitnessLevel());

        WorkoutApp.requireAppComponent().getWorkoutDbHelper().saveFitnessPerformanceItem(fitnessLevel);
    }
}
