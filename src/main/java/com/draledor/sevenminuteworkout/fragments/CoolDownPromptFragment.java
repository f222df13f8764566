/*
 * Shows a full-screen prompt offering a cool-down that cannot be cancelled, with a timer line
 * built from the countdown text passed to newInstance. The listener and the countdown text live in
 * static fields. Each newInstance call therefore replaces them for every instance, and
 * onViewCreated reads whatever the latest call set. Each button dismisses the prompt, calls one
 * listener method and logs an analytics event with that button's label.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import analytics.Analytics;
import app.callback.PlaybackListener;
import com.draledor.sevenminuteworkout.fragments.dialogs.FullScreenDialogFragment;

public class CoolDownPromptFragment extends FullScreenDialogFragment {
    @BindView(R.id.cool_down_prompt_timer_text_view)
    protected TextView coolDownTimerTextView;

    /**
     * Static, so all instances share it; only newInstance sets it.
     */
    private static String timerMessage;
    private static PlaybackListener coolDownListener;

    public CoolDownPromptFragment() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cool_down_prompt;
    }


    /**
     * Synchronized on the class, so concurrent callers cannot interleave their writes to the
     * static fields. setCancelable(false) stops the back key and outside taps from dismissing the
     * prompt.
     */
    public static synchronized CoolDownPromptFragment newInstance(PlaybackListener playbackListener, String countdown, int exerciseCount) {
        CoolDownPromptFragment coolDownPromptFragment = new CoolDownPromptFragment();
        coolDownPromptFragment.setCancelable(false);
        coolDownListener = playbackListener;
        timerMessage = countdown;
        Bundle args = new Bundle();
        args.putInt("WORKOUT_CIRCUIT_KEY", exerciseCount);
        coolDownPromptFragment.setArguments(args);
        return coolDownPromptFragment;
    }

    private synchronized void updateTimerText(String timerText) {
        // The formatted text is shown; the shared timerMessage keeps the raw countdown.
        coolDownTimerTextView.setText(getString(R.string.cool_down_prompt_timer, timerText));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a null or empty countdown, the timer view keeps its layout text.
        if (!TextUtils.isEmpty(timerMessage)) {
            updateTimerText(timerMessage);
        }
        String screenName = WorkoutApp.getInstance().getString(R.string.cool_down_prompt_screen);
        Analytics.getInstance().trackViewByName(screenName);
    }

    @OnClick(R.id.cool_down_prompt_skip_button)
    public void skipCoolDownClick() {
        dismiss();
        coolDownListener.onPlaybackStarted();

        String actionText = WorkoutApp.getInstance().getString(R.string.skip_cool_down_label);
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, actionText);
    }

    @OnClick(R.id.cool_down_prompt_start_button)
    public void startCoolDownClick(View view) {
        // The listener is notified before dismissing, which is the reverse of the order in the
        // skip handler.
        coolDownListener.onPlaybackStopped();

        dismiss();

        String actionText = WorkoutApp.getInstance().getString(R.string.end_with_a_cool_down_label);
        // The label is resolved from the application's resources, so this logging does not depend
        // on the fragment still being attached.
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, actionText);
    }


}
