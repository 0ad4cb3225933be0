/*
 * Checks that the HOME splash activity starts the desktop only after ten seconds on the main
 * looper.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheDesktopAfterTenSeconds() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<SpeedActivitiStart> start = Robolectric.buildActivity(SpeedActivitiStart.class, home).setup();

        // Nine seconds is just short of the delay, so an activity started too early is caught
        // here.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertNull(shadowOf(start.get()).getNextStartedActivity());

        // The tenth second must produce exactly the start of Speed_Activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Speed_Activity.class.getName(), next.getComponent().getClassName());
    }
}
