/*
 * Pushes workout completion records along two independent paths on each sync() call. Records
 * pending upload go through WorkoutSync.sendCompletedCircuit; syncing guards this path and
 * inFlight counts its sends, which the shared listener counts down. Records flagged for the second
 * service become JiffWorkoutData and are posted one per request through the backend service on io
 * threads; jiffSyncing guards this path, jiffInFlight counts its requests, and each successful
 * response clears the flag on the stored row. sync() assigns dbHelper and userProfile, which the
 * second path and its callbacks read, so it must run first.
 */
package app.sync;

import android.text.TextUtils;
import android.util.Log;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.CompletedCircuit;
import com.draledor.sevenminuteworkout.models.JiffWorkoutData;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.network.WorkoutSync;

import app.country.CountryCheck;
import app.country.NetworkHelper;
import app.player.DurationCalculator;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Singleton;

import retrofit2.Response;

public class CompletedCircuitSync extends BaseSync {
    private static final String TAG = "c";
    /**
     * Reassigned by each sync(). It is also the lock that serialises the read and update of the
     * stored row in onNext.
     */
    private WorkoutDbHelper dbHelper;
    private SyncListener listener;
    private UserProfile userProfile;
    private boolean syncing = false;
    private boolean jiffSyncing = false;
    /**
     * Counts sends still waiting for a callback, plus one hold while syncCompletedCircuits loops.
     * syncing is cleared when it reaches zero.
     */
    private final AtomicInteger inFlight = new AtomicInteger(0);
    /**
     * Counts second-path requests that have been sent but not yet answered. onNext and onError
     * each take one off.
     */
    private final AtomicInteger jiffInFlight = new AtomicInteger(0);

    //region : private methods
    private void sendJiff(JiffWorkoutData data, final CompletedCircuit completedCircuit) {
        // Each record becomes its own one-element list, so three flagged records make three
        // separate requests.
        List<JiffWorkoutData> list = Collections.singletonList(data);

        // The request and its callbacks both run on Schedulers.io(), so responses to different
        // requests can be handled on different threads at once. That is why the counters are
        // atomic and the database update is locked.
        WorkoutApp.requireAppComponent().getBackendService().sendJiffData(list)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JiffWorkoutData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(Response<JiffWorkoutData> jiffWorkoutDataResponse) {
                        // Marking the record as synced is saved only after a response arrives, so
                        // a failed send leaves it queued for the next sync(). It is marked on the
                        // stored row, which the completed circuit's own sync may have changed
                        // since this copy was read.
                        synchronized (dbHelper) {
                            CompletedCircuit stored = jiffWorkoutDataResponse.isSuccessful()
                                    ? dbHelper.getCompletedCircuitForDate(completedCircuit.getDateStarted()) : null;
                            if (stored != null) {
                                stored.setJiffNeedSync(false);
                                dbHelper.updateCompletedCircuit(stored);
                            }
                        }

                        // Cleared only once every record in flight has had its response.
                        if (jiffInFlight.decrementAndGet() == 0) {
                            jiffSyncing = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request changes nothing stored, so the record stays flagged for
                        // a later sync(). The counter still drops, so jiffSyncing can clear.
                        Log.e(TAG, e.getMessage(), e);

                        if (jiffInFlight.decrementAndGet() == 0) {
                            jiffSyncing = false;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void syncCompletedCircuits(List<CompletedCircuit> completedCircuits) {
        syncing = true;
        // One hold until the loop ends, so a reply that comes back early cannot clear syncing.
        inFlight.set(1);
        for(CompletedCircuit circuit : completedCircuits) {
            // A record with an attached circuit is sent only when the local circuit with the same
            // key has a non-empty id, which is copied onto the record. Otherwise the record is
            // skipped and waits for a later sync().
            if(circuit.getCircuit() != null) {
                Circuit temp = circuit.getCircuit();
                Circuit tempCircuit = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitForKey(temp.getKey());
                if(tempCircuit != null && !TextUtils.isEmpty(tempCircuit.getId())) {
                    circuit.setCircuitId(tempCircuit.getId());
                    inFlight.incrementAndGet();
                    WorkoutSync.sendCompletedCircuit(circuit, listener);
                }
            }
            else {
                inFlight.incrementAndGet();
                WorkoutSync.sendCompletedCircuit(circuit, listener);
            }
        }
        // This releases the hold. With two records sent, the count goes 1, then 3, then 2 here,
        // and the two callbacks bring it to 0. With none sent, it drops straight to 0 and syncing
        // clears at once.
        if (inFlight.decrementAndGet() == 0) {
            syncing = false;
        }
    }

    private void syncJiffCircuits(List<CompletedCircuit> completedCircuits) {
        for(CompletedCircuit circuit : completedCircuits) {
            Circuit tempCircuit;
            if(circuit.getCircuit() != null) {
                // The circuit is looked up by key when one is attached, and by the record's stored
                // circuit id otherwise.
                tempCircuit = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitForKey(circuit.getCircuit().getKey());
            } else {
                tempCircuit = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitForID(circuit.getCircuitId());
            }

            // Records are skipped while offline or when no circuit is found. jiffSyncing is set
            // for each record that passes both checks.
            if (NetworkHelper.isOnline() && tempCircuit != null) {
                jiffSyncing = true;
                queueJiffSync(tempCircuit, circuit);
            }
        }
    }

    private void queueJiffSync(Circuit circuit, CompletedCircuit completedCircuit) {
        if (completedCircuit.getJiffNeedSync()) {
            // The calculator's total is divided by 1000 with integer division, so a total of
            // 425999 becomes 425.
            long totalDuration = DurationCalculator.getTotalDuration(circuit.getRest(), circuit.getCycles(),
                    circuit.getExercises().size(), false) / 1000L;

            JiffWorkoutData data = new JiffWorkoutData();
            data.setMember_id(userProfile.getJiffToken());
            data.setData(new JiffWorkoutData.Data("7M Workout", totalDuration));
            data.setId(userProfile.getUid());
            data.setType("general_exercise");
            // yyyy-MM-dd'T'HH:mm:ssZZ
            data.setEvent_time(completedCircuit.getDateStarted().toString("yyyy-MM-dd'T'HH:mm:ssZZ"));

            // The request is counted before it goes out, so a quick response cannot take the
            // counter to zero ahead of its own increment.
            jiffInFlight.incrementAndGet();
            sendJiff(data, completedCircuit);
        }
    }
    //endregion

    //region : public methods
    public void createListener() {
        // Only the completed-circuit upload clears syncing here, once every record in flight has
        // had its response; the other path uses its own flag.
        listener = new SyncListener() {
            @Override
            public void onSyncFinished() {
                if (inFlight.decrementAndGet() == 0) {
                    syncing = false;
                }
            }
        };
    }

    @Singleton
    public CompletedCircuitSync create() {
        CompletedCircuitSync sync = new CompletedCircuitSync();
        sync.createListener();
        return sync;
    }

    public void sync() {
        dbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
        userProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();

        if(!syncing && userProfile != null && CountryCheck.isSupported(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry())) {
            List<CompletedCircuit> completedCircuits = dbHelper.getCompletedCircuitsForSync();
            if(!completedCircuits.isEmpty()) {
                syncCompletedCircuits(completedCircuits);
            }
        }

        // This path runs regardless of the country check above, but needs userProfile because
        // queueJiffSync reads it.
        if (!jiffSyncing && userProfile != null) {
            List<CompletedCircuit> completedCircuitsForJiffSync = dbHelper.getCompletedCircuitsForJiffSync();
            if (!completedCircuitsForJiffSync.isEmpty()) {
                syncJiffCircuits(completedCircuitsForJiffSync);
            }
        }
    }
    //endregion
}
