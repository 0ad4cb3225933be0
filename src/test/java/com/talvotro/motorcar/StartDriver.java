package com.talvotro.motorcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import com.talvotro.stubs.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import unnamed.WebHosts;

/**
 * The start command (README): launches the launcher as the system does for HOME, doing only the
 * host's part (starting the activities and services the program asks for, letting its timers run),
 * then prints what the screen shows and saves a screenshot to target/start.png.
 * Run: mvn -B test -Dtest=StartDriver -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperHostShadow.class)
public class StartDriver {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty(WebHosts.PROPERTY, server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            // setup() takes the activity through create, start and resume, so its timers are
            // already posted when the loop below begins.
            Activity shown = Robolectric.buildActivity(SpeedActivitiStart.class, home).setup().get();
            System.out.println("shows: " + shown.getClass().getName() + " " + texts(shown.getWindow().getDecorView()));
            // Fifteen one-second ticks outlast the splash's ten-second delay that StartTest
            // checks, so the last activity printed comes after the splash.
            for (int second = 0; second < 15; second++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                // Called after every tick, so an activity that a timer started during that second
                // becomes `shown` before the next second passes.
                shown = host(app, shown);
            }
            System.out.println("shows: " + shown.getClass().getName() + " " + texts(shown.getWindow().getDecorView()));
            screenshot(shown.getWindow().getDecorView(), new File("target/start.png"));
        } finally {
            // In finally, so the server stops even when a step above throws.
            server.stop();
        }
    }

    /** The host's part: starts what the program asked for; returns the activity now in front. */
    @SuppressWarnings("unchecked")
    private static Activity host(Application app, Activity front) throws Exception {
        // Services queued since the last tick run before any activity intents are read.
        TestHost.runStartedServices();
        Intent next;
        // The application's queue is emptied first, then the front activity's. Because `front` is
        // reassigned inside the loop, the second check always reads the newest activity's queue.
        // The loop ends only when both queues are empty.
        while ((next = shadowOf(app).getNextStartedActivity()) != null
                || (next = shadowOf(front).getNextStartedActivity()) != null) {
            // An intent without a component names no class to build, so it is dropped, though it
            // has already been taken off the queue.
            if (next.getComponent() == null) continue;
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            front = Robolectric.buildActivity(cls, next).setup().get();
        }
        return front;
    }

    /**
     * Depth-first walk that adds "[text] " for every visible TextView with non-empty text. For
     * example, a visible layout holding TextViews "Go" and "" yields "[Go] ".
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE ends the walk, so the children of a hidden group are never
        // read, even ones that are visible themselves.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(texts(group.getChildAt(i)));
        }
        return out.toString();
    }

    private static void screenshot(View root, File file) throws Exception {
        // A view that has not been laid out reports zero size. Clamping to 1 keeps createBitmap
        // from getting a zero dimension and gives a 1x1 image instead.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the missing parent directories before the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath() + " " + width + "x" + height);
    }
}
