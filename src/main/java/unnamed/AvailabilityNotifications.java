/*
 * A static holder only; the AtomicBoolean lets any thread test and set the flag without a lock.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Process-wide state of the Play services availability notifications. */
public final class AvailabilityNotifications {
    /** Set once the availability error notification (id 10436) has been cancelled. */
    public static final AtomicBoolean canceled = new AtomicBoolean(false);

    private AvailabilityNotifications() {
    }
}
