/*
 * Shows the fitness level passed in the "SELECTED_LEVEL_KEY" argument as an icon, a label and a
 * description, and records a screen view. Three seconds later it hands that level back to the
 * hosting activity as the activity's result. The countdown starts in onViewCreated and is
 * cancelled in onStop. onStart restarts it from the full three seconds unless it has already
 * finished. If setFeedbackFragment was called before the countdown ends, the finish saves that
 * fragment's feedback and leaves the activity open; otherwise the finish closes the activity.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import analytics.Analytics;
import compat.ColorResolver;

public class ConfirmFitnessLevelFragment extends BaseFragment {

    @BindView(R.id.confirm_fitness_level_image)
    protected ImageView confirmFitnessLevelImageView;
    @BindView(R.id.confirm_fitness_level_label)
    protected TextView confirmFitnessLevelLabel;
    @BindView(R.id.confirm_fitness_level_description)
    protected TextView confirmFitnessLevelDescription;

    private CountDownTimer countDownTimer;
    /**
     * Level read from the arguments; 0 is the value reported as cancelled when the countdown ends.
     */
    private int selectedLevel = 0;
    /**
     * Set by setFeedbackFragment and cleared the first time the countdown finishes, so each call
     * leads to at most one save.
     */
    private boolean feedbackPending;
    private UserFeedbackFragment feedbackFragment;
    /**
     * Set in onFinish so that onStart does not run again a countdown that has already delivered
     * its result.
     */
    private boolean countDownFinished;

    public ConfirmFitnessLevelFragment() {
        // Required empty public constructor
    }

    public void setFeedbackFragment(UserFeedbackFragment feedbackFragment) {
        this.feedbackFragment = feedbackFragment;
        this.feedbackPending = true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm_fitness_level;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Calling cancel and then start restarts from the full 3000 ms, so time spent stopped does
        // not count toward the delay.
        if (countDownTimer != null && !countDownFinished) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        selectedLevel = getArguments().getInt("SELECTED_LEVEL_KEY");
        confirmFitnessLevelImageView.setImageResource(PerformanceViewFragment.getFitnessLevelIcon(selectedLevel));
        confirmFitnessLevelImageView.setColorFilter(ColorResolver.getColor(getContext(), R.color.white));

        // For level 5 the label keeps whatever text the layout gives it.
        if (selectedLevel != 5) {
            confirmFitnessLevelLabel.setText(getResources().getString(R.string.level_format, selectedLevel));
        }

        // The descriptions array is indexed from zero while levels start at 1, so level 3 reads
        // element 2; level 0 leaves the layout's description in place.
        if (selectedLevel > 0) {
            confirmFitnessLevelDescription.setText(getContext().getResources()
                    .getStringArray(R.array.alternate_fitness_level_descriptions)[selectedLevel - 1]);
        }

        String screenName = WorkoutApp.getInstance().getString(R.string.fitness_level_summary_screen);
        Analytics.getInstance().trackViewByName(screenName);

        // 3000 ms in total with 1000 ms ticks; the ticks are ignored, so only onFinish acts.
        countDownTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                // no need to do anything
            }

            public void onFinish() {
                countDownFinished = true;
                Intent data = new Intent();
                data.putExtra("SELECTED_LEVEL_KEY", selectedLevel);

                // Level 0 is reported as RESULT_CANCELED and any other level as RESULT_OK; both
                // results carry the level in the extra.
                if (selectedLevel != 0) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                } else {
                    getActivity().setResult(Activity.RESULT_CANCELED, data);
                }

                // While feedback is pending, the difficulty currently shown on the feedback
                // fragment's seek bar is saved, and this path does not finish the activity.
                if (feedbackPending) {
                    feedbackPending = false;
                    feedbackFragment.saveFeedback(feedbackFragment.userFeedbackSeekBar.getCurrentDifficulty());
                } else {
                    getActivity().finish();
                }
            }
        }.start();
    }
}
