/*
 * Wires an AudioPreferencesFragment to its layout. Each switch is looked up, cast to Switch and
 * stored on the fragment. A checked-change listener then passes each new state to the matching
 * handler. unbind, allowed once, clears both fragment fields and detaches both listeners.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class AudioPreferencesFragment_ViewBinding implements Unbinder {
  private AudioPreferencesFragment target;

  private View motivationalSwitchView;

  private View formSwitchView;

  public AudioPreferencesFragment_ViewBinding(final AudioPreferencesFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fragment_audio_motivational_switch, "field 'motivationalSwitch' and method 'onCheckedMotivationalPrompts'");
    // castView throws if the view under this id is not a Switch, naming the field in the message.
    target.motivationalSwitch = Utils.castView(view, R.id.fragment_audio_motivational_switch, "field 'motivationalSwitch'", Switch.class);
    motivationalSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedMotivationalPrompts(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_audio_form_switch, "field 'formSwitch' and method 'onCheckedFormPrompts'");
    target.formSwitch = Utils.castView(view, R.id.fragment_audio_form_switch, "field 'formSwitch'", Switch.class);
    formSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedFormPrompts(isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    AudioPreferencesFragment target = this.target;
    // A null target means bindings were already cleared, so a second unbind throws instead of
    // detaching listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.motivationalSwitch = null;
    target.formSwitch = null;

    ((CompoundButton) motivationalSwitchView).setOnCheckedChangeListener(null);
    motivationalSwitchView = null;
    ((CompoundButton) formSwitchView).setOnCheckedChangeListener(null);
    formSwitchView = null;
  }
}
