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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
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
    public int moduleId = 0;
    public LocalBroadcaster broadcastManager;
    public TextView widgetTextView;
    public boolean resumed = false;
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
        if (arguments != null) moduleId = arguments.getInt("id");
        broadcastManager = LocalBroadcaster.getInstance(appContext);
        sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // The device (CPU) temperature sensor; the ambient one where only that exists.
            temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
            if (temperatureSensor == null) temperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        WidgetElement widget = getElement();
        if (widget == null) return null;

        int layoutRes = hostActivity.getThemeResources().getIdentifier(widget.layoutName != null ? widget.layoutName
                : MyMethods.themeName + widget.type + "0", "layout", MyMethods.appPackage);
        View view = layoutRes != 0 ? hostActivity.getThemeInflater().inflate(layoutRes, parent, false)
                : inflater.inflate(R.layout.theme1a_cput0, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) MessageBuilder.findLayoutParams(view, widget.id, R.id.WIDGET_ID);
        if (lp == null) lp = new ConstraintLayout.LayoutParams(0, 0);
        lp.width = 0;
        lp.height = 0;
        if (parent instanceof preview_layout) {
            lp.leftToLeft = R.id.preview_left;
            lp.topToTop = R.id.preview_top;
            lp.rightToRight = R.id.preview_right;
            lp.bottomToBottom = R.id.preview_bottom;
        } else {
            if (!(parent instanceof ConstrainedLayout)) {
                widget.viewId = View.generateViewId();
                view.setId(widget.viewId);
            }
            lp.leftToLeft = widget.leftId;
            lp.topToTop = widget.topId;
            lp.rightToRight = widget.rightId;
            lp.bottomToBottom = widget.bottomId;
        }
        view.setLayoutParams(lp);

        AppCompatImageView image = (AppCompatImageView) view.findViewWithTag("image");
        if (image != null) {
            MiscUtils.tintLayers(image, hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_widget", 0), hostActivity.getThemeResources());
        }
        widgetTextView = (TextView) view.findViewWithTag("value");
        if (widgetTextView != null) {
            int fontId = hostActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("font_widget", 0);
            widgetTextView.setTypeface(MiscUtils.loadFont(hostActivity, fontId));
            widgetTextView.setTextColor(hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_name", 0));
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
        if (temperatureSensor != null) {
            sensorManager.registerListener(sensorListener, temperatureSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
        if (sensorManager != null) sensorManager.unregisterListener(sensorListener);
    }

    @Override
    public final void onStart() {
        super.onStart();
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
        hostActivity = null;
    }

    /** A reading of the temperature sensor, in °C. */
    public final void onSensorValue(long celsius) {
        if (widgetTextView != null) widgetTextView.setText(celsius + "°C");
    }

    public final WidgetElement getElement() {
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
