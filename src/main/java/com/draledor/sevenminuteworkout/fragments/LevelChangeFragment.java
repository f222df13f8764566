/*
 * Shows a prompt that asks the user whether to change fitness level after workout feedback, and
 * routes the answer. A host sets the prompt code, an optional level map and the feedback fragment;
 * onViewCreated reads the prompt code, so it must be set before the view is created. Tapping no
 * hands the seek bar's current difficulty back to the feedback fragment to save. Tapping yes saves
 * the suggested level, logs analytics and pushes a confirmation fragment into the feedback
 * container.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import app.country.FitnessLevelUpdater;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;

import java.util.Map;

public class LevelChangeFragment extends BaseFragment {

    @BindView(R.id.up_for_it_header_text_view)
    protected TextView headerTextView;

    @BindView(R.id.dial_it_up_text_view)
    protected TextView subTextView;

    /**
     * Supplies saveFeedback and the seek bar. Both click handlers dereference it, so
     * setFeedbackFragment must run before either button can be tapped.
     */
    private UserFeedbackFragment feedbackFragment;

    /**
     * Feedback type mapped to a raw fitness level; onClickYes reads only the first entry. When
     * null, the current profile's level is used instead.
     */
    private Map<FitnessLevelUpdater.FeedbackType, Integer> fitnessLevels;

    /**
     * Read once in onViewCreated; stays 0 until setPromptLevel is called, and 0 falls into
     * showPrompt's default branch.
     */
    private int promptLevel;

    /**
     * Both arguments are string resource ids, resolved through the application instance rather
     * than the fragment's context.
     */
    private void setPromptText(int topText, int subText) {
        headerTextView.setText(WorkoutApp.getInstance().getString(topText));
        subTextView.setText(WorkoutApp.getInstance().getString(subText));
    }

    public void setFeedbackFragment(UserFeedbackFragment fragment) {
        feedbackFragment = fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_level_change;
    }

    @OnClick(R.id.no_not_yet_button)
    public void onClickNotYet() {
        // Declining saves whatever difficulty the seek bar currently shows, leaving the level
        // alone.
        feedbackFragment.saveFeedback(feedbackFragment.userFeedbackSeekBar.getCurrentDifficulty());
    }

    @OnClick(R.id.yes_lets_do_it_button)
    public void onClickYes() {
        // Used only as the from value in the analytics attachment, paired with the selected level.
        final int currentVisibleLevel = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile().getVisibleFitnessLevel();
        int level = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile().getFitnessLevel();
        if (fitnessLevels != null) {
            // Key and value come from separate iterators over the same map; with one entry they
            // belong together, and with more the map's iteration order decides.
            level = fitnessLevels.values().iterator().next();
            FitnessLevelUpdater.FeedbackType type = fitnessLevels.keySet().iterator().next();
            FitnessLevelUpdater.saveFeedback(level, type);
        }

        // Raw levels are scaled down by ten and floored; for example 47 becomes 4.7 and then 4,
        // which is passed on under SELECTED_LEVEL_KEY.
        final int selectedLevel = (int) Math.floor(level/10.0D);

        Analytics.getInstance().trackEventWithObject(R.string.recommended_fitness_level_yes, R.string.select_action, AnalyticsHelper.fitnessLevelAttachment(currentVisibleLevel, selectedLevel));

        Bundle arguments = new Bundle();
        arguments.putInt("SELECTED_LEVEL_KEY", selectedLevel);
        ConfirmFitnessLevelFragment fragment = new ConfirmFitnessLevelFragment();
        fragment.setArguments(arguments);
        fragment.setFeedbackFragment(feedbackFragment);
        // The confirmation screen replaces the contents of the feedback container and is tagged
        // with its simple class name.
        replaceFragmentWithBackStack(R.id.user_feedback_fragment_container, (AppCompatActivity) getActivity(), fragment, ConfirmFitnessLevelFragment.class.getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Text is set here because the bound text views exist only once the view has been created.
        showPrompt(promptLevel);

        // Analytics
        Analytics.getInstance().trackViewAction(R.string.recommended_fitness_level_one);
        Analytics.getInstance().trackViewAction(R.string.recommended_fitness_level_two);
    }

    /**
     * Prompt codes 1 to 6, 9 and 10 each pick a header and sub text pair. Any other code, such as
     * 7, 8 or the unset 0, only logs an error and leaves the layout's own text.
     */
    public void showPrompt(int feedback) {
        switch (feedback) {
            case 1:
                setPromptText(R.string.hmm, R.string.did_not_get_heart_pumping);
                break;
            case 2:
                setPromptText(R.string.whoa, R.string.may_have_been_too_easy);
                break;
            case 3:
                setPromptText(R.string.look_at_you, R.string.more_of_a_challenge);
                break;
            case 4:
                setPromptText(R.string.look_at_you, R.string.push_yourself_a_bit);
                break;
            case 5:
                setPromptText(R.string.look_at_you, R.string.push_yourself_some_more);
                break;
            case 6:
                setPromptText(R.string.push_it, R.string.dial_it_up);
                break;
            case 9:
                setPromptText(R.string.hmm, R.string.too_much_of_a_challenge);
                break;
            case 10:
                setPromptText(R.string.whoa, R.string.definitely_too_much);
                break;
            default:
                Log.e("Bad Feedback Error", "Incorrect prompt for feedback given.");
        }
    }

    public void setPromptLevel(int promptLevel) {
        this.promptLevel = promptLevel;
    }

    public void setFitnessLevels(Map<FitnessLevelUpdater.FeedbackType, Integer> fitnessLevels) {
        this.fitnessLevels = fitnessLevels;
    }
}
