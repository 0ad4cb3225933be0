/*
 * Builds a looping frame animation whose frames arrive asynchronously: the constructor queues a
 * background load of the asset folder, and the tasks that finish it add frames on the main thread.
 * AnimationDrawable cannot run with no frames, so start() records the request in started and the
 * frame task can start the loop once frames exist; stop() clears it. loadConfig supplies the frame
 * rate and colour choice, and tintBitmap recolours each frame. colorTarget, set from the config,
 * decides the name that getName reports.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.talvotro.motorcar.Speed_Activity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * A theme's plain frame animation: the .png/.jpg files of an asset folder, in the order of the
 * numbers in their names, looping at the folder's config.json "fps". BackgroundTask2 kind 0 loads
 * the frames off the main thread; FrameUpdateTask kinds 0 and 1 add them on it. config.json
 * "color" (1 to 4) tints the frames with that theme colour and names it.
 */
public final class DefaultAnimationDrawable extends NamedAnimationDrawable {
    public final Context context;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** config.json "color": 0 untinted, 1 wallpaper, 2 widget, 3 name, 4 title colour. */
    public int colorTarget = 0;
    /** True between start() and stop(); frames that arrive meanwhile start the loop. */
    public boolean started = false;

    public DefaultAnimationDrawable(Context context, String folder) {
        this.context = context;
        // Loops instead of stopping after the last frame.
        setOneShot(false);
        // The context must be a Speed_Activity, or this cast throws ClassCastException.
        Speed_Activity activity = (Speed_Activity) context;
        // A new single-thread executor for each drawable runs the frame load, so the asset reads
        // and decoding stay off the caller's thread.
        Executors.newSingleThreadExecutor().submit(new BackgroundTask2(this, activity, folder, 0));
    }

    /**
     * Reads the folder's config.json and returns its fps (default 30) and color (default 0). A
     * missing or unreadable config gives 30 and 0.
     */
    public static Pair<Integer, Integer> loadConfig(Context context, String folder) {
        try (InputStream stream = context.getAssets().open(folder + "/config.json")) {
            // The buffer is sized by available() and filled by a single read call; a missing file
            // or a JSON parse error goes to the catch and gives the defaults.
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            JSONObject config = new JSONObject(new String(buffer, StandardCharsets.UTF_8));
            return new Pair<>(config.optInt("fps", 30), config.optInt("color", 0));
        } catch (Exception e) {
            return new Pair<>(30, 0);
        }
    }

    /**
     * Returns a new bitmap with each RGB channel scaled by the colour's channel (alpha kept), e.g.
     * red 128 halves red. The source bitmap is left unchanged.
     */
    public static Bitmap tintBitmap(int color, Bitmap bitmap) {
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(tinted);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Example: colour 0xFF808080 gives a scale of 128/255, about 0.5, on each channel, so a
        // white pixel becomes mid grey; the alpha scale of 1 keeps transparency unchanged.
        colorMatrix.setScale(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return tinted;
    }

    /**
     * Starts the loop. Before any frame is loaded AnimationDrawable cannot start, so the request is
     * remembered and FrameUpdateTask starts it when the frames come.
     */
    @Override
    public final void start() {
        started = true;
        super.start();
    }

    @Override
    public final void stop() {
        started = false;
        super.stop();
    }

    @Override
    public final String getName() {
        switch (colorTarget) {
            case 1:
                return "color_wallpaper";
            case 2:
                return "color_widget";
            case 3:
                return "color_name";
            case 4:
                return "color_title";
            default:
                // Untinted (0) and any value outside 1 to 4 give the empty name.
                return "";
        }
    }
}
