/*
 * Shows one dashboard widget inside a Speed_Activity host. The widget's element, found by id in
 * the activity or passed as a parcelable argument, picks a theme layout that is inflated and
 * pinned into a ConstraintLayout by four edge ids. If the layout holds a view tagged "clock_date",
 * its text becomes a date pattern: font, colour and a refresh interval are set from preferences
 * and the pattern, the callbacks of refreshTask are removed on pause and stop, and the task is run
 * on resume. A colour-update receiver is registered in onStart and unregistered in onStop. Taps
 * either run an action stored under the element's type or open a settings dialog, depending on
 * lock and speed preferences.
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
import android.content.pm.ShortcutInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;
import com.talvotro.screensaver.Clock_Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class WidgetFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * onAttach points both this field and activityContext at the same host when it is a
     * Speed_Activity. Otherwise both stay null, and the methods below dereference them without
     * checks.
     */
    public Speed_Activity speedActivity;
    /**
     * Zero means no id was passed, and getModuleElement then falls back to the parcelable
     * argument.
     */
    public int widgetId = 0;
    public Speed_Activity activityContext;
    public AppCompatTextView dateView;
    /**
     * Read from the date view's layout text, then rewritten with h and k swapped to follow the
     * system 12/24-hour setting.
     */
    public String timeFormat;
    public LocalBroadcaster broadcastManager;
    public Calendar calendar;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * In milliseconds. It is chosen in onCreateView (1000, 60000 or 3600000), and onResume uses it
     * again to pick which colour key to apply.
     */
    public long refreshInterval = 60000L;
    public boolean paused = false;
    /**
     * When this is true at resume, the date colour is reloaded from preferences and the flag is
     * cleared.
     */
    public boolean colorApplied = false;

    /**
     * Both objects are created once with the fragment, so the same instances are posted, removed,
     * registered and unregistered. removeCallbacks and unregisterReceiver match by identity.
     */
    public final DispatchRunnable refreshTask = new DispatchRunnable(4, this);
    public final DispatchingReceiver colorReceiver = new DispatchingReceiver(29, this);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            activityContext = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            speedActivity = (Speed_Activity) context;
        } else {
            // For a host of another type, the problem is only reported and both activity fields
            // stay null.
            ErrorReporter3.report(MessageBuilder.appendAll(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.arguments;
        if (args != null) {
            // Bundle.getInt returns 0 when "id" is absent, which leaves the argument fallback in
            // effect.
            widgetId = args.getInt("id");
        }
        calendar = Calendar.getInstance();
        // This relies on onAttach having already set activityContext. onStart and onStop fetch the
        // instance again if it is still null.
        broadcastManager = LocalBroadcaster.getInstance(activityContext);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WidgetElement element = getModuleElement();
        // Without an element the fragment has no view at all.
        if (element == null) {
            return null;
        }

        int layoutResId;
        // An explicit layout name on the element wins. Otherwise a name is built from the theme
        // name, the element type and "0" and looked up in the theme's resources.
        if (element.layoutName != null) {
            layoutResId = speedActivity.getThemeResources().getIdentifier(element.layoutName, "layout", MyMethods.appPackage);
        } else {
            String name = MessageBuilder.buildName(new StringBuilder().append(MyMethods.themeName), element.type, "0");
            layoutResId = speedActivity.getThemeResources().getIdentifier(name, "layout", MyMethods.appPackage);
        }

        View view;
        // getIdentifier returns 0 when no such layout exists. In that case the built-in clock
        // layout is used for "d_clock" and the data layout for every other type.
        if (layoutResId != 0) {
            view = speedActivity.getThemeInflater().inflate(layoutResId, container, false);
        } else {
            if (element.type.equals("d_clock")) {
                view = inflater.inflate(R.layout.theme1d_clock0, container, false);
            } else {
                view = inflater.inflate(R.layout.theme1d_data0, container, false);
            }
        }

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        // Reuses parameters found through the tagged lookup, or else makes new ones. In
        // ConstraintLayout, a width and height of 0 mean match-constraints, so the view stretches
        // between its four anchors.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) MessageBuilder.findTagged(view, element.id, R.id.WIDGET_ID);
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        }
        layoutParams.width = 0;
        layoutParams.height = 0;

        // A preview container pins the view to fixed preview guides. Any other container uses the
        // element's edge ids, and a container that is not a ConstrainedLayout also gets a fresh
        // generated id, written both to the view and to element.viewId.
        if (container instanceof preview_layout) {
            layoutParams.leftToLeft = R.id.preview_left;
            layoutParams.topToTop = R.id.preview_top;
            layoutParams.rightToRight = R.id.preview_right;
            layoutParams.bottomToBottom = R.id.preview_bottom;
        } else if (container instanceof ConstrainedLayout) {
            layoutParams.leftToLeft = element.leftId;
            layoutParams.topToTop = element.topId;
            layoutParams.rightToRight = element.rightId;
            layoutParams.bottomToBottom = element.bottomId;
        } else {
            boolean resumed = Speed_Activity.isResumed;
            int viewId = View.generateViewId();
            element.viewId = viewId;
            view.setId(viewId);
            layoutParams.leftToLeft = element.leftId;
            layoutParams.topToTop = element.topId;
            layoutParams.rightToRight = element.rightId;
            layoutParams.bottomToBottom = element.bottomId;
        }
        view.setLayoutParams(layoutParams);

        dateView = view.findViewWithTag("clock_date");
        if (dateView != null) {
            int fontIndex = activityContext.getSharedPreferences("Setting", 0).getInt("font_widget", 0);
            // The font index is kept as a tag so that onStart can compare it with the current
            // preference and reload the typeface only when it has changed.
            dateView.setTag(R.id.Typeface_ID, fontIndex);
            Typeface typeface = MiscUtils.loadFont(activityContext, fontIndex);
            dateView.setTypeface(typeface);
            timeFormat = String.valueOf(dateView.getText());
        }
        // Without a date view or pattern text, no clock setup is done.
        if (dateView == null || timeFormat == null) {
            return view;
        }

        // 115 is 's' (seconds shown), 109 is 'm' (minutes shown) in the format pattern
        if (timeFormat.indexOf(115) > 0) {
            // Because the check is > 0, a letter at index 0 does not count. "HH:mm:ss" gets 1000
            // ms and no colour here. "HH:mm" gets 60000 ms and color_name. "EEE d MMM" has neither
            // letter, so it gets the hourly interval and color_title.
            refreshInterval = 1000L;
        } else if (timeFormat.indexOf(109) > 0) {
            refreshInterval = 60000L;
            if (dateView != null) {
                int color = activityContext.getSharedPreferences("widget_pref", 0).getInt("color_name", 0);
                dateView.setTextColor(color);
            }
        } else {
            refreshInterval = 3600000L;
            if (dateView != null) {
                int color = activityContext.getSharedPreferences("widget_pref", 0).getInt("color_title", 0);
                dateView.setTextColor(color);
            }
        }

        // In this DateFormat, h is the 1-12 hour and k is the 1-24 hour, so "hh:mm" becomes
        // "kk:mm" under a 24-hour setting. The interval was chosen before the swap, and the swap
        // does not affect it.
        boolean is24Hour = DateFormat.is24HourFormat(getContext());
        String format = timeFormat;
        if (is24Hour) {
            timeFormat = format.replace("h", "k");
        } else {
            timeFormat = format.replace("k", "h");
        }

        // Renders the text once right away, so the view is current before the refresh task first
        // runs in onResume.
        calendar.setTimeInMillis(System.currentTimeMillis());
        dateView.setText(DateFormat.format(timeFormat, calendar));

        return view;
    }

    @Override
    public final void onViewCreated() {
        // These overrides do not call super. Each one only sets the inherited called flag.
        called = true;
    }

    @Override
    public final void onActivityCreated() {
        called = true;
    }

    @Override
    public final void onDestroy() {
        called = true;
    }

    @Override
    public final void onPause() {
        called = true;
        paused = true;
        // Cancels any pending refresh so nothing runs while paused. onResume runs the task again.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public final void onResume() {
        called = true;
        if (colorApplied) {
            // && binds tighter than ||, so this reads as a date view present with a minute or
            // second interval, both of which take color_name. The hourly interval takes
            // color_title, the same keys as onCreateView.
            if (dateView != null && refreshInterval == 60000L || dateView != null && refreshInterval == 1000L) {
                int color = activityContext.getSharedPreferences("widget_pref", 0).getInt("color_name", 0);
                dateView.setTextColor(color);
            } else if (dateView != null) {
                int color = activityContext.getSharedPreferences("widget_pref", 0).getInt("color_title", 0);
                dateView.setTextColor(color);
            }
            colorApplied = false;
        }
        paused = false;
        // onResume runs on the main thread, so this first run happens synchronously, on the same
        // looper as the handler.
        if (dateView != null) refreshTask.run();
    }

    @Override
    public final void onStart() {
        called = true;
        // The receiver is registered only while MyMethods.isActive is set, and it is always
        // matched by the same colorReceiver instance.
        if (MyMethods.isActive) {
            LocalBroadcaster broadcaster = broadcastManager;
            if (broadcaster == null) {
                broadcaster = LocalBroadcaster.getInstance(activityContext);
                broadcastManager = broadcaster;
            }
            IntentFilter filter = new IntentFilter("Color_Update");
            broadcaster.registerReceiver(colorReceiver, filter);
        }

        int font_widget = activityContext.getSharedPreferences("Setting", 0).getInt("font_widget", 0);
        // The Integer tag is compared with the boxed preference value. A null tag means
        // onCreateView never set up a font, so nothing is reloaded.
        if (dateView != null && dateView.getTag(R.id.Typeface_ID) != null && !dateView.getTag(R.id.Typeface_ID).equals(font_widget)) {
            dateView.setTag(R.id.Typeface_ID, font_widget);
            Typeface typeface = MiscUtils.loadFont(activityContext, font_widget);
            dateView.setTypeface(typeface);
        }
    }

    @Override
    public final void onStop() {
        called = true;
        // Both pending refreshes and the colour receiver are detached here, the counterpart of
        // onStart and onResume.
        handler.removeCallbacks(refreshTask);
        LocalBroadcaster broadcaster = broadcastManager;
        if (broadcaster == null) {
            broadcaster = LocalBroadcaster.getInstance(activityContext);
            broadcastManager = broadcaster;
        }
        broadcaster.unregisterReceiver(colorReceiver);
    }

    /**
     * A non-zero widgetId is looked up through Speed_Activity. Otherwise the
     * "SaveLoadModuleElement" parcelable from the arguments is used, and with neither the result
     * is null. Every call repeats the lookup.
     */
    public final WidgetElement getModuleElement() {
        int id = widgetId;
        if (id != 0) {
            return Speed_Activity.getModuleElement(id);
        }
        Bundle bundle = arguments;
        if (bundle != null) {
            return bundle.getParcelable("SaveLoadModuleElement");
        }
        return null;
    }

    @Override
    public final void onClick(View v) {
        // Taps are ignored while MyMethods.isActive is set, just as onLongClick returns false
        // then.
        if (MyMethods.isActive) return;

        Context context = activityContext;
        SharedPreferences prefs = context.getSharedPreferences("widget_pref", 0);
        WidgetElement element = getModuleElement();
        if (element == null) return;

        // The configured action is stored in "widget_pref" under the element's type. No entry
        // opens the settings dialog below, and "none" does nothing.
        String action = prefs.getString(element.type, null);
        if (action != null) {
            switch (action) {
                case "player":
                    // Launches the package saved under "Play_app" in "Choes_player" if it has a
                    // launch intent. An empty value or no launch intent ends the click without
                    // action.
                    if (!activityContext.getSharedPreferences("Choes_player", 0).getString("Play_app", "").equals("")) {
                        Intent intent = activityContext.getPackageManager().getLaunchIntentForPackage(activityContext.getSharedPreferences("Choes_player", 0).getString("Play_app", ""));
                        if (intent != null) {
                            activityContext.startActivity(intent);
                            return;
                        }
                    }
                    break;
                case "screen":
                    startIntentSafely(new Intent(activityContext, Clock_Activity.class));
                    return;
                case "bat":
                    try {
                        startIntentSafely(new Intent("android.intent.action.POWER_USAGE_SUMMARY"));
                        return;
                    } catch (Exception e) {
                        // This toast appears only when startIntentSafely throws.
                        Toast.makeText(activityContext, "Statistics not found", 1).show();
                        break;
                    }
                case "none":
                    break;
                default:
                    Intent launchIntent = MessageBuilder.createIntent("android.intent.action.MAIN", "android.intent.category.LAUNCHER");
                    // "package,activity" launches an app, "package,activity,label" a shortcut
                    ArrayList list = new ArrayList(Arrays.asList(action.split(",")));
                    // Exactly three parts on API 25 or higher go to the shortcut path, and any
                    // other size there does nothing. Two parts, or any size below API 25, take the
                    // component launch below. For example, "a,b" starts activity b of package a.
                    if (list.size() != 2 && Build.VERSION.SDK_INT >= 25) {
                        if (list.size() == 3 && list.get(0) != null && list.get(1) != null && list.get(2) != null) {
                            LauncherApps launcherApps = (LauncherApps) activityContext.getSystemService("launcherapps");
                            if (launcherApps != null) {
                                LauncherApps.ShortcutQuery create = ShortcutHelper.createQuery();
                                ShortcutHelper.addFlags(create);
                                ShortcutHelper.setActivity(create, new ComponentName((String) list.get(0), (String) list.get(1)));
                                try {
                                    // Any exception from the shortcut query or start is printed,
                                    // and the click ends without a launch.
                                    List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(create, android.os.Process.myUserHandle());
                                    if (shortcuts != null && !shortcuts.isEmpty()) {
                                        for (int i = 0; i < shortcuts.size(); i++) {
                                            // The first shortcut whose short label equals the
                                            // third part is started, and the search stops there.
                                            if (Objects.equals(shortcuts.get(i).getShortLabel(), list.get(2))) {
                                                ShortcutHelper.startShortcut(launcherApps, shortcuts.get(i));
                                                return;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (list.get(0) != null && list.get(1) != null) {
                        launchIntent.setComponent(new ComponentName((String) list.get(0), (String) list.get(1)));
                        // The activity starts in a new task, or brings an existing one forward and
                        // resets it if needed.
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        try {
                            startIntentSafely(launchIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    break;
            }
        } else {
            boolean lock = prefs.getBoolean("lock", false);
            boolean lockSpeed = prefs.getBoolean("lock_speed", true);
            // "lock" defaults to false and "lock_speed" to true. With the defaults, a speed of 20
            // km/h shows nothing, while 10 km/h opens the dialog.
            if (!lock && (!lockSpeed || MyService.speedKmh < 15)) {
                WidgetElement moduleElement = getModuleElement();
                if (moduleElement != null) {
                    FragmentManager fragmentManager = getFragmentManager();
                    WidgetClickDialog dialog = new WidgetClickDialog();
                    Bundle bundle = new Bundle();
                    // The dialog receives the element type and the widget id under the keys it
                    // reads.
                    bundle.putString("Tip_Widget", moduleElement.type);
                    bundle.putInt("tm_id", widgetId);
                    dialog.setArguments(bundle);
                    dialog.show(fragmentManager, "Dialog_Click_Widget");
                }
            }
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        if (!MyMethods.isActive) {
            WidgetElement element = getModuleElement();
            if (element != null) {
                // A long press on the focused view cycles the parent container's page. Any other
                // long press behaves like a tap with no configured action, except that it shows a
                // toast when the widget is locked.
                if (v == activityContext.getCurrentFocus()) {
                    WidgetFragment3 parentFragment = (WidgetFragment3) this.parentFragment;
                    if (parentFragment != null) {
                        View selectedView = parentFragment.rootView;
                        if (selectedView != null && selectedView.getTag(R.id.MAKET_ID) != null) {
                            // The MAKET_ID tag on the parent's root view is the key of its
                            // container in SaveLoad_Service.pendingWidgets.
                            Integer tag = (Integer) selectedView.getTag(R.id.MAKET_ID);
                            SaveLoadContainer widgetContainer = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(tag);
                            // Both indices are synced, and the first result is not used. An empty
                            // result for index 1 stops the page change but still consumes the long
                            // press.
                            for (int i = 0; i < 2; i++) {
                                Speed_Activity speedActivityInstance = speedActivity;
                                ArrayList syncModuleElements = speedActivityInstance.syncModuleElements(widgetContainer.id, i);
                                if (syncModuleElements.isEmpty() && i == 1) {
                                    return true;
                                }
                            }
                            int i2 = widgetContainer.id;
                            Speed_Activity speedActivityInstance2 = speedActivity;
                            // The page advances by one unless checkValue returns true, in which
                            // case it wraps to 0. For example, page 2 becomes 3, or 0.
                            if (!MessageBuilder.checkValue(widgetContainer.page, 1, speedActivityInstance2, i2)) {
                                widgetContainer.page++;
                            } else {
                                widgetContainer.page = 0;
                            }
                            MyMethods.widgetVisible = true;
                            // The visibility flag is set before the parent saves and animates the
                            // new page.
                            parentFragment.saveAndAnimate();
                        }
                    }
                } else {
                    SharedPreferences prefs = activityContext.getSharedPreferences("widget_pref", 0);
                    boolean lock = prefs.getBoolean("lock", false);
                    boolean lockSpeed = prefs.getBoolean("lock_speed", true);
                    if (!lock) {
                        if (!lockSpeed || MyService.speedKmh < 15) {
                            FragmentManager fragmentManager = getFragmentManager();
                            WidgetClickDialog dialog = new WidgetClickDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("Tip_Widget", element.type);
                            bundle.putInt("tm_id", widgetId);
                            dialog.setArguments(bundle);
                            dialog.show(fragmentManager, "Dialog_Click_Widget");
                        }
                    } else {
                        Toast.makeText(activityContext, getString(R.string.tost_lock_widget), 1).show();
                    }
                }
            }
            // Every long press is consumed while not active, even when no element was found. While
            // active, false lets the event pass on.
            return true;
        }
        return false;
    }
}
