/*
 * Lists the user's custom circuits, newest first, shows an empty-state view when there are none,
 * and offers a button that opens CustomWorkoutSelectorActivity. On every resume, the fragment
 * registers for events and shows or hides the button based on
 * NetworkHelper.isCountrySupportedOnline. When it shows the button, it also starts
 * WorkoutSync.fetchCircuits. It then reloads the list from the database. A SyncEvent that reports
 * an update triggers another reload. A NetworkChangedEvent dismisses the no-internet snackbar once
 * the device is online.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.CustomWorkoutSelectorActivity;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.network.WorkoutSync;

import app.result.SyncEvent;
import app.result.NetworkChangedEvent;

import app.country.NetworkHelper;

import analytics.Analytics;
import adapters.WorkoutLibraryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomWorkoutsFragment extends BaseFragment {

    @BindView(R.id.custom_workout_not_found)
    protected View customWorkoutNotFound;

    @BindView(R.id.custom_workouts_fragment_recycler_view)
    protected RecyclerView customWorkoutRecyclerView;

    @BindView(R.id.custom_workouts_fab)
    protected FloatingActionButton createCustomWorkoutFab;

    /**
     * Replaced by the database result on every load; the adapter is built around the list object
     * current at that moment.
     */
    private List<Circuit> customCircuits;
    /**
     * Kept so that onNetworkChangedEvent can dismiss the snackbar from the most recent button
     * click.
     */
    private Snackbar snackbar;

    public CustomWorkoutsFragment() {
        customCircuits = new ArrayList<>();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_custom_workouts;
    }

    /**
     * A new adapter is created on each call, and the call is made only from the non-empty branch
     * of loadCustomCircuits.
     */
    private void setUpRecyclerView() {
        customWorkoutRecyclerView.setHasFixedSize(true);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        customWorkoutRecyclerView.setLayoutManager(linearLayoutManager);

        final WorkoutLibraryAdapter workoutLibraryAdapter = new WorkoutLibraryAdapter(customCircuits);
        customWorkoutRecyclerView.setAdapter(workoutLibraryAdapter);
    }

    private void loadCustomCircuits() {
        customCircuits = WorkoutApp.requireAppComponent().getWorkoutDbHelper()
                                              .getCustomCircuits();

        // When there are no circuits, only visibility changes and the adapter is not rebuilt, so
        // the hidden list keeps its previous adapter.
        if (customCircuits.isEmpty()) {
            customWorkoutRecyclerView.setVisibility(View.GONE);
            customWorkoutNotFound.setVisibility(View.VISIBLE);
        } else {
            customWorkoutNotFound.setVisibility(View.GONE);
            customWorkoutRecyclerView.setVisibility(View.VISIBLE);
            // The comparator sorts newest first by creation date when both circuits have a date.
            // Otherwise it falls back to descending key, so undated circuits with keys 3 and 7
            // sort as 7, then 3. In a pair where only one circuit is dated, the dated one comes first.
            Collections.sort(customCircuits, new Comparator<Circuit>() {
                @Override
                public int compare(Circuit o1, Circuit o2) {
                    if (o1.getDateCreated() != null && o2.getDateCreated() != null) {
                        return o2.getDateCreated()
                                 .compareTo(o1.getDateCreated());
                    }
                    if (o1.getDateCreated() != null || o2.getDateCreated() != null) {
                        return o1.getDateCreated() != null ? -1 : 1;
                    }
                    return Integer.valueOf(o2.getKey())
                                  .compareTo(o1.getKey());
                }
            });
            setUpRecyclerView();
        }
    }

    /**
     * The activity starts only when isCountrySupportedOnline is false, while the snackbar call and
     * the analytics event run on every click.
     */
    @OnClick(R.id.custom_workouts_fab)
    public void customWorkoutsFabClick(View v) {
        if (!NetworkHelper.isCountrySupportedOnline()) {
            startActivity(new Intent(getActivity(), CustomWorkoutSelectorActivity.class));
        }

        snackbar = NetworkHelper.showNoInternetSnackbar(v);

        Analytics.getInstance()
                 .trackEventWithText(R.string.select_action, R.string.button_category, WorkoutApp.getInstance()
                                                                                                  .getString(R.string.plus_icon_label));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Analytics.getInstance()
                 .trackViewByName(WorkoutApp.getInstance()
                                            .getString(R.string.my_custom_workouts_screen));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangedEvent(NetworkChangedEvent networkChanged) {
        // Dismisses only when a snackbar has been shown and the device reports being online again.
        if (NetworkHelper.isOnline() && snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault()
           .unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault()
           .register(this);

        // The button's visibility uses the same check as the click handler, so the button is
        // visible exactly when a click starts the activity; the circuit fetch is started only in
        // that case.
        if (NetworkHelper.isCountrySupportedOnline()) {
            createCustomWorkoutFab.hide();
        }
        else {
            WorkoutSync.fetchCircuits();
            createCustomWorkoutFab.show();
        }

        // This load shows what the database holds now, without waiting for the fetch; the list is
        // refreshed when a SyncEvent later reports an update.
        loadCustomCircuits();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCompletedCircuits(SyncEvent syncEvent) {
        if (syncEvent.isType1()) {
            loadCustomCircuits();
        }
    }

}
