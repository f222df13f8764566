/*
 * Builds a login-failure alert whose title and message come from its arguments. It offers
 * Register, which opens RegistrationFragment on the back stack, and Close. Analytics events are
 * logged for showing the screen, for each button press and for every dismissal.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import analytics.Analytics;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.BaseFragment;
import com.draledor.sevenminuteworkout.fragments.login.RegistrationFragment;

public class LoginFailedDialog
    extends DialogFragment
{
    /**
     * Bundle keys shared by newInstance and onCreateDialog.
     */
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_TITLE = "title";

    /**
     * Filled in onCreateDialog. They stay null when there are no arguments, so the builder then
     * gets a null title and message.
     */
    private String message;
    private String title;

    /**
     * Title and message are kept in the fragment arguments, so they are restored if the fragment is recreated.
     */
    public static synchronized LoginFailedDialog newInstance(String title, String message)
    {
        LoginFailedDialog dialog = new LoginFailedDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Runs every time the dialog is built, including when the framework rebuilds it after
        // recreation. The screen view is logged once per build.
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.login_incorrect_screen));
        Bundle args = getArguments();
        if (args != null)
        {
            message = args.getString(ARG_MESSAGE);
            title = args.getString(ARG_TITLE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        builder.setMessage(message);
        builder.setTitle(title);
        // Dismisses before replacing fragments. The cast requires the host activity to be an
        // AppCompatActivity that contains fragment_container.
        builder.setPositiveButton(R.string.register, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category,
                    WorkoutApp.getInstance().getString(R.string.register_label));
                dialog.dismiss();
                BaseFragment.replaceFragmentWithBackStack(R.id.fragment_container, ((AppCompatActivity) getActivity()),
                    new RegistrationFragment(), RegistrationFragment.class.getSimpleName());
            }
        });
        // Close only logs the press and dismisses.
        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Analytics.getInstance().trackEventWithText(R.string.select_action, R.string.button_category,
                    WorkoutApp.getInstance().getString(R.string.close_label));
                dialog.dismiss();
            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Runs on every dismissal, including after Register or Close. The sign-in screen view is
     * therefore logged even when registration is about to open.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        Analytics.getInstance().trackViewByName(WorkoutApp.getInstance().getString(R.string.sign_in_screen));
    }
}
