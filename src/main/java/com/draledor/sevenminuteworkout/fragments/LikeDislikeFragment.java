/*
 * Lists the exercises the user has rated, lets items be swiped left or right, and shows a
 * not-found view when the list is empty. Each resume registers for bus events, starts a feedback
 * fetch, reloads the list from the database, shows the network dialog and tracks a screen view.
 * Each pause unregisters and syncs exercise feedback. A type1 profile event reloads the list, and
 * the adapter calls onListEmpty when its items run out.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import analytics.Analytics;

import app.country.NetworkHelper;

import adapters.LikeDislikeAdapter;

import callbacks.SwipeCallback;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.network.FeedbackSync;

import app.result.NetworkChangedEvent;
import app.result.ProfileEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeDislikeFragment extends BaseFragment implements LikeDislikeAdapter.EmptyListListener {

    @BindView(R.id.like_dislike_recycler_view)
    protected RecyclerView likeDislikeRecyclerView;

    @BindView(R.id.like_dislike_not_found_include)
    protected View notFoundIncludeView;

    /**
     * Replaced as a whole by loadExercises; the empty list from the constructor matters only
     * before the first load.
     */
    private List<Exercise> exercises;

    private ItemTouchHelper itemTouchHelper;

    public LikeDislikeFragment() {
        exercises = new ArrayList<>();
    }

    /**
     * Each branch sets both views' visibility, so a reload that finds the list emptied or refilled
     * never leaves the previous state showing.
     */
    private void loadExercises() {
        exercises = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getAllRatedExercises();
        if(exercises.isEmpty()) {
            likeDislikeRecyclerView.setVisibility(View.GONE);
            notFoundIncludeView.setVisibility(View.VISIBLE);
        } else {
            likeDislikeRecyclerView.setVisibility(View.VISIBLE);
            notFoundIncludeView.setVisibility(View.GONE);
            setupRecyclerView();
        }
    }

    /**
     * Builds a new adapter over the current list on every load.
     */
    private void setupRecyclerView() {
        likeDislikeRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        likeDislikeRecyclerView.setLayoutManager(layoutManager);
        LikeDislikeAdapter adapter = new LikeDislikeAdapter(exercises, this);
        likeDislikeRecyclerView.setAdapter(adapter);
        // Drag directions are 0, so items can only be swiped left or right, never dragged.
        ItemTouchHelper.Callback callback = new SwipeCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, likeDislikeRecyclerView);
        // Detaching the previous helper before attaching a new one keeps repeated reloads from
        // stacking several swipe handlers on the same RecyclerView.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(likeDislikeRecyclerView);
        itemTouchHelper = helper;
    }

    @Override
    public void onListEmpty() {
        likeDislikeRecyclerView.setVisibility(View.GONE);
        notFoundIncludeView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackRetreived(ProfileEvent event) {
        // Only type1 profile events reload the list.
        if(event.isType1()) {
            loadExercises();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onNetworkChanged(NetworkChangedEvent networkChangedEvent) {
        // The sticky event is removed as soon as it arrives, so the next register in onResume does
        // not deliver it again.
        EventBus.getDefault().removeStickyEvent(networkChangedEvent);
        NetworkHelper.showDialog(getFragmentManager(), true, false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_like_dislike;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with register in onResume, so events reach this fragment only while it is resumed,
        // and EventBus never sees a second register for the same subscriber.
        EventBus.getDefault().unregister(this);
        WorkoutApp.requireDataComponent().exerciseFeedbackSync().sync();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        FeedbackSync.fetchFeedback();
        loadExercises();

        NetworkHelper.showDialog(getFragmentManager(), true, false);

        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.exercises_liked_and_disliked_label));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The title is set only when the activity has a support action bar.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(R.string.liked_and_disliked);
        }
    }
}
