/*
 * Connects a performance level card's views to its holder: each of the nine fields is looked up by
 * id in the row and assigned, and unbind sets all nine back to null. Views typed as TextView,
 * ImageView, FrameLayout or CardView are cast during lookup, while the two connector lines stay
 * plain Views. No click listeners are set here, so unbind has no views of its own to release.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class PerformanceLevelEntryViewHolder_ViewBinding implements Unbinder {
    private PerformanceLevelEntryViewHolder target;

    public PerformanceLevelEntryViewHolder_ViewBinding(PerformanceLevelEntryViewHolder target, View source) {
        this.target = target;

        // itemCardView is protected in the holder, which this class can still assign because both
        // sit in the same package.
        target.itemCardView = Utils.findRequiredViewAsType(source, R.id.performance_level_item_card_view, "field 'itemCardView'", CardView.class);
        // The line views need only View, so they use findRequiredView with no type cast.
        target.lineViewTop = Utils.findRequiredView(source, R.id.performance_line_view_top, "field 'lineViewTop'");
        target.lineViewBottom = Utils.findRequiredView(source, R.id.performance_line_view_bottom, "field 'lineViewBottom'");
        target.dateCompletedTextView = Utils.findRequiredViewAsType(source, R.id.card_performance_level_date_set, "field 'dateCompletedTextView'", TextView.class);
        target.levelSetAtTextView = Utils.findRequiredViewAsType(source, R.id.card_performance_level_set_at, "field 'levelSetAtTextView'", TextView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.card_performance_level_description, "field 'descriptionTextView'", TextView.class);
        target.levelImageView = Utils.findRequiredViewAsType(source, R.id.card_performance_level_img, "field 'levelImageView'", ImageView.class);
        target.levelLabelTextView = Utils.findRequiredViewAsType(source, R.id.card_performance_level_text, "field 'levelLabelTextView'", TextView.class);
        target.levelContainer = Utils.findRequiredViewAsType(source, R.id.card_performance_level_container, "field 'levelContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        PerformanceLevelEntryViewHolder target = this.target;
        // A second unbind throws, since target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemCardView = null;
        target.lineViewTop = null;
        target.lineViewBottom = null;
        target.dateCompletedTextView = null;
        target.levelSetAtTextView = null;
        target.descriptionTextView = null;
        target.levelImageView = null;
        target.levelLabelTextView = null;
        target.levelContainer = null;
    }
}
