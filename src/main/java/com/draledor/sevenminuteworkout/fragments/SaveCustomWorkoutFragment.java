/*
 * Shows a custom workout's exercises in a reorderable list under a title passed in through
 * arguments, and posts them on the EventBus when save is clicked. onViewCreated casts the host
 * activity both to CustomWorkoutSelectorListener and, during list setup, to
 * CustomWorkoutSelectorActivity, so the host must be both or a ClassCastException follows. The
 * fragment is registered on the EventBus only between onResume and onPause. While it is
 * registered, a CircuitEvent whose isType10 is true empties the list and tells the listener that
 * the selection was cleared.
 */
package com.draledor.sevenminuteworkout.fragments;

import callbacks.ExerciseSwipeCallback;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import adapters.SaveWorkoutAdapter;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.activities.CustomWorkoutSelectorActivity;
import com.draledor.sevenminuteworkout.models.Exercise;

import app.result.CircuitEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaveCustomWorkoutFragment extends BaseFragment {

    /**
     * Set from the host activity in onViewCreated. EventBus delivery starts only in onResume,
     * which comes after view creation, so the event handler sees it set.
     */
    private CustomWorkoutSelectorFragment.CustomWorkoutSelectorListener customWorkoutSelectorListener;
    @BindView(R.id.save_custom_workout_recycler_view)
    protected         RecyclerView                          saveCustomWorkoutRecyclerView;
    @BindView(R.id.save_custom_workout_title_text_view)
    protected         TextView                              titleTextView;
    /**
     * Starts empty, is replaced by the activity's list the first time the list is set up while
     * still empty, and is kept across view recreation once it holds entries.
     */
    private           List<Exercise>                        exercises = new ArrayList<>();

    /**
     * The title is stored under the same key that onViewCreated reads back. Arguments survive
     * fragment recreation, while constructor fields would not.
     */
    public static SaveCustomWorkoutFragment newInstance(String titleText) {
        final Bundle bundle = new Bundle();
        bundle.putString("SAVE_WORKOUT_TITLE_KEY", titleText);

        SaveCustomWorkoutFragment fragment = new SaveCustomWorkoutFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        // The list's size does not depend on item content, which lets the RecyclerView skip full
        // relayouts on item changes.
        saveCustomWorkoutRecyclerView.setHasFixedSize(true);
        saveCustomWorkoutRecyclerView.setLayoutManager(layoutManager);

        // Attach drag and swipe handling to the exercise list
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ExerciseSwipeCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 12, saveCustomWorkoutRecyclerView));
        // Must be attached after the layout manager is set and before the adapter, on the same
        // RecyclerView the callback was given.
        touchHelper.attachToRecyclerView(saveCustomWorkoutRecyclerView);

        CustomWorkoutSelectorActivity activity = (CustomWorkoutSelectorActivity) getActivity();

        // Only an empty list is replaced, so exercises already held, for example after the view is
        // rebuilt, are not overwritten by the activity's list.
        if (exercises.isEmpty()) {
            exercises = activity.getExercises();
        }

        SaveWorkoutAdapter saveWorkoutAdapter = new SaveWorkoutAdapter(exercises);
        saveCustomWorkoutRecyclerView.setAdapter(saveWorkoutAdapter);
        saveCustomWorkoutRecyclerView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomExerciseAddedEvent(CircuitEvent event) {
        // Any other event type is ignored.
        if (event.isType10()) {
            // The local list is cleared before the listener is told, so the listener already sees
            // an empty selection here.
            exercises.clear();
            customWorkoutSelectorListener.onSelectionCleared();
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register in onResume. EventBus throws when the same
        // subscriber registers twice, so the two calls must stay balanced.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override public void onResume() {
        super.onResume();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        customWorkoutSelectorListener = (CustomWorkoutSelectorFragment.CustomWorkoutSelectorListener) getActivity();

        // getArguments() must not be null here, so the fragment has to be created through
        // newInstance.
        titleTextView.setText(getArguments().getString("SAVE_WORKOUT_TITLE_KEY"));

        setupRecyclerView();
    }

    @OnClick(R.id.save_custom_workout_save_continue_button)
    public void saveButtonClick() {
        // Posts a CircuitEvent with type 8 carrying the current list object. The handler elsewhere
        // receives this same list.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CircuitEvent(8, exercises));
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_save_custom_workout;
    }
}
