/*
 * Handles two kinds of broadcast for whichever of the two widget fragments it was built with. The
 * non-null field chooses the handler, and kind chooses data or colour. In colour mode, an
 * exit_edit_mode action unregisters the fragment's colour receiver. A colour for a fragment that
 * is not resumed only sets a flag on the fragment and leaves its views alone.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receivers of two trip widgets. Kind 0 takes their data: "BROADCAST_BEST_Update" makes a best
 * time widget (WidgetFragment7) show its value again, "BROADCAST_GPS_Update" adds the speed to
 * the speed diagram (WidgetFragment10). Kind 1 takes "Color_Update" while the desktop is edited.
 */
public final class UpdateReceiver extends BroadcastReceiver {
    public final WidgetFragment7 bestWidget;
    public final WidgetFragment10 diagramWidget;
    public final int kind;

    public UpdateReceiver(WidgetFragment7 fragment, int kind) {
        this.bestWidget = fragment;
        this.diagramWidget = null;
        this.kind = kind;
    }

    public UpdateReceiver(WidgetFragment10 fragment, int kind) {
        this.bestWidget = null;
        this.diagramWidget = fragment;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The data and the colour both come as extras, so a null intent carries nothing to act on.
        if (intent == null) return;
        if (bestWidget != null) onBest(intent);
        else onDiagram(intent);
    }

    private void onBest(Intent intent) {
        WidgetFragment7 f = bestWidget;
        if (kind == 0) {
            // Data mode ignores the intent's extras because the fragment re-reads its value
            // itself; it does nothing before the value view exists.
            if (f.valueView != null) f.updateText();
            return;
        }
        String action = intent.getStringExtra("action");
        String tip = intent.getStringExtra("tip");
        if ("exit_edit_mode".equals(action)) {
            f.getBroadcastManager().unregister(f.colorUpdateReceiver);
            return;
        }
        // Only the value colour (color_name) and the label colour (color_title) concern this
        // widget; every other tip is dropped.
        if (!"color_name".equals(tip) && !"color_title".equals(tip)) return;
        // A fragment that is not resumed only records that colours are pending; its views are not
        // touched.
        if (!f.resumed) {
            f.colorsPending = true;
            return;
        }
        // A missing color extra gives 0, which is fully transparent.
        int color = intent.getIntExtra("color", 0);
        if ("color_name".equals(tip) && f.valueView != null) f.valueView.setTextColor(color);
        if ("color_title".equals(tip) && f.parameterView != null) f.parameterView.setTextColor(color);
    }

    private void onDiagram(Intent intent) {
        WidgetFragment10 f = diagramWidget;
        if (kind == 0) {
            // A missing Speed extra adds a 0 point to the diagram.
            if (f.snakeView != null) f.snakeView.addValue(intent.getIntExtra("Speed", 0));
            return;
        }
        String action = intent.getStringExtra("action");
        if ("exit_edit_mode".equals(action)) {
            f.getBroadcastManager().unregisterReceiver(f.colorReceiver);
            return;
        }
        // The line takes the title colour.
        if (!"color_title".equals(intent.getStringExtra("tip"))) return;
        // As with the best-time widget, a paused diagram only records that a colour refresh is
        // needed.
        if (!f.resumed) {
            f.needsColorRefresh = true;
            return;
        }
        if (f.snakeView != null) f.snakeView.set_Stroke_color(intent.getIntExtra("color", 0));
    }
}
