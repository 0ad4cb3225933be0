/*
 * onAttach keeps the Speed_Activity, and onCreate reads the module id and picks the sensor.
 * onCreateView inflates and styles the value text. onResume applies any colour change left waiting
 * in pendingColorUpdate and starts sensor updates, and onPause stops them. SensorValueListener
 * passes each reading to onSensorValue. WidgetColorReceiver is registered from onStart to onStop,
 * and only when MyMethods.isActive is set at onStart. getElement finds the element by module id
 * or, without one, from the element parcelled in the arguments.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

/**
 * CPU temperature widget (a_cput): the device temperature sensor's value in °C, while the widget
 * is shown (SensorValueListener). A device without such a sensor shows "--". A tap runs the
 * widget's action and a long press pages or opens the settings, as on every widget
 * (WidgetActions).
 */
public class LyricsPlayer extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    public Speed_Activity hostActivity;
    public Context appContext;
    /**
     * 0 means no "id" was given. getElement then falls back to the "SaveLoadModuleElement" parcel
     * in the arguments.
     */
    public int moduleId = 0;
    public LocalBroadcaster broadcastManager;
    public TextView widgetTextView;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed = false;
    /**
     * When true, the next onResume reapplies the "color_name" colour to the value text and clears
     * the flag.
     */
    public boolean pendingColorUpdate = false;
    public SensorManager sensorManager;
    public Sensor temperatureSensor;
    public final SensorValueListener sensorListener = new SensorValueListener(this);
    public final WidgetColorReceiver editModeReceiver = new WidgetColorReceiver(this);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            hostActivity = (Speed_Activity) context;
            appContext = context;
        } else {
            ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, moduleId stays 0.
        if (arguments != null) moduleId = arguments.getInt("id");
        broadcastManager = LocalBroadcaster.getInstance(appContext);
        sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        // With no sensor service, temperatureSensor stays null, so onResume never registers and
        // the widget keeps showing "--".
        if (sensorManager != null) {
            // The device (CPU) temperature sensor; the ambient one where only that exists.
            temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
            if (temperatureSensor == null) temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        WidgetElement widget = getElement();
        // Without an element there is nothing to draw, and returning null leaves the fragment
        // without a view.
        if (widget == null) return null;

        View view = WidgetActions.inflate(this, hostActivity, widget, inflater, parent, R.layout.theme1a_cput0);
        // The value text is found by the tag "value", not by an id. If a layout lacks it,
        // widgetTextView stays null, and every later update checks for that.
        widgetTextView = (TextView) view.findViewWithTag("value");
        if (widgetTextView != null) {
            // Font index 0 is used when "font_widget" has never been set.
            int fontId = hostActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("font_widget", 0);
            widgetTextView.setTypeface(MiscUtils.loadFont(hostActivity, fontId));
            widgetTextView.setTextColor(hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_name", 0));
            // "--" stays until the first sensor reading, and stays for good when no temperature
            // sensor was found.
            widgetTextView.setText("--");
        }
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        if (pendingColorUpdate) {
            if (widgetTextView != null) {
                widgetTextView.setTextColor(hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_name", 0));
            }
            pendingColorUpdate = false;
        }
        // The listener is registered on every resume and removed in onPause, so readings arrive
        // only while the fragment is resumed.
        if (temperatureSensor != null) {
            sensorManager.registerListener(sensorListener, temperatureSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
        // unregisterListener removes the listener from every sensor it was registered for.
        if (sensorManager != null) sensorManager.unregisterListener(sensorListener);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStop unregisters without checking this flag. The broadcaster ignores a receiver that
        // was never added, so that is harmless.
        if (MyMethods.isActive) {
            broadcastManager.registerReceiver(editModeReceiver, new IntentFilter("Color_Update"));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        broadcastManager.unregisterReceiver(editModeReceiver);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Drops the activity reference so that the detached fragment does not keep the activity
        // alive.
        hostActivity = null;
    }

    /** A reading of the temperature sensor, in °C. */
    public final void onSensorValue(long celsius) {
        // For example, a reading of 42 shows "42°C". The value is already a whole number, so no
        // rounding happens here.
        if (widgetTextView != null) widgetTextView.setText(celsius + "°C");
    }

    public final WidgetElement getElement() {
        // A non-zero module id takes precedence: the element comes from
        // Speed_Activity.getModuleElement, and the parcelled element is used only without an id.
        if (moduleId != 0) return Speed_Activity.getModuleElement(moduleId);
        return arguments != null ? (WidgetElement) arguments.getParcelable("SaveLoadModuleElement") : null;
    }

    @Override
    public final void onClick(View view) {
        // getElement is called again on each tap, so the current element is passed, which may be
        // null.
        WidgetActions.onClick(this, hostActivity, getElement(), moduleId);
    }

    @Override
    public final boolean onLongClick(View view) {
        return WidgetActions.onLongClick(this, hostActivity, getElement(), moduleId, view);
    }
}
