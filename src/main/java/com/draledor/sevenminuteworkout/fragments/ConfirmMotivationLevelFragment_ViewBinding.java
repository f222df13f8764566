/*
 * Assigns ConfirmMotivationLevelFragment's image and description views from the layout by id, and
 * nulls them on unbind.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class ConfirmMotivationLevelFragment_ViewBinding implements Unbinder {
  private ConfirmMotivationLevelFragment target;

  public ConfirmMotivationLevelFragment_ViewBinding(ConfirmMotivationLevelFragment target,
      View source) {
    this.target = target;

    target.motivationLevelImageView = Utils.findRequiredViewAsType(source, R.id.confirm_motivation_level_image, "field 'motivationLevelImageView'", ImageView.class);
    // The description field is bound to the motivation_tooltip_text id, which does not follow the
    // field's name.
    target.motivationLevelDescription = Utils.findRequiredViewAsType(source, R.id.motivation_tooltip_text, "field 'motivationLevelDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmMotivationLevelFragment target = this.target;
    // Clearing target first makes any later unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.motivationLevelImageView = null;
    target.motivationLevelDescription = null;
  }
}
