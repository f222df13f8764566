/*
 * Lets the user choose one of five fitness levels by paging through a ViewPager of level layouts,
 * with tab indicators and left and right arrows, and then hands the choice to
 * ConfirmFitnessLevelFragment. currentLevel is the 1-based level of the page on screen.
 * onViewCreated sets it from the SELECTED_LEVEL_KEY argument, and onPageSelected updates it after
 * logging whether the move went to a lower or a higher level. onClickSaveAndContinue passes
 * currentLevel on and logs increase, decrease and save events by comparing it with the starting
 * argument. The arguments bundle must be set, since these methods read it without a null check.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import adapters.CircuitPagerAdapter;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import com.google.android.material.tabs.TabLayout;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;

public class SetFitnessLevelFragment extends BaseFragment {
    @BindView(R.id.set_fitness_level_viewpager)
    protected  ViewPager       levelViewPager;
    @BindView(R.id.set_fitness_level_tab_layout)
    protected  TabLayout       levelTabLayout;

    /**
     * Page order defines the level: the layout at index i is shown for level i + 1, so five pages
     * give levels 1 to 5.
     */
    private int[]                        levelResourceIds = new int[] {
            R.layout.view_fitness_beginner_layout, R.layout.view_fitness_beginner_plus_layout, R.layout.view_fitness_intermediate_layout,
            R.layout.view_fitness_intermediate_plus_layout, R.layout.view_fitness_advanced_layout };
    /**
     * This value is 1-based. The default of 1 matches page 0, which is where the pager starts when
     * no level is passed in.
     */
    private int                          currentLevel     = 1;

    private void setupViewPager() {
        CircuitPagerAdapter adapter = new CircuitPagerAdapter(getChildFragmentManager(), levelResourceIds);
        levelViewPager.setAdapter(adapter);
        // Passing true keeps the tabs refreshed if the pager's adapter content changes.
        levelTabLayout.setupWithViewPager(levelViewPager, true);
    }

    @OnClick(R.id.right_swipe_arrow)
    public void onClickPageRight() {
        levelViewPager.arrowScroll(ViewPager.FOCUS_RIGHT);
    }

    @OnClick(R.id.left_swipe_arrow)
    public void onClickPageLeft() {
        levelViewPager.arrowScroll(ViewPager.FOCUS_LEFT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViewPager();

        // getInt returns 0 when the key is absent, and 0 is treated as having no earlier level.
        int selectedLevel = getArguments().getInt("SELECTED_LEVEL_KEY");

        if (selectedLevel != 0) {
            // Set by hand so currentLevel matches the start page. For example, level 3 sets
            // page 2, and the later listener callback finds no change.
            currentLevel = selectedLevel;
            // The page index is the level minus one, so level 3 opens page 2.
            levelViewPager.setCurrentItem(selectedLevel - 1);
            // update user fitness level
            Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.update_fitness_level_screen));
        } else {
            // A missing or zero level leaves the pager on page 0 and logs the initial-selection
            // screen instead.
            Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.set_initial_fitness_level_screen));
        }
    }

    @OnPageChange(value = R.id.set_fitness_level_viewpager)
    public void onPageSelected(int position) {
        // Turns the 0-based page into a 1-based level, so page 3 becomes level 4.
        ++position;
        // A lower level than before picks the previous label, and an equal or higher level picks
        // the next label. For example, going from level 4 to page 1 gives position 2, and the text
        // is the previous label, the level label and 2, joined by underscores.
        String direction = currentLevel > position ? WorkoutApp.getInstance().getString(R.string.previous_label) + "_"
                + WorkoutApp.getInstance().getString(R.string.level_label)+ "_"+ String.valueOf(position) : WorkoutApp.getInstance().getString(R.string.next_label)+ "_"
                + WorkoutApp.getInstance().getString(R.string.level_label)+ "_"+ String.valueOf(position);
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, direction);
        // Updated only after logging, so the comparison above uses the level of the page being
        // left.
        currentLevel = position;
    }



    @OnClick(R.id.set_fitness_level_save)
    public void onClickSaveAndContinue() {
        Bundle bundle = new Bundle();
        // Passes the 1-based level under the same key this fragment reads, so the confirm screen
        // receives it in the same form.
        bundle.putInt("SELECTED_LEVEL_KEY", currentLevel);

        ConfirmFitnessLevelFragment fragment = new ConfirmFitnessLevelFragment();
        fragment.setArguments(bundle);

        replaceFragmentWithBackStack(R.id.activity_set_fitness_level_container, (AppCompatActivity) getActivity(), fragment, ConfirmFitnessLevelFragment.class.getSimpleName());
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, WorkoutApp.getInstance().getString(R.string.save_and_continue_label));
        // The attachment is built from the starting level and the chosen level, and is shared by
        // every event below.
        Object trackFitnessLevel = AnalyticsHelper.fitnessLevelAttachment(getArguments().getInt("SELECTED_LEVEL_KEY"), currentLevel);
        // When no level was passed in, the start reads as 0 and every level from 1 to 5 counts as
        // an increase. Equal levels log neither increase nor decrease.
        if(currentLevel > getArguments().getInt("SELECTED_LEVEL_KEY")) {
            Analytics.getInstance()
                     .trackEventWithObject(R.string.my_performance_fitness_level, R.string.increase_action, trackFitnessLevel);
        }
        else if(currentLevel < getArguments().getInt("SELECTED_LEVEL_KEY")) {
            Analytics.getInstance()
                     .trackEventWithObject(R.string.my_performance_fitness_level, R.string.decrease_action, trackFitnessLevel);
        }
        // The save event is logged in every case, after any increase or decrease event.
        Analytics.getInstance().trackEventWithObject(R.string.my_performance_fitness_level, R.string.save_action, trackFitnessLevel);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_set_fitness_level;
    }
}
