package com.draledor.sevenminuteworkout.fragments.workoutbuilder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draledor.sevenminuteworkout.models.CustomWorkoutBuilder;
import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.ExerciseManager;

import java.util.List;

/**
 * Parent abstract fragment to manage the custom workout exercise selector.
 * No assumptions should be made of the number of exercises in a screen, hence the use of methods for hiding and
 * showing exercise selectors and reviews.
 */
public abstract class Frag_custom_workout_exercise_selector extends Fragment implements CustomWorkoutBuilderFragmentInterface,
                                                                                        Frag_exercise_selector_by_muscle_group.ExerciseSelectionListener,
                                                                                        Frag_exercise_selector_review.ExerciseReviewListener
{
    /**
     * Shared base for the phone and tablet selectors. Subclasses decide how the list and review
     * fragments are shown.
     */
    private CustomWorkoutBuilder mCustomWorkoutBuilder;
    private Frag_exercise_selector_by_muscle_group mSelectorByMuscleGroup;
    private Frag_exercise_selector_review mSelectorReview;

    /**
     * The review appears only when exactly this many exercises are selected.
     */
    private static final int SELECTION_LIMIT = 3;

    private ExerciseManager.MUSCLE_GROUP          mMusclegroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = loadView(inflater, container, savedInstanceState);

        loadData();

        return view;
    }

    /**
     * Load the layout relative to the
     * BaseClass Fragment
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return the inflated layout
     */
    protected abstract View loadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void setCustomWorkoutBuilder(CustomWorkoutBuilder customWorkoutBuilder) {
        mCustomWorkoutBuilder = customWorkoutBuilder;
    }

    @Override
    public void setData(Object data) {
        // Assert only runs when assertions are enabled; otherwise a non-MUSCLE_GROUP value fails
        // at the cast instead.
        assert data instanceof ExerciseManager.MUSCLE_GROUP;

        mMusclegroup = (ExerciseManager.MUSCLE_GROUP) data;

        // If the view is not created yet, onCreateView calls loadData later, so the list is built
        // once either way.
        if (getView() != null) {
            loadData();
        }
    }

    private void loadData() {

        // Without a muscle group there is nothing to list. This happens when onCreateView runs
        // before setData.
        if (mMusclegroup == null) {
            return;
        }
        
        mSelectorByMuscleGroup = Frag_exercise_selector_by_muscle_group.newInstance(mMusclegroup);
        mSelectorByMuscleGroup.setExerciseSelectionListener(this);
        mSelectorByMuscleGroup.setSelectionLimit(SELECTION_LIMIT);

        showExerciseList(mSelectorByMuscleGroup);
    }

    /**
     * {Frag_exercise_selector_by_muscle_group.ExerciseSelectionListener} Shows the review once the limit is reached
     * and hides it again when the selection drops below the limit.
     * Deletions are managed by the user interface of the Frag_exercise_selector_review fragment
     * @param selectedExerciseList
     */
    @Override
    public void onSelectionChanged(List<Exercise> selectedExerciseList) {
        // Each time the count reaches the limit, a new review fragment is created and shown.
        if (SELECTION_LIMIT == selectedExerciseList.size()) {
            mSelectorReview = Frag_exercise_selector_review.newInstance(mSelectorByMuscleGroup.getSelectedExerciseList());
            mSelectorReview.setExerciseReviewListener(this);
            mSelectorReview.setMuscleGroup(mMusclegroup);

            //show the secondary exercise selector
            showReview(mSelectorReview);
        }
        else {
            // The review is hidden only if it is currently shown and the count has dropped below
            // the limit.
            if (mSelectorReview != null && selectedExerciseList.size() < SELECTION_LIMIT) {
                //hide the secondary exercise selector
                hideReview(mSelectorReview);
                mSelectorReview = null;
            }
        }
    }

    /**
     * {@link com.draledor.sevenminuteworkout.fragments.workoutbuilder.Frag_exercise_selector_review.ExerciseReviewListener}
     * @param exercise
     */
    @Override
    public void onExerciseRemoved(Exercise exercise) {
        // The review is hidden here without clearing mSelectorReview. The selector's own change
        // callback may also hide it.
        mSelectorByMuscleGroup.removeExercise(exercise);
        hideReview(mSelectorReview);
    }

    /**
     * {@link com.draledor.sevenminuteworkout.fragments.workoutbuilder.Frag_exercise_selector_review.ExerciseReviewListener}
     */
    @Override
    public void onReviewCompleted() {

        //At this point we're done, lets remove everything
        clearFragments();

        //then hand the selected exercises to the builder.
        mCustomWorkoutBuilder.addExercises(mSelectorByMuscleGroup.getSelectedExerciseList().toArray(new Exercise[0]), mMusclegroup);
    }

    /**
     * Assumes both fragments exist; the review is always present when onReviewCompleted fires.
     */
    private void clearFragments() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.remove(mSelectorByMuscleGroup);
        transaction.remove(mSelectorReview);

        transaction.commit();
    }

    /**
     * Show the Fragment passed as parameter
     * Subclasses must override this to show the interface of the needed kind of screen
     * @param exerciseListFragment
     */
    protected abstract void showExerciseList(Fragment exerciseListFragment);

    /**
     * Show the Fragment passed as parameter
     * Subclasses must override this to show the interface of the needed kind of screen
     * @param reviewFragment
     */
    protected abstract void showReview(Fragment reviewFragment);

    /**
     * Hides the Fragment passed as parameter
     * Subclasses must override this to hide the interface of the needed kind of screen
     * @param reviewFragment
     */
    protected abstract void hideReview(Fragment reviewFragment);
}
