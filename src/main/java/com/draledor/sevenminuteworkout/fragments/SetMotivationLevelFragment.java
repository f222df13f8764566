/*
 * Lets the user pick a motivation level from 1 to 4 by tapping one of four positions. Each tap
 * moves a slider and a tooltip arrow under that position and shows the level's description. The
 * chosen level is held in selectedLevel: the tap handler sets it, and the update button passes it
 * to ConfirmMotivationLevelFragment in a bundle under "SELECTED_LEVEL_KEY". When the view is
 * created, a nonzero level stored in the current user profile is replayed as a click, so the
 * slider starts at the saved position. Cancelling finishes the host activity with RESULT_CANCELED
 * and the stored level as the result extra.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.app.Activity;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import analytics.Analytics;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.UserProfile;

import java.util.List;

/**
 * The Set Motivation Level Fragment view is responsible for displaying the
 * motivation level setting option.
 */

public class SetMotivationLevelFragment extends BaseFragment {

    /**
     * Level sent on update; it stays 1 when the user taps nothing and the profile holds no stored
     * level.
     */
    private int selectedLevel = 1;

    /**
     * The order of these ids fixes list indexes 0 to 3 for levels 1 to 4, and onViewCreated relies
     * on that order to pick the view for a stored level.
     */
    @BindViews({
            R.id.motivation_position_one,
            R.id.motivation_position_two,
            R.id.motivation_position_three,
            R.id.motivation_position_four})
    protected List<GestureOverlayView> motivationViews;

    @BindView(R.id.motivation_tooltip_text)
    protected TextView motivationLevelDescription;

    @BindView(R.id.motivation_tooltip_arrow)
    protected ImageView tooltipArrow;

    @BindView(R.id.motivation_slider)
    protected ImageView slider;

    @BindView(R.id.cancel_motivation_level_button)
    protected Button cancelButton;

    // whether the cancel button should be shown as "skip" the next time the view is created
    private static boolean showSkipButton = false;

    /**
     * Static, so it can be set before this fragment exists; onViewCreated reads it once and then
     * clears it.
     */
    public static void setShowSkipButton(boolean showSkip) {
        showSkipButton = showSkip;
    }

    /**
     * Updates the description text and the selected level according to the clicked view.
     * @param id id of view which was clicked.
     */
    private void updateLevelFromView(int id) {
        // An id outside the four positions leaves both the description text and selectedLevel
        // unchanged.
        switch (id) {
            case R.id.motivation_position_one: motivationLevelDescription.setText(R.string.motivation_level_one); selectedLevel = 1; break;
            case R.id.motivation_position_two: motivationLevelDescription.setText(R.string.motivation_level_two); selectedLevel = 2; break;
            case R.id.motivation_position_three: motivationLevelDescription.setText(R.string.motivation_level_three); selectedLevel = 3; break;
            case R.id.motivation_position_four: motivationLevelDescription.setText(R.string.motivation_level_four); selectedLevel = 4; break;
        }
    }

    @OnClick(R.id.cancel_motivation_level_button)
    public void onClickCancelMotivationLevel() {
        Intent intent = new Intent();
        UserProfile userProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper()
                .getCurrentUserProfile();
        // Both branches put the profile's stored level, so the result is 0 when no level was ever
        // set; selectedLevel is not used on cancel.
        if (userProfile.getMotivationLevel() == 0) {
            intent.putExtra("SELECTED_LEVEL_KEY", 0);
        } else {
            intent.putExtra("SELECTED_LEVEL_KEY",
                    userProfile.getMotivationLevel());
        }
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
        Analytics.getInstance().trackEventWithText(
                R.string.select_action,
                R.string.button_category,
                WorkoutApp.getInstance().getString(R.string.cancel_label)
        );
    }

    @OnClick({R.id.motivation_position_one,
            R.id.motivation_position_two,
            R.id.motivation_position_three,
            R.id.motivation_position_four})
    public void onClickGestures(View view) {
        int id = view.getId();
        // The slider and arrow take the tapped view's X position, so the positions must already be
        // laid out when this runs.
        slider.setX(view.getX());
        tooltipArrow.setX(view.getX());
        updateLevelFromView(id);
        // For example, tapping position three sends the level label followed by "_3".
        String label = WorkoutApp.getInstance().getString(R.string.level_label) + "_" + String.valueOf(selectedLevel);
        Analytics.getInstance().trackEventWithText(
                R.string.select_action,
                R.string.radio_button_category,
                label
        );
    }

    @OnClick(R.id.update_motivation_level_button)
    public void onClickUpdateMotivationLevel() {
        Fragment fragment = new ConfirmMotivationLevelFragment();
        Bundle args = new Bundle();
        // Only the confirm screen receives the choice; nothing is written to the user profile
        // here.
        args.putInt("SELECTED_LEVEL_KEY", selectedLevel);
        fragment.setArguments(args);
        replaceFragmentWithBackStack(R.id.activity_set_motivation_level_fragment_container, (AppCompatActivity) getActivity(),
                fragment, ConfirmMotivationLevelFragment.class.getSimpleName());
        Analytics.getInstance().trackEventWithText(
                R.string.select_action,
                R.string.button_category,
                WorkoutApp.getInstance().getString(R.string.save_label)
        );

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_set_motivation_level;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posting defers the replay until after layout, so getX in onClickGestures reads a
        // measured position. A stored level of 2 clicks list index 1, which is position two.
        view.post(new Runnable() {
            @Override
            public void run() {
                UserProfile userProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper()
                        .getCurrentUserProfile();
                if (userProfile.getMotivationLevel() != 0) {
                    motivationViews.get(userProfile.getMotivationLevel() - 1).performClick();
                }
            }
        });

        if (showSkipButton) {
            cancelButton.setText(getString(R.string.skip));
            // Reset so that a later creation shows the layout's own cancel text unless
            // setShowSkipButton is called again.
            showSkipButton = false;
        }

        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(((R.string.motivation_screen))));
    }
}
