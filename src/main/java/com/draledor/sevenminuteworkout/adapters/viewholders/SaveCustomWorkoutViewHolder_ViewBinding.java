/*
 * Binds the exercise name TextView and routes clicks on the save card to onClickExercise through a
 * DebouncingOnClickListener, which filters rapid repeated taps before they reach the holder.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class SaveCustomWorkoutViewHolder_ViewBinding implements Unbinder {
    private SaveCustomWorkoutViewHolder target;

    private View cardView;

    public SaveCustomWorkoutViewHolder_ViewBinding(final SaveCustomWorkoutViewHolder target, View source) {
        this.target = target;

        View view;
        target.exerciseNameTextView = Utils.findRequiredViewAsType(source, R.id.save_custom_workout_name_text_view, "field 'exerciseNameTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.save_custom_workout_card_view, "method 'onClickExercise'");
        // The card is stored so unbind can detach its listener and drop the reference.
        cardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickExercise();
            }
        });
    }

    @Override
    public void unbind() {
        SaveCustomWorkoutViewHolder target = this.target;
        // Each binding unbinds once; a null target means it already did.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exerciseNameTextView = null;

        cardView.setOnClickListener(null);
        cardView = null;
    }
}
