/*
 * Reports whether the device runs API level 21 or newer.
 */
package reminder;

class VersionCheck {
  static boolean isLollipopOrHigher() {
    return android.os.Build.VERSION.SDK_INT > 20;
  }

}
