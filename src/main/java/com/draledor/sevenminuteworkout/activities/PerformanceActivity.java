/*
 * Shows the user's performance screen: onCreate inflates the layout, binds the toolbar, installs
 * it as the support action bar and places a PerformanceViewFragment in the container. The
 * toolbar's home item is treated as a back press in onOptionsItemSelected.
 */
package com.draledor.sevenminuteworkout.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.PerformanceViewFragment;

/**
 * Activity that embeds a {@link PerformanceViewFragment} to show the user their workout performance.
 */
public class PerformanceActivity extends BaseActivity {
    @BindView(R.id.activity_performance_toolbar)
    protected Toolbar performanceToolbar;

    /**
     * @{inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // call super to create UI
        super.onCreate(savedInstanceState);

        // set the content view
        setContentView(R.layout.activity_performance);
        // Binding must come after setContentView, because the toolbar it looks up only exists once
        // the layout is inflated.
        ButterKnife.bind(this);
        // The bound toolbar must be installed before getSupportActionBar() below, so that the
        // action bar it returns is backed by this toolbar.
        setSupportActionBar(performanceToolbar);

        // if there is an action bar, set it up
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.my_performance));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        BaseFragment.replaceFragment(R.id.activity_performance_fragment_container, this,
                new PerformanceViewFragment(), PerformanceViewFragment.class.getSimpleName());
    }

    /**
     * Handler for menu actions
     *
     * @param item the actioned {@link MenuItem}
     * @return {@code true} if handled, {@code false} if not
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // check if this is the toolbar, if it is
        if (item.getItemId() == android.R.id.home) {
            // go back
            onBackPressed();
            // Returning true consumes the event, so the superclass does not also handle the home
            // item.
            return true;
        }
        // return super
        return super.onOptionsItemSelected(item);
    }
}
