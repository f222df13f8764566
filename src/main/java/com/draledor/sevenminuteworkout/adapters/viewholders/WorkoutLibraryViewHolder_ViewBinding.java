/*
 * Binds the circuit name and difficulty TextViews of a workout library row and routes clicks on
 * the card to openDetailsClick through a DebouncingOnClickListener, which filters rapid repeated
 * taps before they reach the holder.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class WorkoutLibraryViewHolder_ViewBinding implements Unbinder {
    private WorkoutLibraryViewHolder target;

    private View cardView;

    public WorkoutLibraryViewHolder_ViewBinding(final WorkoutLibraryViewHolder target, View source) {
        this.target = target;

        View view;
        target.circuitNameTextView = Utils.findRequiredViewAsType(source, R.id.workout_library_circuit_name_text_view, "field 'circuitNameTextView'", TextView.class);
        target.difficultyText = Utils.findRequiredViewAsType(source, R.id.workout_library_difficulty_text, "field 'difficultyText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.workout_library_card_view, "method 'openDetailsClick'");
        // Saved so unbind can remove the card's listener; otherwise the card would keep calling
        // into a holder whose views are null.
        cardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openDetailsClick();
            }
        });
    }

    @Override
    public void unbind() {
        WorkoutLibraryViewHolder target = this.target;
        // Unbinding twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circuitNameTextView = null;
        target.difficultyText = null;

        cardView.setOnClickListener(null);
        cardView = null;
    }
}
