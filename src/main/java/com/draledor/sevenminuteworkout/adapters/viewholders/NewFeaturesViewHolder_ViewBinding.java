/*
 * Assigns the new-features title and sub-text views found in the row to the holder, and clears
 * both on unbind. Each lookup is required, so a layout missing either id makes construction fail;
 * a second unbind throws because target is already null.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class NewFeaturesViewHolder_ViewBinding implements Unbinder {
    private NewFeaturesViewHolder target;

    public NewFeaturesViewHolder_ViewBinding(NewFeaturesViewHolder target, View source) {
        this.target = target;

        target.textViewNewFeaturesSubText = Utils.findRequiredViewAsType(source, R.id.new_features_sub_text_text_view, "field 'textViewNewFeaturesSubText'", TextView.class);
        target.textViewNewFeaturesTitle = Utils.findRequiredViewAsType(source, R.id.new_features_title_text_view, "field 'textViewNewFeaturesTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        NewFeaturesViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks this binding as used up for the check above.
        this.target = null;

        target.textViewNewFeaturesSubText = null;
        target.textViewNewFeaturesTitle = null;
    }
}
