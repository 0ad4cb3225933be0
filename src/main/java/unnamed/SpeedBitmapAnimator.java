/*
 * Animated speed gauge drawable. updateFrame maps the current speed to a target frame and posts
 * frameUpdater on the main-thread handler, with a delay that shrinks as the frame gap grows. start
 * registers a local receiver for GPS update broadcasts and posts a start action. stop cancels
 * pending updates, shows the target frame at once and unregisters the receiver. The running flag
 * keeps registration and unregistration paired.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class SpeedBitmapAnimator extends NamedAnimationDrawable {
    public int colorTarget;
    public int direction;
    public long frameDelay;
    public int maxSpeed;
    public final DispatchingReceiver gpsReceiver;
    public final LayoutRunnable frameUpdater;
    public final Handler handler;
    public final RunnableDispatcher startRunnable;

    public int currentFrame = 0;   // фрейм, пока на экране
    public int speed = 0;          // скорость пока на экране
    public int targetFrame = 0;
    public boolean running = false;
    public final Context context;
    public boolean loaded = false;

    /**
     * The context must be a Speed_Activity: it is cast to one and passed with folder_hash to a
     * task on a new single-thread executor.
     */
    public SpeedBitmapAnimator(Context context, String folder_hash) {
        this.handler = new Handler(Looper.getMainLooper());
        frameUpdater = new LayoutRunnable(22,this);
        startRunnable = new RunnableDispatcher(7,this);
        gpsReceiver =  new DispatchingReceiver(20,this);

        colorTarget = 0;
        maxSpeed = 200;
        this.context = context;

        Speed_Activity activity = (Speed_Activity) context;

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new BackgroundTask2(this,activity,folder_hash, 15));
    }

    /**
     * Scales each pixel's red, green and blue channels by the matching component of color divided
     * by 255, keeping alpha, and draws the result into a new bitmap of the same size. With color
     * (255, 128, 0), a white pixel becomes (255, 128, 0).
     */
    public static Bitmap tintBitmap(int color, Bitmap bitmap) {

        Bitmap bitmapResult = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                bitmap.getConfig()
        );

        Canvas canvas = new Canvas(bitmapResult);
        Paint paint = new Paint();

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setScale(
                Color.red(color) / 255f,
                Color.green(color) / 255f,
                Color.blue(color) / 255f,
                1f
        );

        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return bitmapResult;
    }

    @Override
    public final String getName() {
        // colorTarget values 1 to 4 select a name; any other value, including the default 0, gives
        // an empty string.
        if (colorTarget ==  1) {
            return "color_wallpaper";
        }
        
        if (colorTarget ==  2) {
            return "color_widget";
        }

        if (colorTarget ==  3) {
            return "color_name";
        }

        if (colorTarget ==  4) {
            return "color_title";
        }
        
        return "";
    }


    public final void updateFrame() {
        // Removing the pending update first keeps at most one frameUpdater queued from this
        // method.
        handler.removeCallbacks(frameUpdater);

        int numberOfFrames = getNumberOfFrames();
        int targetFrame = 0;
        if (numberOfFrames != 0) {
            // Multiplication comes first: 400 frames at maxSpeed 200 with speed 50 gives
            // frame 100. The result is clamped to the last frame.
            targetFrame = (numberOfFrames * speed) / maxSpeed;
            targetFrame = Math.min(targetFrame, numberOfFrames - 1);
        }
        this.targetFrame = targetFrame;

        int diff = Math.abs(this.targetFrame - currentFrame);
        if (diff > 0) {
            // The delay is 1000 ms divided by the gap, then cut to a third under 5 frames and to a
            // half under 10. A gap of 4 gives 83 ms, 8 gives 62 ms, and 20 stays 50 ms.
            frameDelay = 1000 / (diff);
            direction = (this.targetFrame > currentFrame) ?  1 : -1;

            if( diff < 5) {
                frameDelay = frameDelay/3;
            } else {
                if( diff < 10) {
                    frameDelay = frameDelay/2;
                }
            }

            if (currentFrame != this.targetFrame) {
                handler.postDelayed(frameUpdater, frameDelay);
            }
        }
    }

    /**
     * Reads folder/config.json from the assets and returns its fps and color values, defaulting to
     * 30 and 0. Any exception, such as a missing file or bad JSON, keeps the defaults. maxSpeed is
     * the only field written.
     */
    public final Pair loadConfig(Context context, String folder) {

        int fps = 30;
        int colorTarget = 0;
        try {
            InputStream is = context.getAssets().open(folder + "/" + "config.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            String json = new String(buffer, StandardCharsets.UTF_8);
            JSONObject obj = new JSONObject(json);
            fps = obj.optInt("fps", 30);
            colorTarget = obj.optInt("color", 0);
            maxSpeed = obj.optInt("maxSpeed", 200);
        } catch (Exception e) {}

        return new Pair<>(fps, colorTarget);
    }


    @Override
    public final void start() {

        if (!running) {
            LocalBroadcaster.getInstance(context).registerReceiver(gpsReceiver, new IntentFilter("BROADCAST_GPS_Update"));
            running = true;
        }
        // The start action is posted on every call, even when the receiver was already registered.
        handler.post(startRunnable);
    }

    @Override
    public final void stop() {
        handler.removeCallbacks(frameUpdater);
        // Jumping straight to the target frame shows the latest speed instead of stopping partway
        // through a sequence.
        currentFrame = targetFrame;
        selectDrawable(currentFrame);

        if (running) {
            LocalBroadcaster.getInstance(context).unregisterReceiver(gpsReceiver);
            running = false;
        }
    }

}
