/*
 * Shows a tilt gauge widget that reads the accelerometer and displays pitch and roll as rotated
 * back and side images and as whole-degree labels. onAttach keeps the host Speed_Activity, and
 * onCreate loads the widget id, the sensor and the saved calibration offsets. onCreateView
 * inflates a theme layout, places it with constraint params and styles its images and labels from
 * preferences. onResume registers the sensor listener and onPause unregisters it, so readings
 * arrive only between the two. Each reading is filtered, turned into angles, offset by the
 * calibration, smoothed, snapped to zero below 0.3 degrees and shown; a long click opens a
 * calibration dialog.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;

public class InclinometerFragment extends BaseFragment
        implements View.OnClickListener, View.OnLongClickListener, SensorEventListener {
    public LocalBroadcaster widgetManager;
    public AppCompatTextView sideTextView;
    public Sensor accelerometer;
    public SensorManager sensorManager;
    /**
     * Offsets subtracted from every computed angle, loaded from widget_pref in onCreate.
     */
    public float calibratedPitch = 0.0f, calibratedRoll = 0.0f;
    /**
     * When true, onResume re-reads the label color and then clears the flag.
     */
    public boolean needsColorRefresh = false;
    public final DispatchingReceiver refreshTask;
    /**
     * Low-pass filtered accelerometer vector, carried from one reading to the next.
     */
    public final float[] gravity = new float[3];
    public AppCompatImageView backImageView;
    public AppCompatTextView backTextView;
    /**
     * Angles in degrees after calibration, smoothing and the dead zone; these drive the labels and
     * the rotations.
     */
    public float smoothedPitch = 0f;
    public float smoothedRoll = 0f;
    /**
     * Filtered angles before the calibration offsets are subtracted, overwritten on every reading.
     */
    public double rawRoll = 0;
    public double rawPitch = 0;
    public Speed_Activity activityListener;
    public AppCompatImageView sideImageView;
    public Speed_Activity activity;
    public boolean resumed;
    public int widgetId;
    /**
     * Time of the last label refresh, used to limit text updates to one per 300 ms.
     */
    public long lastUpdateMillis = 0;

    public InclinometerFragment() {
        this.widgetId = 0;
        this.resumed = false;
        this.refreshTask = new DispatchingReceiver(9, this);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // When the context is a Speed_Activity, activity and activityListener both point at it.
        // Otherwise both stay null and a message is reported.
        boolean hasActivity = context instanceof Speed_Activity;
        if (hasActivity) {
            activity = (Speed_Activity) context;
        }
        if (hasActivity) {
            activityListener = (Speed_Activity) context;
        } else {
            ErrorReporter3.report(MessageBuilder.joinMessage(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.arguments;
        if (bundle != null) {
            // A non-zero id makes onCreateView fetch the element from the activity instead of from
            // the arguments.
            widgetId = bundle.getInt("id");
        }
        widgetManager = LocalBroadcaster.getInstance(activity);
        // Depends on onAttach having set activity. Sensor type 1 is TYPE_ACCELEROMETER.
        sensorManager = (SensorManager) activity.getSystemService("sensor");
        accelerometer = sensorManager.getDefaultSensor(1);

        SharedPreferences prefs = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        calibratedPitch = prefs.getFloat("calibrated_pitch", 0f);
        calibratedRoll = prefs.getFloat("calibrated_roll", 0f);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle;
        WidgetElement moduleElement;
        int layoutId;
        View view;

        // With no widget id, the element comes from the SaveLoadModuleElement parcelable; if there
        // is no element, no view is built and null is returned.
        if (widgetId != 0) {
            activityListener.getClass();
            moduleElement = Speed_Activity.getModuleElement(widgetId);
        } else {
            bundle = this.arguments;
            moduleElement = bundle != null ? (WidgetElement) bundle.getParcelable("SaveLoadModuleElement") : null;
        }
        if (moduleElement != null) {
            String layoutName = moduleElement.layoutName;

            // --- Определение layoutId ---
            Resources resources;
            int resId;
            // Without an explicit layout name, the resource name is built from the theme name, the
            // element type and "0". getIdentifier returns 0 when no such layout exists in the
            // theme resources.
            if (layoutName != null) {
                resources = activityListener.getThemeResources();
                resId = resources.getIdentifier(moduleElement.layoutName, "layout", MyMethods.appPackage);
            } else {
                resources = activityListener.getThemeResources();
                resId = resources.getIdentifier(MessageBuilder.joinName(new StringBuilder().append(MyMethods.themeName), moduleElement.type, "0"), "layout", MyMethods.appPackage);
            }
            layoutId = resId;

            // --- Выбор inflater и создание view ---
            if (layoutId != 0) {
                view = activityListener.getThemeInflater().inflate(layoutId, container, false);
            } else {
                view = inflater.inflate(R.layout.theme1n_inclinometr0, container, false);
            }

            // Назначение слушателей
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

            // --- Настройка LayoutParams ---
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) MessageBuilder.tagLayoutParams(view, moduleElement.id, R.id.WIDGET_ID);
            // New params are created only when tagLayoutParams yields none.
            if (layoutParams == null) {
                layoutParams = new ConstraintLayout.LayoutParams(0, 0);
            }
            // Width and height are set to 0 even on reused params, so in ConstraintLayout the size
            // comes only from the four constraints.
            layoutParams.width = 0;
            layoutParams.height = 0;

            // --- Установка constraints ---
            if (container instanceof preview_layout) {
                layoutParams.leftToLeft = R.id.preview_left;
                layoutParams.topToTop = R.id.preview_top;
                layoutParams.rightToRight = R.id.preview_right;
                layoutParams.bottomToBottom = R.id.preview_bottom;
            } else if (container instanceof ConstrainedLayout) {
                layoutParams.leftToLeft = moduleElement.leftId;
                layoutParams.topToTop = moduleElement.topId;
                layoutParams.rightToRight = moduleElement.rightId;
                layoutParams.bottomToBottom = moduleElement.bottomId;
            } else {
                boolean resumed = Speed_Activity.isResumed;
                int newViewId = View.generateViewId();
                moduleElement.viewId = newViewId;
                view.setId(newViewId);

                layoutParams.leftToLeft = moduleElement.leftId;
                layoutParams.topToTop = moduleElement.topId;
                layoutParams.rightToRight = moduleElement.rightId;
                layoutParams.bottomToBottom = moduleElement.bottomId;
            }

            // --- Применение параметров к view ---
            view.setLayoutParams(layoutParams);

            // --- Работа с View-элементами ---
            backImageView = (AppCompatImageView) view.findViewWithTag("car_inc_back");
            if (backImageView != null) {
                SharedPreferences prefs = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                // color_widget tints the images, while the labels below use color_name; both
                // default to 0 when unset.
                int color = prefs.getInt("color_widget", 0);
                MiscUtils.tintLayersWithoutOverlay(backImageView, color, activityListener.getThemeResources());
            }

            // Боковое изображение
            sideImageView = (AppCompatImageView) view.findViewWithTag("car_inc_side");
            if (sideImageView != null) {
                SharedPreferences prefs = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                int color = prefs.getInt("color_widget", 0);
                MiscUtils.tintLayersWithoutOverlay(sideImageView, color, activityListener.getThemeResources());
            }

            // Текстовые поля
            backTextView = (AppCompatTextView) view.findViewWithTag("text_inc_back");
            sideTextView = (AppCompatTextView) view.findViewWithTag("text_inc_side");
            if (backTextView != null || sideTextView != null) {
                SharedPreferences prefs = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                int color = prefs.getInt("color_name", 0);

                SharedPreferences settingsPrefs = activity.getSharedPreferences("Setting", Context.MODE_PRIVATE);
                int fontId = settingsPrefs.getInt("font_widget", 0);
                Typeface font = MiscUtils.loadFont(activity, fontId);

                if (backTextView != null) {
                    // The font id is stored on the label under Typeface_ID, alongside the applied
                    // typeface.
                    backTextView.setTag(R.id.Typeface_ID, fontId);
                    backTextView.setTypeface(font);
                    backTextView.setTextColor(color);
                }
                if (sideTextView != null) {
                    sideTextView.setTag(R.id.Typeface_ID, fontId);
                    sideTextView.setTypeface(font);
                    sideTextView.setTextColor(color);
                }
            }

            // --- Возврат готового view ---
            return view;
        }
        return null;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final boolean onLongClick(View view) {
        DialogBuilderWrapper builder = new DialogBuilderWrapper(activity);
        builder.setTitle(R.string.calibration);
        builder.setMessage(R.string.calibration_title);
        builder.setPositiveButton(R.string.calibration, new DialogClickHandler(2, this));
        builder.buildDialog().show();
        return true;
    }

    @Override
    public final void onPause() {
        called = true;
        resumed = false;
        // Pairs with the registration in onResume, so no readings arrive while the fragment is
        // paused.
        sensorManager.unregisterListener((SensorEventListener) this);
    }

    @Override
    public final void onResume() {
        called = true;
        resumed = true;
        // Label colors are reapplied only when flagged, reading color_name again from widget_pref.
        if (needsColorRefresh) {
            if (backTextView != null) {
                backTextView.setTextColor(activity.getSharedPreferences("widget_pref", 0).getInt("color_name", 0));
            }
            if (sideTextView != null) {
                sideTextView.setTextColor(activity.getSharedPreferences("widget_pref", 0).getInt("color_name", 0));
            }
            needsColorRefresh = false;
        }
        // Delay 2 is SENSOR_DELAY_UI.
        sensorManager.registerListener(this, accelerometer, 2);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Only accelerometer events (type 1) are processed.
        if (event.sensor.getType() == 1) {
            long now = System.currentTimeMillis();

            float[] accel = event.values;

            // Low-pass filter для стабилизации датчика
            float alpha = 0.9f;
            gravity[0] = alpha * gravity[0] + (1 - alpha) * accel[0];
            gravity[1] = alpha * gravity[1] + (1 - alpha) * accel[1];
            gravity[2] = alpha * gravity[2] + (1 - alpha) * accel[2];

            // Вычисляем углы
            double newPitch = Math.atan2(gravity[0], Math.sqrt(gravity[1] * gravity[1] + gravity[2] * gravity[2])) * 180.0 / Math.PI;
            double newRoll = Math.atan2(gravity[1], Math.sqrt(gravity[0] * gravity[0] + gravity[2] * gravity[2])) * 180.0 / Math.PI;

            rawPitch = newPitch;
            rawRoll = newRoll;

            // Применяем калибровку
            if (calibratedPitch != 0f || calibratedRoll != 0f) {
                newPitch -= calibratedPitch;
                newRoll -= calibratedRoll;
            }

            // Сглаживание значений
            float smoothingFactor = 0.25f;
            // MessageBuilder.lerp with factor 0.25 produces the new smoothed value from the
            // calibrated angle and the previous smoothed one.
            smoothedPitch = MessageBuilder.lerp((float) newPitch, smoothedPitch, smoothingFactor, smoothedPitch);
            smoothedRoll = MessageBuilder.lerp((float) newRoll, smoothedRoll, smoothingFactor, smoothedRoll);

            // Обнуляем микродрожание
            if (Math.abs(smoothedPitch) < 0.3f) {
                smoothedPitch = 0f;
            }
            if (Math.abs(smoothedRoll) < 0.3f) {
                smoothedRoll = 0f;
            }

            // Обновление UI (раз в 300 мс)
            if (now - lastUpdateMillis > 300) {
                lastUpdateMillis = now;

                if (backTextView != null) {
                    // Math.round of a float gives an int, which matches %d; String.format uses the
                    // default locale.
                    backTextView.setText(String.format("%d°", Math.round(smoothedPitch)));
                }
                if (sideTextView != null) {
                    sideTextView.setText(String.format("%d°", Math.round(smoothedRoll)));
                }
            }

            // Обновление внешнего вида (каждый раз)
            if (backImageView != null) {
                backImageView.setRotation(smoothedPitch);
            }
            if (sideImageView != null) {
                sideImageView.setRotation(smoothedRoll);
            }
        }
    }
}
