/*
 * Binds PreferencesActivity's preferencesToolbar field to the Toolbar found in source, and unbind
 * sets it back to null; calling unbind twice throws IllegalStateException.
 */
package com.draledor.sevenminuteworkout.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class PreferencesActivity_ViewBinding implements Unbinder {
  private PreferencesActivity target;

  public PreferencesActivity_ViewBinding(PreferencesActivity target, View source) {
    this.target = target;

    // Throws when the id is missing from the layout or the view is not a Toolbar.
    target.preferencesToolbar = Utils.findRequiredViewAsType(source, R.id.activity_preferences_toolbar, "field 'preferencesToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PreferencesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preferencesToolbar = null;
  }
}
