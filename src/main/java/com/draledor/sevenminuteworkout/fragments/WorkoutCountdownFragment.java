package com.draledor.sevenminuteworkout.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.draledor.sevenminuteworkout.R;

import compat.ColorResolver;

/**
 * fragment that displays the 3 cycle count and displays the current exercise that is being preformed. it has
 * logic that determines which cycle is highlighted base on the round.
 */

public class WorkoutCountdownFragment extends BaseFragment {

    @BindView(R.id.fragment_workout_countdown_text)
    protected TextView workoutFragmentExerciseText;

    @BindView(R.id.fragment_circuit_countdown_text)
    protected TextView workoutFragmentCircuitText;

    @BindView(R.id.cycle_one_text)
    protected TextView cycleOneText;

    @BindView(R.id.cycle_two_text)
    protected TextView cycleTwoText;

    @BindView(R.id.cycle_three_text)
    protected TextView cycleThreeText;

    /**
     * @param textView the text that has the view to create a "round" dot for
     * @param num the cycle number to display
     */
    private void setActiveCycleText(TextView textView, int num) {
        textView.setBackgroundColor(ColorResolver.resolve(getContext(), R.color.dark_gray));
        textView.setTextColor(Color.WHITE);
        textView.setText(getString(R.string.cycle_num, num));
    }

    /**
     * @param textView the text that has the view to create a "round" dot for
     * @param num the cycle number to display
     */
    private void setInactiveCycleText(TextView textView, int num) {
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(ColorResolver.resolve(getContext(), R.color.dark_gray));
        textView.setText(Integer.toString(num));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_workout_countdown;
    }

    /**
     * update the first round in progress. descide what cycle count
     * should be displayed
     *
     * @param currentCycle cycle count that decides how many cycle views are shown
     */
    private void updateFirstRound(int currentCycle) {
        // Any value above 2, including 0 or a negative count, shows all three dots.
        if (currentCycle == 1) {
            cycleThreeText.setVisibility(View.GONE);
            cycleTwoText.setVisibility(View.GONE);

            setActiveCycleText(cycleOneText, 1);
        } else if (currentCycle == 2) {
            cycleThreeText.setVisibility(View.GONE);
            cycleTwoText.setVisibility(View.VISIBLE);

            setInactiveCycleText(cycleTwoText, 2);
            setActiveCycleText(cycleOneText, 1);
        } else {
            cycleThreeText.setVisibility(View.VISIBLE);
            cycleTwoText.setVisibility(View.VISIBLE);

            setInactiveCycleText(cycleTwoText, 2);
            setInactiveCycleText(cycleThreeText, 3);
            setActiveCycleText(cycleOneText, 1);
        }
    }

    /**
     * Updates the third round in progress.
     */
    private void updateThirdRound() {
        cycleThreeText.setVisibility(View.VISIBLE);
        cycleTwoText.setVisibility(View.VISIBLE);

        setInactiveCycleText(cycleOneText, 1);
        setInactiveCycleText(cycleTwoText, 2);
        setActiveCycleText(cycleThreeText, 3);
    }

    /**
     * Updates the second round in progress.
     *
     * @param currentCycle cycle count that decides how many cycle views are shown
     */
    private void updateSecondRound(int currentCycle) {
        // Any value other than 2 shows three dots, including 1, which should not occur in a second
        // round.
        if (currentCycle == 2) {
            cycleThreeText.setVisibility(View.GONE);
            cycleTwoText.setVisibility(View.VISIBLE);

            setInactiveCycleText(cycleOneText, 1);
            setActiveCycleText(cycleTwoText, 2);
        } else {
            cycleThreeText.setVisibility(View.VISIBLE);
            cycleTwoText.setVisibility(View.VISIBLE);

            setInactiveCycleText(cycleOneText, 1);
            setInactiveCycleText(cycleThreeText, 3);
            setActiveCycleText(cycleTwoText, 2);
        }
    }

    /**
     * display the exercise and circuit names and update the cycle views for the round
     */
    public void updateCountdown(String exerciseToDisplay, String circuitName, int exerciseCount, int round) {
        // Updates are dropped while the fragment is not visible and are not replayed later.
        if (isVisible()) {
            workoutFragmentExerciseText.setText(exerciseToDisplay);
            workoutFragmentCircuitText.setText(circuitName);
            // Rounds outside 1 to 3 update only the texts, and the dots keep their previous state.
            switch (round) {
                case 1:
                    updateFirstRound(exerciseCount);
                    break;
                case 2:
                    updateSecondRound(exerciseCount);
                    break;
                case 3:
                    updateThirdRound();
                    break;
            }
        }
    }
}
