/*
 * Uploads stored circuits when sync() finds no upload running, a current user profile and a
 * supported selected country. Each circuit is sent through WorkoutSync as a create or an update.
 * All of them share one listener, whose callback counts down pendingUploads and clears
 * syncInProgress at zero. createListener must run before sync(), as provide() arranges, or each
 * upload gets a null listener.
 */
package app.sync;

import android.text.TextUtils;

import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.network.WorkoutSync;

import app.country.CountryCheck;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Singleton;

public class CircuitSync extends BaseSync {
    private SyncListener listener;
    private boolean syncInProgress = false;
    private final AtomicInteger pendingUploads = new AtomicInteger(0);

    //region : private methods
    private void uploadCircuits(List<Circuit> circuits) {
        // The count is set before any send, so each callback decrements from the full total. With
        // 3 circuits, the third callback takes it from 1 to 0 and clears the flag.
        pendingUploads.set(circuits.size());
        syncInProgress = true;
        for(Circuit circuit : circuits) {
            // A circuit whose id is empty or contains "offlineId" is sent as new, and every other
            // circuit is sent as an update.
            if(TextUtils.isEmpty(circuit.getId()) || circuit.getId().contains("offlineId")) {
                WorkoutSync.sendNewCircuit(circuit, listener);
            }
            else {
                WorkoutSync.updateCircuit(circuit, listener);
            }
        }
    }
    //endregion

    //region : public methods
    public void createListener() {
        // One callback may arrive per circuit; the flag is cleared once every upload has finished.
        listener = new SyncListener() {
            @Override
            public void onSyncFinished() {
                // Using <= 0 keeps the flag cleared even if more callbacks arrive than were
                // counted, and the next upload resets the count.
                if(pendingUploads.decrementAndGet() <= 0) {
                    syncInProgress = false;
                }
            }
        };
    }

    @Singleton
    public CircuitSync provide() {
        CircuitSync sync = new CircuitSync();
        sync.createListener();
        return sync;
    }

    public void sync() {
        UserProfile userProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();

        if(!syncInProgress && userProfile != null && CountryCheck.isSupported(WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry())) {
            List<Circuit> circuits = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitsForSync();
            if(circuits != null && !circuits.isEmpty()) {
                uploadCircuits(circuits);
            }
        }
    }
    //endregion
}
