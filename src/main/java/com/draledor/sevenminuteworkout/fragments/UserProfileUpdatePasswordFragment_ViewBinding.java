/*
 * Connects UserProfileUpdatePasswordFragment to its inflated layout. The constructor looks up each
 * required view by id and assigns it to the matching protected field of the fragment. It also
 * attaches debouncing click listeners to the reset-email and save buttons, and these forward to
 * the fragment's handlers. unbind undoes all of this, nulling the fragment's view fields and
 * detaching both listeners, and works only once per instance.
 */
package com.draledor.sevenminuteworkout.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.views.CustomTextInputLayout;

public class UserProfileUpdatePasswordFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes it the guard against a second unbind.
     */
    private UserProfileUpdatePasswordFragment target;

    /**
     * The two button views are kept only so that unbind can remove their listeners.
     */
    private View resetEmailButton;
    private View savePasswordButton;

    public UserProfileUpdatePasswordFragment_ViewBinding(final UserProfileUpdatePasswordFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an error naming the quoted field if the id is absent
        // or the view has another type, so the layout must contain every one of these ids.
        target.oldPwEditText = Utils.findRequiredViewAsType(source, R.id.profile_old_password_edit, "field 'oldPwEditText'",
                TextInputEditText.class);
        target.oldPwEditTextLayout = Utils.findRequiredViewAsType(source, R.id.profile_old_password_edit_layout, "field 'oldPwEditTextLayout'",
                CustomTextInputLayout.class);
        target.pwEditText = Utils.findRequiredViewAsType(source, R.id.profile_new_password, "field 'pwEditText'",
                TextInputEditText.class);
        target.pwLayout = Utils.findRequiredViewAsType(source, R.id.profile_update_password_new_layout, "field 'pwLayout'",
                CustomTextInputLayout.class);
        target.pwRequirements = Utils.findRequiredViewAsType(source, R.id.fragment_update_password_requirements, "field 'pwRequirements'",
                TextView.class);
        target.strongPwLayout = Utils.findRequiredViewAsType(source, R.id.profile_new_password_requirements_strong, "field 'strongPwLayout'",
                FrameLayout.class);
        target.matchPwLayout = Utils.findRequiredViewAsType(source, R.id.profile_new_password_requirements_match, "field 'matchPwLayout'",
                FrameLayout.class);
        target.reenterPwEditText = Utils.findRequiredViewAsType(source, R.id.profile_reenter_password, "field 'reenterPwEditText'",
                TextInputEditText.class);
        target.reenterPwLayout = Utils.findRequiredViewAsType(source, R.id.profile_update_password_reenter_password_layout,
                "field 'reenterPwLayout'", CustomTextInputLayout.class);
        resetEmailButton = Utils.findRequiredView(source, R.id.userprofile_email_reset_button, "method 'onClickResetEmail'");
        // The debouncing listener collapses rapid repeated taps, which keeps a quick double tap on
        // a button from acting twice.
        resetEmailButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickResetEmail();
            }
        });
        savePasswordButton = Utils.findRequiredView(source, R.id.userprofile_update_password_save, "method 'onClickSavePassword'");
        savePasswordButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked save button is passed on, and onClickSavePassword uses it as the
                // anchor for the offline snackbar.
                target.onClickSavePassword(view);
            }
        });
    }

    @Override
    public void unbind() {
        UserProfileUpdatePasswordFragment target = this.target;
        if (target == null) {
            // A second unbind fails here instead of calling setOnClickListener on the
            // already-nulled button fields.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.oldPwEditText = null;
        target.oldPwEditTextLayout = null;
        target.pwEditText = null;
        target.pwLayout = null;
        target.pwRequirements = null;
        target.strongPwLayout = null;
        target.matchPwLayout = null;
        target.reenterPwEditText = null;
        target.reenterPwLayout = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer hold a reference to the fragment.
        resetEmailButton.setOnClickListener(null);
        resetEmailButton = null;
        savePasswordButton.setOnClickListener(null);
        savePasswordButton = null;
    }
}
