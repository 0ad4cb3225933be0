/*
 * Shows one dashboard widget inside a Speed_Activity. It resolves its WidgetElement either by id
 * from the activity or from a parcelled argument, inflates a themed layout for it, anchors the
 * view with zero-size constraints, and replays the service's speed history into an optional
 * diagram view. Two local-broadcast receivers follow the lifecycle: the GPS one between onResume
 * and onPause, registered only while MyMethods.isActive is false, and the color one between
 * onStart and onStop, registered only while it is true. Taps run a per-type action stored in
 * "widget_pref" or open a settings dialog, and long presses either page the parent container or
 * open the same dialog.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.diagram.SnakeView;
import com.talvotro.motorcar.free.R;
import com.talvotro.screensaver.Clock_Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class WidgetFragment10 extends BaseFragment
        implements View.OnClickListener, View.OnLongClickListener {
    /**
     * onAttach sets both activity fields to the same Speed_Activity; speedActivity serves theme
     * and element lookups, and hostActivity serves preferences, broadcasts, focus checks and
     * toasts.
     */
    public Speed_Activity speedActivity;
    public Speed_Activity hostActivity;
    /**
     * Zero means no "id" argument was given, in which case getModuleElement falls back to the
     * parcelled element.
     */
    public int itemId = 0;
    public SnakeView snakeView;

    /**
     * When set, the next onResume reapplies the stroke color from preferences to the diagram and
     * clears the flag.
     */
    public boolean needsColorRefresh = false;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed = false;
    /**
     * May still be null before onCreate; getBroadcastManager fills it lazily.
     */
    public LocalBroadcaster broadcastManager;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Any context other than a Speed_Activity throws, so both activity fields are non-null
        // once attach succeeds.
        if (context instanceof Speed_Activity) {
            hostActivity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            speedActivity = (Speed_Activity) context;
        } else {
            throw new RuntimeException(context
                    + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when "id" is absent, which keeps the parcelled-element fallback
        // in getModuleElement.
        if (arguments != null) {
            itemId = arguments.getInt("id");
        }

        // Fetched eagerly here; getBroadcastManager repeats the lookup if the field is still null.
        broadcastManager = LocalBroadcaster.getInstance(hostActivity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null element produces no view at all.
        WidgetElement moduleElement = getModuleElement();
        if (moduleElement != null) {
            int view_id;
            // An explicit layout name wins; otherwise the name is themeName + type + "0", so theme
            // "night_" and type "speed" look up layout "night_speed0" in the theme resources.
            if (moduleElement.layoutName != null) {
                view_id = speedActivity.getThemeResources().getIdentifier
                        (moduleElement.layoutName, "layout", MyMethods.appPackage);
            } else {
                view_id = speedActivity.getThemeResources().getIdentifier(MyMethods
                                .themeName + moduleElement.type +
                                "0", "layout",
                        MyMethods.appPackage);
            }
            View root;
            // A zero id means the theme has no such layout, so the bundled diagram_default layout
            // is inflated with the ordinary inflater.
            if (view_id != 0) {
                root = speedActivity.getThemeInflater().inflate(view_id, container, false);
            } else {
                root = inflater.inflate(R.layout.diagram_default, container, false);
            }
            // The root handles both clicks and long clicks, passing them to onClick and
            // onLongClick below.
            root.setOnClickListener(this);
            root.setOnLongClickListener(this);
            // Params come from MessageBuilder.tagLayoutParams with the element id and the
            // R.id.WIDGET_ID key; new params are created only if that returns null.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) MessageBuilder
                    .tagLayoutParams(root, moduleElement.id, R.id.WIDGET_ID);
            if (params == null) {
                params = new ConstraintLayout.LayoutParams(0, 0);
            }
            // Zero width and height are ConstraintLayout's match-constraint size, so the view
            // fills the space between the four anchors set next.
            params.width = 0;
            params.height = 0;

            // In a preview the widget fills the preview guides; in a ConstrainedLayout it uses the
            // element's stored neighbour ids and keeps its current view id.
            if (container instanceof preview_layout) {
                params.leftToLeft = R.id.preview_left;
                params.topToTop = R.id.preview_top;
                params.rightToRight = R.id.preview_right;
                params.bottomToBottom = R.id.preview_bottom;
            } else if (container instanceof ConstrainedLayout) {
                params.leftToLeft = moduleElement.leftId;
                params.topToTop = moduleElement.topId;
                params.rightToRight = moduleElement.rightId;
                params.bottomToBottom = moduleElement.bottomId;
            } else {
                if (Speed_Activity.isResumed) {
                    root.setId(moduleElement.viewId = View.generateViewId());
                    params.leftToLeft = moduleElement.leftId;
                    params.topToTop = moduleElement.topId;
                    params.rightToRight = moduleElement.rightId;
                    params.bottomToBottom = moduleElement.bottomId;
                } else {
                    root.setId(moduleElement.viewId = View.generateViewId());
                    params.leftToLeft = moduleElement.leftId;
                    params.topToTop = moduleElement.topId;
                    params.rightToRight = moduleElement.rightId;
                    params.bottomToBottom = moduleElement.bottomId;
                }
            }
            root.setLayoutParams(params);
            // The diagram is optional and found by its "diagram" tag; history entries are added in
            // list order, and each must be an Integer for the cast to succeed.
            snakeView = root.findViewWithTag("diagram");
            if (!MyService.speedHistory.isEmpty() && snakeView != null) {
                for (int i = 0; i < MyService.speedHistory.size(); i++) {
                    snakeView.addValue((Integer) MyService.speedHistory.get(i));
                }
            }
            return root;
        } else return null;
    }

    @Override
    public final void onPause() {
        // Sets the inherited called flag, as all four lifecycle callbacks here do.
        called = true;
        resumed = false;
        // Pairs with the registration in onResume.
        getBroadcastManager().unregisterReceiver(gpsReceiver);
    }

    @Override
    public final void onResume() {
        called = true;
        resumed = true;
        // "color_title" defaults to 0 when never stored; the flag is cleared even when there is no
        // diagram.
        if (needsColorRefresh) {
            if (snakeView != null) {
                SharedPreferences sharedPreferences = hostActivity.getSharedPreferences
                        ("widget_pref", Context.MODE_PRIVATE);
                snakeView.set_Stroke_color(sharedPreferences.getInt("color_title", 0));
            }
            needsColorRefresh = false;
        }
        // GPS updates are listened to only while MyMethods.isActive is false, the opposite
        // condition from the color receiver in onStart.
        if (!MyMethods.isActive) {
            getBroadcastManager().registerReceiver(gpsReceiver,
                    new IntentFilter("BROADCAST_GPS_Update"));
        }
    }

    @Override
    public final void onStart() {
        called = true;
        // Color updates are listened to only while MyMethods.isActive is true.
        if (MyMethods.isActive) {
            getBroadcastManager().registerReceiver(colorReceiver,
                    new IntentFilter("Color_Update"));
        }
    }

    @Override
    public final void onStop() {
        called = true;
        // Pairs with onStart's conditional registration of the color receiver.
        getBroadcastManager().unregisterReceiver(colorReceiver);
    }

    @Override
    public final void onDestroyView() {
    }

    /**
     * Lazily obtains the broadcaster from hostActivity, so it depends on onAttach having run.
     */
    public final LocalBroadcaster getBroadcastManager() {
        if (broadcastManager != null) {
            return broadcastManager;
        } else {
            broadcastManager = LocalBroadcaster.getInstance(hostActivity);
            return broadcastManager;
        }
    }


    /**
     * Lookup order: the activity by itemId when non-zero, then the "SaveLoadModuleElement"
     * parcelable in arguments, else null. Click handlers call it again on each event, so they see
     * the activity's current element.
     */
    public final WidgetElement getModuleElement() {
        WidgetElement element;
        if (itemId != 0) {
            element = speedActivity.getModuleElement(itemId);
        } else if (arguments != null) {
            element = arguments.getParcelable("SaveLoadModuleElement");
        } else {
            element = null;
        }
        return element;
    }

    /**
     * Both receivers are built with this fragment; the second argument, 0 or 1, is what separates
     * the GPS-update receiver from the color-update receiver.
     */
    public final UpdateReceiver gpsReceiver = new UpdateReceiver(
            this, 0);

    public final UpdateReceiver colorReceiver = new UpdateReceiver(
            this, 1);

    @Override
    public final void onClick(View v) {
        // While MyMethods.isActive is set, taps do nothing.
        if (MyMethods.isActive) return;
        SharedPreferences shp = hostActivity.getSharedPreferences
                ("widget_pref", Context.MODE_PRIVATE);
        WidgetElement moduleElement = getModuleElement();

        if (moduleElement != null) {
            // The tap action is stored in "widget_pref" under the element's type; with no stored
            // action the tap opens the settings dialog instead.
            String choice = shp.getString(moduleElement.type, null);
            if (choice != null) {
                Intent launchIntent;
                switch (choice) {
                    // Opens the system battery usage screen; if no activity handles it, the
                    // exception is logged and a toast is shown.
                    case "bat":
                        try {
                            startActivity(new Intent
                                    (Intent.ACTION_POWER_USAGE_SUMMARY));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(hostActivity, "Statistics not found", Toast.LENGTH_LONG)
                                    .show();
                        }
                        break;
                    case "screen":
                        launchIntent = new Intent(hostActivity, Clock_Activity.class);
                        startActivity(launchIntent);
                        break;
                    // Launches the app whose package is stored as "Play_app"; an empty value or a
                    // package without a launch intent does nothing.
                    case "player":
                        SharedPreferences sharedPreferences_music = hostActivity
                                .getSharedPreferences
                                        ("Choes_player", Context.MODE_PRIVATE);
                        String play_app = sharedPreferences_music.getString
                                ("Play_app", "");
                        if (!play_app.equals("")) {
                            launchIntent =
                                    hostActivity.getPackageManager().getLaunchIntentForPackage
                                            (play_app);
                            if (launchIntent != null) {
                                hostActivity.startActivity(launchIntent);
                            }
                        }
                        break;
                    case "none":
                        break;
                    // Any other value is a comma-separated target: "pkg,cls" launches that
                    // activity, and "pkg,cls,label" launches the app shortcut with that short
                    // label. Below API 25 (N_MR1) a three-part value takes the first branch and
                    // launches pkg/cls, ignoring the label.
                    default:
                        Intent intent = MessageBuilder.newIntent(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
                        List<String> strings = new ArrayList<>(Arrays.asList(choice.split(",")));
                        if (strings.size() == 2 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                            if (strings.get(0) != null && strings.get(1) != null) {
                                intent.setComponent(new ComponentName(strings.get(0), strings.get(1)));
                                // NEW_TASK with RESET_TASK_IF_NEEDED brings the target up in its
                                // own task; a failed start is only logged.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (strings.size() == 3 && strings.get(0) != null
                                && strings.get(1) != null && strings.get(2) != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                                LauncherApps launcherApps = (LauncherApps)
                                        hostActivity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                                if (launcherApps != null) {
                                    // The query is limited through ShortcutHelper to the activity
                                    // pkg/cls; only the first shortcut whose short label equals
                                    // the third part is started, and lookup errors are only
                                    // logged.
                                    LauncherApps.ShortcutQuery query = ShortcutHelper.newQuery();
                                    ShortcutHelper.setQueryFlags(query);
                                    ShortcutHelper.setActivity(query,
                                            new ComponentName(strings.get(0), strings.get(1)));
                                    try {
                                        List<ShortcutInfo> shortcuts = launcherApps.getShortcuts
                                                (query, Process.myUserHandle());
                                        if (shortcuts != null && !shortcuts.isEmpty()) {
                                            for (int i = 0; i < shortcuts.size(); i++) {
                                                if (Objects.equals(shortcuts.get(i).getShortLabel(),
                                                        strings.get(2))) {
                                                    ShortcutHelper.startShortcut(launcherApps
                                                            , shortcuts.get(i));
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                }
            } else {
                // With no stored action the dialog is suppressed when "lock" is true, or when
                // "lock_speed" (default true) holds and MyService.speedKmh is at least 15: with
                // default settings a speed of 20 opens nothing, while a speed of 10 shows the
                // dialog.
                boolean lock = shp.getBoolean("lock", false);
                boolean SPEED = shp.getBoolean
                        ("lock_speed", true);

                if (!(lock || (SPEED && MyService.speedKmh >= 15))) {
                    WidgetElement moduleElement_click = getModuleElement();
                    if (moduleElement_click != null) {
                        FragmentManager f = getFragmentManager();
                        // The dialog receives the widget type under "Tip_Widget" and this
                        // fragment's itemId under "tm_id".
                        WidgetClickDialog dialogFragment = new WidgetClickDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("Tip_Widget", moduleElement_click.type);
                        bundle.putInt("tm_id", itemId);
                        dialogFragment.setArguments(bundle);
                        dialogFragment.show(f, "Dialog_Click_Widget");
                    }
                }
            }
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returning false while MyMethods.isActive is set leaves the long press unconsumed.
        if (MyMethods.isActive) return false;

        WidgetElement moduleElement = getModuleElement();
        if (moduleElement != null) {
            // On the currently focused view a long press pages the parent's container instead of
            // opening the dialog; parentFragment must be a WidgetFragment3 or null for the cast to
            // succeed.
            if (v == hostActivity.getCurrentFocus()) {
                WidgetFragment3 widgetFragment3 = (WidgetFragment3) parentFragment;
                if (widgetFragment3 != null && widgetFragment3.rootView != null &&
                        widgetFragment3.rootView.getTag(R.id.MAKET_ID) != null) {
                    // The container is looked up in SaveLoad_Service.pendingWidgets by the Integer
                    // stored under R.id.MAKET_ID on the parent's root view.
                    Integer id = (Integer) widgetFragment3.rootView.getTag(R.id.MAKET_ID);
                    SaveLoadContainer container =
                            (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(id);
                    // syncModuleElements runs for indices 0 and 1, and only an empty result for
                    // index 1 ends the press early without paging.
                    for (int i = 0; i < 2; i++) {
                        if (speedActivity.syncModuleElements(container.id, i).isEmpty() && i == 1) {
                            return true;
                        }
                    }
                    // Wraps to page 0 when MessageBuilder.isLastPage reports the current page as
                    // the last one, otherwise advances by one; with page 2 reported as last, the
                    // next page is 0.
                    if (MessageBuilder.isLastPage(container.page, 1, speedActivity, container.id)) {
                        container.page = 0;
                    } else container.page++;
                    // widgetVisible is raised before saveAndAnimate persists and shows the new
                    // page.
                    MyMethods.widgetVisible = true;
                    widgetFragment3.saveAndAnimate();
                    return true;
                }
            } else {
                // Unlike onClick, a locked widget shows a toast here, while the speed lock
                // silently ignores the press.
                SharedPreferences sharedPreferences = hostActivity.getSharedPreferences
                        ("widget_pref", Context.MODE_PRIVATE);
                boolean lock = sharedPreferences.getBoolean("lock", false);
                boolean SPEED = sharedPreferences.getBoolean
                        ("lock_speed", true);
                if (!lock) {
                    if (!(SPEED && MyService.speedKmh >= 15)) {
                        FragmentManager f = getFragmentManager();
                        WidgetClickDialog dialogFragment = new WidgetClickDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("Tip_Widget", moduleElement.type);
                        bundle.putInt("tm_id", itemId);
                        dialogFragment.setArguments(bundle);
                        dialogFragment.show(f, "Dialog_Click_Widget");
                        return true;
                    }
                } else
                    Toast.makeText(hostActivity, getString(R.string.tost_lock_widget),
                            Toast.LENGTH_LONG).show();
            }
        }
        // Every path after the isActive check consumes the long press.
        return true;
    }


}
