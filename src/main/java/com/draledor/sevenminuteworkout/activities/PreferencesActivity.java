/*
 * Hosts the settings screens under a toolbar. onCreate opens LikeDislikeFragment directly when the
 * launch intent carries TAKE_ME_THERE_KEY as true, and PreferenceListFragment otherwise. The
 * toolbar's home button is first offered to whichever of the about, privacy policy or terms of use
 * fragments is found by tag, and it acts as back only when none is present. onConfirm is reached
 * through PasswordConfirmationFragment.ConfirmationListener and calls the fragment manager with
 * UserProfileFragment's simple class name.
 */
package com.draledor.sevenminuteworkout.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import analytics.AnalyticsHelper;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.LikeDislikeFragment;
import com.draledor.sevenminuteworkout.fragments.PreferenceListFragment;
import com.draledor.sevenminuteworkout.fragments.UserProfileFragment;
import com.draledor.sevenminuteworkout.fragments.login.PasswordConfirmationFragment;

public class PreferencesActivity extends BaseActivity implements
        PasswordConfirmationFragment.ConfirmationListener {


    @BindView(R.id.activity_preferences_toolbar)
    protected Toolbar preferencesToolbar;

    @Override
    public void onConfirm() {
        getSupportFragmentManager().popBackStack(UserProfileFragment.class.getSimpleName(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        ButterKnife.bind(this);
        setSupportActionBar(preferencesToolbar);

        // if the action bar is there, set it up
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.settings));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // see whether we are opening the settings list or going directly into a specific option
        final Bundle args = getIntent().getExtras();
        // A missing extras bundle and a missing key both read as false, so a plain launch shows
        // the settings list.
        if ((args != null) && args.getBoolean("TAKE_ME_THERE_KEY")) {
            BaseFragment.replaceFragment(R.id.fragment_container, this, new LikeDislikeFragment(),
                    LikeDislikeFragment.class.getSimpleName());
        } else {
            BaseFragment.replaceFragment(R.id.fragment_container, this, new PreferenceListFragment(),
                    PreferenceListFragment.class.getSimpleName());
        }
    }

    /**
     * finds one of the fragments that is the member of the settings and returns it
     *
     * @return null or instance of any settings fragment
     */
    private Fragment findSettingsFragment() {
        Fragment fragment;
        // The tags are checked in this order and the first fragment found wins, so when several
        // are present the about page receives the home action.
        final String[] tags = new String[]{
                "ABOUT_KEY",
                "PRIVACY_POLICY_KEY",
                "KEY_TERMS_USE"
        };

        for (final String tag : tags) {
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null)
                return fragment;
        }

        // Null is returned when none of the three tags is currently held by the fragment manager.
        return null;
    }

    /**
     * Handler for menu actions
     *
     * @param item the actioned {@link MenuItem}
     * @return {@code true} if handled, {@code false} if not
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // let an open settings page handle the home action, otherwise go back
            final Fragment fragmentLast = findSettingsFragment();
            // The fragment's own return value is ignored, and the home action counts as handled in
            // both branches.
            if (fragmentLast != null) fragmentLast.onOptionsItemSelected(item);
            else onBackPressed();
            // Back selection is tracked whichever branch ran above.
            AnalyticsHelper.trackBackSelect();
            return true;
        }
        // return super
        return super.onOptionsItemSelected(item);
    }
}
