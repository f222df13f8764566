/*
 * Shows the muscle-group exercise list and its review one at a time in the single R.id.container,
 * keeping them on a stack. Showing a fragment detaches the one on top and adds the new one; hiding
 * the review removes the top fragment and re-attaches the one beneath, so the list comes back.
 */
package com.draledor.sevenminuteworkout.fragments.workoutbuilder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draledor.sevenminuteworkout.R;

import java.util.Stack;

public class Frag_custom_workout_exercise_selector_phone extends Frag_custom_workout_exercise_selector {

    /**
     * Created in onCreate, so push must not run before onCreate.
     */
    private Stack<Fragment> mFragmentStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFragmentStack = new Stack<Fragment>();
    }

    @Override
    protected View loadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ph_frag_custom_workout_exercise_selector, container, false);
    }

    @Override
    protected void showExerciseList(Fragment exerciseListFragment) {
        push(exerciseListFragment);
    }

    @Override
    protected void showReview(Fragment reviewFragment) {
        push(reviewFragment);
    }

    @Override
    protected void hideReview(Fragment reviewFragment) {
        // Pops whatever is on top, without checking that it is the fragment passed in.
        pop();
    }

    private void push(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        if (mFragmentStack.size() > 0) {
            fragmentTransaction.detach(mFragmentStack.peek());
        }

        fragmentTransaction.add(R.id.container, fragment, fragment.getClass().toString());

        fragmentTransaction.commit();

        mFragmentStack.push(fragment);
    }

    private void pop() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        Fragment fragment = mFragmentStack.pop();

        fragmentTransaction.remove(fragment);

        // peek throws EmptyStackException if the popped fragment was the only entry, so pop needs
        // at least two fragments on the stack.
        fragmentTransaction.attach(mFragmentStack.peek());

        fragmentTransaction.commit();
    }
}
