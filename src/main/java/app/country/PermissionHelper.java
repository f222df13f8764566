/*
 * Asks the user for the storage-read and phone-state permissions, only for those not yet granted.
 */
package app.country;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {

    public static void requestPermissions(Activity activity) {
        // When both are missing they go in one request with code 3. Otherwise each missing one
        // gets its own request, code 1 for storage and 2 for phone state, so the result handler
        // can tell which was asked.
        if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, activity) && !hasPermission(Manifest.permission.READ_PHONE_STATE, activity)) {
            requestPermission(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
        } else {
            if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, activity)) {
                requestPermission(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
            if (!hasPermission(Manifest.permission.READ_PHONE_STATE, activity)) {
                requestPermission(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
            }
        }
    }

    public static boolean hasPermission(String permission, Activity activity) {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
        // Returns false for any state other than PERMISSION_GRANTED, including denied.
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    private static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        // The rationale check looks only at the first permission in the array.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                permissions[0])) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
