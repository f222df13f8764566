/*
 * Collects an email, validates it, and posts a forgot-password request to the backend on a
 * background scheduler. Results are handled on the main thread. While the request runs, a
 * non-cancelable WaitDialog is shown. A successful response moves to EmailConfirmationFragment,
 * while a failed response or an error shows feedback on this screen. EventBus registration is tied
 * to onResume and onPause, so sticky network-change events can dismiss the no-internet snackbar.
 * The request subscription is disposed in onDestroyView.
 */
package com.draledor.sevenminuteworkout.fragments.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import analytics.Analytics;

import app.country.FieldValidators;
import app.country.NetworkHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.LoginRegistrationActivity;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.dialogs.WaitDialog;
import com.draledor.sevenminuteworkout.models.ForgotPassword;
import com.draledor.sevenminuteworkout.views.CustomTextInputLayout;

import app.result.NetworkChangedEvent;

import schedulers.SchedulerProvider;

import io.reactivex.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

import mainthread.MainSchedulerProvider;

import io.reactivex.disposables.Disposable;

public class ForgotPasswordFragment
    extends BaseFragment
{
    /**
     * Log tag for request errors.
     */
    private static final String TAG = ForgotPasswordFragment.class.getSimpleName();
    /**
     * Created for each submit and dismissed by either request callback.
     */
    private WaitDialog progressDialog;
    /**
     * Holds the most recent no-internet snackbar, so a network-change event can dismiss it.
     */
    private Snackbar snackbar;
    /**
     * Set when the request subscribes. It lets onDestroyView cancel a pending request so callbacks
     * do not touch destroyed views.
     */
    private Disposable resetDisposable;
    @BindView(R.id.fragment_forgot_password_edit_email)
    protected TextInputEditText emailEditText;

    @BindView(R.id.fragment_forgot_password_email_layout)
    protected CustomTextInputLayout emailLayout;

    /**
     * The backend call emits one Response. Both onNext and onError dismiss the wait dialog before
     * showing a result.
     */
    private void requestPasswordReset(ForgotPassword forgotPassword)
    {
        WorkoutApp.requireAppComponent().getBackendService().forgotPassword(forgotPassword)
            .subscribeOn(SchedulerProvider.background()).observeOn(MainSchedulerProvider.mainThread())
            .subscribe(new Observer<Response<ForgotPassword>>()
            {
                @Override
                public void onSubscribe(Disposable d)
                {
                    resetDisposable = d;
                }

                @Override
                public void onNext(Response<ForgotPassword> response)
                {
                    if(progressDialog != null)
                    {
                        progressDialog.dismiss();
                    }
                    // Only a successful HTTP response advances to the next screen.
                    if(response.isSuccessful())
                    {
                        replaceFragmentWithBackStack(R.id.fragment_container, ((AppCompatActivity) getActivity()),
                            new EmailConfirmationFragment(), EmailConfirmationFragment.class.getSimpleName());
                    } else
                    {
                        // Any unsuccessful status is shown as the email field error, the same text
                        // as an empty field.
                        emailLayout.setError(getResources().getString(R.string.please_enter_email));
                    }
                }

                // Network or parsing failures show a short retry snackbar anchored on the email
                // field.
                @Override
                public void onError(Throwable e)
                {
                    if(progressDialog != null)
                    {
                        progressDialog.dismiss();
                    }
                    Log.e(TAG, e.getMessage(), e);
                    Snackbar.make(emailEditText, getString(R.string.please_try_again), Snackbar.LENGTH_SHORT).show();
                }

                // onNext already handles the single emitted response, so completion needs no
                // action.
                @Override
                public void onComplete()
                {

                }
            });
    }

    /**
     * Receives the clicked button from the binding. It is used as the snackbar anchor when
     * offline.
     */
    @OnClick(R.id.fragment_forgot_password_button)
    public void onClickSubmit(View view)
    {
        // A submit is blocked by an empty field or by any error still shown on the layout or the
        // edit text.
        if(TextUtils.isEmpty(emailEditText.getText().toString()) || emailLayout.getError() != null
            || emailEditText.getError() != null)
        {
            // Moves focus onto the field and away again, then onto the layout. This gives the
            // focus-based validators bound in onViewCreated a focus change to react to, so the
            // reason for rejection appears.
            emailEditText.requestFocus();
            emailEditText.clearFocus();
            emailLayout.requestFocus();
        } else
        {
            // While offline, no request or wait dialog is created. The user gets a snackbar and
            // the offline dialog instead.
            if(!NetworkHelper.isOnline())
            {
                snackbar = NetworkHelper.showNoInternetSnackbar(view);
                NetworkHelper.showDialog(getActivity().getSupportFragmentManager(), false, false);
                return;
            }
            // Non-cancelable, so the user cannot dismiss it while the request is in flight.
            progressDialog = WaitDialog.newInstance(false);
            progressDialog.show(getFragmentManager(), WaitDialog.class.getSimpleName());
            ForgotPassword forgotPassword = new ForgotPassword();
            // The email is trimmed before sending, so surrounding spaces never reach the backend.
            forgotPassword.setEmail(emailEditText.getText().toString().trim());
            requestPasswordReset(forgotPassword);
            return;
        }

        // Both other branches return early, so this submit event is logged only when validation
        // blocks the submit.
        String saveLabel = WorkoutApp.getInstance().getString(R.string.submit_label);
        Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category, saveLabel);
    }

    /**
     * Because the subscription is sticky, registering in onResume delivers the last posted network
     * event immediately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onNetworkChangedEvent(NetworkChangedEvent event)
    {
        // Removing the sticky event stops it from being redelivered on the next register.
        EventBus.getDefault().removeStickyEvent(event);
        // The snackbar is dismissed only once the device is online again. An offline event leaves
        // it showing.
        if(NetworkHelper.isOnline())
        {
            if(snackbar != null)
            {
                snackbar.dismiss();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Unregistering in onPause keeps registration in step with onResume, so EventBus never
        // holds two registrations of this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        EventBus.getDefault().register(this);
        // The snackbar is anchored on the activity content view and kept for later dismissal.
        snackbar = NetworkHelper.showNoInternetSnackbar(getActivity().findViewById(android.R.id.content));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Required, clear-on-edit and email-format validators are bound to the same field pair, in
        // that order.
        FieldValidators.bindRequiredFocusValidation(emailLayout, emailEditText, getString(R.string.please_enter_email));
        FieldValidators.bindClearErrorOnTextChange(emailLayout, emailEditText);
        FieldValidators.bindEmailFocusValidation(emailLayout, emailEditText, getString(R.string.please_enter_email));
        if(getActivity() instanceof LoginRegistrationActivity)
        {
            ((LoginRegistrationActivity)getActivity()).backButton.setVisibility(View.VISIBLE);
        }
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.password_reset_screen));
    }

    @Override
    public void onDestroyView()
    {
        // Disposing before super stops a late response from reaching the views after they are
        // unbound.
        if(resetDisposable != null)
        {
            resetDisposable.dispose();
            resetDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_forgot_password;
    }
}
