/*
 * Keeps notification bundles and reminder lists as Gson JSON strings in the default shared
 * preferences. Bundles live under one key and grow through addBundle's read-append-write. All
 * reminders and the next due reminders each live under their own key. The reminder readers fall
 * back to an empty list on a parse error or a null result, and the bundle reader does so for a
 * missing value or a parse error.
 */
package reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.draledor.sevenminuteworkout.serialization.DateTimeTypeAdapter;
import adapter.ReminderTypeAdapter;
import bundle.NotificationBundle;
import model.Reminder;

/**
 * Saves to and retrieves from local storage (shared preferences) a variety of objects.
 */
public class ReminderStorage {

  public static final String TAG = "d";

  public static SharedPreferences getPrefs(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  /**
   * Clearing wipes every key in the default preferences file, not only those written here.
   */
  public static synchronized void clearAll(Context context) {
    removeBundles(context);
    getPrefs(context).edit().clear().apply();
  }

  public static void removeBundles(Context context) {
    // The key spelling must match getBundles and saveBundles exactly.
    getPrefs(context).edit().remove("notificaiton_bundles").apply();
  }

  /**
   * @param bundle Bundle you want to save
   */
  public void addBundle(final Context context, final NotificationBundle bundle) {
    // Read, append, write: the whole list is rewritten on each call.
    final List<NotificationBundle> bundles = getBundles(context);
    bundles.add(bundle);
    saveBundles(context, bundles);
  }

  /**
   * A new Gson is built per call with the custom Reminder adapter and a null-tolerant DateTime
   * adapter.
   */
  private Gson createGson() {
    return new GsonBuilder()
        .registerTypeAdapter(Reminder.class, new ReminderTypeAdapter<Reminder>())
        .registerTypeAdapter(org.joda.time.DateTime.class, new DateTimeTypeAdapter().nullSafe())
        .create();
  }

  /**
   * @return returns a list of notification bundles.
   */
  public List<NotificationBundle> getBundles(final Context context) {
    final String json = getPrefs(context).getString("notificaiton_bundles", null);
    if (!TextUtils.isEmpty(json)) {
      try {
        return createGson()
            .fromJson(json, new TypeToken<List<NotificationBundle>>() {
            }.getType());
      } catch (Exception e) {
        Log.e(TAG, e.getMessage(), e);
      }
    }
    // The fresh ArrayList lets addBundle append even when nothing was stored.
    return new ArrayList<>();
  }

  public List<Reminder> getAllReminders(Context context) {
    // When the key is absent, the default text is handed to Gson; any exception it throws is
    // logged and an empty list returned.
    String json = getPrefs(context).getString("ALL_REMINDERS_KEY", "No reminders found");
    List<Reminder> reminders;
    try {
      Type type = new TypeToken<List<Reminder>>() {
      }.getType();
      reminders = createGson().fromJson(json, type);
    } catch (Exception e) {
      Log.e(TAG, "Error parsing json: " + e.getMessage(), e);
      return new ArrayList<>();
    }
    if (reminders != null) {
      return reminders;
    } else {
      reminders = new ArrayList<>();
      return reminders;
    }
  }

  public List<Reminder> getNextReminder(Context context) {
    // Holds the reminders due at the next fire time, as written by saveNextReminder.
    String json = getPrefs(context).getString("next_reminder", "No reminder found");
    List<Reminder> reminders;
    try {
      Type type = new TypeToken<List<Reminder>>() {
      }.getType();
      reminders = createGson().fromJson(json, type);
    } catch (Exception e) {
      Log.e(TAG, "Error parsing json: " + e.getMessage(), e);
      return new ArrayList<>();
    }
    if (reminders != null) {
      return reminders;
    } else {
      reminders = new ArrayList<>();
      return reminders;
    }
  }

  /**
   * Creates a list of the saved NotificationBundles of the given type by iterating through all
   * saved bundles.
   *
   * @return list of bundles that is empty if there are none
   */
  public List<NotificationBundle> getBundlesByType(Context context, String type) {
    final List<NotificationBundle> notificationBundles = new ArrayList<>();
    final List<NotificationBundle> bundles = getBundles(context);
    for (NotificationBundle bundle : bundles) {
      // type must be non-null; bundles whose type is null never match.
      if (type.equals(bundle.getType())) {
        notificationBundles.add(bundle);
      }
    }
    return notificationBundles;
  }

  /**
   * Saves a whole list of notifications bundles to shared preferences.
   *
   * @param context To access shared Preferences from
   * @param bundles The bundles to store
   */
  public void saveBundles(final Context context, final List<NotificationBundle> bundles) {
    final String json = createGson()
        .toJson(bundles, new TypeToken<List<NotificationBundle>>() {
        }.getType());
    // commit writes to disk before returning, whereas the reminder saves use apply, which writes
    // in the background.
    getPrefs(context).edit().putString("notificaiton_bundles", json).commit();
  }

  public void saveAllReminders(Context context, List<Reminder> reminders) {
    Type type = new TypeToken<List<Reminder>>() {
    }.getType();
    // Each Reminder is serialized through ReminderTypeAdapter, which getAllReminders uses to read
    // it back.
    getPrefs(context).edit().putString("ALL_REMINDERS_KEY", createGson().toJson(reminders, type))
        .apply();
  }

  public void saveNextReminder(Context context, List<Reminder> nextReminders) {
    Type type = new TypeToken<List<Reminder>>() {
    }.getType();
    getPrefs(context).edit().putString("next_reminder", createGson().toJson(nextReminders, type))
        .apply();
  }
}
