/*
 * Keeps one process-wide "keep signed in" choice in static fields and writes it to the current
 * user profile on request. setKeepSignedIn records the choice and, only when it is true, shows an
 * explanatory alert with a single OK button. setKeepSignedInAndSave records and saves at once
 * without the alert. saveKeepSignedIn writes only after one of the two setters has run.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.models.UserProfile;

public class KeepSignedInHelper
{
    /**
     * Last recorded choice. It is static, so it is shared by every caller and outlives any single
     * activity.
     */
    private static boolean keepSignedIn;
    /**
     * Guards saving, so a profile is never overwritten with the default false before a choice is
     * made. Nothing here resets it.
     */
    private static boolean keepSignedInSet;

    /**
     * The OK button only dismisses the alert. No choice is changed from here.
     */
    private static void showKeepSignedInInfo(Activity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AlertDialogTheme);
        AlertDialog dialog = builder.create();
        dialog.setTitle(WorkoutApp.getInstance().getString(R.string.keep_signed_in));
        dialog.setMessage(WorkoutApp.getInstance().getString(R.string.keep_signed_subtext));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
            WorkoutApp.getInstance().getString(R.string.ok),
            new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
        dialog.show();
    }

    public static void setKeepSignedIn(Activity activity,boolean keepSignedIn)
    {
        KeepSignedInHelper.keepSignedIn = keepSignedIn;
        keepSignedInSet = true;
        // A false choice is recorded silently, with no alert.
        if(keepSignedIn)
        {
            showKeepSignedInInfo(activity);
        }
    }

    public static void setKeepSignedInAndSave(boolean keepSignedIn)
    {
        KeepSignedInHelper.keepSignedIn = keepSignedIn;
        keepSignedInSet = true;
        saveKeepSignedIn();
    }

    /**
     * Reads the current profile from the database helper, updates the flag and saves the whole
     * profile back. With no recorded choice it does nothing.
     */
    public static void saveKeepSignedIn()
    {
        if(keepSignedInSet)
        {
            UserProfile userProfile = WorkoutApp.requireAppComponent().getUserProfileDbHelper().getCurrentUserProfile();
            userProfile.setKeepSignedIn(keepSignedIn);
            WorkoutApp.requireAppComponent().getUserProfileDbHelper().saveUserProfile(userProfile);
        }
    }

}
