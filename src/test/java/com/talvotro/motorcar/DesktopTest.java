/*
 * Robolectric tests of Speed_Activity as the desktop. The first brings the activity up with access
 * already granted, answers the welcome queue through TestHost, and waits for the theme to load; it
 * then checks that the speed pager has replaced the welcome page in desktop_panel. The second
 * sends the local close broadcast and checks three things: that MyService and SaveLoad_Service
 * were both stopped, that the static exit flag is set, and that the activity is finishing.
 * WallpaperHostShadow is installed for both tests.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.provider.Settings;

import com.talvotro.motorcar.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.LocalBroadcaster;
import unnamed.SpeedPagerFragment;
import unnamed.WelcomeFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class DesktopTest {


    @Test
    public void freshInstallShowsThePermissionQueueThenTheDesktop() throws Exception {
        // permissions already granted: only the welcome page is left
        TestHost.grantDesktopAccess();
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its first fragment transaction has been issued before the first check.
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        // Runs main-looper tasks due in the next simulated second, so posted fragment transactions
        // commit before desktop_panel is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(desktop.getFragmentManagerInstance().findFragmentById(R.id.desktop_panel) instanceof WelcomeFragment);

        // the rest of the queue: each page is answered (skip where it offers it)
        TestHost.answerQueue(desktop);
        // the layout storage service loads the theme on its own thread, then the desktop shows it
        TestHost.awaitDesktopPages(desktop);
        assertTrue(desktop.getFragmentManagerInstance().findFragmentById(R.id.desktop_panel) instanceof SpeedPagerFragment);
    }

    @Test
    public void exitStopsTheServicesAndClosesTheDesktop() {
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        // Settings' Exit sends this local broadcast
        LocalBroadcaster.getInstance(desktop).sendBroadcast(new Intent("closeSpeedActivity"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        java.util.Set<String> stopped = new java.util.HashSet<>();
        Intent next;
        // Robolectric records every stopService call in a queue; reading until null drains it, so
        // the order of the two stops, and any other stops, do not affect the result.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            stopped.add(next.getComponent().getClassName());
        }
        assertTrue(stopped.contains(MyService.class.getName()));
        assertTrue(stopped.contains(SaveLoad_Service.class.getName()));
        // Both the static flag and isFinishing are checked, so the activity must record the
        // request and also call finish().
        assertTrue(Speed_Activity.exitRequested);
        assertTrue(desktop.isFinishing());
    }
}
