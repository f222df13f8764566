/*
 * Shows a no-internet alert that is configured entirely through optional argument keys.
 * DIALOG_MESSAGE_KEY overrides the default message. SHOW_CANCEL_BUTTON_LAYOUT_KEY switches between
 * a Settings/OK layout and an OK/Cancel layout. The OK button in both layouts calls finishIfNeeded
 * through onOfflineAction, and that closes the host activity only when FINISH_ACTIVITY_KEY is
 * true. In the OK/Cancel layout, DELETE_OFFLINE_RECORDS_KEY also clears offline completion history
 * first.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.activities.DashboardActivity;

/**
 * A dialog that is shown when no network is found.
 */
public class OfflineDialog
    extends DialogFragment
{
    /**
     * Finishes the appropriate activity.
     */
    private void finishIfNeeded()
    {
        // Does nothing without arguments or when FINISH_ACTIVITY_KEY is false.
        if (getArguments() != null)
        {
            // When the activity is not the task root, finishing it returns to the activity beneath
            // it.
            if (!getActivity().isTaskRoot() && getArguments().getBoolean("FINISH_ACTIVITY_KEY",false))
            {
                getActivity().finish();
            } else if (getActivity().isTaskRoot() && getArguments().getBoolean("FINISH_ACTIVITY_KEY",false))
            {
                // When the activity is the task root, nothing lies beneath it. DashboardActivity
                // is started first, so finishing the root still leaves the user inside the app.
                startActivity(new Intent(getActivity(), DashboardActivity.class));
                getActivity().finish();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        // A missing or empty custom message falls back to the default offline text.
        if (getArguments() == null || TextUtils.isEmpty(getArguments().getString("DIALOG_MESSAGE_KEY")))
        {
            builder.setMessage(R.string.offline_connectivity_message);
        } else
        {
            builder.setMessage(getArguments().getString("DIALOG_MESSAGE_KEY"));
        }
        builder.setTitle(R.string.no_internet_connection);

        // Absent arguments select the Settings/OK layout.
        if (getArguments() == null || !getArguments().getBoolean("SHOW_CANCEL_BUTTON_LAYOUT_KEY",false))
        {
            builder.setPositiveButton(getString(R.string.settings),new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog,int id)
                {
                    // Dismisses before leaving the app for system settings.
                    dismiss();
                    // A device with no Wi-Fi settings screen throws ActivityNotFoundException.
                    // That error is only logged, and the dialog is already gone.
                    try
                    {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    } catch (ActivityNotFoundException e)
                    {
                        Log.e("ACTIVITY_NOT_FOUND",e.getMessage(),e);
                    }
                }
            });
            // The alert closes itself on button press, so this only decides whether the activity
            // finishes.
            builder.setNegativeButton(getString(R.string.ok),new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    onOfflineAction(OfflineDialog.this);
                }
            });
        } else
        {
            builder.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The offline history is deleted before the finish check runs.
                    if (getArguments() != null && getArguments().getBoolean("DELETE_OFFLINE_RECORDS_KEY",false))
                    {
                        WorkoutApp.requireAppComponent().getWorkoutDbHelper().deleteOfflineCompletionHistory();
                    }

                    onOfflineAction(OfflineDialog.this);
                }
            });
            builder.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Cancel never deletes records or finishes the activity.
                    dismiss();
                }
            });
        }

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Package-level entry point to the private finishIfNeeded.
     */
    static void onOfflineAction(OfflineDialog dialog)
    {
        dialog.finishIfNeeded();
    }

}
