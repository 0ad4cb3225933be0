/*
 * Routes broadcasts to one of three widget kinds, chosen by the constructor that built the
 * receiver. Only that widget's field is non-null. onReceive checks the car widget first, then the
 * app widget, and otherwise uses the speed-needle widget. For the needle, speed broadcasts become
 * an index into the widget's speedValues and are animated, while other broadcasts leave edit mode
 * or recolour the speed icon.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.ColorUtils;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;

/**
 * Receiver tied to one widget. For the speed needle (WidgetSpeedFragment) mode 0 handles speed
 * updates and any other mode edit-mode and colour broadcasts. For the car picture
 * (WidgetFragment9) mode 0 takes "day_night" and mode 1 the GPS speed. For an Android app widget
 * (WidgetFragment6) mode 0 takes "com.talvotro.motorcar.appupdate" and mode 1 "WidgetConfigure".
 */
public final class WidgetReceiver extends BroadcastReceiver {
    /**
     * Picks the branch within the chosen widget kind; its meaning differs per kind.
     */
    public final int mode;
    public final WidgetSpeedFragment widget;

    public final WidgetFragment9 carWidget;
    public final WidgetFragment6 appWidget;

    public WidgetReceiver(WidgetSpeedFragment widget, int mode) {
        this.mode = mode;
        this.widget = widget;
        this.carWidget = null;
        this.appWidget = null;
    }

    public WidgetReceiver(WidgetFragment9 widget, int mode) {
        this.mode = mode;
        this.widget = null;
        this.carWidget = widget;
        this.appWidget = null;
    }

    public WidgetReceiver(WidgetFragment6 widget, int mode) {
        this.mode = mode;
        this.widget = null;
        this.carWidget = null;
        this.appWidget = widget;
    }

    /** The car's lights (car_cvet) show at night; the stop marker shows while standing. */
    private void onCar(Intent intent) {
        WidgetFragment9 car = this.carWidget;
        if (intent == null) return;
        if (mode == 0) {
            if (car.flowerView != null) {
                // When MyMethods.enabled is true the flowerView is hidden with INVISIBLE, which
                // keeps its layout space; otherwise it is shown.
                car.flowerView.setVisibility(MyMethods.enabled ? View.INVISIBLE : View.VISIBLE);
            }
        } else {
            // A missing Speed extra reads as 0, so the stop marker shows.
            car.setStopVisible(intent.getIntExtra("Speed", 0) <= 0);
        }
    }

    /**
     * A newly installed app may be the missing widget provider, so the widget is checked again.
     * A configure result the activity forwards (request 14) finishes the binding as the
     * fragment's own result would.
     */
    private void onAppWidget(Context context, Intent intent) {
        WidgetFragment6 fragment = this.appWidget;
        if (intent == null) return;
        if (mode == 0) {
            // The widget state is checked only once the fragment has a container.
            if (fragment.container != null) fragment.checkWidgetState();
        } else {
            // The receiver unregisters itself first, so it handles a single configure result; a
            // missing resultCode reads as 0, which is Activity.RESULT_CANCELED.
            fragment.broadcastRegistrar.unregisterReceiver(this);
            fragment.onActivityResult(14, intent.getIntExtra("resultCode", 0), intent);
        }
    }

    @Override  // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Car and app widgets are handled before the switch, so the switch always works on the
        // speed-needle widget.
        if (carWidget != null) {
            onCar(intent);
            return;
        }
        if (appWidget != null) {
            onAppWidget(context, intent);
            return;
        }
        WidgetSpeedFragment widget1 = this.widget;
        switch(this.mode) {
            case 0: {
                if(intent != null) {
                    int session = intent.getIntExtra("Speed", 0);
                    // Non-zero unit index means miles, so the maximum is converted from km/h
                    double v7 = MyService.speedUnitIndex == 0 ? ((double)widget1.stepValue) : ((double)widget1.stepValue) / 1.609344;
                    // Speed as a percentage of the maximum: with stepValue 200 in km/h, a speed of
                    // 50 gives 25. In miles the maximum is about 124.27, so 50 gives about 40.2.
                    double percent = ((double)(session * 100)) / v7;
                    // Scales the percentage to a position in speedValues: with 40 entries, 25
                    // percent gives index 10, and 40.2 gives 16 after truncation.
                    int idx = (int)(((double)widget1.speedValues.size()) / 100.0 * percent);
                    // When a speed's index falls outside the list, as it does above the maximum,
                    // the needle stays where it was.
                    if(idx >= 0 && idx < widget1.speedValues.size()) {
                        AppCompatImageView iconView = widget1.arrowView;
                        // The ratio blends white (-1) toward red (-65536) by speed over stepValue,
                        // so a speed of 100 against 200 gives an even mix.
                        float ratio = (float)(((double)session) / ((double)widget1.stepValue));
                        MiscUtils.tintLayersWithoutOverlay(iconView, ColorUtils.blendARGB(-1, -65536, ratio), widget1.mainActivity.getThemeResources());
                        widget1.arrowAnimator.setFloatValues(((Integer)widget1.speedValues.get(idx)).intValue());
                        // The animation lasts 1000 divided by MyMethods.scale milliseconds, for
                        // example 500 ms at scale 2.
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
                    // Leaving edit mode only unregisters the widget's colorReceiver; no colour is
                    // applied.
                    if(action != null && action.equals("exit_edit_mode")) {
                        widget1.broadcastHelper.unregisterReceiver(widget1.colorReceiver);
                        return;
                    }
                    if(tip != null && tip.equals("color_widget")) {
                        // A paused widget is not recoloured now; pendingRefresh is set instead.
                        if(widget1.resumed) {
                            View rootView = widget1.rootView;
                            if(rootView != null) {
                                // Units 0 tints the km_speed icon, and any other value tints the
                                // m_speed icon.
                                if(widget1.units == 0) {
                                    AppCompatImageView kmIcon = (AppCompatImageView)rootView.findViewWithTag("km_speed");
                                    // A missing color extra falls back to color_widget saved in
                                    // widget_pref, which itself defaults to 0.
                                    int ss = widget1.contextActivity.getSharedPreferences("widget_pref", 0).getInt("color_widget", 0);
                                    MiscUtils.tintLayersWithoutOverlay(kmIcon, intent.getIntExtra("color", ss), widget1.mainActivity.getThemeResources());
                                    return;
                                }
                                AppCompatImageView milesIcon = (AppCompatImageView)rootView.findViewWithTag("m_speed");
                                int color = widget1.contextActivity.getSharedPreferences("widget_pref", 0).getInt("color_widget", 0);
                                MiscUtils.tintLayersWithoutOverlay(milesIcon, intent.getIntExtra("color", color), widget1.mainActivity.getThemeResources());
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
