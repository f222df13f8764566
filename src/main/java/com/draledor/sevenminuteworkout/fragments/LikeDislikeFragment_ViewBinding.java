/*
 * Binds LikeDislikeFragment's RecyclerView and not-found view from the inflated view by id. unbind
 * clears both fields and can run only once; a second call throws IllegalStateException.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class LikeDislikeFragment_ViewBinding implements Unbinder {

    private LikeDislikeFragment target;

    public LikeDislikeFragment_ViewBinding(final LikeDislikeFragment target, View source) {
        this.target = target;

        target.likeDislikeRecyclerView = Utils.findRequiredViewAsType(source, R.id.like_dislike_recycler_view, "field 'likeDislikeRecyclerView'", RecyclerView.class);
        // Bound as a plain View because the fragment only changes its visibility.
        target.notFoundIncludeView = Utils.findRequiredView(source, R.id.like_dislike_not_found_include, "field 'notFoundIncludeView'");
    }

    @Override
    public void unbind() {
        LikeDislikeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.likeDislikeRecyclerView = null;
        target.notFoundIncludeView = null;
    }
}
