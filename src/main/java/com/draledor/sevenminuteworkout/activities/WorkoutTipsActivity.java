/*
 * Pages through three tip layouts before a workout. Next advances one page, and Back steps back
 * until the first page. Done on the last page or Skip on any other page both start WorkoutActivity
 * with the warm-up flag and circuit key copied from this activity's intent, then finish. finish is
 * overridden to record in SharedPrefsHelper that the first-time tips were seen, so every exit
 * through finish stores it. Page changes update which buttons are visible and track a screen view
 * per layout.
 */
package com.draledor.sevenminuteworkout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import adapters.WorkoutPagerAdapter;

import analytics.Analytics;

import com.google.android.material.tabs.TabLayout;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;

public class WorkoutTipsActivity extends BaseActivity {

    @BindView(R.id.workout_tips_view_pager)
    protected ViewPager workoutTipsViewPager;
    @BindView(R.id.workout_tips_tab_layout)
    protected TabLayout workoutTipsTabLayout;
    @BindView(R.id.workout_tips_done_button)
    protected Button workoutTipsDoneButton;
    @BindView(R.id.workout_tips_skip_button)
    protected Button workoutTipsSkipButton;
    @BindView(R.id.workout_tips_next_button)
    protected Button workoutTipsNextButton;

    /**
     * Array order is page order; updateButtons derives the last page from the length, and
     * onPageSelected needs a case for each layout.
     */
    private int[] tipLayouts = {
            R.layout.view_workout_tips_1,
            R.layout.view_workout_tips_2,
            R.layout.view_workout_tips_3
    };
    /**
     * Set in onCreate; finish depends on it being non-null.
     */
    private SharedPrefsHelper prefsHelper;

    private void setupViewPager() {
        WorkoutPagerAdapter workoutPagerAdapter = new WorkoutPagerAdapter(getSupportFragmentManager(),
                tipLayouts);
        workoutTipsViewPager.setAdapter(workoutPagerAdapter);
        // Passing true makes the tabs refresh if the adapter's data changes; here they act as page
        // indicators.
        workoutTipsTabLayout.setupWithViewPager(workoutTipsViewPager, true);
        // The page shown at start does not get an onPageSelected call, so the first tip's view is
        // tracked here.
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.tips_switch_between_workout_views_screen));
    }

    private void startWorkoutActivity() {
        Intent intent = new Intent(this, WorkoutActivity.class);
        // Both extras fall back to defaults, false and 0, when absent, and are forwarded
        // unchanged.
        boolean warmUpEnabled = getIntent().getBooleanExtra("WARM_UP_ENABLED", false);
        int circuitKey = getIntent().getIntExtra("WORKOUT_CIRCUIT_KEY", 0);
        intent.putExtra("WARM_UP_ENABLED", warmUpEnabled);
        intent.putExtra("WORKOUT_CIRCUIT_KEY", circuitKey);
        startActivity(intent);
        // Finishing after the start keeps the tips out of the back stack and, through the
        // override, records the first-time flag.
        finish();
    }

    private void updateButtons(int position) {
        // With three layouts the last page is index 2, so Done is shown only on position 2. Before
        // the first page change, button visibility comes from the layout.
        boolean isLastPage = position == tipLayouts.length - 1;
        if (isLastPage) {
            workoutTipsSkipButton.setVisibility(View.GONE);
            workoutTipsDoneButton.setVisibility(View.VISIBLE);
            workoutTipsNextButton.setVisibility(View.GONE);
        } else {
            workoutTipsSkipButton.setVisibility(View.VISIBLE);
            workoutTipsNextButton.setVisibility(View.VISIBLE);
            workoutTipsDoneButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.workout_tips_done_button)
    public void doneTipsClick(View view) {
        startWorkoutActivity();
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.text_category, WorkoutApp.getInstance().getString(R.string.done_label));
    }

    @Override
    public void finish() {
        // Runs before super.finish on every finish call, including both Done and Skip.
        prefsHelper.updateFirstTimeUserWorkout();
        super.finish();
    }

    @OnClick(R.id.workout_tips_next_button)
    public void nextTipClick(View view) {
        // Next is hidden on the last page, so this never asks for a page past the end from the
        // visible button.
        workoutTipsViewPager.setCurrentItem(workoutTipsViewPager.getCurrentItem() + 1);
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.text_category, WorkoutApp.getInstance().getString(R.string.next_tip_label));
    }

    @Override
    public void onBackPressed() {
        // On the first page Back leaves the activity; on any later page it moves back one page
        // instead.
        if (workoutTipsViewPager.getCurrentItem() == 0) {
            super.onBackPressed();
            return;
        }
        workoutTipsViewPager.setCurrentItem(workoutTipsViewPager.getCurrentItem() - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_tips);
        ButterKnife.bind(this);
        prefsHelper = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
        setupViewPager();
    }

    @OnPageChange(R.id.workout_tips_view_pager)
    public void onPageSelected(int position) {
        updateButtons(position);
        // Uses the pager's current item rather than position; the two match when called on page
        // selection. Switch cases are layout resource IDs, and an unmatched layout tracks nothing.
        int layoutRes = tipLayouts[workoutTipsViewPager.getCurrentItem()];
        switch (layoutRes) {
            case R.layout.view_workout_tips_1:
                Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.tips_switch_between_workout_views_screen));
                break;
            case R.layout.view_workout_tips_2:
                Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.tips_track_your_preferences_screen));
                break;
            case R.layout.view_workout_tips_3:
                Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.tips_tap_to_control_your_experience_screen));
                break;
        }
    }

    @OnClick(R.id.workout_tips_skip_button)
    public void skipTipsClick(View view) {
        startWorkoutActivity();
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.text_category, WorkoutApp.getInstance().getString(R.string.close_tips_label));
    }

}
