package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;

/**
 * Receiver tied to one speed widget. Mode 0 handles speed updates; any other mode handles
 * edit-mode and colour broadcasts.
 */
public final class WidgetReceiver extends BroadcastReceiver {
    public final int mode;
    public final WidgetSpeedFragment widget;

    public WidgetReceiver(WidgetSpeedFragment widget, int mode) {
        this.mode = mode;
        this.widget = widget;
    }

    @Override  // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        WidgetSpeedFragment widget1 = this.widget;
        switch(this.mode) {
            case 0: {
                if(intent != null) {
                    int session = intent.getIntExtra("Speed", 0);
                    // Non-zero unit index means miles, so the maximum is converted from km/h
                    double v7 = MyService.speedUnitIndex == 0 ? ((double)widget1.stepValue) : ((double)widget1.stepValue) / 1.609344;
                    // Speed as a percent of the configured maximum. Example: stepValue 200 in km/h
                    // and speed 50 give 25%. In miles the maximum becomes 200 / 1.609344 ≈ 124.3,
                    // so speed 50 gives ≈ 40.2%.
                    double percent = ((double)(session * 100)) / v7;
                    // Maps the percent onto the speedValues list. For example, 25% of 100 entries
                    // gives index 25.
                    int idx = (int)(((double)widget1.speedValues.size()) / 100.0 * percent);
                    // A speed above the maximum gives an index past the end, and the update is
                    // dropped without moving the arrow.
                    if(idx >= 0 && idx < widget1.speedValues.size()) {
                        AppCompatImageView iconView = widget1.arrowView;
                        // The tint ratio divides by the raw stepValue, not the converted maximum:
                        // 50 / 200 = 0.25. The colours are ARGB ints: -1 is white and -65536 is
                        // opaque red.
                        float ratio = (float)(((double)session) / ((double)widget1.stepValue));
                        TypefaceLoader.tintLayersWithoutOverlay(iconView, ColorUtils2.blendArgb(-1, -65536, ratio), widget1.mainActivity.getIconStyle());
                        widget1.arrowAnimator.setFloatValues(((Integer)widget1.speedValues.get(idx)).intValue());
                        // The duration shrinks as MyMethods.scale grows; scale 2 gives 500 ms.
                        widget1.arrowAnimator.setDuration(((long)(1000.0f / MyMethods.scale)));
                        widget1.arrowAnimator.start();
                    }
                }
                return;
            }
            default: {
                if(intent != null) {
                    String action = intent.getStringExtra("action");
                    String tip = intent.getStringExtra("tip");
                    // exit_edit_mode is checked before the tip and stops further colour broadcasts
                    // by unregistering the colour receiver.
                    if(action != null && action.equals("exit_edit_mode")) {
                        widget1.broadcastHelper.unregisterReceiver(widget1.colorReceiver);
                        return;
                    }
                    if(tip != null && tip.equals("color_widget")) {
                        // While the widget is not resumed, the colour is not applied; only
                        // pendingRefresh is set.
                        if(widget1.resumed) {
                            View rootView = widget1.rootView;
                            if(rootView != null) {
                                // units 0 tints the km icon and any other value tints the miles
                                // icon. The colour extra falls back to the saved color_widget
                                // preference, default 0.
                                if(widget1.units == 0) {
                                    AppCompatImageView kmIcon = (AppCompatImageView)rootView.findViewWithTag("km_speed");
                                    int ss = widget1.contextActivity.getSharedPreferences("widget_pref", 0).getInt("color_widget", 0);
                                    TypefaceLoader.tintLayersWithoutOverlay(kmIcon, intent.getIntExtra("color", ss), widget1.mainActivity.getIconStyle());
                                    return;
                                }
                                AppCompatImageView milesIcon = (AppCompatImageView)rootView.findViewWithTag("m_speed");
                                int color = widget1.contextActivity.getSharedPreferences("widget_pref", 0).getInt("color_widget", 0);
                                TypefaceLoader.tintLayersWithoutOverlay(milesIcon, intent.getIntExtra("color", color), widget1.mainActivity.getIconStyle());
                                return;
                            }
                        }
                        else {
                            widget1.pendingRefresh = true;
                        }
                    }
                }
                return;
            }
        }
    }
}
