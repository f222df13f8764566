package com.draledor.sevenminuteworkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import com.draledor.sevenminuteworkout.database.DatabaseHelper;
import com.draledor.sevenminuteworkout.database.SharedPrefsHelper;
import com.draledor.sevenminuteworkout.database.UserProfileDbHelper;
import com.draledor.sevenminuteworkout.database.WorkoutDbHelper;
import com.draledor.sevenminuteworkout.models.RegisterRequest;
import com.draledor.sevenminuteworkout.models.UserProfile;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;

/** What the tests share: the backend stand-in on the app's address, the app's parts, waiting for its background work. */
public final class TestSupport {
    private static BackendServer server;

    private TestSupport() {
    }

    /** The backend stand-in on 127.0.0.1:8088, the address R.string.smw_base_url names; started once per JVM. */
    public static synchronized BackendServer backend() throws IOException {
        if (server == null) {
            server = BackendServer.start(8088);
        }
        return server;
    }

    /** Clears what the app keeps in static fields, so that a test does not see the previous test's app. */
    public static void reset() throws Exception {
        if (RxJavaPlugins.getScheduleHandler() == null) {
            RxJavaPlugins.setScheduleHandler(TestSupport::counted);
        }
        running = new AtomicInteger(); // tasks that a failed earlier test left on its discarded looper don't count
        setStatic(SharedPrefsHelper.class, "currentUserId", null);
        setStatic(analytics.Analytics.class, "instance", null);
        // DatabaseHelper keeps the preferences of the first app in this JVM, whose password opened this test's database
        Field f = DatabaseHelper.class.getDeclaredField("sharedPrefs");
        f.setAccessible(true);
        SharedPreferences first = (SharedPreferences) f.get(null);
        SharedPreferences current = WorkoutApp.requireAppComponent().getSharedPreferences();
        if (first != null && first != current && first.contains(SharedPrefsHelper.DB_PW_KEY)) {
            current.edit().putString(SharedPrefsHelper.DB_PW_KEY, first.getString(SharedPrefsHelper.DB_PW_KEY, null)).commit();
        }
        f.set(null, current);
        // a fresh event bus: screens of the previous test stay subscribed to the old one
        setStatic(EventBus.class, "defaultInstance", null);
    }

    private static volatile AtomicInteger running = new AtomicInteger();

    /** Counts each task the app hands to an Rx scheduler until it has run; the event sender's timer and retry delay are not work. */
    private static Runnable counted(Runnable task) {
        String name = task.getClass().getName();
        if (name.contains("Periodic") || name.contains("BufferTimed") || name.contains("Delay")) {
            return task;
        }
        AtomicInteger count = running;
        count.incrementAndGet();
        return () -> {
            try {
                task.run();
            } finally {
                count.decrementAndGet();
            }
        };
    }

    /**
     * Lets the background work the test started finish (Rx tasks, AsyncTasks, what they post to the main thread),
     * so that it lands before the test changes the current user or ends.
     */
    public static void finishWork() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> running.get() == 0 && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static SharedPrefsHelper prefs() {
        return WorkoutApp.requireAppComponent().getSharedPrefsHelper();
    }

    public static UserProfileDbHelper profiles() {
        return WorkoutApp.requireAppComponent().getUserProfileDbHelper();
    }

    public static WorkoutDbHelper workouts() {
        return WorkoutApp.requireAppComponent().getWorkoutDbHelper();
    }

    /** A local profile in the given country, made the current user, as SelectCountryFragment makes one. */
    public static UserProfile localUser(String country) {
        finishWork();
        prefs().setSelectedCountry(country);
        UserProfile profile = new UserProfile();
        profile.setUid("local-user");
        profile.setCountry(country);
        profiles().saveUserProfile(profile);
        prefs().setCurrentUser(profile);
        return profile;
    }

    /**
     * A US account registered on the backend stand-in and signed in on this device the way the app keeps one: the
     * profile with its tokens is the current user, the disclaimer is seen and the terms are accepted.
     */
    public static UserProfile signedInUser(String email, String password) throws IOException {
        finishWork();
        backend();
        RegisterRequest request = new RegisterRequest();
        request.setUsername(email);
        request.setEmail(email);
        request.setPassword(password);
        request.setFirstName("Pat");
        request.setLastName("Lee");
        request.setDateOfBirth("1990-04-02");
        request.setCountry("US");
        request.setLocale("en_US");
        request.setAcceptedLegalTermsVersions(new ArrayList<>(Arrays.asList(RuntimeEnvironment.getApplication().getString(R.string.terms_version))));
        UserProfile profile = WorkoutApp.requireAppComponent().getBackendService().register(request).blockingFirst().body();
        profile.setEmail(email);
        profile.setCountry("US");
        profile.setNeedSync(false);
        prefs().setSelectedCountry("US");
        prefs().setSeenDisclaimer();
        prefs().setAcceptedLegalTermsVersionsList(profile.getAcceptedLegalTermsVersions());
        profiles().saveUserProfile(profile);
        prefs().setCurrentUser(profile);
        return profile;
    }

    /**
     * Runs the main looper until the condition holds, while the app's background threads do their part; the limit
     * (5 minutes) only catches a hang.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 300000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity that the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
