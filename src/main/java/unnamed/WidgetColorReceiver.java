/*
 * Updates the live colour of one widget fragment while the desktop is edited, with one receiver
 * instance per fragment. Each constructor sets exactly one of the four target fields, and
 * onReceive dispatches on whichever is non-null. Every target follows the same pattern: exit
 * unregisters, a matching colour tip recolours a resumed view, and a paused fragment only gets its
 * pending flag.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * "Color_Update" while the desktop is edited, for the widgets whose only live colour is one text
 * or one picture: the satellite count (BoundaryWidgetFragment, name colour), the decor picture
 * (WidgetFragment8, its own colour key), the CPU temperature (LyricsPlayer) and the altitude
 * (AltitudeFragment, name colour). A widget that is not shown only notes the change and reads the
 * colour again on resume. "exit_edit_mode" unregisters the receiver.
 */
public final class WidgetColorReceiver extends BroadcastReceiver {
    /**
     * Exactly one of these four is non-null, and it is the only fragment this receiver ever
     * touches.
     */
    public final BoundaryWidgetFragment satellites;
    public final WidgetFragment8 decor;
    public final LyricsPlayer cpu;
    public final AltitudeFragment altitude;

    public WidgetColorReceiver(BoundaryWidgetFragment fragment) {
        this.satellites = fragment;
        this.decor = null;
        this.cpu = null;
        this.altitude = null;
    }

    public WidgetColorReceiver(WidgetFragment8 fragment) {
        this.satellites = null;
        this.decor = fragment;
        this.cpu = null;
        this.altitude = null;
    }

    public WidgetColorReceiver(LyricsPlayer fragment) {
        this.satellites = null;
        this.decor = null;
        this.cpu = fragment;
        this.altitude = null;
    }

    public WidgetColorReceiver(AltitudeFragment fragment) {
        this.satellites = null;
        this.decor = null;
        this.cpu = null;
        this.altitude = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Without an intent there is neither an action nor a colour to act on.
        if (intent == null) return;
        // Exit is checked before the tip, so an intent carrying both only unregisters.
        boolean exit = "exit_edit_mode".equals(intent.getStringExtra("action"));
        String tip = intent.getStringExtra("tip");
        // Read once for all branches; a missing "color" extra yields 0.
        int color = intent.getIntExtra("color", 0);
        if (satellites != null) {
            BoundaryWidgetFragment f = satellites;
            if (exit) {
                LocalBroadcaster.getInstance(context).unregisterReceiver(this);
            } else if ("color_name".equals(tip)) {
                // A resumed fragment whose widgetText is null drops the colour without setting the
                // flag.
                if (!f.resumed) f.colorPending = true;
                else if (f.widgetText != null) f.widgetText.setTextColor(color);
            }
        } else if (decor != null) {
            WidgetFragment8 f = decor;
            if (exit) {
                LocalBroadcaster.getInstance(context).unregisterReceiver(this);
            } else if (f.colorKey.equals(tip)) {
                // savedInstanceState is set while the picture is shown (resumed).
                if (!f.savedInstanceState) f.colorPending = true;
                else if (f.rootView != null) {
                    // The fragment's root view is itself the picture, so it is cast and tinted
                    // directly, using the theme's resources.
                    MiscUtils.tintLayersWithoutOverlay((AppCompatImageView) f.rootView, color, f.activity.getThemeResources());
                }
            }
        } else if (cpu != null) {
            LyricsPlayer f = cpu;
            if (exit) {
                LocalBroadcaster.getInstance(context).unregisterReceiver(this);
            } else if ("color_name".equals(tip)) {
                if (!f.resumed) f.pendingColorUpdate = true;
                else if (f.widgetTextView != null) f.widgetTextView.setTextColor(color);
            }
        } else if (altitude != null) {
            AltitudeFragment f = altitude;
            if (exit) {
                LocalBroadcaster.getInstance(context).unregisterReceiver(this);
            } else if ("color_name".equals(tip)) {
                if (!f.resumed) f.pendingColorUpdate = true;
                else if (f.valueText != null) f.valueText.setTextColor(color);
            }
        }
    }
}
