/*
 * Shows the post-workout difficulty slider, records the chosen difficulty on the finished circuit
 * and then moves on to the performance screen. onViewCreated gets the database helpers, sets up
 * the slider and, when arguments exist, saves a new completed circuit. The save and skip handlers
 * then either show an offline dialog, hand a smart circuit on to a level-change or no-level-change
 * fragment, or call saveFeedback, which writes the value and opens PerformanceActivity. onResume
 * registers for network events and refreshes the offline banner, and onPause unregisters them, so
 * network events arrive only while the fragment is resumed.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import com.google.android.material.snackbar.Snackbar;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.PerformanceActivity;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.models.CompletedCircuit;
import com.draledor.sevenminuteworkout.views.seekbar.UserFeedbackSeekBar;

import app.result.NetworkChangedEvent;

import app.country.FitnessLevelUpdater;
import app.country.NetworkHelper;

import compat.ColorResolver;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFeedbackFragment extends BaseFragment {

    private final static String logTag = UserFeedbackFragment.class.getSimpleName();

    @BindView(R.id.feedback_save_button)
    protected Button feedbackSaveButton;

    @BindView(R.id.fragment_user_feedback_offline_linear_layout)
    protected LinearLayout offlineLinearLayout;

    @BindView(R.id.fragment_user_feedback_offline_message_text_view)
    protected TextView offlineMessageTextView;

    @BindView(R.id.feedback_seek_bar_layout)
    protected LinearLayout userFeedbackSeekBarLayout;

    @BindView(R.id.feedback_seek_bar)
    protected UserFeedbackSeekBar userFeedbackSeekBar;

    @BindView(R.id.feedback_tooltip_button)
    protected Button tooltipButton;

    @BindView(R.id.feedback_tooltip_arrow_image)
    protected ImageView tooltipArrow;

    @BindView(R.id.feedback_tooltip_tablet_layout)
    protected LinearLayout tooltipTabletLayout;

    private Snackbar snackbar;
    private CompletedCircuit completedCircuit;
    private WorkoutDbHelper workoutDbHelper;
    private UserProfileDbHelper userProfileDbHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_feedback;
    }

    /**
     * Runs from onViewCreated after binding because it uses the bound views. It pads the slider,
     * puts the arrow at the slider's left edge with the label for position 0, and installs the
     * listener that moves the tooltips with the thumb and sends analytics.
     */
    private void initSeekBar() {
        // Calculate padding for the seek bar
        int seekBarPadding = (int) getResources().getDimension(R.dimen.seek_bar_padding);
        userFeedbackSeekBar.setPadding(seekBarPadding, 0, seekBarPadding, 0);
        tooltipArrow.setX(userFeedbackSeekBar.getLeft());
        tooltipButton.setText(userFeedbackSeekBar.getDifficultyLabel(0));

        userFeedbackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the current difficulty name is tracked as it is, without the
                // snake-case conversion that onProgressChanged applies.
                String difficultyName = userFeedbackSeekBar.getCurrentDifficultyName();
                Analytics.getInstance().trackEventWithText(R.string.slide_action, R.string.slider_category, difficultyName);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The thumb's left bound is an offset inside the seek bar, and it is added to each
                // tooltip's own layout left. For example, a layout left of 40 with a thumb left of
                // 120 places the arrow at X 160.
                int seekBarLeftPosition = seekBar.getThumb().getBounds().left;
                // Move the tooltip arrow along with the thumb
                tooltipArrow.setX(BigDecimal.valueOf(tooltipArrow.getLeft())
                        .add(BigDecimal.valueOf(seekBarLeftPosition)).floatValue());
                tooltipButton.setText(userFeedbackSeekBar.getDifficultyLabel(progress));

                // tooltipTabletLayout is bound as optional and is null in layouts that lack it, so
                // it is moved only when it exists and the is_tablet resource is true.
                if (tooltipTabletLayout != null && getResources().getBoolean(R.bool.is_tablet)) {
                    tooltipTabletLayout.setX(BigDecimal.valueOf(tooltipTabletLayout.getLeft())
                            .add(BigDecimal.valueOf(seekBarLeftPosition)).floatValue());
                }

                String difficultyName = userFeedbackSeekBar.getDifficultyLabel(progress);

                //Track on every movement
                difficultyName = AnalyticsHelper.toSnakeCase(difficultyName);
                Analytics.getInstance().trackEventWithText(R.string.slide_action, R.string.slider_category, difficultyName);
            }
        });
    }

    /**
     * When NetworkHelper.isCountrySupportedOnline() returns true, it shows the banner message and
     * a snackbar and disables save. Otherwise it hides the banner, enables save and dismisses any
     * snackbar that an earlier call kept in the field.
     */
    private void updateOfflineState() {
        if (NetworkHelper.isCountrySupportedOnline()) {
            showOfflineMessage();
            snackbar = NetworkHelper.showNoInternetSnackbar(getView());
            offlineLinearLayout.setVisibility(View.VISIBLE);
            feedbackSaveButton.setEnabled(false);
        } else {
            offlineLinearLayout.setVisibility(View.GONE);
            feedbackSaveButton.setEnabled(true);

            if (snackbar != null) {
                snackbar.dismiss();
            }
        }
    }

    /**
     * The host activity is finished after PerformanceActivity starts, so pressing back does not
     * return to this screen. This needs the fragment to be attached, because getActivity() is
     * dereferenced.
     */
    private void openPerformance() {
        Intent intent = new Intent(getActivity(), PerformanceActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Builds the banner text from the message in dark gray, a space, and then the device settings
     * label in red. Each colour span covers its whole string, from 0 to its length.
     */
    private void showOfflineMessage() {
        // Message text
        Spannable textSpan = new SpannableString(getString(R.string.feedback_offline_message));
        textSpan.setSpan(new ForegroundColorSpan(ColorResolver.getColor(getContext(), R.color.dark_gray)),
                0, textSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Settings text
        Spannable settingsSpan = new SpannableString(getString(R.string.device_settings));
        settingsSpan.setSpan(new ForegroundColorSpan(ColorResolver.getColor(getContext(), R.color.red_primary)),
                0, settingsSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        offlineMessageTextView.setText(textSpan);
        offlineMessageTextView.append(" ");
        offlineMessageTextView.append(settingsSpan);
    }

    /**
     * When isCountrySupportedOnline() is true, only a dialog is shown and nothing is saved;
     * otherwise the feedback is saved as 0. The analytics event is sent in both cases.
     */
    @OnClick(R.id.user_feedback_skip_button)
    public void skipFeedbackClick(View view) {
        if (NetworkHelper.isCountrySupportedOnline()) {
            NetworkHelper.showErrorDialog(getFragmentManager(), getString(R.string.feedback_offline_dialog_message), true);
        } else {
            saveFeedback(0);
        }

        Analytics.getInstance().trackEventWithText(R.string.select_action,
                R.string.button_category, WorkoutApp.getInstance().getString(R.string.skip_feedback_label));
    }

    @OnClick(R.id.feedback_save_button)
    public void saveFeedbackClick(View view) {
        if (NetworkHelper.isCountrySupportedOnline()) {
            NetworkHelper.showErrorDialog(getFragmentManager(), getString(R.string.feedback_offline_dialog_message), true);
        } else if (completedCircuit != null
                && completedCircuit.getCircuit() != null
                && completedCircuit.getCircuit().isSmartCircuit()) {
            // Only smart circuits reach this point, while a null completed circuit, a null circuit
            // or a non-smart one falls to saveFeedback. Only the first entry of the returned map
            // is ever read, both for the type that picks the branch and for the value that is
            // saved.
            Map<FitnessLevelUpdater.FeedbackType, Integer> levels = FitnessLevelUpdater.computeFeedback(userFeedbackSeekBar.getCurrentDifficulty(),
                    userProfileDbHelper.getCurrentUserProfile().getFitnessLevel());

            boolean noUpdate = levels.keySet().iterator().next().equals(FitnessLevelUpdater.FeedbackType.NO_UPDATE);
            boolean minorIncrement = levels.keySet().iterator().next().equals(FitnessLevelUpdater.FeedbackType.FEEDBACK_MINOR_INCREMENT);

            // For any type other than NO_UPDATE or FEEDBACK_MINOR_INCREMENT nothing is saved here.
            // LevelChangeFragment receives the levels, the slider value and a reference to this
            // fragment.
            if (!(noUpdate || minorIncrement)) {
                LevelChangeFragment levelChange = new LevelChangeFragment();
                levelChange.setFitnessLevels(levels);
                levelChange.setFeedbackFragment(this);
                levelChange.setPromptLevel(userFeedbackSeekBar.getCurrentDifficulty());

                BaseFragment.replaceFragmentWithBackStack(R.id.user_feedback_fragment_container, (AppCompatActivity) getActivity(), levelChange, LevelChangeFragment.class.getSimpleName());
            } else {
                // In the no-change and minor-increment cases, the first entry's value and type are
                // saved through FitnessLevelUpdater before NoLevelChangeFragment is shown.
                FitnessLevelUpdater.saveFeedback(levels.values().iterator().next(), levels.keySet().iterator().next());
                NoLevelChangeFragment noLevelChange = new NoLevelChangeFragment();
                noLevelChange.setFeedbackPrompt(userFeedbackSeekBar.getCurrentDifficulty());
                noLevelChange.setFeedbackFragment(this);

                BaseFragment.replaceFragmentWithBackStack(R.id.user_feedback_fragment_container, (AppCompatActivity) getActivity(), noLevelChange, NoLevelChangeFragment.class.getSimpleName());
            }
        } else {
            saveFeedback(userFeedbackSeekBar.getCurrentDifficulty());
        }
        Analytics.getInstance().trackEventWithText(R.string.select_action,
                R.string.button_category, WorkoutApp.getInstance().getString(R.string.save_and_go_to_my_performance_label));
    }

    @OnClick(R.id.fragment_user_feedback_offline_linear_layout)
    public void startNetworkSettingsClick() {
        // A device with no activity for the Wi-Fi settings action only logs the exception, and the
        // tap does nothing else.
        try {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (ActivityNotFoundException e) {
            Log.e(logTag, e.getMessage(), e);
        }
    }

    /**
     * With no completed circuit, because no arguments were given, it only navigates. Otherwise it
     * sets the value on the stored circuit (reloaded, so that what a sync stored since, such as the
     * server id or the Jiff push, is kept), marks it for sync, writes it through the helper and
     * syncs the completed circuits before opening the performance screen.
     */
    public void saveFeedback(int feedbackValue) {
        if (completedCircuit == null) {
            openPerformance();
        } else {
            CompletedCircuit stored = workoutDbHelper.getCompletedCircuitForDate(completedCircuit.getDateStarted());
            stored.setFeedback(feedbackValue);
            stored.setNeedSync(true);
            workoutDbHelper.updateCompletedCircuit(stored);

            WorkoutApp.requireDataComponent().completedCircuitSync().sync();
            openPerformance();
        }
    }

    /**
     * Because the subscription is sticky, a network change posted before registration is delivered
     * when onResume registers. Removing the sticky event at once stops it from being delivered
     * again. The handler runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNetworkChangedEvent(NetworkChangedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        updateOfflineState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fragment unregisters so no network event reaches it while paused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sticky event may be delivered during registration, and the state is also computed
        // directly afterwards in case no event is waiting.
        EventBus.getDefault().register(this);
        updateOfflineState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        workoutDbHelper = WorkoutApp.requireAppComponent().getWorkoutDbHelper();
        userProfileDbHelper = WorkoutApp.requireAppComponent().getUserProfileDbHelper();

        initSeekBar();
        // Without arguments, completedCircuit stays null. A missing circuit key defaults to 0, and
        // the first run of this code calls saveAndReturnNewCompletedCircuit with feedback 0
        // before the user has chosen anything; a recreated view or fragment reuses the circuit
        // already stored for that start date.
        if (getArguments() != null && completedCircuit == null) {
            int key = getArguments().getInt("WORKOUT_CIRCUIT_KEY", 0);
            org.joda.time.DateTime startDate = (org.joda.time.DateTime) getArguments().getSerializable("DATE_STARTED_KEY");
            completedCircuit = workoutDbHelper.getCompletedCircuitForDate(startDate);
            if (completedCircuit == null) {
                completedCircuit = workoutDbHelper.saveAndReturnNewCompletedCircuit(workoutDbHelper.getCircuitForKey(key), 0, startDate);
            }
        }

        // Call GA Events
        String strScreenViewFeedback = WorkoutApp.getInstance().getString(R.string.feedback_ga_screen);
        Analytics.getInstance().trackViewWithObject(R.string.feedback_screen, strScreenViewFeedback);
    }
}
