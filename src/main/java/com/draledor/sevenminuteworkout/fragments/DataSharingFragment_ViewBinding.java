/*
 * Binds the two switches of a DataSharingFragment to their views when it is built, and clears them
 * on unbind. The constructor must run before unbind, and unbind may run only once.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

/**
 * The corresponding view binding class for {@link DataSharingFragment}.
 */
public class DataSharingFragment_ViewBinding implements Unbinder {
    private DataSharingFragment target;

    public DataSharingFragment_ViewBinding(DataSharingFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the layout lacks either id or the view is not a Switch,
        // so the fragment never ends up with only one switch bound.
        target.personalizeAppSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_personalize_app_switch, "field 'personalizeAppSwitch'", Switch.class);
        target.shareInsightsSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_share_insights_switch, "field 'shareInsightsSwitch'", Switch.class);
    }

    @Override
    public void unbind() {
        DataSharingFragment target = this.target;
        // A second unbind throws here because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.personalizeAppSwitch = null;
        target.shareInsightsSwitch = null;
    }
}
