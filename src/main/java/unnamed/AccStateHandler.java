/*
 * Records the ignition state in two volatile static fields, which other threads read without
 * locks. onAccOn also asks the given service to start location tracking, while onAccOff only
 * records the change.
 */
package unnamed;

import com.talvotro.motorcar.MyService;

/**
 * Keeps the head unit's ignition (ACC) state that ServiceEventReceiver hears from the firmware.
 * While the ignition was off the head unit may have slept, so switching it on asks MyService for
 * a fresh location subscription.
 */
public final class AccStateHandler {

    /** False from an ACC off broadcast until the next ACC on. */
    public static volatile boolean accOn = true;
    /** When the state last changed, in System.currentTimeMillis() time; 0 if never. */
    public static volatile long lastChange = 0L;

    private AccStateHandler() {
    }

    public static void onAccOn(MyService service) {
        accOn = true;
        lastChange = System.currentTimeMillis();
        // Runs on every ACC on, even when accOn was already true, so a repeated broadcast asks for
        // tracking again.
        service.startLocationTracking();
    }

    public static void onAccOff() {
        accOn = false;
        lastChange = System.currentTimeMillis();
    }
}
