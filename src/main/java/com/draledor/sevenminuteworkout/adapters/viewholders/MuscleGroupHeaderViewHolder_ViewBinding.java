/*
 * Looks up the header title view in a row and assigns it to the holder's field, then clears that
 * field on unbind; a binding can be cleared only once.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class MuscleGroupHeaderViewHolder_ViewBinding implements Unbinder {
    private MuscleGroupHeaderViewHolder target;

    public MuscleGroupHeaderViewHolder_ViewBinding(MuscleGroupHeaderViewHolder target, View source) {
        this.target = target;

        target.muscleGroupHeaderTextView = Utils.findRequiredViewAsType(source, R.id.card_view_muscle_group_header_title, "field 'muscleGroupHeaderTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        MuscleGroupHeaderViewHolder target = this.target;
        // target is nulled on the first unbind, so a repeat call fails here instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.muscleGroupHeaderTextView = null;
    }
}
