/*
 * Wires the consent screen's views into UserConsentFragment's fields by id, sends taps on the save
 * button to onClickAccept, and undoes both in unbind. The constructor must run on an inflated
 * layout, because every lookup here is required and fails if its id is missing. unbind may run
 * only once, and it clears the fragment's view fields so they no longer point at a layout that has
 * gone away.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class UserConsentFragment_ViewBinding implements Unbinder {
  private UserConsentFragment target;

  /**
   * Kept apart from target.saveButton so that unbind can still remove the listener after the
   * fragment's fields have been set to null.
   */
  private View saveButtonView;

  public UserConsentFragment_ViewBinding(final UserConsentFragment target, View source) {
    this.target = target;

    View view;
    target.consentTopTextView = Utils.findRequiredViewAsType(source, R.id.fragment_user_consent_text_view_top, "field 'consentTopTextView'", TextView.class);
    target.consentBottomTextView = Utils.findRequiredViewAsType(source, R.id.fragment_user_consent_text_view_bottom, "field 'consentBottomTextView'", TextView.class);
    // A single lookup serves both the field and the click handler, and the description names both
    // uses so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.fragment_user_consent_save_button, "field 'saveButton' and method 'onClickAccept'");
    target.saveButton = Utils.castView(view, R.id.fragment_user_consent_save_button, "field 'saveButton'", Button.class);
    saveButtonView = view;
    // The debouncing listener drops a click that arrives right after another one, so a quick
    // double tap calls onClickAccept only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAccept();
      }
    });
    target.ga_radioGroup = Utils.findRequiredViewAsType(source, R.id.ga_radio_group, "field 'ga_radioGroup'", RadioGroup.class);
    target.bct_radioGroup = Utils.findRequiredViewAsType(source, R.id.bct_radio_group, "field 'bct_radioGroup'", RadioGroup.class);
    target.imageButton = Utils.findRequiredViewAsType(source, R.id.activity_registration_back_button, "field 'imageButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    UserConsentFragment target = this.target;
    // The first call sets target to null, so a second call always ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consentTopTextView = null;
    target.consentBottomTextView = null;
    target.saveButton = null;
    target.ga_radioGroup = null;
    target.bct_radioGroup = null;
    target.imageButton = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
