/*
 * Connects SaveCustomWorkoutFragment to its layout. The constructor fills the recycler view and
 * title fields by id and sends debounced clicks on the save-and-continue button to
 * saveButtonClick. unbind clears those fields and the listener, and throws IllegalStateException
 * when it is called a second time.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class SaveCustomWorkoutFragment_ViewBinding implements Unbinder {
    private SaveCustomWorkoutFragment target;

    /**
     * The button is kept here only so unbind can remove its listener, because the fragment has no
     * field for it.
     */
    private View saveContinueButtonView;

    public SaveCustomWorkoutFragment_ViewBinding(final SaveCustomWorkoutFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds the view and checks its type in one step. A missing id or a
        // wrong class fails at bind time, with the field name in the message.
        target.saveCustomWorkoutRecyclerView = Utils.findRequiredViewAsType(source, R.id.save_custom_workout_recycler_view, "field 'saveCustomWorkoutRecyclerView'", RecyclerView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.save_custom_workout_title_text_view, "field 'titleTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.save_custom_workout_save_continue_button, "method 'saveButtonClick'");
        saveContinueButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        SaveCustomWorkoutFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes any later unbind fail the check above.
        this.target = null;

        target.saveCustomWorkoutRecyclerView = null;
        target.titleTextView = null;

        saveContinueButtonView.setOnClickListener(null);
        saveContinueButtonView = null;
    }
}
