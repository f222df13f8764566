package startup;

import android.content.Context;

import org.joda.time.DateTimeZone;

import java.util.TimeZone;

/**
 * Work done first at process start: Joda-Time follows the device's time zone, which reminders,
 * greetings and workout dates are computed in.
 */
public class StartupInitializer {

    public static void init(Context context) {
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getDefault()));
    }
}
