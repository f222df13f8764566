/*
 * Shows the confirmation screen after a password-reset email was sent. OK swaps this screen for
 * TempPasswordFragment, and the resend link returns to the previous screen. The host's back button
 * is hidden while the screen is shown, and analytics record the view and each tap.
 */
package com.draledor.sevenminuteworkout.fragments.login;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import analytics.Analytics;

import butterknife.OnClick;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.LoginRegistrationActivity;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;

public class EmailConfirmationFragment
    extends BaseFragment
{
    /**
     * Pops the top back-stack entry, then queues the TempPasswordFragment replacement on the back
     * stack. Both are fragment transactions and run in that order. Back from the
     * temporary-password screen then skips this confirmation.
     */
    @OnClick(R.id.fragment_email_conf_button)
    public void onClickOk()
    {
        getActivity().getSupportFragmentManager().popBackStack();

        replaceFragmentWithBackStack(R.id.fragment_container, ((AppCompatActivity) getActivity()),
            new TempPasswordFragment(), TempPasswordFragment.class.getSimpleName());

        String okLabel = WorkoutApp.getInstance().getString(R.string.ok_label);
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, okLabel);
    }

    /**
     * Going back is what "resend" does here: it returns to the previous screen, where the email
     * can be submitted again.
     */
    @OnClick(R.id.fragment_email_conf_resend_text)
    public void onClickResend()
    {
        getActivity().onBackPressed();

        String resendEmailLabel = WorkoutApp.getInstance().getString(R.string.resend_email_label);
        Analytics.getInstance()
            .trackEventWithText(R.string.select_action, R.string.text_category, resendEmailLabel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Hiding applies only inside LoginRegistrationActivity. Other hosts are left untouched.
        if(getActivity() instanceof LoginRegistrationActivity)
        {
            ((LoginRegistrationActivity)getActivity()).backButton.setVisibility(View.GONE);
        }
        Analytics.getInstance()
            .trackViewByName(WorkoutApp.getInstance().getString(R.string.email_sent_success_screen));
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_email_confirmation;
    }

}
