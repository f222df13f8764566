/*
 * SeekBar whose range comes from the label array, so each position has one label and the
 * difficulty is progress + 1.
 */
package com.draledor.sevenminuteworkout.views.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.draledor.sevenminuteworkout.R;

/**
 * The workout feedback slider: one position per difficulty value, 1 to 10, each with its label.
 */
public class UserFeedbackSeekBar extends SeekBar {
    private final String[] labels;

    public UserFeedbackSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        labels = context.getResources().getStringArray(R.array.feedback_label_strings);
        // Ten labels give max 9, so positions run from 0 to 9 and difficulties from 1 to 10.
        setMax(labels.length - 1);
    }

    public int getCurrentDifficulty() {
        // Progress 0 is difficulty 1, so the lowest position never reports 0.
        return getProgress() + 1;
    }

    public String getCurrentDifficultyName() {
        return getDifficultyLabel(getProgress());
    }

    public String getDifficultyLabel(int progress) {
        // Progress indexes the labels directly and must be between 0 and labels.length - 1.
        return labels[progress];
    }
}
