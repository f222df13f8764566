/*
 * Shows two tabs in a ViewPager, the workout library and the user's custom workouts, plus a button
 * that plays a science video stored locally as an mp4. If the file is missing, the button shows a
 * WaitDialog and starts a download. The outcome arrives as a MediaDownloadEvent on the default
 * EventBus: the dialog is dismissed and cleared, then the video opens on type 1 or an
 * OfflineDialog appears otherwise. The activity subscribes only while resumed. Each resume stores
 * a new no-internet snackbar, which a network change dismisses once back online.
 */
package com.draledor.sevenminuteworkout.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import adapters.MenuPagerAdapter;

import analytics.Analytics;
import analytics.AnalyticsHelper;

import app.country.NetworkHelper;
import app.country.VideoFiles;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.CustomWorkoutsFragment;
import com.draledor.sevenminuteworkout.fragments.WorkoutLibraryFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.OfflineDialog;
import com.draledor.sevenminuteworkout.fragments.dialogs.WaitDialog;

import app.result.MediaDownloadEvent;
import app.result.NetworkChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkoutLibraryActivity extends BaseActivity {

    @BindView(R.id.activity_workout_library_toolbar)
    protected Toolbar workoutLibraryToolbar;
    @BindView(R.id.workout_library_view_pager)
    protected ViewPager workoutLibraryViewPager;
    @BindView(R.id.workout_library_tab_layout)
    protected TabLayout workoutLibraryTabLayout;
    /**
     * Non-null only while a download is awaited; onMediaDownloadEvent clears it.
     */
    private WaitDialog downloadDialog;
    /**
     * Both fragments are created in onCreate before setupViewPager, which adds them to the
     * adapter.
     */
    private CustomWorkoutsFragment customWorkoutsFragment;
    private WorkoutLibraryFragment libraryFragment;
    private Snackbar snackbar;

    /**
     * From Android N a FileProvider content URI is used, because plain file paths cannot be shared
     * with other apps there; older versions pass a file URI. The read grant lets the viewer
     * open the file.
     */
    private void openVideo() {
        Uri path;
        // From Android N a FileProvider content URI is used; the authority must match the provider
        // declared for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = FileProvider.getUriForFile(this,"com.draledor.sevenminuteworkout",VideoFiles.getVideoFile());
        } else {
            path = Uri.fromFile(VideoFiles.getVideoFile());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type is always video/mp4, whichever URI form was chosen.
        intent.setDataAndType(path, "video/mp4");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    private void setupViewPager() {
        MenuPagerAdapter workoutPagerAdapter = new MenuPagerAdapter(getSupportFragmentManager());
        // Adding order sets tab order: index 0 is the library and index 1 is the custom workouts.
        workoutPagerAdapter.addFragment(libraryFragment, getApplicationContext().getString(R.string.workout_library));
        workoutPagerAdapter.addFragment(customWorkoutsFragment, getApplicationContext().getString(R.string.my_custom_workouts));
        workoutLibraryViewPager.setAdapter(workoutPagerAdapter);
        workoutLibraryViewPager.setCurrentItem(0);
        // The tabs take their titles from the adapter, here the two string resources.
        workoutLibraryTabLayout.setupWithViewPager(workoutLibraryViewPager);
    }

    @OnClick(R.id.activity_workout_library_science_video)
    public void onClickScienceVideo() {
        // This existence check alone decides between playing and downloading.
        boolean videoExists = VideoFiles.getVideoFile().exists();

        if (videoExists) {
            openVideo();
        } else {
            // A repeated tap while waiting reuses the open dialog, but still calls downloadVideo
            // again.
            if (downloadDialog == null) {
                downloadDialog = WaitDialog.newInstance(false);
                downloadDialog.show(getSupportFragmentManager(), WaitDialog.class.getSimpleName());
            }
            VideoFiles.downloadVideo();
        }

        // Tracked on every tap, whichever branch ran.
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.text_category, WorkoutApp.getInstance().getString(R.string.learn_more_about_workouts_label));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_library);
        ButterKnife.bind(this);
        libraryFragment = new WorkoutLibraryFragment();
        customWorkoutsFragment = new CustomWorkoutsFragment();
        setSupportActionBar(workoutLibraryToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setupViewPager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaDownloadEvent(MediaDownloadEvent event) {
        // The dialog may already be gone, for example after a tap that found the file present,
        // hence the null check.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        // Clearing the field lets the next tap that misses the file show a fresh dialog.
        downloadDialog = null;
        // Any event that is not type 1 is treated as a failed download and shows the offline
        // dialog.
        if (event.isType1()) {
            openVideo();
        } else {
           OfflineDialog offlineDialog = new OfflineDialog();
           offlineDialog.show(getSupportFragmentManager(),OfflineDialog.class.getSimpleName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangedEvent(NetworkChangedEvent event) {
        // Only a change back online dismisses the snackbar stored in onResume.
        if (NetworkHelper.isOnline()) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //respond to menu item selection
        if (id == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            onBackPressed();
            AnalyticsHelper.trackBackSelect();
            return true;
        }
        // Only Up is consumed here; every other item goes to super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A MediaDownloadEvent posted while the activity is paused is not delivered here, so the
        // wait dialog is not dismissed by it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Replaces the stored snackbar on each resume, so only the latest one can be dismissed by
        // a network change.
        snackbar = NetworkHelper.showNoInternetSnackbar(findViewById(android.R.id.content));
    }
}
