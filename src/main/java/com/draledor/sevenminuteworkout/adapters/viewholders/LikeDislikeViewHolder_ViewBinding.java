/*
 * Wires a LikeDislikeViewHolder to its layout. It binds the exercise name field and the like and
 * dislike buttons, which serve both as fields and as click sources routed through debouncing
 * listeners to setLikeImageButton and setDislikeImageButton. The button views are stored again
 * here so unbind can remove the listeners after the holder's fields are nulled. unbind may run
 * once; a second call throws IllegalStateException.
 */
package com.draledor.sevenminuteworkout.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class LikeDislikeViewHolder_ViewBinding implements Unbinder {
  private LikeDislikeViewHolder target;

  private View dislikeView;

  private View likeView;

  public LikeDislikeViewHolder_ViewBinding(final LikeDislikeViewHolder target, View source) {
    this.target = target;

    View view;
    target.exerciseNameTextView = Utils.findRequiredViewAsType(source, R.id.card_view_like_dislike_exercise_name_text_view, "field 'exerciseNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_view_dislike_image_button, "field 'dislikeImageButton' and method 'setDislikeImageButton'");
    // castView checks that the found view is an ImageView; any other type in the layout throws
    // with the field description.
    target.dislikeImageButton = Utils.castView(view, R.id.card_view_dislike_image_button, "field 'dislikeImageButton'", ImageView.class);
    dislikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not used; the handler works from the holder's own fields and adapter
        // position.
        target.setDislikeImageButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_view_like_image_button, "field 'likeImageButton' and method 'setLikeImageButton'");
    target.likeImageButton = Utils.castView(view, R.id.card_view_like_image_button, "field 'likeImageButton'", ImageView.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLikeImageButton();
      }
    });
  }

  @Override
  public void unbind() {
    LikeDislikeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.exerciseNameTextView = null;
    target.dislikeImageButton = null;
    target.likeImageButton = null;

    dislikeView.setOnClickListener(null);
    dislikeView = null;
    likeView.setOnClickListener(null);
    likeView = null;
  }
}
