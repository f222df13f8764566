/*
 * Shows the motivation level from the "SELECTED_LEVEL_KEY" argument as an icon and a description,
 * and records a screen view. Three seconds later it returns the level to the hosting activity and
 * finishes it. Levels 1 to 4 each pick their own drawable and text. Level 0 and any other value
 * fall back to the level-0 icon with no description. The countdown is cancelled in onStop, and
 * onStart restarts it from the full three seconds whenever it exists.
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

public class ConfirmMotivationLevelFragment extends BaseFragment {

    @BindView(R.id.confirm_motivation_level_image)
    protected ImageView motivationLevelImageView;
    @BindView(R.id.motivation_tooltip_text)
    protected TextView motivationLevelDescription;

    private CountDownTimer countDownTimer;
    /**
     * Level read from the arguments; only 0 maps to RESULT_CANCELED when the countdown finishes.
     */
    private int selectedLevel = 0;

    public ConfirmMotivationLevelFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm_motivation_level;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restarts the timer that onStop cancelled, so the screen still finishes after returning.
        if (countDownTimer != null) {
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bundle.getInt returns 0 when the key is absent, which leads to the default branch below.
        selectedLevel = getArguments().getInt("SELECTED_LEVEL_KEY");

        switch (selectedLevel) {
            case 1:
                motivationLevelImageView.setImageResource(R.drawable.ic_motivation_level_1);
                motivationLevelDescription.setText(R.string.motivation_level_one);
                break;
            case 2:
                motivationLevelImageView.setImageResource(R.drawable.ic_motivation_level_2);
                motivationLevelDescription.setText(R.string.motivation_level_two);
                break;
            case 3:
                motivationLevelImageView.setImageResource(R.drawable.ic_motivation_level_3);
                motivationLevelDescription.setText(R.string.motivation_level_three);
                break;
            case 4 :
                motivationLevelImageView.setImageResource(R.drawable.ic_motivation_level_4);
                motivationLevelDescription.setText(R.string.motivation_level_four);
                break;
            // Unknown values such as 7 display the same as level 0 but still report RESULT_OK,
            // because onFinish only checks for 0.
            case 0 :
            default :
                motivationLevelImageView.setImageResource(R.drawable.ic_motivation_level_0);
                // Setting null clears any text the layout placed in the view.
                motivationLevelDescription.setText(null);
                break;
        }

        // Applied after the switch so that the icon from every branch is tinted white.
        motivationLevelImageView.setColorFilter(ColorResolver.getColor(getContext(), R.color.white));

        String screenName = WorkoutApp.getInstance().getString(R.string.motivation_level_summary_screen);
        Analytics.getInstance().trackViewByName(screenName);

        // 3000 ms countdown with 1000 ms ticks that are ignored; only onFinish does any work.
        countDownTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                // no need to do anything
            }

            public void onFinish() {
                Intent data = new Intent();
                data.putExtra("SELECTED_LEVEL_KEY", selectedLevel);

                if (selectedLevel != 0) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                } else {
                    getActivity().setResult(Activity.RESULT_CANCELED, data);
                }

                // The activity is finished whatever the result code was.
                getActivity().finish();
            }
        }.start();

    }
}
