/*
 * Walks the app's screens the way a launcher would. It resolves the package's launch intent,
 * builds that activity under Robolectric, runs the main looper for five simulated seconds and
 * prints the visible view tree, then follows the next activity that screen started, for at most
 * ten screens. The last activity reached stays in a, and its decor view is measured, laid out and
 * drawn at 1080x1920 into a PNG at the path given by the app.screenshot property.
 */
package com.draledor.sevenminuteworkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the host's part. It starts the manifest's LAUNCHER activity under Robolectric, then each
 * activity that the running one starts, prints every screen's views and texts, and draws the last one to a PNG.
 * Run: mvn -q test -Dtest=LaunchApp [-Dapp.screenshot=target/screen.png]  (excluded from the normal test run)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test public void launch() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (intent == null) throw new AssertionError("no LAUNCHER activity in the manifest");
        Activity a = null;
        // The step cap ends a chain of screens that keep starting each other. The launch intent is
        // non-null, so the body runs at least once and a is set when the loop ends.
        for (int step = 0; intent != null && step < 10; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            a = Robolectric.buildActivity(cls, intent).setup().visible().get();
            // Five simulated seconds let delayed main-thread posts run before the started intents
            // are read, so a screen that moves on after a delay is followed too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("Screen " + (step + 1) + ": " + cls.getName() + (a.isFinishing() ? " (finished itself)" : ""));
            dump(a.getWindow().getDecorView(), "  ");
            intent = shadowOf(a).getNextStartedActivity();
            // An activity started through the application context is recorded on the application's
            // shadow, not on the activity's, so both are checked.
            if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent with no component names no class to load, so the walk ends there.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Started outside the app: " + intent);
                intent = null;
            }
        }
        View root = a.getWindow().getDecorView();
        int w = 1080, h = 1920;
        // Exact specs give the decor view the bitmap's full size, whatever size it had on screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("app.screenshot", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream fos = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, fos); }
        System.out.println("Screenshot: " + out);
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Only ids above zero whose top byte is 0x7f, the package id of the app's own resources,
        // get a name; any other view prints without one.
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
