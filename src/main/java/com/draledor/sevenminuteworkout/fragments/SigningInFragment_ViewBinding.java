/*
 * Binds SigningInFragment's keepSignedInSwitch field to its layout view and clears it again on
 * unbind.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class SigningInFragment_ViewBinding implements Unbinder {
  private SigningInFragment target;

  public SigningInFragment_ViewBinding(SigningInFragment target, View source) {
    this.target = target;

    target.keepSignedInSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_signing_keep_signed_in_switch, "field 'keepSignedInSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    SigningInFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keepSignedInSwitch = null;
  }
}
