/*
 * Shows the non-custom circuits from the workout database in a vertical list, with a wait dialog
 * while that list is empty. onViewCreated reads the circuits and builds the list. If nothing is
 * there yet, it shows the dialog and waits for a CircuitsAvailableEvent, which reads the circuits
 * again, closes the dialog and rebuilds the list. The fragment listens on EventBus only between
 * onResume and onPause, so onResume also reloads the data itself in case the event came while it
 * was not listening.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.dialogs.WaitDialog;
import com.draledor.sevenminuteworkout.models.Circuit;

import adapters.WorkoutLibraryAdapter;
import analytics.Analytics;
import app.result.CircuitsAvailableEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Workout Library Fragment.
 */
public class WorkoutLibraryFragment extends BaseFragment {

    /**
     * Filled by WorkoutLibraryFragment_ViewBinding and set back to null when that binding is
     * unbound.
     */
    @BindView(R.id.workout_library_fragment_recycler_view)
    protected RecyclerView workoutLibraryRecyclerView;

    /**
     * Starts as an empty list so setupRecyclerView always has a list to wrap; each load assigns a
     * new list to this field rather than changing the old one.
     */
    private List<Circuit> circuits = new ArrayList<>();
    /**
     * Set only when the first load came back empty; onResume treats a non-null value as a reload
     * that is still pending.
     */
    private WaitDialog loadingDialog;

    /**
     * Builds a new adapter over the circuits list as it is at call time; callers invoke this after
     * each assignment of circuits, so the list on screen matches the field.
     */
    private void setupRecyclerView() {
        boolean hasFixedSize = true;
        workoutLibraryRecyclerView.setHasFixedSize(hasFixedSize);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        workoutLibraryRecyclerView.setLayoutManager(linearLayoutManager);

        RecyclerView.Adapter recyclerViewAdapter = new WorkoutLibraryAdapter(circuits);
        workoutLibraryRecyclerView.setAdapter(recyclerViewAdapter);
    }

    /**
     * Delivered on the main thread, so the dialog and the RecyclerView can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataAvailableEvent(CircuitsAvailableEvent currentCircuitsAvailable) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        circuits = WorkoutApp.requireAppComponent().getWorkoutDbHelper().retryGetNonCustomCircuits();
        setupRecyclerView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While unregistered, a circuits event posted now is not delivered here; onResume covers
        // that gap.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens before the manual reload, so an event posted from this point on is
        // delivered as well.
        EventBus.getDefault().register(this);
        // The circuits event may have been posted while not registered; pick up data loaded since.
        if (loadingDialog != null && circuits.isEmpty()) {
            circuits = WorkoutApp.requireAppComponent().getWorkoutDbHelper().retryGetNonCustomCircuits();
            // If the reload is still empty, the dialog stays up and the fragment keeps waiting for
            // the event.
            if (!circuits.isEmpty()) {
                loadingDialog.dismiss();
                // Clearing the field stops later resumes from repeating the reload once data has
                // been shown.
                loadingDialog = null;
                setupRecyclerView();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        circuits = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getNonCustomCircuits();

        // An empty result means the circuits are not available yet, so the wait dialog stays up
        // until they arrive.
        if (circuits.isEmpty()) {
            loadingDialog = WaitDialog.newInstance(false);
            loadingDialog.show(getFragmentManager(), WaitDialog.class.getSimpleName());
        }

        // Runs even when the list is empty, so the RecyclerView already has a layout manager and
        // an empty adapter while the dialog shows.
        setupRecyclerView();

        // analytics tracking
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.workout_library_screen));
    }

    /**
     * The layout must contain the recycler view id bound above, or binding throws.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_workout_library;
    }

}
