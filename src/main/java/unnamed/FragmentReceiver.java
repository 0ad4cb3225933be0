/*
 * One class serves as both of the widget's receivers, chosen by kind at construction, and any kind
 * other than 0 is handled as the colour receiver. The tick path redraws only when the value view
 * exists.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receivers of a trip time widget (SpeedWidgetFragment). Kind 0 takes the "ClockSec" tick and
 * shows the time again; kind 1 takes "Color_Update" while the desktop is edited.
 */
public final class FragmentReceiver extends BroadcastReceiver {
    public final SpeedWidgetFragment fragment;
    public final int kind;

    public FragmentReceiver(SpeedWidgetFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        SpeedWidgetFragment f = this.fragment;
        if (kind == 0) {
            if (f.valueView != null) f.updateTimeText();
            return;
        }
        String action = intent.getStringExtra("action");
        String tip = intent.getStringExtra("tip");
        // Leaving edit mode unregisters the widget's colour receiver, so no further colour updates
        // reach it until it is registered again.
        if ("exit_edit_mode".equals(action)) {
            f.getLocalBroadcastManager().unregisterReceiver(f.colorReceiver);
            return;
        }
        if (!"color_name".equals(tip) && !"color_title".equals(tip)) return;
        // While not shown the colours are read again from widget_pref on resume.
        if (!f.resumed) {
            f.colorsStale = true;
            return;
        }
        // Each tip recolours only its own view, and a view not made yet is skipped.
        int color = intent.getIntExtra("color", 0);
        if ("color_name".equals(tip) && f.valueView != null) f.valueView.setTextColor(color);
        if ("color_title".equals(tip) && f.parameterView != null) f.parameterView.setTextColor(color);
    }
}
