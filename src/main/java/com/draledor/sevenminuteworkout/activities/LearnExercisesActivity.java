/*
 * Hosts the exercise learning fragment under a toolbar with an up button. Back presses, from the
 * key or the up arrow, first post a BackPressedEvent so subscribers can react. The activity then
 * handles the back itself. Volume key presses are reported to analytics and then passed on.
 */
package com.draledor.sevenminuteworkout.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import analytics.AnalyticsHelper;

import app.result.BackPressedEvent;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.LearnExercisesFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Layout activity for activity containing the {@link LearnExercisesFragment}.
 */
public class LearnExercisesActivity extends BaseActivity {

    @BindView(R.id.activity_learn_exercises_toolbar)
    protected Toolbar learnExercisesToolbar;

    @Override
    public void onBackPressed() {
        // Posted before the default back handling runs.
        EventBus.getDefault().post(new BackPressedEvent());
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_learn_exercises);
        ButterKnife.bind(this);
        setSupportActionBar(learnExercisesToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.learn_exercises));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        BaseFragment.replaceFragment(R.id.activity_learn_exercises_fragment_container, this,
                new LearnExercisesFragment(), LearnExercisesFragment.class.getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always returns the default result, so reporting the key never consumes it.
        AnalyticsHelper.handleVolumeKey(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up returns true once handled, so the menu event goes no further.
        if (id == android.R.id.home) {
            onBackPressed();
            AnalyticsHelper.trackBackSelect();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
