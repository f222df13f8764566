/*
 * Connects the two clickable views in the confirmation layout to onClickOk and onClickResend. It
 * keeps the views so unbind can detach the listeners and drop all references.
 */
package com.draledor.sevenminuteworkout.fragments.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draledor.sevenminuteworkout.R;

public class EmailConfirmationFragment_ViewBinding
    implements Unbinder
{
    /**
     * Nulled by unbind. It doubles as the already-unbound flag.
     */
    private EmailConfirmationFragment target;

    private View okButtonView;

    private View resendTextView;

    public EmailConfirmationFragment_ViewBinding(final EmailConfirmationFragment target, View source)
    {
        this.target = target;

        View view;
        // Butter Knife throws if the layout lacks this id. The string names the bound method in
        // that error message.
        view = Utils.findRequiredView(source, R.id.fragment_email_conf_button, "method 'onClickOk'");
        okButtonView = view;
        // The debouncing listener ignores a second click that arrives in the same frame, so rapid
        // taps do not push TempPasswordFragment twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickOk();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_email_conf_resend_text, "method 'onClickResend'");
        resendTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClickResend();
            }
        });
    }

    /**
     * A second call throws, so unbind must run exactly once per binding.
     */
    @Override
    public void unbind()
    {
        if(target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        okButtonView.setOnClickListener(null);
        okButtonView = null;
        resendTextView.setOnClickListener(null);
        resendTextView = null;
    }
}
