package com.talvotro.motorcar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The host's part for tests: starts the services the program asked for. */
public final class TestHost {
    /** One instance a service, as the system keeps it; each start is another command. */
    public static final Map<Class<?>, ServiceController<? extends Service>> SERVICES = new HashMap<>();

    private TestHost() {
    }

    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getComponent() == null) continue;
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            ServiceController<? extends Service> controller = SERVICES.get(cls);
            if (controller == null) {
                controller = Robolectric.buildService(cls, next).create();
                SERVICES.put(cls, controller);
            } else {
                controller.withIntent(next);
            }
            controller.startCommand(0, 1);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }
}
