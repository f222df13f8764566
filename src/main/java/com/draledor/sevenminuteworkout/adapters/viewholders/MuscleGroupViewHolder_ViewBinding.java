/*
 * Wires a muscle group row: assigns the title TextView to the holder and routes clicks on the card
 * view to onClickMuscleGroup through a DebouncingOnClickListener. The card view is kept so unbind
 * can detach the listener; unbind may run only once.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class MuscleGroupViewHolder_ViewBinding implements Unbinder {
    private MuscleGroupViewHolder target;

    private View cardView;

    public MuscleGroupViewHolder_ViewBinding(final MuscleGroupViewHolder target, View source) {
        this.target = target;

        View view;
        target.muscleGroupItemText = Utils.findRequiredViewAsType(source, R.id.muscle_group_item_title, "field 'muscleGroupItemText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.card_view_muscle_group, "method 'onClickMuscleGroup'");
        // Kept only so unbind can remove the click listener from this same view.
        cardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMuscleGroup();
            }
        });
    }

    @Override
    public void unbind() {
        MuscleGroupViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.muscleGroupItemText = null;

        // Removing the listener stops taps from reaching a holder whose fields are already
        // cleared.
        cardView.setOnClickListener(null);
        cardView = null;
    }
}
