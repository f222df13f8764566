/*
 * Checks connectivity and shows an offline dialog or a no-internet snackbar only while the device
 * is offline and an online country is selected. isCountrySupportedOnline is the shared gate; it
 * combines the saved country, isOnline and CountryCheck.
 */
package app.country;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.draledor.sevenminuteworkout.R;
import com.draledor.sevenminuteworkout.WorkoutApp;
import com.draledor.sevenminuteworkout.fragments.dialogs.OfflineDialog;

public class NetworkHelper {
    /**
     * True only when a country is selected, no network is connected and that country is an online
     * one; this offline condition gates every method below.
     */
    public static boolean isCountrySupportedOnline() {
        String selectedCountryId = WorkoutApp.requireAppComponent().getSharedPrefsHelper().getSelectedCountry();
        return !TextUtils.isEmpty(selectedCountryId) && !isOnline() && CountryCheck.isOnlineCountry(selectedCountryId);
    }

    public static boolean isOnline() {
        return NetworkHelper.isNetworkConnected(WorkoutApp.getInstance());
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context counts as disconnected.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which is treated as
        // offline.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * This variant always finishes the activity and shows the cancel-button layout. It passes the
     * message and the deletion flag to OfflineDialog.
     */
    public static void showErrorDialog(FragmentManager fragmentManager, String message, boolean deleteOfflineRecords) {
        if (isCountrySupportedOnline()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("FINISH_ACTIVITY_KEY", true);
            bundle.putBoolean("SHOW_CANCEL_BUTTON_LAYOUT_KEY", true);
            bundle.putBoolean("DELETE_OFFLINE_RECORDS_KEY", deleteOfflineRecords);
            bundle.putString("DIALOG_MESSAGE_KEY", message);

            OfflineDialog errorDialog = new OfflineDialog();
            errorDialog.setArguments(bundle);
            errorDialog.show(fragmentManager, OfflineDialog.class.getSimpleName());
        }
    }

    /**
     * Here cancelableDialog sets both the cancel-button layout and whether a back press or outside
     * tap can dismiss the dialog.
     */
    public static void showDialog(FragmentManager fragmentManager, boolean finishActivity, boolean cancelableDialog) {
        if (isCountrySupportedOnline()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("FINISH_ACTIVITY_KEY", finishActivity);
            bundle.putBoolean("SHOW_CANCEL_BUTTON_LAYOUT_KEY", cancelableDialog);
            OfflineDialog errorDialog = new OfflineDialog();
            errorDialog.setArguments(bundle);
            errorDialog.setCancelable(cancelableDialog);
            errorDialog.show(fragmentManager, OfflineDialog.class.getSimpleName());
        }
    }

    public static Snackbar showNoInternetSnackbar(View parentView) {
        // Returns null when the gate is false, so callers must check the result before using it.
        if (isCountrySupportedOnline()) {

            // LENGTH_INDEFINITE keeps the snackbar on screen until the dismiss action or code
            // hides it.
            final Snackbar snackbar = Snackbar.make(parentView,
                    WorkoutApp.getInstance().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(WorkoutApp.getInstance().getString(R.string.dismiss_label),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            snackbar.dismiss();
                        }
                    }).setActionTextColor(Color.GRAY);
            snackbar.show();
            return snackbar;
        }
        return null;
    }
}
