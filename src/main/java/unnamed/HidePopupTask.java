/*
 * Measures time in use and reports it. recordEngagement takes the span since engagementStart and
 * logs it as "_e" unless skipped. It then restarts the measure and re-arms the hourly
 * EngagementTimer. The timer's run calls recordEngagement again, so during steady use a record is
 * made at least once an hour.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * The session controller's engagement tracker: it measures how long the app has been in use
 * since engagement was last recorded and reports it as the "_e" event with the time in "_et"
 * (milliseconds). timer records engagement again every hour while nothing else does.
 */
public final class HidePopupTask {
    /** Runs recordEngagement an hour after it is scheduled, unless cancelled first. */
    public final class EngagementTimer implements Runnable {
        /**
         * Bound to the main looper, so run, and with it recordEngagement, executes on the main
         * thread whatever thread scheduled it.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void schedule(long delayMillis) {
            handler.postDelayed(this, delayMillis);
        }

        public void cancel() {
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            // The hourly tick neither forces nor skips. An uninterrupted hour therefore logs "_e"
            // with _et near 3600000.
            recordEngagement(false, false, SystemClock.elapsedRealtime());
        }
    }

    /**
     * One hour in milliseconds, the delay before the timer records on its own.
     */
    public static final long RECORD_INTERVAL_MILLIS = 3600000L;

    public final DelayedPopupController controller;
    public final EngagementTimer timer = new EngagementTimer();
    /** elapsedRealtime at which the engagement being measured began. */
    public long engagementStart = SystemClock.elapsedRealtime();

    public HidePopupTask(DelayedPopupController controller) {
        this.controller = controller;
    }

    /**
     * Records the engagement up to elapsedRealtime. Less than a second is not recorded unless
     * force is set; skipEvent records the time without logging the "_e" event. Returns whether
     * it was recorded; a record starts the next measure and the hourly timer again.
     */
    public boolean recordEngagement(boolean force, boolean skipEvent, long elapsedRealtime) {
        // Both values come from elapsedRealtime, so the span is unaffected by changes to the wall
        // clock.
        long engaged = elapsedRealtime - engagementStart;
        // Example: start 5000 and now 5600 give 600 ms. That is below 1000, so nothing is logged
        // and engagementStart stays at 5000. The time carries over into the next record.
        if (!force && engaged < 1000L) {
            controller.getLogger().verboseLog.logValue(engaged, "Screen exposed for less than 1000 ms. Event not sent. time");
            return false;
        }
        controller.getLogger().verboseLog.logValue(engaged, "Recording user engagement, ms");
        if (!skipEvent) {
            Bundle params = new Bundle();
            params.putLong("_et", engaged);
            controller.getEventLogger().logEvent("auto", "_e", params);
        }
        // Moving the start to now means the next record counts only time after this one, so no
        // span is reported twice.
        engagementStart = elapsedRealtime;
        // Cancelling before scheduling leaves exactly one pending tick. Without it, each record
        // would add another hourly callback.
        timer.cancel();
        timer.schedule(RECORD_INTERVAL_MILLIS);
        return true;
    }
}
