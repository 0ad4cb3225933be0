/*
 * Satellite-status widget fragment. It inflates a theme layout or a bundled fallback, sizes it
 * entirely by four constraints, and applies the font and text color stored in shared preferences.
 * From onResume to onPause it registers a GNSS status callback on API 24+ or the legacy GPS status
 * listener. updateIndicators sets the text and fades in three signal layers by satellite count.
 * Between onStart and onStop it may listen for Color_Update broadcasts, and onResume reapplies the
 * color when colorPending is set. Clicks run a stored action or open a settings dialog, and a long
 * press on the focused view pages the parent container.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.screensaver.Clock_Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class BoundaryWidgetFragment extends BaseFragment
        implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Set from the same context as speedActivity in onAttach, and used here for preferences,
     * system services and toasts. Both references are cleared in onDetach.
     */
    public Speed_Activity hostActivity;
    public Speed_Activity speedActivity;
    /**
     * A nonzero value makes getElement look the element up through Speed_Activity. Zero means the
     * element is read from the arguments parcelable.
     */
    public int moduleId = 0;
    public LocationManager locationManager;
    public AppCompatTextView widgetText;
    public AppCompatImageView widgetImage;
    public LocalBroadcaster localBroadcastManager;
    /**
     * Read and cleared only in onResume, where it triggers a re-read of the stored text color.
     */
    public boolean colorPending = false;
    public boolean resumed = false;
    /**
     * Recreated on every API 24+ resume and nulled on pause, so each registration uses a new
     * callback.
     */
    public GnssCallback gnssCallback;
    /**
     * The same listener instance is added in onResume and removed in onPause on the pre-24 path,
     * which lets removal match the registration.
     */
    public final GpsListener gpsListener = new GpsListener(1, this);
    public final WidgetColorReceiver colorReceiver =
            new WidgetColorReceiver(this);

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);

        if (context instanceof Speed_Activity)
            hostActivity = (Speed_Activity) context;

        // The host must be a Speed_Activity, otherwise an error is reported
        if (context instanceof Speed_Activity)
            speedActivity = (Speed_Activity) context;
        else
            ErrorReporter3.report(MessageBuilder.buildMessage(context, new StringBuilder(),
                " must implement MyListFragment.OnItemSelectedListener"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The id argument defaults to 0 when absent, which sends getElement to the parcelable
        // fallback.
        if (this.arguments != null)
            this.moduleId = this.arguments.getInt("id");
        // Relies on hostActivity having been assigned in onAttach, which runs before onCreate.
        this.localBroadcastManager = LocalBroadcaster.getInstance(hostActivity);
        this.locationManager = (LocationManager) hostActivity.getSystemService("location");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        WidgetElement widget = this.getElement();
        // Without an element no view is created.
        if (widget == null) return null;

        // theme1n_sputnik0 fallback
        int layoutRes;
        // Uses the element's own layout name if it has one. Otherwise the name is built by
        // MessageBuilder.appendAndBuild from the theme name, the widget type and "0", and resolved
        // from the theme resources.
        if (widget.layoutName != null)
            layoutRes = this.speedActivity.getThemeResources()
                    .getIdentifier(widget.layoutName, "layout", MyMethods.appPackage);
        else
            layoutRes = this.speedActivity.getThemeResources()
                    .getIdentifier(MessageBuilder.appendAndBuild(new StringBuilder().append(MyMethods.themeName), widget.type, "0"), "layout", MyMethods.appPackage);

        View view;
        // getIdentifier returns 0 when the name is not found, so in that case the bundled layout
        // is inflated with the fragment's own inflater.
        if (layoutRes != 0)
            view = this.speedActivity.getThemeInflater().inflate(layoutRes, parent, false);
        else
            view = inflater.inflate(com.talvotro.motorcar.free.R.layout.theme1n_sputnik0, parent, false);

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        // Set width/height to MATCH_CONSTRAINT
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) MessageBuilder.layoutParamsOf(view, widget.id, com.talvotro.motorcar.free.R.id.WIDGET_ID);
        if (lp == null)
            lp = new ConstraintLayout.LayoutParams(0, 0); // MATCH_CONSTRAINT = 0
        // A size of 0 lets the four constraints set below decide the width and height completely.
        lp.width = 0;  // MATCH_CONSTRAINT
        lp.height = 0; // MATCH_CONSTRAINT

        // Set constraints
        if (parent instanceof preview_layout)
        {
            // Inside the preview container the view is pinned to its fixed edge guides and ignores
            // the stored anchors.
            lp.leftToLeft = com.talvotro.motorcar.free.R.id.preview_left;
            lp.topToTop = com.talvotro.motorcar.free.R.id.preview_top;
            lp.rightToRight = com.talvotro.motorcar.free.R.id.preview_right;
            lp.bottomToBottom = com.talvotro.motorcar.free.R.id.preview_bottom;
        }
        else if (parent instanceof ConstrainedLayout)
        {
            // Use saved IDs
            lp.leftToLeft = widget.leftId;
            lp.topToTop = widget.topId;
            lp.rightToRight = widget.rightId;
            lp.bottomToBottom = widget.bottomId;
        }
        else
        {
            // Otherwise a new view ID is generated
            boolean isRunning = Speed_Activity.isResumed;
            // Stores a freshly generated id on the element and on the view, so the two stay
            // matched for anything that looks the view up by that id.
            widget.viewId = View.generateViewId();
            view.setId(widget.viewId);
            lp.leftToLeft = widget.leftId;
            lp.topToTop = widget.topId;
            lp.rightToRight = widget.rightId;
            lp.bottomToBottom = widget.bottomId;
        }

        view.setLayoutParams(lp);

        // The image is found by the tag image. The cast means the theme layouts are expected to
        // use AppCompat views.
        ImageView img = (ImageView) view.findViewWithTag("image");
        this.widgetImage = (AppCompatImageView) img;
        if (img != null)
        {
            Drawable drawable = img.getDrawable();
            if (drawable instanceof LayerDrawable)
            {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                Drawable min = layerDrawable.findDrawableByLayerId(com.talvotro.motorcar.free.R.id.spytnic_min);
                Drawable average = layerDrawable.findDrawableByLayerId(com.talvotro.motorcar.free.R.id.spytnic_average);
                Drawable best = layerDrawable.findDrawableByLayerId(com.talvotro.motorcar.free.R.id.spytnic_best);
                // All three layers start hidden, and only updateIndicators reveals them. Nothing
                // changes unless all three layer ids exist in the drawable.
                if (min != null && average != null && best != null)
                {
                    min.setAlpha(0);
                    average.setAlpha(0);
                    best.setAlpha(0);
                }
            }
        }

        // The text view is found by the tag sputnik.
        TextView displayText = (TextView) view.findViewWithTag("sputnik");
        this.widgetText = (AppCompatTextView) displayText;
        if (displayText != null)
        {
            int fontId = this.hostActivity.getSharedPreferences("Setting", 0).getInt("font_widget", 0);

            // Remembers the applied font id on the view, so onStart can tell whether the
            // preference has changed since.
            displayText.setTag(com.talvotro.motorcar.free.R.id.Typeface_ID, fontId);
            Typeface typeface = MiscUtils.getTypeface(this.hostActivity, fontId);

            displayText.setTypeface(typeface);
            SharedPreferences colorPref = this.hostActivity.getSharedPreferences("widget_pref", 0);
            // A missing color preference gives 0, which as an Android color int is fully
            // transparent.
            displayText.setTextColor(colorPref.getInt("color_name", 0));
        }
        return view;
    }

    @Override
    public final void onDetach()
    {
        called = true;
        this.speedActivity = null;
        this.hostActivity = null;
    }

    @Override
    public final void onPause()
    {
        called = true;
        this.resumed = false;
        // With no location manager nothing was registered, so there is nothing to undo.
        if (this.locationManager == null) return;
        // Uses the same API-level split as onResume, so the callback or listener removed is the
        // kind that was added.
        if (Build.VERSION.SDK_INT >= 24)
        {
            this.locationManager.unregisterGnssStatusCallback(this.gnssCallback);
            this.gnssCallback = null;
        }
        else
        {
            this.locationManager.removeGpsStatusListener(this.gpsListener);
        }
    }

    @Override
    public final void onResume()
    {
        called = true;
        this.resumed = true;
        // Reapplies the stored color once, then clears the flag so later resumes skip it.
        if (this.colorPending)
        {
            if (this.widgetText != null)
            {
                SharedPreferences colorPref = this.hostActivity.getSharedPreferences("widget_pref", 0);
                widgetText.setTextColor(colorPref.getInt("color_name", 0));
            }
            this.colorPending = false;
        }
        if (Build.VERSION.SDK_INT >= 24)
        {
            this.gnssCallback = new GnssCallback(1, this);
            this.locationManager.registerGnssStatusCallback(this.gnssCallback);
        }
        else
        {
            this.locationManager.addGpsStatusListener(this.gpsListener);
        }
    }

    @Override
    public final void onStart()
    {
        called = true;

        // The color receiver is registered only when MyMethods.isActive is set.
        if (MyMethods.isActive)
        {
            LocalBroadcaster broadcaster = this.localBroadcastManager;
            // Fetches the broadcaster again if the field is null and caches it.
            if (broadcaster == null)
            {
                broadcaster = LocalBroadcaster.getInstance(this.hostActivity);
                this.localBroadcastManager = broadcaster;
            }
            IntentFilter filter = new IntentFilter("Color_Update");
            broadcaster.registerReceiver(this.colorReceiver, filter);
        }

        // Reapply the widget font if it was changed
        int fontId = this.hostActivity.getSharedPreferences("Setting", 0).getInt("font_widget", 0);
        // The tag holds a boxed Integer and equals compares it with the boxed fontId by value. For
        // example, a tag of 2 with a stored preference of 3 reapplies the font and updates the tag
        // to 3.
        if (this.widgetText != null && this.widgetText.getTag(com.talvotro.motorcar.free.R.id.Typeface_ID) != null &&
                !this.widgetText.getTag(com.talvotro.motorcar.free.R.id.Typeface_ID).equals(fontId))
        {
            this.widgetText.setTag(com.talvotro.motorcar.free.R.id.Typeface_ID, fontId);
            Typeface typeface = MiscUtils.getTypeface(this.hostActivity, fontId);
            this.widgetText.setTypeface(typeface);
        }
    }

    @Override
    public final void onStop()
    {
        called = true;
        LocalBroadcaster broadcaster = this.localBroadcastManager;
        if (broadcaster == null)
        {
            broadcaster = LocalBroadcaster.getInstance(this.hostActivity);
            this.localBroadcastManager = broadcaster;
        }
        // Unregisters the color receiver, getting the broadcaster first if the field is empty.
        broadcaster.unregisterReceiver(this.colorReceiver);
    }

    public final void updateIndicators(int textResId, int satelliteCount)
    {
        // Passing -1 for either argument skips that part, so the text and the image can be updated
        // independently.
        if (this.widgetText != null && textResId != -1)
        {
            // The text is produced by ColorPrefsHelper.formatInt from the first argument.
            String text = ColorPrefsHelper.formatInt(textResId, "");
            this.widgetText.setText(text);
        }
        if (this.widgetImage != null && satelliteCount != -1)
        {
            Drawable drawable = this.widgetImage.getDrawable();
            if (drawable instanceof LayerDrawable)
            {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                Drawable min = layerDrawable.findDrawableByLayerId(com.talvotro.motorcar.free.R.id.spytnic_min);
                Drawable average = layerDrawable.findDrawableByLayerId(com.talvotro.motorcar.free.R.id.spytnic_average);
                Drawable best = layerDrawable.findDrawableByLayerId(com.talvotro.motorcar.free.R.id.spytnic_best);
                if (min != null && average != null && best != null)
                {
                    // The thresholds step the layers up in half-alpha (125) and full-alpha (255)
                    // stages. 0–4 shows nothing, 5–6 half min, 7 full min, 8–9 adds half average,
                    // 10 full average, 11–12 half best, and 13+ all full. For example, 9 gives min
                    // 255, average 125, best 0.
                    if (satelliteCount < 5)
                    {
                        min.setAlpha(0);
                        average.setAlpha(0);
                        best.setAlpha(0);
                    }
                    else if (satelliteCount < 7)
                    {
                        min.setAlpha(125);
                        average.setAlpha(0);
                        best.setAlpha(0);
                    }
                    else if (satelliteCount < 8)
                    {
                        min.setAlpha(255);
                        average.setAlpha(0);
                        best.setAlpha(0);
                    }
                    else if (satelliteCount < 10)
                    {
                        min.setAlpha(255);
                        average.setAlpha(125);
                        best.setAlpha(0);
                    }
                    else if (satelliteCount < 11)
                    {
                        min.setAlpha(255);
                        average.setAlpha(255);
                        best.setAlpha(0);
                    }
                    else if (satelliteCount < 13)
                    {
                        min.setAlpha(255);
                        average.setAlpha(255);
                        best.setAlpha(125);
                    }
                    else
                    {
                        min.setAlpha(255);
                        average.setAlpha(255);
                        best.setAlpha(255);
                    }
                }
            }
        }
    }

    public final WidgetElement getElement()
    {
        // A nonzero module id takes precedence over the parcelable argument. When neither is
        // present the result is null.
        if (this.moduleId != 0) {
            return Speed_Activity.getModuleElement(this.moduleId);
        }
        if (this.arguments != null)
            return (WidgetElement) this.arguments.getParcelable("SaveLoadModuleElement");
        return null;
    }

    @Override
    public final void onClick(View view)
    {
        // Clicks are ignored while MyMethods.isActive is set.
        if (!MyMethods.isActive)
        {
            SharedPreferences widgetPref = this.hostActivity.getSharedPreferences("widget_pref", 0);
            WidgetElement widget = this.getElement();
            if (widget != null)
            {
                // The click action is stored in widget_pref under the widget's type name. A
                // missing entry leads to the settings dialog branch below.
                String actionClick = widgetPref.getString(widget.type, null);
                if (actionClick != null)
                {
                    switch (actionClick)
                    {
                        case "none":
                            break;
                        case "bat":
                        {
                            // Opens the system power usage screen. Any failure to start it shows a
                            // toast instead.
                            Intent batIntent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                            try {
                                this.startActivity(batIntent);
                            } catch (Exception ignored) {
                                Toast toast = Toast.makeText(this.hostActivity,
                                        "Statistics not found", Toast.LENGTH_LONG);
                                toast.show();
                            }
                            break;
                        }
                        case "screen":
                        {
                            Intent screenIntent = new Intent(this.hostActivity, Clock_Activity.class);
                            this.startActivity(screenIntent);
                            break;
                        }
                        case "player":
                        {
                            // Launches the package saved as Play_app. It does nothing if none is
                            // saved or the package has no launch intent.
                            SharedPreferences playerPref = this.hostActivity.getSharedPreferences("Choes_player", 0);
                            if (!playerPref.getString("Play_app", "").equals(""))
                            {
                                SharedPreferences playerPref2 = this.hostActivity.getSharedPreferences("Choes_player", 0);
                                PackageManager pm = this.hostActivity.getPackageManager();
                                String playApp = playerPref2.getString("Play_app", "");
                                Intent playerIntent = pm.getLaunchIntentForPackage(playApp);
                                if (playerIntent != null)
                                {
                                    this.hostActivity.startActivity(playerIntent);
                                    break;
                                }
                            }
                            break;
                        }
                        default:
                        {
                            // Any other action is a comma-separated target. "package,activity"
                            // launches that component. On API 25+, "package,activity,label" starts
                            // the shortcut of that activity whose short label equals the label.
                            Intent intent = MessageBuilder.intentOf("android.intent.action.MAIN", "android.intent.category.LAUNCHER");
                            List<String> parts = new ArrayList<>(Arrays.asList(actionClick.split(",")));
                            // On API below 25 a three-part value falls through to the component
                            // launch below, using its first two parts.
                            if (parts.size() != 2 && Build.VERSION.SDK_INT >= 25)
                            {
                                // Has 3 parts and SDK 25+
                                if (parts.size() != 3 || parts.get(0) == null || parts.get(1) == null || parts.get(2) == null)
                                    break;
                                LauncherApps launcherApps = (LauncherApps) this.hostActivity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                                if (launcherApps != null)
                                {
                                    LauncherApps.ShortcutQuery query = ShortcutHelper.newQuery();
                                    ShortcutHelper.setQueryFlags(query);
                                    ShortcutHelper.setActivity(query, new ComponentName(parts.get(0), parts.get(1)));
                                    try {
                                        List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(query, Process.myUserHandle());
                                        if (shortcuts != null && !shortcuts.isEmpty())
                                        {
                                            for (int i = 0; i < shortcuts.size(); i++)
                                            {
                                                // Objects.equals compares the short label, a
                                                // CharSequence, with the String part, so a label
                                                // only matches if the returned object equals the
                                                // String.
                                                if (Objects.equals(shortcuts.get(i).getShortLabel(), parts.get(2)))
                                                {
                                                    ShortcutInfo shortcutInfo = shortcuts.get(i);
                                                    ShortcutHelper.startShortcut(launcherApps, shortcutInfo);
                                                    // Returns right after starting the first matching
                                                    // shortcut. If nothing matches or the query throws,
                                                    // the code falls through to break and nothing is
                                                    // launched.
                                                    return;
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                                break;
                            }
                            // Has 2 parts or SDK < 25
                            if (parts.get(0) == null || parts.get(1) == null)
                                break;
                            intent.setComponent(new ComponentName(parts.get(0), parts.get(1)));
                            // The new-task and reset flags start the target as a separate task and
                            // bring an existing one forward.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            try {
                                this.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
                else
                {
                    // No pre-set action for this widget
                    boolean isLocked = widgetPref.getBoolean("lock", false);
                    boolean lockSpeed = widgetPref.getBoolean("lock_speed", true);
                    if (!isLocked && (!lockSpeed || MyService.speedKmh < 15))
                    {
                        widget = this.getElement();
                        if (widget != null)
                        {
                            FragmentManager fm = this.getParentFragmentManager();
                            WidgetClickDialog dialog = new WidgetClickDialog();
                            Bundle args = new Bundle();
                            // The dialog receives the widget type and this fragment's module id.
                            args.putString("Tip_Widget", widget.type);
                            args.putInt("tm_id", this.moduleId);
                            dialog.setArguments(args);
                            dialog.show(fm, "Dialog_Click_Widget");
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean onLongClick(View view)
    {
        // Returning false while active leaves the long press unconsumed.
        if (MyMethods.isActive) return false;
        WidgetElement widget = this.getElement();
        if (widget == null) return true;
        Speed_Activity activity = this.hostActivity;
        View currentFocus = activity.getCurrentFocus();
        // A long press on the currently focused view pages the parent container. Any other view
        // goes to the lock-checked dialog path.
        if (view == currentFocus)
        {
            WidgetFragment3 widgetFragment = (WidgetFragment3) parentFragment;
            if (widgetFragment == null) return true;
            View mainPane = widgetFragment.rootView;
            if (mainPane == null) return true;
            // Paging needs the container id stored as a tag on the parent's root view. Without it
            // the press is consumed and nothing changes.
            if (mainPane.getTag(com.talvotro.motorcar.free.R.id.MAKET_ID) == null) return true;
            Speed_Activity speedActivity = this.speedActivity;
            Integer containerId = (Integer) mainPane.getTag(com.talvotro.motorcar.free.R.id.MAKET_ID);
            SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(containerId);
            // Only the emptiness of pane 1 can stop paging here, because the return requires pane
            // == 1.
            for (int pane = 0; pane < 2; pane++)
            {
                speedActivity = this.speedActivity;
                int productId = container.id;
                if (speedActivity.syncModuleElements(productId, pane).isEmpty() && pane == 1) return true;
            }
            speedActivity = this.speedActivity;
            int productId = container.id;
            // When isLastPage reports true the page wraps to 0. Otherwise it advances by one.
            boolean hiding = MessageBuilder.isLastPage(container.page, 1, speedActivity, productId);
            if (!hiding)
            {
                container.page += 1;
            }
            else
            {
                container.page = 0;
            }
            // Sets the global visibility flag before the parent saves and animates the new page.
            MyMethods.widgetVisible = true;
            widgetFragment.saveAndAnimate();
            return true;
        }
        else
        {
            SharedPreferences widgetPref = this.hostActivity.getSharedPreferences("widget_pref", 0);
            boolean isLocked = widgetPref.getBoolean("lock", false);
            boolean lockSpeed = widgetPref.getBoolean("lock_speed", true);
            // Applies the same lock and speed rules as onClick. A locked widget shows a toast
            // instead of the dialog.
            if (!isLocked)
            {
                if (!lockSpeed || MyService.speedKmh < 15)
                {
                    FragmentManager fm = this.getParentFragmentManager();
                    WidgetClickDialog dialog = new WidgetClickDialog();
                    Bundle args = new Bundle();
                    args.putString("Tip_Widget", widget.type);
                    args.putInt("tm_id", this.moduleId);
                    dialog.setArguments(args);
                    dialog.show(fm, "Dialog_Click_Widget");
                    return true;
                }
            }
            else
            {
                Toast.makeText(this.hostActivity,
                        this.getString(com.talvotro.motorcar.free.R.string.tost_lock_widget),
                        Toast.LENGTH_LONG).show();
            }
            // Every outcome of this branch consumes the long press, including when the speed rule
            // blocks the dialog.
            return true;
        }
    }
}
