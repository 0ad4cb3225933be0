/*
 * Shows the latest GPS altitude in a widget cell, converted to feet when the speed unit index is
 * not 0. The fragment finds its WidgetElement from the module id or from a parcel in its
 * arguments, and builds its view through WidgetActions. After that, AltitudeReceiver callbacks
 * update only the value text. Receivers follow the lifecycle: the GPS receiver is registered on
 * resume when MyMethods.isActive is false and removed on pause. The colour receiver is registered
 * on start when it is true and removed on stop. When pendingColorUpdate is set, the next resume
 * reapplies the value colour.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

/**
 * Altitude widget (n_altitude): the height of the last GPS fix above sea level, in metres, or in
 * feet when the speed unit is miles. The value comes with "BROADCAST_GPS_Update" from MyService
 * (extra "altitude", metres). A tap runs the widget's action and a long press pages or opens the
 * settings, as on every widget (WidgetActions).
 */
public class AltitudeFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * A rounded factor: 10 m gives 32.8084, which shows as 33.
     */
    public static final double FEET_PER_METRE = 3.28084;

    public Speed_Activity hostActivity;
    /**
     * 0 means there is no saved module, and getElement falls back to the element parcelled in the
     * arguments.
     */
    public int moduleId = 0;
    public LocalBroadcaster broadcastManager;
    public AppCompatTextView valueText;
    public AppCompatTextView unitText;
    public boolean resumed = false;
    public boolean pendingColorUpdate = false;
    public final AltitudeReceiver gpsReceiver = new AltitudeReceiver(this);
    public final WidgetColorReceiver colorReceiver = new WidgetColorReceiver(this);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            hostActivity = (Speed_Activity) context;
        } else {
            ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "id" reads as 0, which leaves getElement on the parcel fallback.
        if (arguments != null) moduleId = arguments.getInt("id");
        // Relies on hostActivity, which onAttach sets.
        broadcastManager = LocalBroadcaster.getInstance(hostActivity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        WidgetElement widget = getElement();
        // With no element there is nothing to lay out. valueText then stays null, and showAltitude
        // ignores every update.
        if (widget == null) return null;

        View view = WidgetActions.inflate(this, hostActivity, widget, inflater, parent, R.layout.theme1n_altitude0);
        // The views are found by tag, not by id, and either may be missing from the layout, hence
        // the null checks below.
        valueText = (AppCompatTextView) view.findViewWithTag("value");
        unitText = (AppCompatTextView) view.findViewWithTag("parameter");
        int fontId = hostActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("font_widget", 0);
        Typeface typeface = MiscUtils.loadFont(hostActivity, fontId);
        if (valueText != null) {
            valueText.setTypeface(typeface);
            valueText.setTextColor(hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_name", 0));
            // "--" stays until the first broadcast carrying an altitude arrives.
            valueText.setText("--");
        }
        if (unitText != null) {
            unitText.setTypeface(typeface);
            unitText.setTextColor(hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_title", 0));
            // The unit label is fixed when the view is built. If the speed unit changes later,
            // showAltitude converts the number but this label keeps the old unit until the view is
            // rebuilt.
            unitText.setText(MyService.speedUnitIndex == 0 ? R.string.unit_metre : R.string.unit_foot);
        }
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        // A colour change waiting from the paused state is applied once and then cleared.
        if (pendingColorUpdate) {
            if (valueText != null) {
                valueText.setTextColor(hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_name", 0));
            }
            pendingColorUpdate = false;
        }
        if (!MyMethods.isActive) {
            broadcastManager.registerReceiver(gpsReceiver, new IntentFilter("BROADCAST_GPS_Update"));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
        broadcastManager.unregisterReceiver(gpsReceiver);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (MyMethods.isActive) {
            broadcastManager.registerReceiver(colorReceiver, new IntentFilter("Color_Update"));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        broadcastManager.unregisterReceiver(colorReceiver);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    /** Shows an altitude given in metres, in the unit of the speed setting. */
    public final void showAltitude(double metres) {
        if (valueText == null) return;
        // Index 0 means metres and any other index means feet. Math.round rounds halves up, so
        // 12.5 m shows as 13.
        double value = MyService.speedUnitIndex == 0 ? metres : metres * FEET_PER_METRE;
        valueText.setText(String.valueOf(Math.round(value)));
    }

    public final WidgetElement getElement() {
        // A saved module id wins over the parcel. Each call asks Speed_Activity again, so no
        // element is cached here.
        if (moduleId != 0) return Speed_Activity.getModuleElement(moduleId);
        return arguments != null ? (WidgetElement) arguments.getParcelable("SaveLoadModuleElement") : null;
    }

    @Override
    public final void onClick(View view) {
        WidgetActions.onClick(this, hostActivity, getElement(), moduleId);
    }

    @Override
    public final boolean onLongClick(View view) {
        return WidgetActions.onLongClick(this, hostActivity, getElement(), moduleId, view);
    }
}
