/*
 * Looks up the profile screen's three text views for UserProfileFragment and sends taps on the
 * profile picture layout and the change password button to their handlers. unbind sets the fields
 * to null, clears both listeners and throws if called a second time.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class UserProfileFragment_ViewBinding implements Unbinder {
  private UserProfileFragment target;

  private View changePasswordView;

  private View profilePictureView;

  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    View view;
    target.firstNameTextView = Utils.findRequiredViewAsType(source, R.id.profile_firstname_text, "field 'firstNameTextView'", TextView.class);
    target.lastNameTextView = Utils.findRequiredViewAsType(source, R.id.profile_lastname_text, "field 'lastNameTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.profile_email_text, "field 'emailTextView'", TextView.class);
    // Neither clickable view is a fragment field, so the binding keeps both references to clear
    // their listeners in unbind.
    view = Utils.findRequiredView(source, R.id.profile_picture_layout, "method 'onClickChangeProfilePicture'");
    profilePictureView = view;
    // Debouncing means a double tap calls each handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeProfilePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_change_password_button, "method 'onClickChangePassword'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangePassword();
      }
    });
  }

  @Override
  public void unbind() {
    UserProfileFragment target = this.target;
    // Once target is null, the bindings have already been cleared, so this call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameTextView = null;
    target.lastNameTextView = null;
    target.emailTextView = null;

    profilePictureView.setOnClickListener(null);
    profilePictureView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
  }
}
