/*
 * Hosts the motivation level screen: onCreate inflates the layout, binds views and places a
 * SetMotivationLevelFragment in the container, and nothing else is handled here.
 */
package com.draledor.sevenminuteworkout.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.SetMotivationLevelFragment;

/**
 * Activity hosting the motivation level screen
 */
public class SetMotivationLevelActivity extends BaseActivity {

    /**
     * @{inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_motivation_level);
        ButterKnife.bind(this);
        // The fragment is tagged with its simple class name, which is the string to use when
        // looking it up by tag.
        BaseFragment.replaceFragment(R.id.activity_set_motivation_level_fragment_container, this,
                new SetMotivationLevelFragment(), SetMotivationLevelFragment.class.getSimpleName());
    }
}
