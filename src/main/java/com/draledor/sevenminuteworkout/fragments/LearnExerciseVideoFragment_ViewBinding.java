/*
 * Binds the LearnExerciseVideoFragment videoView field on construction and clears it on unbind. A
 * second unbind throws because target is already null by then.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.views.CustomVideoView;

/**
 * The corresponding view binding class for {@link LearnExerciseVideoFragment}.
 */
public class LearnExerciseVideoFragment_ViewBinding implements Unbinder {
    private LearnExerciseVideoFragment target;

    public LearnExerciseVideoFragment_ViewBinding(LearnExerciseVideoFragment target, View source) {
        this.target = target;

        // This fails if the layout has no exercise_video_view or it is not a CustomVideoView, so
        // videoView is never null after binding succeeds.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.exercise_video_view, "field 'videoView'", CustomVideoView.class);
    }

    @Override
    public void unbind() {
        LearnExerciseVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
    }
}
