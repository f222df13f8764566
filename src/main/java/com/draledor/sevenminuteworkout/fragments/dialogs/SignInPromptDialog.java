/*
 * Shows an alert with caller-supplied text and a single Sign In button. The button restarts the
 * app at LoginRegistrationActivity in a fresh task and finishes the current activity. Back or an
 * outside tap can still cancel the alert, because it stays cancelable by default.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.activities.LoginRegistrationActivity;

public class SignInPromptDialog
    extends DialogFragment
{
    /**
     * Reloaded from arguments on each dialog build.
     */
    private String message;
    private String title;

    /**
     * Title and message are also kept in the arguments, so a dialog rebuilt by the framework
     * after recreation still shows them.
     */
    public static synchronized SignInPromptDialog newInstance(String title, String message)
    {
        SignInPromptDialog dialog = new SignInPromptDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Assumes creation through newInstance. A dialog created without arguments fails here with
        // a NullPointerException.
        message = getArguments().getString("message");
        title = getArguments().getString("title");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.AlertDialogTheme);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent(getActivity(), LoginRegistrationActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every existing activity in the task,
                // so the login screen becomes the only activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
                dialog.dismiss();
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Adds nothing beyond the default dismissal handling.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }
}
