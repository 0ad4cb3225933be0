/*
 * Runs a frame animation whose pace follows a speed value. The constructor creates a receiver and
 * submits a background task with the activity and asset name to a single-thread executor. start()
 * registers that receiver for "BROADCAST_GPS_Update" local broadcasts, and stop() unregisters it
 * and cancels pending frames. applySpeed() turns speed into playbackPosition and restarts
 * showNextFrame(), which selects one frame and posts a follow-up RunnableDispatcher on the
 * main-thread handler. loadConfig reads per-asset tuning, and tintBitmap recolors a bitmap by
 * scaling its channels.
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

public final class ScrollAnimator extends NamedAnimationDrawable {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean ready = false;
    public boolean registered = false;
    public final DispatchingReceiver receiver;
    public float playbackPosition = 1.0f;
    public int speed = 0;
    public float maxSpeed = 210.0f;
    public float multiplier = 10.0f;
    public int frameIndex = 0;
    public boolean looping = true;
    public int colorTarget = 0;

    public ScrollAnimator(Context context, String str) {
        this.context = context;
        // The cast requires the context to be a Speed_Activity; any other context throws
        // ClassCastException here.
        Speed_Activity activity = (Speed_Activity) context;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        this.receiver = new DispatchingReceiver(19, this);
        executor.submit(new BackgroundTask2(this, activity, str, 14));
    }

    public final void applySpeed() {
        // Because maxSpeed is a float, the ratio is fractional: a speed of 105 with the default
        // maxSpeed of 210 gives 0.5.
        this.playbackPosition = MessageBuilder.interpolate(this.multiplier, 1.0f, this.speed / this.maxSpeed, 1.0f);
        // Clearing pending posts first keeps a single frame chain alive; without it, each call
        // would add another chain and the animation would run faster than intended.
        this.handler.removeCallbacksAndMessages(null);
        showNextFrame();
    }

    public static Bitmap tintBitmap(int i, Bitmap bitmap) {
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(tinted);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Each channel is multiplied by the target color's component over 255 while alpha stays at
        // 1; for example, 0xFFFF0000 keeps red and zeroes green and blue.
        colorMatrix.setScale(((float) Color.red(i)) / 255.0f, ((float) Color.green(i)) / 255.0f, ((float) Color.blue(i)) / 255.0f, 1.0f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return tinted;
    }

    @Override
    public final String getName() {
        // colorTarget values 1 to 4 map to setting names; any other value yields an empty name.
        int i = this.colorTarget;
        if (i == 1) {
            return "color_wallpaper";
        }
        if (i == 2) {
            return "color_widget";
        }
        if (i == 3) {
            return "color_name";
        }
        return i == 4 ? "color_title" : "";
    }

    // Reads maxSpeed and multiplier from the asset folder's config.json and returns its fps and color.
    public final Pair<Integer, Integer> loadConfig(Context context, String str) {
        try {
            InputStream stream = context.getAssets().open(str + "/config.json");
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            JSONObject config = new JSONObject(new String(buffer, StandardCharsets.UTF_8));
            // optInt truncates maxSpeed to a whole number, and missing keys keep the defaults of
            // 210, 10.0, 30 fps and color 0.
            this.maxSpeed = (float) config.optInt("maxSpeed", 210);
            this.multiplier = (float) config.optDouble("multiplier", 10.0d);
            return new Pair<>(Integer.valueOf(config.optInt("fps", 30)), Integer.valueOf(config.optInt("color", 0)));
        } catch (Exception unused) {
            // Any failure, such as a missing asset or bad JSON, falls back to 30 fps and color 0
            // and leaves maxSpeed and multiplier unchanged.
            return new Pair<>(30, 0);
        }
    }

    // Skips more frames and shortens the delay as playbackPosition grows.
    public final void showNextFrame() {
        // With no frames, nothing is selected or posted, so the chain stops here.
        if (getNumberOfFrames() != 0) {
            float f = this.playbackPosition;
            float f2 = f % 1.0f;
            int i = (int) f;
            int i2 = 0;
            if (i > 1) {
                // Whole steps above 1 skip extra frames: a playbackPosition of 2.5 gives an
                // integer part of 2, one skipped frame, and an advance of 2.
                i2 = i - 1;
            }
            // The fraction shortens the delay: 0.5 gives 33 / 1.5 = 22 ms, while an exact 1.0
            // keeps 33 ms.
            int i3 = f2 > 0.0f ? (int) (33.0f / (f2 + 1.0f)) : 33;
            this.frameIndex = (this.frameIndex + 1 + i2) % getNumberOfFrames();
            selectDrawable(this.frameIndex);
            this.handler.postDelayed(new RunnableDispatcher(6, this), (long) Math.max(i3, 10));
        }
    }

    @Override
    public final void start() {
        // The flag keeps repeated start() calls from registering the same receiver twice.
        if (!this.registered) {
            LocalBroadcaster.getInstance(this.context).registerReceiver(this.receiver, new IntentFilter("BROADCAST_GPS_Update"));
            this.registered = true;
        }
    }

    @Override
    public final void stop() {
        // Pending frames are cancelled even when the receiver was never registered.
        this.handler.removeCallbacksAndMessages(null);
        if (this.registered) {
            LocalBroadcaster.getInstance(this.context).unregisterReceiver(this.receiver);
            this.registered = false;
        }
    }
}
