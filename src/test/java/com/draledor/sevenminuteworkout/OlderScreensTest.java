package com.draledor.sevenminuteworkout;

import static com.draledor.sevenminuteworkout.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.models.ExerciseManager;
import com.draledor.sevenminuteworkout.models.MediaPlaybackController;
import com.draledor.sevenminuteworkout.models.MemeCard;
import com.draledor.sevenminuteworkout.models.WorkoutManager;
import com.draledor.sevenminuteworkout.screens.Screens.Name;
import com.draledor.sevenminuteworkout.utils.LocalStorage;
import com.google.analytics.tracking.android.EasyTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/** The older generation (jobs L1 and L2), started as the host starts MainActivity from its reminder. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        for (Class<?> cls : new Class<?>[] {LocalStorage.class, WorkoutManager.class, ExerciseManager.class, MemeCard.class,
                MediaPlaybackController.class}) {
            for (Field f : cls.getDeclaredFields()) {
                if (f.getType() == cls) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Starts the older app and waits out its splash screen. */
    private static MainActivity startOlderApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getCurrentScreenName() != Name.SPLASH);
        return main;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void l1TheTermsLeadToTheIntroductionAndLaterStartsToTheWelcomeScreen() {
        MainActivity main = startOlderApp();
        assertEquals(Name.EULA, main.getCurrentScreenName());
        click(main.findViewById(R.id.i_accept_button));
        assertEquals(Name.FTUE, main.getCurrentScreenName());
        assertTrue(EasyTracker.getInstance(main).hits.stream().anyMatch(hit -> "FTUE".equals(hit.get("&cd"))));

        MainActivity again = startOlderApp();
        assertEquals(Name.WELCOME, again.getCurrentScreenName());
        assertTrue(again.findViewById(R.id.ll_7_minute_workout).isShown());
    }

    @Test
    public void l2ASessionRunsThroughItsDialogsAndIsRecordedInTheOlderStorage() {
        MainActivity main = startOlderApp();
        click(main.findViewById(R.id.i_accept_button));
        click(main.findViewById(R.id.start_seven_minute_menu));
        assertEquals(Name.WORKOUT, main.getCurrentScreenName());

        View skipWarmUp = main.findViewById(R.id.ctb_skip_warm_up);
        assertTrue(skipWarmUp.isShown());
        click(skipWarmUp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(WorkoutManager.Phase.WORKOUT, WorkoutManager.getInstance().getPhase());

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        TextView confirmEnd = main.findViewById(R.id.you_have_completed);
        assertTrue(confirmEnd.isShown());
        ((View) confirmEnd.getParent()).findViewWithTag("RESUME").performClick();

        View skipCoolDown = main.findViewById(R.id.ctb_skip_cool_down);
        for (int i = 0; i < 900 && !skipCoolDown.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        click(skipCoolDown);
        click(main.findViewById(R.id.ctb_performance));
        assertEquals(Name.MY_PERFORMANCE, main.getCurrentScreenName());
        String history = main.getSharedPreferences("workout_user_no_user", 0).getString("performanceEvent_list", "");
        assertTrue(history, history.contains("\"eventType\":\"WORKOUT_COMPLETED\",") && history.contains("\"name\":\"CLASSIC\""));
    }
}
