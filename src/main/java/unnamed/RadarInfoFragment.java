/*
 * Shows a navigation or radar-warning helper widget and keeps it fed from broadcasts. onCreate
 * reads the widget id and preferences. onCreateView inflates a themed or built-in layout, anchors
 * it with constraint params and caches tagged child views. onStart builds the package list to
 * watch, and onResume registers receivers chosen by widget type and the stored antiradar choice
 * and may start the notification service with that list. onPause drops those same receivers, and
 * onStart/onStop pair the color receiver. When the notification listener is off a permission
 * dialog is offered, and a click opens an app or the radar settings.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.info_widget.info_service_update;
import com.talvotro.motorcar.settings.Setting_Radar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class RadarInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Obtained in onCreate; every register and unregister below goes through it.
     */
    public BroadcastRegistrar receiverRegistrar;
    /**
     * Both activity fields get the same context in onAttach. This one serves element lookup and
     * theme inflation, while hostActivity serves preferences, services and dialogs.
     */
    public Speed_Activity speedActivity;
    public Speed_Activity hostActivity;
    /**
     * The "widget_pref" file, which holds color_title and the choes_antiradar keys read
     * throughout.
     */
    public SharedPreferences widgetPrefs;


    /**
     * Zero means no "id" argument was given, and getModuleElement then falls back to a parcelable
     * in the arguments.
     */
    public int widgetId = 0;

    /**
     * Rebuilt in each onStart and passed to the service in onResume under "package_name".
     */
    public final ArrayList packageNames = new ArrayList();
    /**
     * Launched on click when set; it is only read here.
     */
    public String fallbackPackage = null;


    public AppCompatTextView infoText;
    public AppCompatTextView limitText;
    public AppCompatImageView cameraTypeImage;
    public AppCompatImageView infoImage;
    public Drawable infoDrawable;


    /**
     * When true at onResume, the title color is reapplied from preferences and the flag is
     * cleared.
     */
    public boolean colorChanged = false;


    public boolean resumed = false;
    public boolean hasPendingUpdate;
    public String lastChoice = null;

    /**
     * Static, so one flag guards both dialogs across all instances; it is set before the dialog is
     * shown.
     */
    public static boolean sAlertShown = false;

    /**
     * Watched when no antiradar app is fully chosen, that is when either the choice or its class
     * key is empty.
     */
    public static final String[] radarPackages = {
            "air.StrelkaSDFREE",
            "air.StrelkaHUDFREE",
            "com.mybedy.antiradar",
            "com.smartdriver.antiradar",
            "info.mapcam.droid",
            "com.vialsoft.radarbot_free",
            "com.ivolk.StrelkaGPS",
            "com.macsoftex.antiradar",
            "com.macsoftex.antiradar.free",
            "air.StrelkaHUDPREMIUM",
            "police.speed.gps.antiradar",
            "com.speedcamdetector.antiradar",
            "com.lelic.speedcam",
            "ru.roadar.android",
            "com.baidikov.radarua",
            "tat.example.ildar.seer",
            "com.speed.camera.detector.radar.detector.speed.limit",
            "com.radarvitesse.radar",
            "com.traffic.speed.camera.detector.radar.traffic.alert",
            "ru.a1nit.dps_radar_map",
            "com.speedcamera.trafficalerts.radar.detector",
            "com.aleprojects.speedtrapalert",
            "com.speedcamera.detector.radar.detector.directions",
            "ru.cowalert",
            "com.camsam",
            "com.app.easyride",
            "com.lelic.speedcam.light",
            "com.ivolk.estrelka"

    };
    /**
     * Watched for the "n_navi_help" widget type.
     */
    public static final String[] naviPackages = {
            "n_navi_help",
            "ru.yandex.yandexnavi",
            "com.navitel",
            "ru.yandex.yandexmaps",
            "com.kartatech.karta.gps",
            "ru.dublgis.dgismobile",
            "ru.dublgis.dgismobile4preview",
            "map3d.navigasyonfree.navigation.navigation",
            "net.osmand",
            "com.mapfactor.navigator",
            "com.navikey.seven_ways",
            "com.voice.gps.navigator.voice.nearby.places.maps",
            "com.waze",
            "com.mapswithme.maps.pro",
            "com.fam.gps",
            "com.gps.route.finder.mobile.location.tracker.maps.navigation",
            "com.sygic.aura",
            "com.hitech.gps_navigationmaps",
            "com.gps.navigationmaps",
            "com.google.android.apps.maps",
            "net.probki.geonet",
            "com.maps.voice.navigation.traffic.gps.location.route.driving.directions",
            "com.here.app.maps",
            "com.here.app.wego"
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) hostActivity = (Speed_Activity) context;
        if (context instanceof Speed_Activity) {
            speedActivity = (Speed_Activity) context;
        } else {
            // Otherwise only a report is made and both activity fields remain null.
            ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing "id" key yields 0, which selects the parcelable lookup path.
        Bundle args = arguments;
        if (args != null) widgetId = args.getInt("id");

        // This relies on onAttach having set hostActivity first.
        receiverRegistrar = BroadcastRegistrar.getInstance(hostActivity);
        widgetPrefs = hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // With no element the method returns a null view.
        WidgetElement element = getModuleElement();
        View view = null;

        if (element != null) {
            String type = element.type;

            // A named theme layout takes precedence over the type. The name is resolved in the
            // theme's resources under the app package.
            if (element.layoutName != null && !element.layoutName.isEmpty()) {
                int resId = speedActivity.getThemeResources().getIdentifier(element.layoutName, "layout", MyMethods.appPackage);
                view = speedActivity.getThemeInflater().inflate(resId, container, false);
            } else if (type != null) {
                // "n_navi_help" picks the navi layout and any other non-null type picks the radar
                // layout. With neither a name nor a type, the view stays null.
                view = type.equals("n_navi_help")
                        ? inflater.inflate(R.layout.n_navi_help, container, false)
                        : inflater.inflate(R.layout.n_radar_help, container, false);
            }

            if (view != null) {
                view.setOnClickListener(this);

                // Params already on the view are reused; new params (0, 0) are made only when none are
                // found.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) MessageBuilder.findParams(view, element.id, R.id.WIDGET_ID);
                if (params == null)
                    params = new ConstraintLayout.LayoutParams(0, 0);

                // A zero width and height with all four sides constrained lets the view stretch
                // between its anchors (ConstraintLayout match-constraint).
                params.width = 0;
                params.height = 0;

                // In a preview, the view is pinned to fixed preview guides instead of the
                // element's own anchors.
                if (container instanceof preview_layout) {
                    params.leftToLeft = R.id.preview_left;
                    params.topToTop = R.id.preview_top;
                    params.rightToRight = R.id.preview_right;
                    params.bottomToBottom = R.id.preview_bottom;
                } else if (container instanceof ConstrainedLayout) {


                    params.leftToLeft = element.leftId;
                    params.topToTop = element.topId;
                    params.rightToRight = element.rightId;
                    params.bottomToBottom = element.bottomId;

                } else {
                    boolean hasResumed = Speed_Activity.isResumed;

                    // Outside both known containers, a fresh id is generated, stored on the
                    // element and set on the view before it is anchored.
                    element.viewId = View.generateViewId();
                    view.setId(element.viewId);
                    params.leftToLeft = element.leftId;
                    params.topToTop = element.topId;
                    params.rightToRight = element.rightId;
                    params.bottomToBottom = element.bottomId;
                }


                view.setLayoutParams(params);

                // Any tagged child may be absent, so each one is null-checked before use.
                infoImage = view.findViewWithTag("info_image");
                infoText = (AppCompatTextView) view.findViewWithTag("info_text");
                limitText = (AppCompatTextView) view.findViewWithTag("limit_text");
                cameraTypeImage = (AppCompatImageView) view.findViewWithTag("camera_type");


                if (infoImage != null)
                    infoDrawable = infoImage.getDrawable();

                if (infoText != null) {
                    // The font index is saved in the tag so onStart can detect a later change
                    // without reloading every time.
                    int fontValue = hostActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("font_widget", 0);
                    infoText.setTag(R.id.Typeface_ID, fontValue);
                    Typeface typeface = MiscUtils.loadFont(hostActivity, fontValue);
                    infoText.setTypeface(typeface);

                    // If no color was saved, the default of 0 is a fully transparent color int.
                    infoText.setTextColor(widgetPrefs.getInt("color_title", 0));
                }
            }
        }

        return view;
    }


    @Override
    public void onDestroy() {
        called = true;
    }


    /**
     * Five receivers of one class, told apart by the second argument. The first is handled in
     * onStart/onStop, and the others are chosen by type and antiradar choice in onResume/onPause.
     */
    public final NaviInfoReceiver colorReceiver = new NaviInfoReceiver(this, 0);

    public final NaviInfoReceiver naviUpdateReceiver = new NaviInfoReceiver(this, 1);
    public final NaviInfoReceiver infoWidgetReceiver = new NaviInfoReceiver(this, 2);
    public final NaviInfoReceiver smartDriverReceiver = new NaviInfoReceiver(this, 3);
    public final NaviInfoReceiver mybedyReceiver = new NaviInfoReceiver(this, 4);


    @Override
    public void onStart() {
        called = true;


        // The color receiver is registered only while MyMethods.isActive is true.
        if (MyMethods.isActive)
            receiverRegistrar.register(colorReceiver, new IntentFilter("Color_Update"));


        int fontValue = hostActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("font_widget", 0);
        // The font is reloaded only when a tag exists and differs. For example, tag 0 with a
        // stored value of 2 reloads font 2, while equal values skip the work.
        if (infoText != null && infoText.getTag(R.id.Typeface_ID) != null && !infoText.getTag(R.id.Typeface_ID).equals(fontValue)) {

            infoText.setTag(R.id.Typeface_ID, fontValue);
            Typeface typeface = MiscUtils.loadFont(hostActivity, fontValue);
            infoText.setTypeface(typeface);

        }

        WidgetElement element = getModuleElement();
        if (element == null) return;

        String type = element.type;
        if (type == null) return;
        else {
            // The list is cleared first so repeated starts do not accumulate duplicate names.
            packageNames.clear();

            if (type.equals("n_navi_help")) {
                Collections.addAll(packageNames, naviPackages);

            } else {


                String choice = widgetPrefs.getString("choes_antiradar", "");
                // A single app is watched only when both keys are non-empty. For example, a choice
                // with an empty class key still loads the full radar list.
                if (choice.isEmpty() || widgetPrefs.getString("choes_antiradar_class", "").isEmpty())
                    Collections.addAll(packageNames, radarPackages);
                else {
                    packageNames.add(widgetPrefs.getString("choes_antiradar", ""));
                }
            }

        }
    }


    @Override
    public void onPause() {
        called = true;

        // Cleared here and set again in onResume, so it is true only while the fragment is
        // resumed.
        resumed = false;


        WidgetElement element = getModuleElement();
        String type = null;
        if (element == null) return;
        else type = element.type;
        if (type == null) return;


        // The branches here must stay in step with onResume, so that the receivers registered
        // there are the ones dropped. Exceptions from unregistering are ignored.
        if (type.equals("n_navi_help")) {
            try {
                receiverRegistrar.unregister(naviUpdateReceiver);
                receiverRegistrar.unregister(infoWidgetReceiver);

            } catch (Exception ignored) {
            }
        } else {


            String choice = widgetPrefs.getString("choes_antiradar", "");
            if (choice.equals("com.smartdriver.antiradar"))
                try {
                    receiverRegistrar.unregister(smartDriverReceiver);

                } catch (Exception ignored) {

                }
            else if (choice.equals("com.mybedy.antiradar"))
                try {
                    receiverRegistrar.unregister(mybedyReceiver);

                } catch (Exception ignored) {
                }
            else try {
                receiverRegistrar.unregister(infoWidgetReceiver);
            } catch (Exception ignored) {
            }

        }
    }

    @Override
    public void onResume() {
        called = true;
        resumed = true;
        WidgetElement element = getModuleElement();
        String type;
        if (element == null) {
            return;

        } else type = element.type;
        // This runs before the type check, so a pending color change is applied even when the type
        // is null.
        if (colorChanged) {
            if (infoText != null) infoText.setTextColor(widgetPrefs.getInt("color_title", 0));
            colorChanged = false;
        }
        if (type == null) return;

        if (type.equals("n_navi_help")) {


            // The navi update receiver is registered whether or not the notification listener is
            // enabled.
            receiverRegistrar.register(naviUpdateReceiver, new IntentFilter("yandex_service_update"));
            if (isNotificationListenerEnabled())

            {

                // packageNames was filled in onStart, which runs before onResume, and is handed to
                // the service here.
                receiverRegistrar.register(infoWidgetReceiver, new IntentFilter("info_widget"));
                Intent serviceIntent = new Intent(hostActivity, info_service_update.class);
                Bundle args = new Bundle();
                args.putStringArrayList("package_name", packageNames);
                serviceIntent.putExtras(args);
                hostActivity.startService(serviceIntent);
            } else {
                // A stored 0 shows the basic dialog and 1 shows the one with a "not show" button.
                // Any other value shows nothing.
                int choice = hostActivity.getSharedPreferences("Choes_info", Context.MODE_PRIVATE).getInt("notification_info", 0);
                if (choice == 0) showFirstDialog();
                else if (choice == 1) showNeutralDialog();
            }

        } else {


            String choice = widgetPrefs.getString("choes_antiradar", "");
            // These two choices get data from their own broadcasts and need neither the listener
            // nor the service.
            if (choice.equals("com.smartdriver.antiradar"))

                receiverRegistrar.register(smartDriverReceiver, new IntentFilter("ray_antiradar_brodcast"));

            else if (choice.equals("com.mybedy.antiradar"))

                receiverRegistrar.register(mybedyReceiver, new IntentFilter("Contra_Cam_brodcast"));

            else {
                // Every other choice, including an empty one, depends on the notification
                // listener.
                if (!isNotificationListenerEnabled()) {


                    int choose = hostActivity.getSharedPreferences("Choes_info", Context.MODE_PRIVATE).getInt("notification_info", 0);

                    if (choose == 0) showFirstDialog();
                    else if (choose == 1) showNeutralDialog();
                } else {

                    receiverRegistrar.register(infoWidgetReceiver, new IntentFilter("info_widget"));
                    Intent serviceIntent = new Intent(hostActivity, info_service_update.class);
                    Bundle args = new Bundle();
                    args.putStringArrayList("package_name", packageNames);
                    serviceIntent.putExtras(args);

                    hostActivity.startService(serviceIntent);
                }
            }
        }


    }

    @Override
    public void onStop() {
        called = true;
        receiverRegistrar.unregister(colorReceiver);
    }


    @Override
    public void onDestroyView() {
        called = true;
    }

    @Override
    public void onDetach() {
        called = true;
    }

    /**
     * A non-zero id asks the activity for the element; zero reads "SaveLoadModuleElement" from the
     * arguments, or returns null without arguments.
     */
    public WidgetElement getModuleElement() {
        Speed_Activity activity = speedActivity;

        int id = widgetId;

        if (id != 0) {
            return activity.getModuleElement(id);
        } else {
            Bundle args = arguments;
            return args != null ? args.getParcelable("SaveLoadModuleElement") : null;
        }
    }


    // True when info_service_update of this package is an enabled notification listener
    public boolean isNotificationListenerEnabled() {
        String pkgName = hostActivity.getPackageName();
        // The setting is a colon-separated list of flattened component names. An entry matches
        // only when both its class name and its package equal this app's. For example,
        // "pkg/cls:other/x" gives two entries, each one parsed and checked.
        final String flat = Settings.Secure.getString(hostActivity.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (String name : names) {
                final ComponentName cn = ComponentName.unflattenFromString(name);
                if (cn != null) {
                    if (TextUtils.equals("com.talvotro.motorcar.info_widget.info_service_update", cn.getClassName()) && TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Offers OK and Cancel with click listener modes 2 and 3 and cancel listener mode 5. It
     * returns at once while the static flag is set.
     */
    public void showFirstDialog() {
        if (sAlertShown) return;
        sAlertShown = true;

        final AlertDialog dialog = new AlertDialog.Builder(hostActivity)


                .setMessage(getString(R.string.alert_mes))
                .setTitle(getString(R.string.alert_title))
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setCancelable(true)
                .setOnCancelListener(new CancelListener(5))
                .setPositiveButton(android.R.string.ok, new NotificationDialogClickListener(this, 2))
                .setNegativeButton(android.R.string.cancel, new NotificationDialogClickListener(this, 3))
                .create();

        // Styling runs after show because AlertDialog creates its buttons only then, and getButton
        // returns null before that.
        dialog.show();


        SharedPreferences prefs = hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawable(new ColorDrawable(ButtonStyler.backgroundColor(prefs, hostActivity)));
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negative.setTextColor(ColorResolver.resolveColor(hostActivity, R.color.color_slide_text_title));

        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setTextColor(ColorResolver.resolveColor(hostActivity, R.color.textcolor_normal));

    }

    /**
     * Like showFirstDialog, but it adds a neutral "not_show" button (mode 1), uses mode 0 for OK
     * and a DismissListener for Cancel.
     */
    public void showNeutralDialog() {
        if (sAlertShown) return;
        sAlertShown = true;

        final AlertDialog dialog = new AlertDialog.Builder(hostActivity)


                .setMessage(getString(R.string.alert_mes))
                .setTitle(getString(R.string.alert_title))
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setCancelable(true)
                .setOnCancelListener(new CancelListener(4))
                .setPositiveButton(android.R.string.ok, new NotificationDialogClickListener(this, 0))
                .setNeutralButton(R.string.not_show, new NotificationDialogClickListener(this, 1))
                .setNegativeButton(android.R.string.cancel, new DismissListener(22))
                .create();

        dialog.show();


        SharedPreferences prefs = hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawable(new ColorDrawable(ButtonStyler.backgroundColor(prefs, hostActivity)));

        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negative.setTextColor(ColorResolver.resolveColor(hostActivity, R.color.color_slide_text_title));

        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setTextColor(ColorResolver.resolveColor(hostActivity, R.color.textcolor_normal));

        Button neutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        neutral.setTextColor(ColorResolver.resolveColor(hostActivity, R.color.color_slide_text_title));


    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing while MyMethods.isActive is true.
        if (MyMethods.isActive) return;
        WidgetElement element = getModuleElement();
        if (element == null) return;
        String type = element.type;
        if (type == null) return;

        if (type.equals("n_navi_help")) {
            // For the navi type, only fallbackPackage is launched, and only when it has a launch
            // intent.
            if (fallbackPackage != null) {
                Intent intent = hostActivity.getPackageManager().getLaunchIntentForPackage(fallbackPackage);
                if (intent != null) {
                    startActivity(intent);
                }
            }


        } else {

            String choes_antiradar = widgetPrefs.getString("choes_antiradar", "");
            // With no choice, a click opens fallbackPackage if set, otherwise the radar settings
            // screen.
            if (choes_antiradar.isEmpty()) {


                if (fallbackPackage != null) {


                    Intent intent = hostActivity.getPackageManager().getLaunchIntentForPackage(fallbackPackage);
                    if (intent != null) {
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(hostActivity, Setting_Radar.class);
                    startActivity(intent);
                }

            } else if (choes_antiradar.equals("com.mybedy.antiradar")) {
                // The package comes from "Radar_Package", defaulting to the choice itself.
                // Failures when starting it are ignored.
                Intent mybedyintent = hostActivity.getPackageManager().getLaunchIntentForPackage(widgetPrefs.getString("Radar_Package", "com.mybedy.antiradar"));
                try {
                    startActivity(mybedyintent);

                } catch (Exception ignored) {
                }
            } else {

                // Any other choice launches that package directly, and a failure to start it is
                // ignored.
                Intent intent = hostActivity.getPackageManager().getLaunchIntentForPackage(choes_antiradar);
                try {
                    startActivity(intent);

                } catch (Exception ignored) {
                }
            }

        }
    }
}
