/*
 * Asks the user to rate the app in a dialog with three choices and records the outcome in shared
 * preferences. Rating or declining sets the asked count to 3. Reminding later stores a new rating
 * date and adds 1 to the count, so the count grows with each reminder. Every button handler
 * dismisses the dialog itself.
 */
package com.draledor.sevenminuteworkout.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;

public class RateAppDialogFragment extends DialogFragment {
    private static final String TAG = RateAppDialogFragment.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        // Because of setCancelable(false), back presses and outside taps do not close the dialog;
        // the user must pick one of the three buttons.
        builder.setMessage(R.string.enjoy_using)
                .setCancelable(false)
                .setPositiveButton(R.string.rate_smw, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String appPackageName = getContext().getPackageName();
                        try {
                            // Opens the store app's listing for this package. If no activity
                            // handles that URI, the ActivityNotFoundException is caught, the same
                            // listing opens as a web page and the error is logged.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            Log.e(TAG, anfe.getMessage(), anfe);
                        }
                        // This runs after either the store app or the web page opened, so the
                        // count is also set when the fallback was used.
                        WorkoutApp.requireAppComponent().getSharedPrefsHelper().setAppRatingAskedNumber(3);
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.remind_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Stores DateTime.now().plusDays(2) as the new rating date before the count is raised.
                        WorkoutApp.requireAppComponent().getSharedPrefsHelper().setAppRatingDate(org.joda.time.DateTime.now().plusDays(2));
                        // The count is read and then written back one higher; for example, a
                        // stored count of 1 becomes 2.
                        int askedNumber = WorkoutApp.requireAppComponent().getSharedPrefsHelper().getAppRatingAskedNumber();
                        WorkoutApp.requireAppComponent().getSharedPrefsHelper().setAppRatingAskedNumber(askedNumber + 1);
                        dismiss();
                    }
                })
                .setNeutralButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WorkoutApp.requireAppComponent().getSharedPrefsHelper().setAppRatingAskedNumber(3);
                        dismiss();
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
