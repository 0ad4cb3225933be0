/*
 * Handles broadcasts for a SpeedWidgetFragment4 host in the mode chosen at construction. In mode
 * 0, an exit_edit_mode action unregisters the host's color receiver. Also in mode 0, color_name
 * and color_title tips recolor the value or parameter text, or set a refresh flag when the host is
 * not resumed. Any other mode shows the formatted Speed extra in the value text.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class EditModeReceiver2 extends BroadcastReceiver {
    public final int mode;
    public final SpeedWidgetFragment4 host;

    public EditModeReceiver2(SpeedWidgetFragment4 host, int mode) {
        super();
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                if (intent != null) {
                    String action = intent.getStringExtra("action");
                    String tip = intent.getStringExtra("tip");
                    if (action != null && action.equals("exit_edit_mode")) {
                        host.getBroadcastManager().unregisterReceiver(host.colorReceiver);
                    } else if (tip != null && tip.equals("color_name") || tip != null && tip.equals("color_title")) {
                        if (host.resumed) {
                            if (host.valueText != null && tip.equals("color_name")) {
                                // A missing color extra gives color 0.
                                host.valueText.setTextColor(intent.getIntExtra("color", 0));
                            } else if (host.parameterText != null && tip.equals("color_title")) {
                                host.parameterText.setTextColor(intent.getIntExtra("color", 0));
                            }
                        } else {
                            // Only the flag is set; the color carried by this intent is not stored
                            // anywhere.
                            host.needsColorRefresh = true;
                        }
                    }
                }
                break;
            default:
                if (intent != null && host.valueText != null) {
                    // A missing Speed extra is shown as 0. Nothing changes if the host's value
                    // text is null.
                    int speed = intent.getIntExtra("Speed", 0);
                    String speedValue = ColorPrefsHelper.formatValue(speed, "");
                    host.valueText.setText(speedValue);
                }
                break;
        }
    }
}
