/*
 * Loads the frames once, off the main thread. It then adds them, with its colour choice, on the
 * main thread through handler, so the drawable changes only on that thread and has no frames until
 * that post runs. start registers playerReceiver and runs the animation only while the player is
 * playing. stop halts it and unregisters, and registered keeps both calls from repeating their
 * work. getName maps colorTarget to the colour key the frames were tinted with.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * A theme's "Visualizer" animation: its frames (the .png/.jpg files of an asset folder of the
 * theme, in name order, at the folder's config.json "fps") play while music plays. Each player
 * update broadcast (DispatchingReceiver kind 24) moves it on while playing and stops it
 * otherwise. config.json "color" (1 to 4) tints the frames with that theme colour and names it.
 */
public final class VisualizerDrawable extends NamedAnimationDrawable {
    public final Context context;
    /**
     * Bound to the main looper, so the frames are added on the UI thread whatever thread posts
     * them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DispatchingReceiver playerReceiver = new DispatchingReceiver(24, this);
    public boolean registered;
    /**
     * Written only on the main thread after loading; it is 0 until then, so getName gives no
     * colour key before the frames arrive.
     */
    public int colorTarget;

    public VisualizerDrawable(Context context, String folder) {
        this.context = context;
        // Looping play: the frames repeat for as long as the animation runs.
        setOneShot(false);
        // The context must be a Speed_Activity; frames load off the main thread and are added on it.
        Context themeContext = ((Speed_Activity) context).getThemeContext();
        // The theme context is taken here, on the calling thread; only asset reading and decoding
        // run on the executor.
        Executors.newSingleThreadExecutor().execute(() -> loadFrames(themeContext, folder));
    }

    private void loadFrames(Context themeContext, String folder) {
        int fps = 30;
        int color = 0;
        try (InputStream stream = themeContext.getAssets().open(folder + "/config.json")) {
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            JSONObject config = new JSONObject(new String(buffer, StandardCharsets.UTF_8));
            // max keeps fps at 1 or more, so a 0 or negative value gives one frame a second rather
            // than a division by zero further on.
            fps = Math.max(1, config.optInt("fps", 30));
            color = config.optInt("color", 0);
        } catch (Exception ignored) {
            // no config: 30 fps, untinted
        }
        List<Drawable> frames = new ArrayList<>();
        try {
            String[] files = themeContext.getAssets().list(folder);
            if (files != null) {
                // Asset list order is not promised, so the names are sorted. Frames play in string
                // order, where frame10 comes before frame2 unless the names are zero-padded.
                Arrays.sort(files);
                for (String file : files) {
                    // Only lower-case .png and .jpg names count; config.json and every other file
                    // are skipped.
                    if (!file.endsWith(".png") && !file.endsWith(".jpg")) {
                        continue;
                    }
                    try (InputStream is = themeContext.getAssets().open(folder + "/" + file)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // decodeStream returns null for data it cannot decode, and that file is
                        // left out of the animation.
                        if (bitmap == null) {
                            continue;
                        }
                        // tintFor is called for every colour value, but its result is used only
                        // for 1 to 4; any other value keeps the bitmap untinted.
                        int tint = tintFor(color);
                        frames.add(new BitmapDrawable(themeContext.getResources(),
                                color >= 1 && color <= 4 ? ScrollAnimator.tintBitmap(tint, bitmap) : bitmap));
                    }
                }
            }
        } catch (Exception ignored) {
            // an unreadable folder leaves the animation empty
        }
        // Integer division: 30 fps gives 33 ms per frame and 24 fps gives 41 ms.
        final int frameDuration = 1000 / fps;
        final int colorTarget = color;
        handler.post(() -> {
            this.colorTarget = colorTarget;
            for (Drawable frame : frames) {
                addFrame(frame, frameDuration);
            }
            // With no frames nothing is selected, and the drawable stays empty.
            if (!frames.isEmpty()) {
                selectDrawable(0);
            }
        });
    }

    private static int tintFor(int color) {
        switch (color) {
            case 1:
                // The theme colours are read when the frames are decoded; frames already made keep
                // the colour they got then.
                return MyMethods.wallpaperColor;
            case 2:
                return MyMethods.widgetColor;
            case 3:
                return MyMethods.nameColor;
            default:
                return MyMethods.titleColor;
        }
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
                return "";
        }
    }

    /** Starts listening to the player; frames move while music plays. */
    @Override
    public final void start() {
        // registered keeps a second start from registering the receiver twice.
        if (!registered) {
            LocalBroadcaster.getInstance(context).registerReceiver(playerReceiver, new IntentFilter("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE"));
            registered = true;
        }
        // When the player is not playing, the receiver is registered but the frames stand still
        // until a player update moves them on.
        if (PlayerWidgetFragment.isPlaying) {
            super.start();
        }
    }

    @Override
    public final void stop() {
        // Halts the frames first, then drops the receiver so that no later player update restarts
        // them.
        super.stop();
        if (registered) {
            LocalBroadcaster.getInstance(context).unregisterReceiver(playerReceiver);
            registered = false;
        }
    }
}
