package app.country;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.draledor.sevenminuteworkout.WorkoutApp;

/**
 * Turns drawables into bitmaps and back, for the album art shown during a workout.
 */
public class BitmapHelper {

    /**
     * Draws the drawable at its own size (1 pixel where it has none, as colours do).
     */
    public static Bitmap createBitmap(Drawable drawable) {
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable createDrawable(Bitmap bitmap) {
        return new BitmapDrawable(WorkoutApp.getInstance().getResources(), bitmap);
    }
}
