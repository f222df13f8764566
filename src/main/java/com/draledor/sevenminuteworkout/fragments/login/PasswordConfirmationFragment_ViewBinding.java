/*
 * Wires the fragment's confirm button from an inflated layout to onClickGreat through a debounced
 * click listener. unbind detaches the listener and clears the stored view. A second call to unbind
 * throws IllegalStateException, because a null target marks bindings as released.
 */
package com.draledor.sevenminuteworkout.fragments.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class PasswordConfirmationFragment_ViewBinding implements Unbinder {
  private PasswordConfirmationFragment target;

  private View greatButton;

  @UiThread
  public PasswordConfirmationFragment_ViewBinding(final PasswordConfirmationFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the button id is absent from source, naming onClickGreat in the
    // error.
    view = Utils.findRequiredView(source, R.id.fragment_password_conf_button, "method 'onClickGreat'");
    greatButton = view;
    // The debounced listener drops repeated taps until it re-enables itself, so onConfirm is not
    // called twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGreat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listener captures the fragment, so removing it keeps the button from holding the
    // fragment after unbind.
    greatButton.setOnClickListener(null);
    greatButton = null;
  }
}
