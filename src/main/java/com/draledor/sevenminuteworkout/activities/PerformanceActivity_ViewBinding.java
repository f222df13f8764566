/*
 * Binds PerformanceActivity's performanceToolbar field to the Toolbar with the matching id in
 * source, and unbind clears it; a second unbind throws IllegalStateException.
 */
package com.draledor.sevenminuteworkout.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class PerformanceActivity_ViewBinding implements Unbinder {
  private PerformanceActivity target;

  public PerformanceActivity_ViewBinding(PerformanceActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or the view is not a Toolbar, naming the field in the message.
    target.performanceToolbar = Utils.findRequiredViewAsType(source, R.id.activity_performance_toolbar, "field 'performanceToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PerformanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.performanceToolbar = null;
  }
}
