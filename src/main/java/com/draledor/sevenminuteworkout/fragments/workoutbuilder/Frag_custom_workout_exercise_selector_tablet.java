/*
 * Shows the exercise list and its review side by side: the list goes in container1 and the review
 * in container2, which starts fully transparent. Showing the review slides container1 left, then
 * fades container2 in. Hiding fades container2 out, then slides container1 back and removes the
 * review fragment. Each animation lasts ANIMATION_DURATION_MILLISECONDS.
 */
package com.draledor.sevenminuteworkout.fragments.workoutbuilder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draledor.sevenminuteworkout.R;

public class Frag_custom_workout_exercise_selector_tablet extends Frag_custom_workout_exercise_selector {

    private static final int ANIMATION_DURATION_MILLISECONDS = 400;

    private View mContainer1;
    private View mContainer2;

    @Override
    protected View loadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.frag_custom_workout_exercise_selector, container, false);

        mContainer1 = view.findViewById(R.id.container1);
        mContainer2 = view.findViewById(R.id.container2);

        // Keeps the review pane invisible until showReview fades it in.
        mContainer2.setAlpha(0);

        return view;
    }

    @Override
    protected void showExerciseList(Fragment exerciseListFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.add(R.id.container1, exerciseListFragment, exerciseListFragment.getClass().toString());

        transaction.commit();
    }

    @Override
    protected void showReview(final Fragment reviewFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.add(R.id.container2, reviewFragment, reviewFragment.getClass().toString());
        transaction.commit();

        Resources resources = getResources();
        float marginBetweenFragmentsOnTablet = resources.getDimension(R.dimen.dual_fragment_margin);

        // The shift is half the container's width, using integer division, plus the
        // dual_fragment_margin dimension; for a width of 601 and a margin of 16 px, container1
        // moves from x to x minus 316.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContainer1, "x", mContainer1.getX(), mContainer1.getX() - ((mContainer1.getWidth() / 2) + marginBetweenFragmentsOnTablet));

        animator.setDuration(ANIMATION_DURATION_MILLISECONDS);

        // The fade-in starts only after the slide ends, so the review appears in the space the
        // list has left.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mContainer2, "alpha", 0, 1);
                animator.setDuration(ANIMATION_DURATION_MILLISECONDS);
                animator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

    @Override
    protected void hideReview(final Fragment reviewFragment) {
        // Fades out first; the slide back and the fragment removal wait for the fade to end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContainer2, "alpha", 1, 0);

        animator.setDuration(ANIMATION_DURATION_MILLISECONDS);

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Resources resources = getResources();
                float marginBetweenFragmentsOnTablet = resources.getDimension(R.dimen.dual_fragment_margin);

                // Moves right by the distance showReview moved left, worked out again from the
                // current width and margin, so the list returns to its start only if neither has
                // changed.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mContainer1, "x", mContainer1.getX(), mContainer1.getX() + ((mContainer1.getWidth() / 2) + marginBetweenFragmentsOnTablet));

                animator.setDuration(ANIMATION_DURATION_MILLISECONDS);

                animator.start();

                FragmentTransaction transaction = getFragmentManager().beginTransaction();

                // The review fragment is removed only once the fade is over, so it stays in place
                // while it fades.
                transaction.remove(reviewFragment);

                transaction.commit();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }
}
