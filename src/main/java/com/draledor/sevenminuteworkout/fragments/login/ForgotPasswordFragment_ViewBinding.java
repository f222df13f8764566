/*
 * Assigns the email field and layout from the inflated view directly into the fragment and routes
 * submit clicks to onClickSubmit. unbind clears those fields and the listener.
 */
package com.draledor.sevenminuteworkout.fragments.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.views.CustomTextInputLayout;

public class ForgotPasswordFragment_ViewBinding
    implements Unbinder
{
    /**
     * Null after unbind, which marks the binding as spent.
     */
    private ForgotPasswordFragment target;

    private View submitButtonView;

    public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source)
    {
        this.target = target;

        View view;
        // The fields are written directly, so they must stay non-private in the fragment. A
        // missing id or wrong view type throws during binding.
        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.fragment_forgot_password_edit_email,
            "field 'emailEditText'", TextInputEditText.class);
        target.emailLayout = Utils.findRequiredViewAsType(source, R.id.fragment_forgot_password_email_layout,
            "field 'emailLayout'", CustomTextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.fragment_forgot_password_button, "method 'onClickSubmit'");
        submitButtonView = view;
        // The clicked view is passed through, so onClickSubmit can anchor its offline snackbar on
        // it.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickSubmit(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        // Copied to a local, so the field can be cleared before the fragment's views are nulled.
        ForgotPasswordFragment target = this.target;
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fragment's view fields means later code must not use them after unbind.
        target.emailEditText = null;
        target.emailLayout = null;

        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
    }
}
