/*
 * Pairs a primary location source with a fallback and sets timing state: a 60,000 ms interval,
 * creation time in epoch milliseconds, count zero, current null.
 */
package unnamed;

import java.util.Date;

public final class TimedRequest {
    public final FusedLocationSource primary;
    public final Fallback secondary;

    public long intervalMs;
    public long startTimeMs;
    public long count;

    public FusedLocationSource current;

    public TimedRequest(FusedLocationSource primary, Fallback secondary) {
        this.primary = primary;
        this.secondary = secondary;
        this.intervalMs = 60000;
        this.startTimeMs = new Date().getTime();
        this.count = 0;
    }
}
