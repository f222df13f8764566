/*
 * Shows a completion message built from two counts and makes the dialog visible on top of its
 * siblings; its button clicks arrive through the inherited state listener.
 */
package com.draledor.sevenminuteworkout.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.R;

/**
 * A custom View to store and handle logic for the workout Confirm/end dialog.
 */
public class DialogWorkoutConfirmEnd extends DialogWithChangeStateListener {
    public DialogWorkoutConfirmEnd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(int currentPosition, int lastPosition) {
        // The format's placeholders receive currentPosition and then lastPosition, e.g. 3 and 12
        // for three of twelve.
        String youHaveCompletedText = String.format(getResources().getString(R.string.you_have_completed), currentPosition , lastPosition );
        TextView v = (TextView) this.findViewById(R.id.you_have_completed);
        v.setText( youHaveCompletedText );
        setVisibility(VISIBLE);
        // Moves this view to the top of its parent's drawing order so it covers sibling views.
        bringToFront();
    }

    public void hide() {
        setVisibility(GONE);
    }
}
