/*
 * Binds CoolDownPromptFragment's timer text view and wires the start and skip buttons to
 * startCoolDownClick and skipCoolDownClick through debouncing click listeners. Both button views
 * are kept in fields so unbind can detach their listeners. unbind also nulls the text view and
 * throws if called twice.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class CoolDownPromptFragment_ViewBinding implements Unbinder {
  private CoolDownPromptFragment target;

  /**
   * Held only so its listener can be removed on unbind.
   */
  private View startButton;

  private View skipButton;

  public CoolDownPromptFragment_ViewBinding(final CoolDownPromptFragment target, View source) {
    this.target = target;

    View view;
    target.coolDownTimerTextView = Utils.findRequiredViewAsType(source, R.id.cool_down_prompt_timer_text_view, "field 'coolDownTimerTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cool_down_prompt_start_button, "method 'startCoolDownClick'");
    startButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because startCoolDownClick takes a View parameter, while
        // skipCoolDownClick takes none.
        target.startCoolDownClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cool_down_prompt_skip_button, "method 'skipCoolDownClick'");
    skipButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipCoolDownClick();
      }
    });
  }

  @Override
  public void unbind() {
    CoolDownPromptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields, so a repeated unbind throws instead of dereferencing button
    // fields already set to null.
    this.target = null;

    target.coolDownTimerTextView = null;

    startButton.setOnClickListener(null);
    startButton = null;
    skipButton.setOnClickListener(null);
    skipButton = null;
  }
}
