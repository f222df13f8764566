/*
 * Robolectric tests that drive real screens and the Analytics singleton, then look for the result
 * in two places: the hits list kept on the GoogleAnalytics instance, and the events that
 * TestSupport's backend collected. Each test sets its opt-in prefs first, then calls
 * waitForSender, and only then tracks anything. Both places are searched by event label: "&el" in
 * a GA hit, context.eventLabel in a collected event. setUp resets shared state and empties the
 * recorded GA hits, so every label a test finds was produced by that test.
 */
package com.draledor.sevenminuteworkout;

import static com.draledor.sevenminuteworkout.TestSupport.backend;
import static com.draledor.sevenminuteworkout.TestSupport.prefs;
import static com.draledor.sevenminuteworkout.TestSupport.start;
import static com.draledor.sevenminuteworkout.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.draledor.sevenminuteworkout.activities.DashboardActivity;
import com.draledor.hws.eventtracker.BufferedEventSender;
import com.draledor.sevenminuteworkout.models.UserProfile;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import analytics.Analytics;
import analytics.AnalyticsHelper;
import io.reactivex.subjects.PublishSubject;

/** What the screens track reaches the GA stand-in and the event collector, each as its opt-in allows. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The hits list lives on the instance that getInstance returns for the application, so it
        // is emptied here; without this, gaHit could match a hit left over from an earlier test.
        ga().hits.clear();
    }

    @After
    public void tearDown() {
        TestSupport.finishWork();
    }

    @Test
    public void aMenuSelectOnTheDashboardReachesGaAndTheCollector() throws Exception {
        UserProfile user = TestSupport.signedInUser("analytics@example.com", "Passw0rd1");
        // Both opt-ins are turned on before the dashboard starts, so the one click below is
        // expected to reach both GA and the collector.
        prefs().updateUserDidOptInBct(true);
        prefs().updateUserDidOptInGa(true);
        DashboardActivity dashboard = start(DashboardActivity.class);
        // This has to come before the click, or the collector may never see the event.
        waitForSender();
        dashboard.findViewById(R.id.dashboard_privacy_policy).performClick();

        JsonObject event = waitForCollected("Privacy Policy");
        // In a collected event, the name and category sit in a nested "context" object, while the
        // signed-in uid is at the top level as sessionId.
        assertEquals("event:7mw:non_bct_event:select", event.getAsJsonObject("context").get("name").getAsString());
        assertEquals("menu", event.getAsJsonObject("context").get("eventCategory").getAsString());
        assertEquals(user.getUid(), event.get("sessionId").getAsString());
        // GA hit keys follow the Measurement Protocol: "&ea" is the event action, "&el" the label,
        // and "&cd1" custom dimension 1, which here carries the uid.
        Map<String, String> hit = gaHit("Privacy Policy");
        assertEquals("select", hit.get("&ea"));
        assertEquals(user.getUid(), hit.get("&cd1"));
    }

    @Test
    public void inAnOnlineCountryEachTrackerFollowsItsOwnOptIn() throws Exception {
        TestSupport.signedInUser("optin@example.com", "Passw0rd1");
        // Counts the events collected so far, so the final loop checks only events added by this
        // test (subList from before to the current size).
        int before = backend().events().size();
        prefs().updateUserDidOptInGa(true);
        waitForSender();
        // At this point only GA is opted in, so Privacy Policy should reach GA and, as the final
        // loop checks, not the collector.
        AnalyticsHelper.trackMenuSelect(R.string.privacy_policy_label);
        assertNotNull(gaHit("Privacy Policy"));

        // the switches of the settings screen, then the refresh it calls
        prefs().updateUserDidOptInBct(true);
        prefs().updateUserDidOptInGa(false);
        // Runs after both prefs have changed, so the trackers pick up the new pair of opt-ins
        // before Terms of Use is tracked.
        Analytics.getInstance().refreshTrackers();
        AnalyticsHelper.trackMenuSelect(R.string.terms_of_use_label);
        waitForCollected("Terms of Use");
        // GA is now opted out, so no hit may carry the Terms of Use label.
        assertEquals(null, gaHit("Terms of Use"));
        for (JsonElement collected : backend().events().subList(before, backend().events().size())) {
            assertFalse(collected.toString().contains("Privacy Policy"));
        }
    }

    private static GoogleAnalytics ga() {
        return GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication());
    }

    private static Map<String, String> gaHit(String label) {
        // Returns the first recorded hit whose "&el" equals the label, or null when no hit
        // matches.
        return ga().hits.stream().filter(h -> label.equals(h.get("&el"))).findFirst().orElse(null);
    }

    /** The collector's sender subscribes to its events on a background thread; events before that are dropped. */
    private static void waitForSender() throws Exception {
        // Reflection on the private fields bctTracker and eventSubject; renaming either field
        // makes getDeclaredField throw NoSuchFieldException here.
        Field tracker = Analytics.class.getDeclaredField("bctTracker");
        Field subject = BufferedEventSender.class.getDeclaredField("eventSubject");
        tracker.setAccessible(true);
        subject.setAccessible(true);
        Object sender = tracker.get(Analytics.getInstance());
        // Polls until the PublishSubject has an observer; an RxJava PublishSubject hands items
        // only to observers that are subscribed at the moment of emission.
        waitFor(() -> {
            try {
                return ((PublishSubject<?>) subject.get(sender)).hasObservers();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static JsonObject waitForCollected(String label) {
        // A one-element array, so the lambda can store the match it finds.
        JsonObject[] found = new JsonObject[1];
        waitFor(() -> {
            try {
                // Scans every collected event on each poll and keeps the last one that matches,
                // not the first.
                for (JsonElement event : backend().events()) {
                    JsonElement l = event.getAsJsonObject().getAsJsonObject("context").get("eventLabel");
                    // Events whose context has no eventLabel are skipped.
                    if (l != null && label.equals(l.getAsString())) {
                        found[0] = event.getAsJsonObject();
                    }
                }
            } catch (IOException e) {
                // backend().events() declares IOException; it is rethrown unchecked so it fits
                // inside the waitFor lambda.
                throw new AssertionError(e);
            }
            return found[0] != null;
        });
        return found[0];
    }
}
