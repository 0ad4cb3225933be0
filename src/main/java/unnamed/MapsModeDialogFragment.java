/*
 * Dialog for picking a map display mode and a map provider. onAttach captures the host
 * Speed_Activity and the "id" argument. onCreateView checks the radio button for the stored
 * "selected_maps_mode" in the "widget_pref" preferences and marks the provider that matches the
 * parent fragment's class. It also disables providers the device cannot support: google_map when
 * the "com.google.android.gms" package is missing or disabled, and yandex_map when the EGL probe
 * finds no config. PrefsCheckedListener and ModeCheckedListener handle later changes.
 * updateMapMode reapplies the stored mode to whichever map fragment is the parent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class MapsModeDialogFragment extends BaseDialogFragment {
    public Speed_Activity listener;

    public Speed_Activity speedActivity;
    /**
     * Read from the "id" argument in onAttach; stays 0 when the fragment has no arguments.
     */
    public int selectedId;

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            speedActivity = (Speed_Activity) context;
        }
        // speedActivity and listener end up as the same object. Any other context is only reported
        // through ErrorReporter3, and both fields stay null.
        if (context instanceof Speed_Activity) {
            listener = (Speed_Activity) context;
            final BaseBundle arguments = this.arguments;
            if (arguments != null) {
                selectedId = arguments.getInt("id");
            }
        } else {
            ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_maps_mode, container, false);
        // Relies on onAttach having already set speedActivity.
        final SharedPreferences preferences = speedActivity.getSharedPreferences("widget_pref", 0);
        // The editor is handed to PrefsCheckedListener so the mode group can store the user's
        // choice.
        final SharedPreferences.Editor mapsModeEditor = preferences.edit();

        final LinearLayout main = view.findViewById(R.id.main);
        int bg2 = ButtonStyler.getBackgroundColor(preferences, speedActivity);
        main.setBackgroundColor(bg2);
        final RadioGroup radioGroup = view.findViewById(R.id.radioGroup);

        final RadioButton auto = view.findViewById(R.id.auto);
        final RadioButton day = view.findViewById(R.id.day);
        final RadioButton night = view.findViewById(R.id.night);
        final RadioButton satellites = view.findViewById(R.id.satellites);

        // Modes 0 to 3 map to auto, day, night and satellites. A missing key reads as 0, so auto
        // is checked by default.
        if (preferences.getInt("selected_maps_mode", 0) == 0) {
            auto.setChecked(true);
        }
        if (preferences.getInt("selected_maps_mode", 0) == 1) {
            day.setChecked(true);
        }
        if (preferences.getInt("selected_maps_mode", 0) == 2) {
            night.setChecked(true);
        }
        if (preferences.getInt("selected_maps_mode", 0) == 3) {
            satellites.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(
                new PrefsCheckedListener(this, 0, mapsModeEditor));

        RadioGroup radioGroup1 = view.findViewById(R.id.radioGroup1);
        RadioButton google_map = view.findViewById(R.id.google_map);
        RadioButton yandex_map = view.findViewById(R.id.yandex_map);
        RadioButton navi_map = view.findViewById(R.id.navi_osm);

        // The checked provider follows the parent fragment's class, and only the GoogleMapFragment
        // case makes satellites visible. With any other parent, no provider is checked and
        // satellites keeps its layout visibility.
        if (parentFragment instanceof GoogleMapFragment) {
            if (google_map != null) {
                google_map.setChecked(true);
                satellites.setVisibility(View.VISIBLE);
            }
        } else if (parentFragment instanceof NaviMapFragment) {
            if (yandex_map != null) {
                yandex_map.setChecked(true);
                satellites.setVisibility(View.GONE);
            }
        } else if (parentFragment instanceof RouteMapFragment) {
            if (navi_map != null) {
                navi_map.setChecked(true);
                satellites.setVisibility(View.GONE);
            }
        }

        // A failed lookup counts the same as a disabled package, so the Google option is disabled.
        boolean googleServicesEnabled = false;
        try {
            googleServicesEnabled = speedActivity.getPackageManager()
                    .getApplicationInfo("com.google.android.gms", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            // Google Play services are not installed
        }
        if (!googleServicesEnabled) {
            if (google_map != null) {
                google_map.setEnabled(false);
            }
        }

        // The display is initialized only to query configs and is terminated before the result is
        // read.
        boolean glesConfigFound = false;
        try {
            // Look for an EGL config renderable with OpenGL ES 3
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, null);
            int[] attributes = {12352, 64, 12344};
            EGLConfig[] configs = new EGLConfig[1];
            int[] configCount = new int[1];
            boolean chosen = egl.eglChooseConfig(display, attributes, configs, 1, configCount);
            egl.eglTerminate(display);
            // At least one matching config is needed. An exception anywhere in the probe also
            // counts as not found.
            glesConfigFound = chosen && configCount[0] > 0;
        } catch (Exception e) {
            // Treated as unsupported
        }
        if (!glesConfigFound) {
            if (yandex_map != null) {
                yandex_map.setEnabled(false);
            }
        }

        radioGroup1.setOnCheckedChangeListener(
                new ModeCheckedListener(1, this));

        return view;
    }

    /**
     * Google and route fragments restyle themselves. For a NaviMapFragment that has a map, mode 0
     * sets night mode to the inverse of MyMethods.enabled, 1 turns it off and 2 turns it on. Any
     * other value, such as 3, leaves it unchanged.
     */
    public final void updateMapMode() {
        if (parentFragment instanceof GoogleMapFragment) {
            ((GoogleMapFragment) parentFragment).applyMapStyle();
        } else if (parentFragment instanceof RouteMapFragment) {
            ((RouteMapFragment) parentFragment).applyMapStyle();
        } else if (parentFragment instanceof NaviMapFragment) {
            final NaviMapFragment naviMapFragment = (NaviMapFragment) parentFragment;
            if (naviMapFragment.map != null) {
                int mapsMode =
                        naviMapFragment
                                .hostActivity
                                .getSharedPreferences("widget_pref", 0)
                                .getInt("selected_maps_mode", 0);
                if (mapsMode == 0) {
                    naviMapFragment.map.setNightModeEnabled(!MyMethods.enabled);
                } else if (mapsMode == 1) {
                    naviMapFragment.map.setNightModeEnabled(false);
                } else if (mapsMode == 2) {
                    naviMapFragment.map.setNightModeEnabled(true);
                }
            }
        }
    }
}
