/*
 * Robolectric tests of the older screen generation that MainActivity hosts. They cover the terms
 * and introduction, a workout session and its dialogs, a smart workout that lowers the level,
 * building and editing a custom workout, the exercise library, sharing, the reminder and its
 * alarm, the debug menu, music controls and the about page. The helpers click a view and then run
 * the main looper, and move simulated time forward with idleFor instead of waiting. They also draw
 * and touch the older canvas-drawn lists at computed rows. Results are checked through screen
 * names, view text, Robolectric shadows and the JSON that LocalStorage leaves in the
 * workout_user_no_user preferences file. Before each test, the self-typed static fields of the
 * older singletons are cleared, so every test starts a fresh session.
 */
package com.draledor.sevenminuteworkout;

import static com.draledor.sevenminuteworkout.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.draledor.sevenminuteworkout.models.Exercise;
import com.draledor.sevenminuteworkout.models.ExerciseManager;
import com.draledor.sevenminuteworkout.models.MediaPlaybackController;
import com.draledor.sevenminuteworkout.models.MemeCard;
import com.draledor.sevenminuteworkout.models.PerformanceEvent;
import com.draledor.sevenminuteworkout.models.WorkoutManager;
import com.draledor.sevenminuteworkout.screens.Screens.Name;
import com.draledor.sevenminuteworkout.utils.LocalStorage;
import com.draledor.sevenminuteworkout.views.DT_ListView;
import com.google.analytics.tracking.android.EasyTracker;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The older generation, started as the host starts MainActivity from its reminder. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Each listed class holds its single instance in a static field of its own type. Setting
        // that field to null drops the instance an earlier test left behind.
        for (Class<?> cls : new Class<?>[] {LocalStorage.class, WorkoutManager.class, ExerciseManager.class, MemeCard.class,
                MediaPlaybackController.class, Reminder.class}) {
            for (Field f : cls.getDeclaredFields()) {
                if (f.getType() == cls) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @After
    public void tearDown() {
        TestSupport.finishWork();
    }

    /** Starts the older app and waits out its splash screen. */
    private static MainActivity startOlderApp() {
        // setup() runs create, start and resume. The splash screen then changes screens later, so
        // the name is polled until it is no longer SPLASH.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getCurrentScreenName() != Name.SPLASH);
        return main;
    }

    /** The older app on its welcome screen, as a user who accepted the terms before finds it. */
    private static MainActivity welcome() {
        // commit writes synchronously, so the app already sees the accepted terms when it starts
        // and skips the EULA.
        prefs().edit().putBoolean("accepted_terms", true).commit();
        return startOlderApp();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. This is the file in which the older storage keeps its JSON lists
        // and flags.
        return RuntimeEnvironment.getApplication().getSharedPreferences("workout_user_no_user", 0);
    }

    /** Opens a panel of the preferences from the menu, by its row in the side list. */
    private static void openPreference(MainActivity main, int row) {
        // The menu must land on PREFERENCES before the side list exists. Row 2 opens the reminder
        // panel and row 3 the panel with the debug and about entries.
        click(main.findViewById(R.id.preferences_menu));
        assertEquals(Name.PREFERENCES, main.getCurrentScreenName());
        View side = main.getSupportFragmentManager().findFragmentById(R.id.side_list_fragment).getView();
        click(((ViewGroup) side.findViewById(R.id.ll_listItems)).getChildAt(row));
    }

    /** Taps a row of the older app's canvas-drawn list. */
    private static void tap(View list, int row) {
        // x 10 is near the left edge, away from the row's icons. The replace icon is reached
        // separately at x 390.
        tap(list, row, 10);
    }

    private static void tap(View list, int row, float x) {
        DT_ListView rows = (DT_ListView) list;
        // The list is given a 400 by 800 frame and drawn once, so it has a size and row positions
        // before the touch is sent.
        rows.layout(0, 0, 400, 800);
        rows.setRowHeight(60); // the height comes from the font's metrics, which Robolectric's Paint leaves at 0
        rows.draw(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)));
        // The touch goes to the middle of the row. For example, row 1 gives 60 times 1.5, which is
        // y 90.
        float y = 60 * (row + 0.5f);
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // One simulated second lets handlers that the tap posted with a delay run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps a row of the reminder's picker dialog and saves; returns the dialog's list. */
    private static ListView pick(MainActivity main, int listId, int row) {
        // The picker is found by its fragment tag each time, so this also works on an activity
        // rebuilt after recreate. The returned list lets callers inspect the checked rows.
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Select Parameter")).getView();
        ListView list = dialog.findViewById(listId);
        shadowOf(list).performItemClick(row);
        click(dialog.findViewById(R.id.save_reminder_parameter_button));
        return list;
    }

    /** Lets the session run until the cool-down is offered, and skips it. */
    private static void skipTheCoolDown(MainActivity main) {
        View skipCoolDown = main.findViewById(R.id.ctb_skip_cool_down);
        // Advances up to 900 simulated seconds, one at a time, stopping as soon as the skip button
        // for the cool-down is shown.
        for (int i = 0; i < 900 && !skipCoolDown.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        click(skipCoolDown);
    }

    private static void click(View view) {
        view.performClick();
        // idle runs everything the click posted to the main looper, so the next line sees the new
        // screen or text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTermsLeadToTheIntroductionAndLaterStartsToTheWelcomeScreen() {
        MainActivity main = startOlderApp();
        assertEquals(Name.EULA, main.getCurrentScreenName());
        click(main.findViewById(R.id.i_accept_button));
        assertEquals(Name.FTUE, main.getCurrentScreenName());
        // The analytics hits must include one whose screen-name field, &cd, is FTUE.
        assertTrue(EasyTracker.getInstance(main).hits.stream().anyMatch(hit -> "FTUE".equals(hit.get("&cd"))));

        // A second start in the same test finds the terms accepted by the first, so it goes
        // straight to WELCOME.
        MainActivity again = startOlderApp();
        assertEquals(Name.WELCOME, again.getCurrentScreenName());
        assertTrue(again.findViewById(R.id.ll_7_minute_workout).isShown());
    }

    @Test
    public void aSessionRunsThroughItsDialogsAndIsRecordedInTheOlderStorage() {
        MainActivity main = startOlderApp();
        click(main.findViewById(R.id.i_accept_button));
        click(main.findViewById(R.id.start_seven_minute_menu));
        assertEquals(Name.WORKOUT, main.getCurrentScreenName());

        View skipWarmUp = main.findViewById(R.id.ctb_skip_warm_up);
        assertTrue(skipWarmUp.isShown());
        click(skipWarmUp);
        // After skipping the warm-up, twelve simulated seconds pass before the session is checked
        // for the WORKOUT phase.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(WorkoutManager.Phase.WORKOUT, WorkoutManager.getInstance().getPhase());

        // Back during the session opens the end-confirmation dialog instead of leaving. Its RESUME
        // button carries on with the workout.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        TextView confirmEnd = main.findViewById(R.id.you_have_completed);
        assertEquals("You have completed 0 of 1 cycles.", confirmEnd.getText().toString());
        ((View) confirmEnd.getParent()).findViewWithTag("RESUME").performClick();

        skipTheCoolDown(main);
        click(main.findViewById(R.id.ctb_performance));
        assertEquals(Name.MY_PERFORMANCE, main.getCurrentScreenName());
        // The performance history is read as raw JSON from the older preferences. Both the event
        // type and the circuit name must appear in it.
        String history = main.getSharedPreferences("workout_user_no_user", 0).getString("performanceEvent_list", "");
        assertTrue(history, history.contains("\"eventType\":\"WORKOUT_COMPLETED\",") && history.contains("\"name\":\"CLASSIC\""));
    }

    @Test
    public void aSmartWorkoutThatChangesTheLevelIsListedWithItsFeedback() {
        // A starting level of 3 is what makes the later prompt offer to level down to 2.
        prefs().edit().putFloat("exercise_level", 3f).putFloat("motivation_level", 2f).commit();
        MainActivity main = welcome();
        click(main.findViewById(R.id.ll_smart_workout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(main.findViewById(R.id.ctb_skip_warm_up));
        skipTheCoolDown(main);
        View slider = main.findViewById(R.id.cc_slider); // 865 px wide: its circles lie 59 px apart from x 175
        slider.layout(0, 0, 865, 200);
        slider.draw(new Canvas(Bitmap.createBitmap(865, 200, Bitmap.Config.ARGB_8888)));
        // The touch lands on the tenth circle: 175 plus 9 times 59 gives x 706. This feedback is
        // later shown as Exhausted and leads to the level-down offer.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 175 + 9 * 59, 180, 0));
        click(main.findViewById(R.id.ctb_performance));
        TextView prompt = main.findViewById(R.id.changeLevelTextView);
        assertEquals("WOULD YOU LIKE TO LEVEL DOWN TO 2:", prompt.getText().toString());
        // RESUME here accepts the level change, which is why the stored level then reads 2.
        click(((View) prompt.getParent()).findViewWithTag("RESUME"));

        assertEquals(Name.MY_PERFORMANCE, main.getCurrentScreenName());
        assertEquals(2f, LocalStorage.getInstance(main).getExerciseLevel(), 0f);
        ListView list = main.findViewById(R.id.my_performance_list);
        int workouts = 0;
        // Each row's view is built from the adapter. Only workout rows have feedback text, and
        // exactly one such row, reading Exhausted, must exist.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView feedback = list.getAdapter().getView(i, null, list).findViewById(R.id.ct_user_feedback);
            if (feedback.getText().length() > 0) {
                workouts++;
                assertEquals("Exhausted", feedback.getText().toString());
            }
        }
        assertEquals(1, workouts);
    }

    @Test
    public void theRestsAfterTheWarmUpAndBetweenCyclesNameTheNextExerciseWhoseClipPlays() {
        MainActivity main = welcome();
        click(main.findViewById(R.id.ll_workout_library));
        // Row 1 of the library opens the STRONG CORE circuit that the session below runs.
        tap(main.findViewById(R.id.lv_exercise), 1);
        click(main.findViewById(R.id.start_this_workout));
        click(main.findViewById(R.id.ctb_warm_up));
        TextureView video = main.findViewById(R.id.vv_video_loop); // given a surface, it plays each exercise's clip
        // A surface with a size is handed to the listener directly, because no real surface ever
        // becomes available under Robolectric.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        WorkoutManager wm = WorkoutManager.getInstance();
        assertEquals("STRONG CORE", wm.getCircuit().getName());
        TextView title = main.findViewById(R.id.ctv_exercise_title);
        List<Exercise> exercises = wm.getCircuit().getExercises();
        // Up to 150 simulated seconds are allowed for the warm-up to end in its first rest.
        for (int i = 0; i < 150 && wm.getPhase() != WorkoutManager.Phase.REST; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("NEXT: Crunches", title.getText().toString());
        // Up to 400 seconds are allowed until the rest after the circuit's last exercise, which is
        // the rest between cycles.
        for (int i = 0; i < 400 && !(wm.getPhase() == WorkoutManager.Phase.REST
                && wm.getCurrentExercise(0) == exercises.get(exercises.size() - 1)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(1, wm.getCycle());
        // The rest between cycles names the same next exercise as the rest after the warm-up, that
        // is, the first exercise of the circuit again.
        assertEquals("NEXT: Crunches", title.getText().toString());
    }

    @Test
    public void aCustomWorkoutIsBuiltSavedAndItsIntensityEdited() throws Exception {
        MainActivity main = welcome();
        click(main.findViewById(R.id.ll_workout_library));
        click(main.findViewById(R.id.cfb_custom_workouts));
        tap(main.findViewById(R.id.lv_exercise), 0);
        assertEquals(Name.WORKOUT_CREATION, main.getCurrentScreenName());
        // Four groups of three rows each, with save and continue after every group, put twelve
        // exercises into the new workout.
        for (int group = 0; group < 4; group++) {
            for (int row = 0; row < 3; row++) {
                ListView exercises = main.findViewById(R.id.lv_exercise_list);
                click(exercises.getAdapter().getView(row, null, exercises));
            }
            click(main.findViewById(R.id.b_saveAndContinue));
        }
        // The two-circuits choice is what makes the saved JSON show cycles 2.
        click(main.findViewById(R.id.b_twoCircuits));
        click(main.findViewById(R.id.b_longRest));
        click(main.findViewById(R.id.b_saveAndContinue));
        ((TextView) main.findViewById(R.id.et_name)).setText("Mine");
        click(main.findViewById(R.id.b_save));
        assertEquals(Name.WORKOUT_LIBRARY, main.getCurrentScreenName());
        String saved = prefs().getString("customCircuit_list", "");
        assertTrue(saved, saved.contains("\"name\":\"Mine\"") && saved.contains("\"cycles\":2"));

        tap(main.findViewById(R.id.lv_exercise), 0);
        click(main.findViewById(R.id.ctb_edit_workout));
        click(main.findViewById(R.id.ct_change_intensity));
        Intent edit = shadowOf(main).getNextStartedActivity();
        // The intensity screen is built from the very intent main started. After it finishes, its
        // result code is fed back to main through receiveResult.
        EditWorkoutIntensityActivity intensity = Robolectric.buildActivity(EditWorkoutIntensityActivity.class, edit).setup().get();
        click(intensity.findViewById(R.id.b_threeCircuits));
        click(intensity.findViewById(R.id.b_saveAndContinue));
        assertTrue(intensity.isFinishing());
        shadowOf(main).receiveResult(edit, shadowOf(intensity).getResultCode(), null);
        // Clicking edit again leaves edit mode, and only then is the new cycle count, 3, saved.
        click(main.findViewById(R.id.ctb_edit_workout));
        assertTrue(prefs().getString("customCircuit_list", "").contains("\"cycles\":3"));

        click(main.findViewById(R.id.ctb_edit_workout));
        List<Exercise> mine = LocalStorage.getInstance(null).getCircuitList().get(0).getExercises();
        // The row to tap is where exercise 2 sits in the saved circuit. Its name is the one that
        // must be gone from the stored JSON at the end.
        int wallSitRow = mine.indexOf(ExerciseManager.getInstance().getExerciseById(2));
        tap(main.findViewById(R.id.lv_exercise_detail), wallSitRow, 390); // its replace icon
        Intent replace = shadowOf(main).getNextStartedActivity();
        EditMusleGroupListViewActivity group = Robolectric.buildActivity(EditMusleGroupListViewActivity.class, replace).setup().get();
        int wallSit = group.exerciseList.indexOf(ExerciseManager.getInstance().getExerciseById(2));
        // Picking an exercise the circuit already holds leaves the replace screen open instead of
        // returning a choice.
        shadowOf(group.getListView()).performItemClick(wallSit); // already in the circuit: not offered
        assertFalse(group.isFinishing());
        // Exercise 10 is not in the circuit, so picking it gives a result that main receives. The
        // saved JSON then shows Lunges in place of Wall sit.
        shadowOf(group.getListView()).performItemClick(group.exerciseList.indexOf(ExerciseManager.getInstance().getExerciseById(10)));
        shadowOf(main).receiveResult(replace, shadowOf(group).getResultCode(), null);
        click(main.findViewById(R.id.ctb_edit_workout)); // leaving edit mode saves
        String edited = prefs().getString("customCircuit_list", "");
        assertTrue(edited.contains("Lunges") && !edited.contains("Wall sit"));
    }

    @Test
    public void anExerciseOfTheChosenGroupIsPlayedFromLearnTheExercises() {
        MainActivity main = welcome();
        click(main.findViewById(R.id.menu_learn_exercise));
        assertEquals(Name.LEARN_THE_EXERCISES, main.getCurrentScreenName());
        click(main.findViewById(R.id.ctb_browse_learn_exercise));
        click(main.findViewById(R.id.lower_body_exercises_menu));
        Intent category = shadowOf(main).getNextStartedActivity();
        // The category screen learns its group only from the Category extra of the intent main
        // started.
        assertEquals("LOWER BODY EXERCISES", category.getStringExtra("Category"));
        CustomListViewActivity list = Robolectric.buildActivity(CustomListViewActivity.class, category).setup().get();
        // The name of row 1 is kept so the player's title can be compared with it.
        String exercise = list.getListAdapter().getItem(1).toString();
        shadowOf(list.getListView()).performItemClick(1);
        Intent video = shadowOf(list).getNextStartedActivity();
        ExerciseVideoPlayerActivity player = Robolectric.buildActivity(ExerciseVideoPlayerActivity.class, video).setup().get();
        assertEquals(exercise, ((TextView) player.findViewById(R.id.tv_videoNameTitle)).getText().toString());
    }

    @Test
    public void aCompletedWorkoutIsSharedFromMyPerformance() {
        MainActivity main = welcome();
        // A completed workout is written straight into the older storage, so My performance has a
        // row 0 to share without running a session.
        LocalStorage.getInstance(main).saveCircuitPerformance(PerformanceEvent.PerformanceEventType.WORKOUT_COMPLETED,
                WorkoutManager.getInstance().getCircuitFromIndex(0), 3, 0);
        click(main.findViewById(R.id.menu_my_performance));
        assertEquals(Name.MY_PERFORMANCE, main.getCurrentScreenName());
        ListView list = main.findViewById(R.id.my_performance_list);
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_sharing_icon));
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does. The shared
        // text must contain a line that starts with a web link.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("\nhttp://"));
    }

    @Test
    public void aReminderPickerRecreatedWithTheScreenStillSaves() {
        prefs().edit().putBoolean("accepted_terms", true).commit();
        // The controller is kept because recreate swaps the activity. Each later step fetches the
        // current one through controller.get().
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> controller.get().getCurrentScreenName() != Name.SPLASH);
        openPreference(controller.get(), 2);
        click(controller.get().findViewById(R.id.reminder_switch));
        click(controller.get().findViewById(R.id.reminderRepeatPanel));
        // The activity is rebuilt while the picker is open. The pick that follows finds the
        // restored dialog by its tag and must still save into the new screen.
        controller.recreate();
        pick(controller.get(), R.id.dayPickerView, 1);
        assertEquals("Sun Tue Wed Thu Fri Sat", ((TextView) controller.get().findViewById(R.id.reminderRepeatView)).getText().toString());
    }

    @Test
    public void theReminderSetInPreferencesIsScheduledAndNotifies() throws Exception {
        MainActivity main = welcome();
        openPreference(main, 2);
        click(main.findViewById(R.id.reminder_switch));
        // Switching the reminder on gives a start time of 8:00AM and stores enabled true in the
        // reminder JSON.
        assertEquals("8:00AM", ((TextView) main.findViewById(R.id.startTimeView)).getText().toString());
        assertTrue(prefs().getString("reminder_data", "").contains("\"enabled\":true"));
        click(main.findViewById(R.id.reminderRepeatPanel));
        ListView days = pick(main, R.id.dayPickerView, 1); // every day was ticked: Monday's tick is taken off
        // Row 0 (Sunday) stays ticked, and only row 1 (Monday) was cleared.
        assertTrue(((CheckedTextView) days.getChildAt(0)).isChecked() && !((CheckedTextView) days.getChildAt(1)).isChecked());
        assertEquals("Sun Tue Wed Thu Fri Sat", ((TextView) main.findViewById(R.id.reminderRepeatView)).getText().toString());
        click(main.findViewById(R.id.alertPreTimePanel));
        // Row 2 of the pre-time list is ten minutes before the start, which moves the alarm from
        // 8:00 to 7:50.
        pick(main, R.id.preTimeView, 2);
        assertEquals("10 Minutes Before", ((TextView) main.findViewById(R.id.alertsView)).getText().toString());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY)); // 10 minutes before 8:00
        assertEquals(50, at.get(Calendar.MINUTE));
        // Firing the scheduled PendingIntent and idling runs the reminder's receiver, which posts
        // notification 0.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification note = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Go", note.actions[0].title);
        // The notification has a Go action and a content intent that opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theDebugMenuAddsAMemeCardShownOnMyPerformanceWithItsArticle() throws Exception {
        MainActivity main = welcome();
        openPreference(main, 3);
        click(main.findViewById(R.id.debug_menu));
        assertEquals(Name.DEBUG_MENU, main.getCurrentScreenName());
        // The quick-workout toggle and the meme button each write to the older preferences. The
        // two assertions below read those writes back.
        click(main.findViewById(R.id.quick_workout_toggle));
        click(main.findViewById(R.id.add_meme_button));
        assertTrue(prefs().getBoolean("debug_quick_workout", false));
        assertTrue(prefs().getString("performanceEvent_list", "").contains("MEME_CARD"));

        click(main.findViewById(R.id.menu_my_performance));
        ListView list = main.findViewById(R.id.my_performance_list);
        // The meme card is the newest event, so it is row 0. Its blurb opens the web view with its
        // article.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.ct_blurb));
        assertEquals(Name.WEBVIEW, main.getCurrentScreenName());
        String article = shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The asset prefix is removed from the URL and the rest is opened from the app's assets.
        // open throws if no such page is bundled, which fails the test.
        main.getAssets().open(article.replace("file:///android_asset/", "")).close(); // a page the app bundles
    }

    @Test
    public void musicButtonsCommandThePlayerAndItsTrackIsShown() {
        MainActivity main = welcome();
        click(main.findViewById(R.id.ll_seven_minute_workout));
        click(main.findViewById(R.id.ctb_skip_warm_up));
        // Twelve simulated seconds after skipping the warm-up leave the session running before the
        // music card is swiped into view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        View song = (View) main.findViewById(R.id.iv_coverArt).getParent().getParent();
        View session = (View) song.getParent(); // a swipe to the left brings the music card to the middle
        // A drag from x 300 to x 50 on the session's card container is the leftward swipe.
        session.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
        session.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 200, 0));
        session.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 200, 0));
        View next = song.findViewById(R.id.iv_music_next);
        Rect seen = new Rect();
        // The card is polled until it reaches its full song_height. The next button must then be
        // visible in full, not clipped.
        waitFor(() -> song.getHeight() == main.getResources().getDimensionPixelSize(R.dimen.song_height)); // grown to full size
        assertTrue(next.getGlobalVisibleRect(seen) && seen.width() == next.getWidth() && seen.height() == next.getHeight());
        click(next);
        // The first broadcast the app sent is the music service command, with next as its command
        // extra.
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.music.musicservicecommand", command.getAction());
        assertEquals("next", command.getStringExtra("command"));
        // The app takes the track and artist from a metachanged broadcast. After idling, both are
        // shown on the card.
        main.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("artist", "Band").putExtra("track", "Song"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Song", ((TextView) song.findViewById(R.id.ctv_track_title)).getText().toString());
        assertEquals("Band", ((TextView) song.findViewById(R.id.ctv_artist_title)).getText().toString());
    }

    @Test
    public void aboutThisAppIsShownInAWebViewWhoseMailLinksOpenAnEmail() {
        MainActivity main = welcome();
        openPreference(main, 3);
        click(main.findViewById(R.id.about_this_app_menu));
        assertEquals(Name.ABOUT_DETAIL, main.getCurrentScreenName());
        WebView web = main.findViewById(R.id.about_detail_webview);
        // The about page loads from the bundled about.html asset.
        assertEquals("file:///android_asset/about.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("About this App", ((TextView) main.findViewById(R.id.about_caption)).getText().toString());
        // The client claims mailto links, returning true, and starts a send intent whose first
        // EXTRA_EMAIL address is the one in the link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com"));
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("help@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
