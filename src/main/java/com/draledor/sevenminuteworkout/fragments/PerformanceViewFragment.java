/*
 * Shows the user's performance feed, a time-ordered list of completed circuits and fitness-level
 * records read from the workout database, together with the current fitness and motivation levels
 * from the user profile. onViewCreated draws the level buttons, then calls loadPerformanceItems
 * and setupRecyclerView. Each successful SyncEvent repeats those two calls, and each successful
 * ProfileSyncEvent redraws the level views. Choosing a level opens a picker activity whose result
 * is saved to the profile and, for fitness, appended to the feed. onResume may show a rating
 * dialog when the latest circuit was today, and onPause reports the time spent since resume.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.SetFitnessLevelActivity;
import com.draledor.sevenminuteworkout.activities.SetMotivationLevelActivity;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.fragments.dialogs.RateAppDialogFragment;
import com.draledor.sevenminuteworkout.models.AbstractPerformanceFeedItem;
import com.draledor.sevenminuteworkout.models.CompletedCircuit;
import com.draledor.sevenminuteworkout.models.PerformanceFitnessLevel;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.draledor.sevenminuteworkout.network.ProfileSync;
import com.draledor.sevenminuteworkout.network.WorkoutSync;

import app.country.CountryCheck;
import app.country.NetworkHelper;
import app.result.ProfileSyncEvent;
import app.result.SyncEvent;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import compat.ColorResolver;

import adapters.PerformanceFeedAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class PerformanceViewFragment extends BaseFragment {
    @BindView(R.id.list_performance_items)
    protected RecyclerView performanceItemsRV;

    @BindView(R.id.set_level_button)
    protected Button fitnessLevelSetButton;

    @BindView(R.id.fitness_level_image)
    protected ImageView fitnessLevelImage;

    @BindView(R.id.fitness_level_text)
    protected TextView fitnessLevelTextView;

    @BindView(R.id.set_motivation_button)
    protected Button motivationLevelSetButton;

    @BindView(R.id.motivation_level_image)
    protected ImageView motivationLevelImage;

    /**
     * Feed rows, sorted with the level-0 start row first and the rest by ascending start date.
     * loadPerformanceItems replaces the whole list, while onActivityResult appends to it.
     */
    private List<AbstractPerformanceFeedItem> performanceItems = new ArrayList<>();
    /**
     * Set in onResume and paired with the current time in onPause to report how long the screen
     * was visible.
     */
    private Long resumeTimestamp;
    /**
     * These helpers are fetched from the app component when the fragment is constructed, so the
     * component must already exist at that point.
     */
    private UserProfileDbHelper userProfileDb = WorkoutApp.requireAppComponent().getUserProfileDbHelper();
    private WorkoutDbHelper workoutDb = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
    private SharedPrefsHelper sharedPrefs = WorkoutApp.requireAppComponent().getSharedPrefsHelper();
    private CountryCheck ratingHelper = new CountryCheck();
    /**
     * Kept so showRatingDialogIfNeeded can tell whether a dialog it created is still added, and so
     * avoid showing a second one.
     */
    private RateAppDialogFragment ratingDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_performance_list;
    }

    /**
     * Rebuilds the feed from the database for the current profile and guarantees a level-0 start
     * row at index 0. It assigns a new list object, so callers follow it with setupRecyclerView to
     * give the adapter the new list.
     */
    private void loadPerformanceItems() {
        performanceItems = new ArrayList<>();
        performanceItems.addAll(workoutDb.getCompletedCircuitsForUser(userProfileDb.getCurrentUserProfile()));
        performanceItems.addAll(workoutDb.getPerformanceLevelsForUser(userProfileDb.getCurrentUserProfile()));

        // Sort performance items by ascending date except for a fitness level 0 (app started item) which always sort first
        Collections.sort(performanceItems, new Comparator<AbstractPerformanceFeedItem>() {
            @Override
            public int compare(AbstractPerformanceFeedItem o1, AbstractPerformanceFeedItem o2) {
                // When the first argument is a level-0 fitness row, it is reported as smaller
                // than any other row, which pulls it to the front; two such rows are equal.
                if (o1 instanceof PerformanceFitnessLevel && o1.getLevel() == 0) {
                    return (o2 instanceof PerformanceFitnessLevel && o2.getLevel() == 0) ? 0 : -1;
                }
                if (o2 instanceof PerformanceFitnessLevel && o2.getLevel() == 0) {
                    return 1;
                }
                // Otherwise rows are ordered by start date, earliest first, so the newest row ends
                // up last.
                return o1.getDateStarted().compareTo(o2.getDateStarted());
            }
        });

        // Ensure there is a fitness level 0 row in the performance items list
        if (!performanceItems.isEmpty()) {
            AbstractPerformanceFeedItem firstItem = performanceItems.get(0);

            // The sort has already put an existing start row first, so nothing needs adding.
            if (firstItem instanceof PerformanceFitnessLevel && firstItem.getLevel() == 0) {
                return;
            }

            // When there is feed data but no start row, a level-0 record is saved for the user and
            // inserted at the front. The flag is false here, whereas a level the user picks in
            // onActivityResult is saved with true.
            PerformanceFitnessLevel startLevelItem = workoutDb.saveFitnessLevelForUser(0,
                    userProfileDb.getCurrentUserProfile(), false);
            performanceItems.add(0, startLevelItem);
        } else {
            // reset fitness level if no performance data exists
            userProfileDb.saveFitnessLevel(0);
            // The start row is created the same way as above. The profile is then synced because
            // its fitness level was just reset to 0.
            PerformanceFitnessLevel startLevelItem = workoutDb.saveFitnessLevelForUser(0,
                    userProfileDb.getCurrentUserProfile(), false);
            performanceItems.add(0, startLevelItem);
            WorkoutApp.requireDataComponent().userProfileModule().sync();
        }
    }

    /**
     * Returns true only when the most recent dated completed circuit started today by the device
     * clock; fitness-level rows are ignored. The list is sorted ascending, so scanning from the
     * end finds that circuit first. Example: for [start row, circuit yesterday, circuit today,
     * level record], the scan skips the level record and returns true on the circuit from today.
     * With no dated circuit the result is false.
     */
    private boolean hasWorkoutToday() {
        // Only the most recent completed circuit decides
        for (int i = performanceItems.size() - 1; i >= 0; i--) {
            if (performanceItems.get(i) instanceof CompletedCircuit && performanceItems.get(i).getDateStarted() != null) {
                return DateUtils.isToday(performanceItems.get(i).getDateStarted().getMillis());
            }
        }
        return false;
    }

    /**
     * Builds a new layout manager, divider and PerformanceFeedAdapter around the current
     * performanceItems object, so it must run after every loadPerformanceItems call.
     */
    private void setupRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setStackFromEnd(true);
        llm.scrollToPosition(performanceItems.size() - 1);
        performanceItemsRV.setLayoutManager(llm);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        if (performanceItemsRV.getItemDecorationCount() == 0) {
            performanceItemsRV.addItemDecoration(dividerItemDecoration);
        }

        PerformanceFeedAdapter adapter = new PerformanceFeedAdapter(performanceItems, this);
        performanceItemsRV.setAdapter(adapter);
    }

    private void showRatingDialogIfNeeded() {
        // The first call ever records the current time as the app rating date; later calls leave
        // that date unchanged.
        if (sharedPrefs.getAppRatingDate() == null) {
            sharedPrefs.setAppRatingDate(DateTime.now());
        }

        // The prompt needs both a circuit completed today and approval from the CountryCheck
        // helper.
        if (hasWorkoutToday() && ratingHelper.shouldShowRatingPrompt()) {
            // Skips creating another dialog while the previous one is still added, because
            // onResume can run many times while the dialog is up.
            if (ratingDialog == null || !ratingDialog.isAdded()) {
                ratingDialog = new RateAppDialogFragment();
                ratingDialog.show(getActivity().getSupportFragmentManager(), RateAppDialogFragment.class.getSimpleName());
            }
        }
    }

    /**
     * Switches the fitness button to its labelled, outlined style and shows the matching icon only
     * when the profile's visible level is 1 to 5. Any other value leaves the views as they are.
     * Level 5 shows the icon without the level number text.
     */
    private void updateFitnessLevelView() {
        final UserProfile userProfile = userProfileDb.getCurrentUserProfile();
        if (userProfile.getVisibleFitnessLevel() > 0
                && userProfile.getVisibleFitnessLevel() <= 5) {
            fitnessLevelSetButton.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            fitnessLevelSetButton.setText(R.string.fitness_level);
            fitnessLevelSetButton.setTextColor(ColorResolver.getColor(getContext(), R.color.black));
            fitnessLevelSetButton.setBackground(ColorResolver.getDrawable(getContext(), R.drawable.button_background_transparent_outline_red));

            fitnessLevelImage.setImageResource(getFitnessLevelIcon(userProfile.getVisibleFitnessLevel()));
            fitnessLevelImage.setVisibility(View.VISIBLE);

            // max level does not show number
            if (userProfile.getVisibleFitnessLevel() != 5) {
                // For example, visible level 3 formats level_format with 3, next to the level 3
                // icon.
                fitnessLevelTextView.setText(getResources().getString(R.string.level_format, userProfile.getVisibleFitnessLevel()));
                fitnessLevelTextView.setVisibility(View.VISIBLE);
            } else {
                fitnessLevelTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Follows the same pattern as updateFitnessLevelView, for motivation levels 1 to 4. Other
     * values leave the button and icon untouched, and no number text exists for motivation.
     */
    private void updateMotivationLevelView() {
        final UserProfile userProfile = userProfileDb.getCurrentUserProfile();
        if (userProfile.getMotivationLevel() > 0
                && userProfile.getMotivationLevel() <= 4) {
            motivationLevelSetButton.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            motivationLevelSetButton.setText(R.string.motivation);
            motivationLevelSetButton.setTextColor(ColorResolver.getColor(getContext(), R.color.black));
            motivationLevelSetButton.setBackground(ColorResolver.getDrawable(getContext(), R.drawable.button_background_transparent_outline_red));

            motivationLevelImage.setImageResource(getMotivationLevelIcon(userProfile.getMotivationLevel()));
            motivationLevelImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles results from the two picker activities started by the click handlers. Request code 1
     * is the fitness picker; any other code is treated as the motivation picker. A result other
     * than RESULT_OK changes no data but still reaches the final layout manager call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // A missing extra reads as 0, which the range check rejects.
                int selectedLevel = data.getIntExtra("SELECTED_LEVEL_KEY", 0);
                if (selectedLevel > 0 && selectedLevel <= 5) {
                    // The picker returns 1 to 5 and the stored level is ten times that. For
                    // example, picking 3 saves 30 both to the profile and to a new fitness-level
                    // record.
                    selectedLevel = selectedLevel * 10;

                    // Save level to profile
                    userProfileDb.saveFitnessLevel(selectedLevel);

                    // Saved with the flag true, unlike the automatic start row. The profile is
                    // then synced to carry the new level.
                    PerformanceFitnessLevel item = workoutDb.saveFitnessLevelForUser(selectedLevel, userProfileDb.getCurrentUserProfile(), true);
                    WorkoutApp.requireDataComponent().userProfileModule().sync();

                    // The new record is appended as the last row instead of the whole feed being
                    // reloaded.
                    performanceItems.add(item);
                    performanceItemsRV.getAdapter().notifyItemInserted(performanceItems.size() - 1);
                    updateFitnessLevelView();
                }
            } else {
                // Motivation values 1 to 4 are stored as given, with no scaling, and nothing is
                // added to the feed.
                int selectedLevel = data.getIntExtra("SELECTED_LEVEL_KEY", 0);
                if (selectedLevel > 0 && selectedLevel <= 4) {
                    userProfileDb.saveMotivationLevel(selectedLevel);
                    WorkoutApp.requireDataComponent().userProfileModule().sync();
                    updateMotivationLevelView();
                }
            }
        }
        performanceItemsRV.getLayoutManager().scrollToPosition(performanceItems.size() - 1);
    }

    /**
     * Opens the fitness picker with request code 1 only when
     * NetworkHelper.isCountrySupportedOnline returns false, and logs analytics either way.
     */
    @OnClick(R.id.set_level_button)
    public void onClickSetFitnessLevel() {
        if (!NetworkHelper.isCountrySupportedOnline()) {
            Intent intent = new Intent(getActivity(), SetFitnessLevelActivity.class);
            startActivityForResult(intent, 1);
        }

        // Track differently depending on whether a level has already been set
        if (fitnessLevelSetButton.getText().equals(WorkoutApp.getInstance().getString(R.string.fitness_level))) {
            // The button text equals the fitness_level string only after updateFitnessLevelView
            // has shown a level. So this branch covers a button that already shows a level, and
            // the other branch covers the initial label.
            Analytics.getInstance().trackEventWithExtra(R.string.my_performance_fitness_level, R.string.select_action, R.string.button_category, WorkoutApp.getInstance().getString(R.string.fitness_level_label));
        } else {
            Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, WorkoutApp.getInstance().getString(R.string.set_level_label));
        }
    }

    /**
     * Opens the motivation picker with request code 2 under the same condition as the fitness
     * button, and always logs the tap.
     */
    @OnClick(R.id.set_motivation_button)
    public void onClickSetMotivationLevel() {
        if (!NetworkHelper.isCountrySupportedOnline()) {
            Intent intent = new Intent(getActivity(), SetMotivationLevelActivity.class);
            startActivityForResult(intent, 2);
        }
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, WorkoutApp.getInstance().getString(R.string.motivation_label));
    }

    /**
     * Also bound to both level buttons; the generated binding calls it before the button's own
     * handler on every tap.
     */
    @OnClick({R.id.set_level_button, R.id.set_motivation_button})
    public void onOfflineConnectivityClick() {
        NetworkHelper.showDialog(getFragmentManager(), true, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

        // One timestamp serves both tracking calls, so they report the same interval measured from
        // resumeTimestamp.
        final Long currentTime = DateTime.now().getMillis();
        AnalyticsHelper.trackTimeSpent(R.string.my_performance_one, resumeTimestamp, currentTime);
        AnalyticsHelper.trackTimeSpent(R.string.my_performance_two, resumeTimestamp, currentTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

        // Feed and profile data are refetched on every resume, not only when the view is first
        // created.
        WorkoutSync.fetchPaginatedPerformance();
        ProfileSync.fetchAppProfile();

        resumeTimestamp = DateTime.now().getMillis();

        showRatingDialogIfNeeded();
    }

    /**
     * Delivered on the main thread, so the feed list and RecyclerView adapter can be replaced here
     * directly. A failed sync keeps the current feed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCompletedCircuits(SyncEvent event) {
        if (event.isType1()) {
            loadPerformanceItems();
            setupRecyclerView();
        }
    }

    /**
     * Redraws both level views after a successful profile sync; the feed itself is not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMotivation(ProfileSyncEvent event) {
        if (event.isType1()) {
            updateMotivationLevelView();
            updateFitnessLevelView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fetch fitness history
        WorkoutSync.fetchFitnessHistory();

        // Level views are drawn from the stored profile first. loadPerformanceItems must come
        // before setupRecyclerView so the adapter gets the finished list.
        updateFitnessLevelView();
        updateMotivationLevelView();
        loadPerformanceItems();
        setupRecyclerView();

        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.my_performance_screen));
    }

    /**
     * Maps a visible fitness level to its icon. Values 1 to 5 each have their own drawable; any
     * other value, including 0 or a scaled value such as 30, falls back to the level-0 icon.
     */
    public static int getFitnessLevelIcon(int fitnessLevel) {
        int drawableId = R.drawable.ic_fitness_level_0;
        switch (fitnessLevel) {
            case 1:
                drawableId = R.drawable.ic_fitness_level_red_1;
                break;
            case 2:
                drawableId = R.drawable.ic_fitness_level_red_2;
                break;
            case 3:
                drawableId = R.drawable.ic_fitness_level_red_3;
                break;
            case 4:
                drawableId = R.drawable.ic_fitness_level_red_4;
                break;
            case 5:
                drawableId = R.drawable.ic_fitness_level_red_5;
                break;
        }
        return drawableId;
    }

    /**
     * Uses the same mapping for motivation levels 1 to 4; every other value gets the level-0 icon.
     */
    public static int getMotivationLevelIcon(int motivationLevel) {
        int drawableId = R.drawable.ic_motivation_level_0;
        switch (motivationLevel) {
            case 1:
                drawableId = R.drawable.ic_motivation_level_red_1;
                break;
            case 2:
                drawableId = R.drawable.ic_motivation_level_red_2;
                break;
            case 3:
                drawableId = R.drawable.ic_motivation_level_red_3;
                break;
            case 4:
                drawableId = R.drawable.ic_motivation_level_red_4;
                break;
        }
        return drawableId;
    }
}
