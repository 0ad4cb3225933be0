/*
 * Updates the clock screen's date, battery and speed text from three broadcast sources, choosing
 * what to update by kind.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.talvotro.screensaver.Clock_Activity;

/**
 * The screensaver's receivers, picked by kind:
 * 0 = TIME_TICK, once a minute: redraws the date, so it turns over at midnight;
 * 1 = BATTERY_CHANGED: shows the battery level in percent;
 * 2 = local BROADCAST_GPS_Update from MyService: shows the current speed ("Speed", in the
 * user's unit).
 */
public final class ClockReceiver extends BroadcastReceiver {
    public final Clock_Activity activity;
    public final int kind;

    public ClockReceiver(Clock_Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every kind other than 0 and 1 is handled as a speed update.
        switch (kind) {
            case 0:
                activity.updateDateText();
                return;
            case 1: {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // EXTRA_LEVEL counts up to EXTRA_SCALE, which is 100 on nearly every device.
                int percent = scale > 0 ? level * 100 / scale : level;
                activity.batteryText.setText(percent + "%");
                return;
            }
            default:
                // A missing Speed extra shows 0.
                activity.speedText.setText(String.valueOf(intent.getIntExtra("Speed", 0)));
        }
    }
}
