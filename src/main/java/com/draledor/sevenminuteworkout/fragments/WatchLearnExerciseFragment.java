/*
 * Shows a swipeable pager of exercise videos, with one page per exercise, for either a muscle
 * group or a circuit chosen through fragment arguments. onViewCreated loads and orders the
 * exercise list, finds the selected exercise's position, builds the pager and starts playback.
 * After that, every page change from swiping or from the back and forward buttons passes through
 * onSelectedPosition into setCurrentExercise, which pauses the old page, retitles the action bar
 * and plays the new one. The list order, the pager's page order and currentIndex must stay
 * aligned, because one position indexes all of them. Sticky EventBus events about media download
 * and preparation arrive only between onResume and onPause, and they restart playback, rebuild the
 * pager or show an offline dialog.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import analytics.Analytics;
import analytics.AnalyticsHelper;
import analytics.SessionTracker;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.dialogs.OfflineDialog;
import com.draledor.sevenminuteworkout.models.Circuit;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.MuscleGroup;

import adapters.MenuPagerAdapter;

import app.country.ExerciseSorter;
import app.country.VideoFiles;

import app.result.MediaDownloadEvent;
import app.result.MediaPreparedEvent;
import app.result.VideoViewPreparedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchLearnExerciseFragment extends BaseFragment {

    /**
     * Pager positions are indexes into this list, so the list must not be reordered after
     * setupPager runs.
     */
    private List<Exercise> exercises = new ArrayList<>();
    private MuscleGroup muscleGroup;
    /**
     * A key of 0 means the argument was absent. A circuitKey of 0 selects muscle group mode, and
     * any other circuitKey shows that circuit's exercises instead.
     */
    private int muscleGroupKey = 0;
    private int circuitKey = 0;
    /**
     * Position of the shown exercise in both exercises and the pager. setCurrentExercise reads the
     * old value before it replaces it.
     */
    private int currentIndex = 0;
    private int selectedExerciseKey = 0;
    private MenuPagerAdapter pagerAdapter;

    @BindView(R.id.watch_exercise_back_button)
    protected FrameLayout backButton;

    @BindView(R.id.watch_exercise_forward_button)
    protected FrameLayout forwardButton;

    @BindView(R.id.watch_exercise_next_text)
    protected TextView nextExerciseText;

    @BindView(R.id.watch_exercise_previous_text)
    protected TextView previousExerciseText;

    @BindView(R.id.watch_exercise_view_pager)
    protected ViewPager videoViewPager;

    private void setCurrentExercise(int position) {
        updateNavigationButtons(position);
        // This check has to run before currentIndex is overwritten below, or the previous page
        // could not be found to pause it.
        if (position != currentIndex) {
            LearnExerciseVideoFragment learnExerciseVideoFragment = (LearnExerciseVideoFragment) pagerAdapter.getItem(currentIndex);
            if (learnExerciseVideoFragment.isVideoPlaying()) {
                learnExerciseVideoFragment.onPause();
            }
        }
        currentIndex = position;
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(exercises.get(currentIndex).getName());
        }
        // prepare and play the video of the newly selected exercise
        LearnExerciseVideoFragment learnExerciseVideoFragment = (LearnExerciseVideoFragment) pagerAdapter.getItem(position);

        learnExerciseVideoFragment.loadExercise();

        learnExerciseVideoFragment.startPlaybackDelayed();
    }

    private void setupPager(ViewPager viewPager) {
        // Each call builds a new adapter. This also happens when a MediaPreparedEvent that is not
        // type 1 arrives, and then every page is replaced.
        pagerAdapter = new MenuPagerAdapter(getFragmentManager());
        for (Exercise exerciseToLoop : exercises) {
            LearnExerciseVideoFragment learnExerciseVideoFragment = new LearnExerciseVideoFragment();
            Bundle bundle = new Bundle();
            // Each page receives only its exercise key. Pages are added in list order, so page i
            // shows exercises.get(i).
            bundle.putInt("EXERCISE_TO_LOOP_KEY", exerciseToLoop.getKey());
            learnExerciseVideoFragment.setArguments(bundle);
            pagerAdapter.addFragment(learnExerciseVideoFragment, exerciseToLoop.getName());
        }

        viewPager.setAdapter(pagerAdapter);
        // Restores the resolved position once the adapter is attached, because before that there
        // are no pages to select.
        viewPager.setCurrentItem(currentIndex);
    }

    private void updateNavigationButtons(int position) {
        //update forward button
        if (!exercises.isEmpty()) {
            // With three exercises: at position 0 the forward button shows exercise 1's name and
            // back is hidden. At position 2 forward is hidden and back shows exercise 1's name. At
            // position 1 both are shown. An empty list leaves both buttons as they were.
            if (position + 1 < exercises.size()) {
                nextExerciseText.setText(exercises.get(position + 1).getName());
                forwardButton.setVisibility(View.VISIBLE);
            } else {
                forwardButton.setVisibility(View.GONE);
            }
            //update back button
            if (position > 0) {
                previousExerciseText.setText(exercises.get(position - 1).getName());
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
        }
    }

    private void playCurrentVideo() {
        // If the current exercise's video file exists, playback of the current page is simply
        // started. Otherwise only position 0 goes through setCurrentExercise, which also calls
        // loadExercise on that page.
        if (VideoFiles.getVideoFile(exercises.get(currentIndex)).exists()) {
            ((LearnExerciseVideoFragment) pagerAdapter.getItem(videoViewPager.getCurrentItem())).startPlaybackDelayed();
        } else if (currentIndex == 0) {
            setCurrentExercise(currentIndex);
        }
        updateNavigationButtons(currentIndex);
    }

    private void resolveCurrentIndex() {
        // only muscle group lists are sorted; the muscle group with key 5 gets an extra sort
        if (!exercises.isEmpty() && circuitKey == 0) {
            // Sorting happens before the key lookup below, because currentIndex must be the
            // selected exercise's position in the final order. Circuit lists keep the order in
            // which they were loaded.
            ExerciseSorter.sortByName(exercises);
            if (muscleGroupKey == 5) {
                ExerciseSorter.sortByGroup(exercises);
            }
        }
        //resolve the index based on what exercise was selected by the user
        for (Exercise exercise : exercises) {
            // When no exercise matches, currentIndex keeps its previous value, which is 0 on first
            // use. If several exercises share the key, the last match wins, because the loop does
            // not stop early.
            if (exercise.getKey() == selectedExerciseKey) {
                currentIndex = exercises.indexOf(exercise);
            }
        }
    }

    @OnClick(R.id.watch_exercise_back_button)
    public void onClickBack() {
        // updateNavigationButtons hides the back button at position 0, so in normal use this index
        // is at least 0. The page change then calls onSelectedPosition, and that call updates
        // currentIndex.
        int previousIndex = currentIndex - 1;
        videoViewPager.setCurrentItem(previousIndex, true);

        // The label is the previous_label string, an underscore, and the target exercise's name in
        // snake case.
        String trackingLabel = WorkoutApp.getInstance().getString(R.string.previous_label) + "_" + AnalyticsHelper.toSnakeCase(exercises.get(previousIndex).getName());
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, trackingLabel);
        // Ending a screen session and starting a new one at once makes each switch to another
        // exercise count as a new screen visit.
        SessionTracker.endScreenSession();
        SessionTracker.startScreenSession();
    }

    @OnClick(R.id.watch_exercise_forward_button)
    public void onClickForward() {
        // The forward button is visible only when position + 1 is below the list size, so
        // nextIndex stays in range when this is reached through the button.
        int nextIndex = currentIndex + 1;
        videoViewPager.setCurrentItem(nextIndex, true);

        String trackingLabel = WorkoutApp.getInstance().getString(R.string.next_label) + "_" + AnalyticsHelper.toSnakeCase(exercises.get(nextIndex).getName());
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, trackingLabel);
        SessionTracker.endScreenSession();
        SessionTracker.startScreenSession();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts back the action bar title that setCurrentExercise had replaced with exercise names.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.learn_exercises));
        }
        SessionTracker.endScreenSession();
        SessionTracker.startScreenSession();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_watch_exercise;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMediaFinishedEvent(MediaDownloadEvent mediaDownloadEvent) {
        // Removing the sticky event means it is handled only once. Otherwise it would be delivered
        // again on the next register in onResume.
        EventBus.getDefault().removeStickyEvent(mediaDownloadEvent);
        if (mediaDownloadEvent.isType1()) {
            ((LearnExerciseVideoFragment) pagerAdapter.getItem(videoViewPager.getCurrentItem())).startPlaybackDelayed();
        } else {
            new OfflineDialog().show(getFragmentManager(), OfflineDialog.class.getSimpleName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMediaPreparedEvent(MediaPreparedEvent mediaPreparedEvent) {
        EventBus.getDefault().removeStickyEvent(mediaPreparedEvent);
        if (!mediaPreparedEvent.isType1()) {
            // Rebuilds every page with a new adapter. A type 1 event is consumed and has no other
            // effect.
            setupPager(videoViewPager);
        }
    }

    @Override
    public void onPause() {
        // Pairs with the register in onResume. Sticky events posted while the fragment is paused
        // are delivered when it registers again.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @OnPageChange(R.id.watch_exercise_view_pager)
    public void onSelectedPosition(int position) {
        setCurrentExercise(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onVideoViewPreparedEvent(VideoViewPreparedEvent videoViewPreparedEvent) {
        // Only type 1 events are removed from the sticky store. Other types stay and are delivered
        // again on each registration.
        if (videoViewPreparedEvent.isType1()) {
            EventBus.getDefault().removeStickyEvent(videoViewPreparedEvent);
            LearnExerciseVideoFragment fragment = (LearnExerciseVideoFragment) pagerAdapter.getItem(videoViewPager.getCurrentItem());
            // The event's value must equal the current page's exercise key. This keeps a
            // preparation result for a different page from starting playback on the page being
            // viewed.
            if (fragment != null && fragment.isAdded()
                    && (videoViewPreparedEvent.getValue() == fragment.getExercise().getKey())) {
                fragment.startPlaybackDelayed();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // A default of 0 marks a missing argument.
            muscleGroupKey = getArguments().getInt("MUSCLE_GROUP_KEY", 0);
            circuitKey = getArguments().getInt("CIRCUIT_KEY", 0);
            selectedExerciseKey = getArguments().getInt("SELECTED_EXERCISE_KEY", 0);
        }


        // The muscle group is looked up even in circuit mode. It is used below to choose which
        // analytics event is tracked.
        muscleGroup = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getMuscleGroupForKey(muscleGroupKey);
        // Load the muscle group's exercises unless a circuit was passed
        if (circuitKey == 0) {
            exercises = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getAllExercisesForMuscleGroup(muscleGroup);
        } else {
            exercises = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitForKey(circuitKey).getExercises();
        }


        resolveCurrentIndex();
        // The title lookup needs a non-empty list, because currentIndex is at least 0.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(exercises.get(currentIndex).getName());
        }
        setupPager(videoViewPager);
        // This must run after setupPager, because it reads pages from pagerAdapter.
        playCurrentVideo();

        Exercise selectedExercise = exercises.get(currentIndex);
        // With circuitKey 0 this looks up key 0. The result decides below which event is tracked.
        Circuit selectedCircuit = WorkoutApp.requireAppComponent().getWorkoutDbHelper().getCircuitForKey(circuitKey);

        String exerciseName = AnalyticsHelper.toSnakeCase(selectedExercise.getName());
        // A muscle group takes precedence and tracks a list selection. Otherwise a circuit tracks
        // a button selection labelled info_label, an underscore, and the exercise name.
        if (muscleGroup != null) {
            Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.list_category, exerciseName);
        } else if (selectedCircuit != null) {
            Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, WorkoutApp.getInstance().getString(R.string.info_label) + "_" + exerciseName);
        }
        AnalyticsHelper.trackLearnScreen(muscleGroup, selectedCircuit, selectedExercise);
    }
}
