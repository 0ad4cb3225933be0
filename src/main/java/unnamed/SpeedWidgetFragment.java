/*
 * Shows one accumulated-time widget on the Speed_Activity screen and handles presses on it.
 * onCreateView finds the widget's WidgetElement, inflates a theme layout or a built-in fallback,
 * anchors it with constraint params, and caches the views tagged "value" and "parameter".
 * updateTimeText and showTimeText then fill those views from totals kept in MyMethods.
 * clockReceiver is registered from onResume to onPause and colorReceiver from onStart to onStop,
 * both through one lazily created LocalBroadcaster. Presses run a per-type action stored in
 * widget_pref, page through a container's groups, or open a WidgetClickDialog, subject to lock and
 * speed preferences.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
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
import java.util.List;
import java.util.Objects;

/**
 * Serves as both the click and the long-click listener of the root view it inflates, so the whole
 * widget area reacts to presses.
 */
public class SpeedWidgetFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener{
    public Speed_Activity speedActivity;
    /**
     * hostActivity and speedActivity are set from the same context in onAttach, and both stay null
     * when the context is not a Speed_Activity.
     */
    public Speed_Activity hostActivity;
    /**
     * Read from the "id" argument. 0, the default when the argument is absent, makes getWidgetItem
     * use the parcelled element instead of the activity lookup.
     */
    public int itemId;
    public LocalBroadcaster broadcastManager;
    public String widgetType;
    public AppCompatTextView valueView, parameterView;
    /**
     * Chooses which extra total updateTimeText adds: 0, 1, 7, 30 or 999, and any other value
     * leaves the text unchanged. onCreateView maps an element int1 of -1 to 0.
     */
    public int period;
    /**
     * colorsStale asks onResume to reapply text colors from widget_pref and is cleared there.
     * resumed is true only between onResume and onPause.
     */
    public boolean colorsStale, resumed;
    public final FragmentReceiver clockReceiver = new FragmentReceiver(this, 0);
    public final FragmentReceiver colorReceiver = new FragmentReceiver(this, 1);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            hostActivity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            speedActivity = (Speed_Activity) context;
        } else {
            Logger2.error(MessageBuilder.buildMessage(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) itemId = arguments.getInt("id");
        // hostActivity is already set here because onAttach runs before onCreate.
        broadcastManager = LocalBroadcaster.getInstance(hostActivity);
    }

    /**
     * Returns null when itemId is 0 and there are no arguments; onCreateView, onClick and
     * onLongClick treat null as nothing to show or do.
     */
    public final WidgetElement getWidgetItem() {
        if (itemId != 0) return speedActivity.getModuleElement(itemId);
        Bundle arguments = getArguments();
        if (arguments != null) return arguments.getParcelable("SaveLoadModuleElement");
        return null;
    }

    /**
     * c_time_all always shows the sum of what c_time_work and c_time_stop show for the same
     * period; with period 7, for example, it adds plus_time, pauseSpare, offset_time2 and
     * extra_pauseTime3. A type outside the three cases leaves the text unchanged.
     */
    public final void updateTimeText() {
        switch (widgetType) {
            case "c_time_work":
                switch (period) {
                    case 0:
                        showTimeText(MyMethods.pauseSpare);
                        break;
                    case 1:
                        showTimeText(MyMethods.pauseSpare + MyMethods.extra_pauseTime2);
                        break;
                    case 7:
                        showTimeText(MyMethods.pauseSpare + MyMethods.extra_pauseTime3);
                        break;
                    case 30:
                        showTimeText(MyMethods.pauseSpare + MyMethods.extra_pauseTime4);
                        break;
                    case 999:
                        showTimeText(MyMethods.pauseSpare + MyMethods.extra_pauseTime5);
                        break;
                }
                break;
            case "c_time_stop":
                switch (period) {
                    case 0:
                        showTimeText(MyMethods.plus_time);
                        break;
                    case 1:
                        showTimeText(MyMethods.plus_time + MyMethods.offset_time);
                        break;
                    case 7:
                        showTimeText(MyMethods.plus_time + MyMethods.offset_time2);
                        break;
                    case 30:
                        showTimeText(MyMethods.plus_time + MyMethods.offset_time3);
                        break;
                    case 999:
                        showTimeText(MyMethods.plus_time + MyMethods.offset_time4);
                        break;
                }
                break;
            case "c_time_all":
                switch (period) {
                    case 0:
                        showTimeText(MyMethods.plus_time + MyMethods.pauseSpare);
                        break;
                    case 1:
                        showTimeText(MyMethods.plus_time + MyMethods.pauseSpare + MyMethods.offset_time + MyMethods.extra_pauseTime2);
                        break;
                    case 7:
                        showTimeText(MyMethods.plus_time + MyMethods.pauseSpare + MyMethods.offset_time2 + MyMethods.extra_pauseTime3);
                        break;
                    case 30:
                        showTimeText(MyMethods.plus_time + MyMethods.pauseSpare + MyMethods.offset_time3 + MyMethods.extra_pauseTime4);
                        break;
                    case 999:
                        showTimeText(MyMethods.plus_time + MyMethods.pauseSpare + MyMethods.offset_time4 + MyMethods.extra_pauseTime5);
                        break;
                }
                break;
        }
    }

    // Shows a duration in seconds as its two largest units; -1 marks a unit that is absent.
    public final void showTimeText(int raw) {
        if (valueView == null) return;
        // Example: raw 3725 gives left -1, right 1 and center 2, so the text is 1, timeUnits[0], a
        // colon, 2, timeUnits[1]. Raw 90061 gives left 1 and right 1, shown with timeUnits[3] and
        // timeUnits[0].
        int left = raw / 86400;
        if (left == 0) left = -1;
        int right;
        int center;
        // With at least one day only days and hours are shown, so zero hours still prints as 0,
        // and center is computed but not displayed.
        if (left >= 1) {
            right = raw % 86400 / 3600;
            if (right >= 1) {
                center = raw % 3600 / 60;
            } else {
                center = raw / 60;
            }
        } else {
            right = raw / 3600;
            if (right == 0) right = -1;
            if (right >= 1) {
                center = raw % 3600 / 60;
            } else {
                center = raw / 60;
                if (center == 0) center = -1;
            }
        }
        int result = raw % 60 % 60;
        String text;
        // For a raw of zero or more, result is never -1, so "----" appears only for a negative raw
        // such as -1.
        if (left != -1) {
            text = left + MyMethods.timeUnits[3] + ":" + right + MyMethods.timeUnits[0];
        } else if (right != -1) {
            text = right + MyMethods.timeUnits[0] + ":" + center + MyMethods.timeUnits[1];
        } else if (center != -1) {
            text = center + MyMethods.timeUnits[1] + ":" + result + MyMethods.timeUnits[2];
        } else if (result != -1) {
            text = result + MyMethods.timeUnits[2];
        } else {
            text = "----";
        }
        valueView.setText(text);

    }
    @Override
    public final void onPause() {
        // Unregisters clockReceiver, matching its registration in onResume, so it gets no
        // "ClockSec" broadcasts while paused.
        super.onPause();
        resumed = false;
        getLocalBroadcastManager().unregisterReceiver(clockReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        if (colorsStale) {
            if (valueView != null)
                valueView.setTextColor(hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_name", 0));
            if (parameterView != null)
                parameterView.setTextColor(hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_title", 0));
            colorsStale = false;
        }

        // The text is filled before clockReceiver is registered, so the widget shows current
        // totals at once instead of whatever it held before the pause.
        updateTimeText();

        getLocalBroadcastManager().registerReceiver(clockReceiver, new IntentFilter("ClockSec"));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // colorReceiver listens for "Color_Update" only when MyMethods.isActive is set at start
        // time.
        if (MyMethods.isActive) {
            getLocalBroadcastManager().registerReceiver(colorReceiver, new IntentFilter("Color_Update"));
        }

        int fontId = hostActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("font_widget", 0);
        // The font is reloaded only when onCreateView has already tagged valueView and the stored
        // id differs, comparing the tag with a boxed Integer. With tag 2 and preference 3, for
        // example, font 3 is loaded for both text views.
        if (valueView != null
                && valueView.getTag(R.id.Typeface_ID) != null
                && !valueView.getTag(R.id.Typeface_ID).equals(fontId)) {
            valueView.setTag(R.id.Typeface_ID, fontId);
            Typeface typeface = MiscUtils.loadFont(hostActivity, fontId);
            valueView.setTypeface(typeface);
            if (parameterView != null) parameterView.setTypeface(typeface);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onStop() {
        super.onStop();
        getLocalBroadcastManager().unregisterReceiver(colorReceiver);
    }

    /**
     * Falls back to creating the broadcaster from hostActivity whenever the field is null.
     */
    public final LocalBroadcaster getLocalBroadcastManager() {
        return broadcastManager != null ? broadcastManager : (broadcastManager = LocalBroadcaster.getInstance(hostActivity));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WidgetElement element = getWidgetItem();
        // Without an element the fragment has no view, and widgetType stays unset.
        if (element == null) return null;
        widgetType = element.type;
        period = element.int1 == -1 ? 0 : element.int1;

        // An explicit layoutName wins; otherwise the name comes from MessageBuilder.buildName with
        // MyMethods.themeName, the element type and "0". Both names are looked up in the theme
        // resources under MyMethods.appPackage, and an id of 0 means not found.
        int resId = element.layoutName != null
                ? speedActivity.getThemeResources().getIdentifier(element.layoutName, "layout", MyMethods.appPackage)
                : speedActivity.getThemeResources().getIdentifier(MessageBuilder.buildName(new StringBuilder().append(MyMethods.themeName), element.type, "0"), "layout", MyMethods.appPackage);

        View view;
        if (resId != 0) {
            view = speedActivity.getThemeInflater().inflate(resId, container, false);
        } else {
            // Built-in fallback layouts: one each for c_time_all and c_time_stop, and the
            // c_time_work layout for any other type.
            if (widgetType.equals("c_time_all")) {
                view = inflater.inflate(R.layout.theme1c_time_all0, container, false);
            } else if (widgetType.equals("c_time_stop")) {
                view = inflater.inflate(R.layout.theme1c_time_stop0, container, false);
            } else {
                view = inflater.inflate(R.layout.theme1c_time_work0, container, false);
            }
        }

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

        // Reuses the params returned by MessageBuilder.findByTag for this element id, or starts
        // from fresh 0 by 0 ConstraintLayout params.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) MessageBuilder.findByTag(view, element.id, R.id.WIDGET_ID);
        if (params == null) {
            params = new ConstraintLayout.LayoutParams(0, 0);
        }

        // A size of 0 in ConstraintLayout means match constraints, so the four anchors set below
        // fully determine the widget's bounds.
        params.width = 0;
        params.height = 0;
        // A preview container pins the widget to its preview guides, and a ConstrainedLayout uses
        // the element's own anchor ids. Any other container also gets a freshly generated view id,
        // which is stored back into element.viewId.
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
            boolean activityResumed = Speed_Activity.isResumed;
            view.setId(element.viewId = View.generateViewId());
            params.leftToLeft = element.leftId;
            params.topToTop = element.topId;
            params.rightToRight = element.rightId;
            params.bottomToBottom = element.bottomId;
        }
        view.setLayoutParams(params);

        // Only a view tagged "image" is tinted, using color_widget from widget_pref and the theme
        // resources.
        AppCompatImageView imageView = view.findViewWithTag("image");
        if (imageView != null) {
            SharedPreferences prefs = hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
            MiscUtils.tintLayersWithoutOverlay(imageView, prefs.getInt("color_widget", 0), speedActivity.getThemeResources());
        }

        // Layouts without these tags leave the fields null, and every later use checks for that.
        valueView = view.findViewWithTag("value");
        parameterView = view.findViewWithTag("parameter");

        if (valueView != null) {
            SharedPreferences prefs = hostActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE);
            int fontId = prefs.getInt("font_widget", 0);
            // The tag records the applied font id, so onStart can tell when the font_widget
            // preference changes.
            valueView.setTag(R.id.Typeface_ID, fontId);
            Typeface typeface = MiscUtils.loadFont(hostActivity, fontId);
            valueView.setTypeface(typeface);
            valueView.setTextColor(hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_name", 0));

            if (parameterView != null) {
                parameterView.setTypeface(typeface);
                parameterView.setTextColor(hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_title", 0));
            }
        }

        return view;
    }

    @Override
    public final void onClick(View ignored) {
        if (MyMethods.isActive) return;
        Context context = hostActivity;
        SharedPreferences prefs = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        WidgetElement element = getWidgetItem();
        if (element == null) return;
        // The action is the widget_pref string stored under the element's type: "player", "none",
        // "screen", "bat" or a comma-separated target. Null means no action is set, and the
        // settings-dialog path below is used.
        String tip = prefs.getString(element.type, null);

        if (tip != null) {
            Intent intent;
            if (tip.equals("player")) {
                SharedPreferences playerPrefs = hostActivity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE);
                // A Play_app package is launched only if it is non-empty and the package manager
                // returns a launch intent for it.
                if (!playerPrefs.getString("Play_app", "").equals("")) {
                    intent = hostActivity.getPackageManager().getLaunchIntentForPackage(hostActivity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", ""));
                    if (intent != null) hostActivity.startActivity(intent);
                }
                return;
            }
            if (tip.equals("none")) {
                return;
            } else if (tip.equals("screen")) {
                intent = new Intent(hostActivity, Clock_Activity.class);
                startActivity(intent);
                return;
            } else if (tip.equals("bat")) {
                // Starting the power usage summary can throw when no activity handles it, and in
                // that case a toast is shown instead.
                try {
                    intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(hostActivity, "Statistics not found", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            intent = MessageBuilder.createIntent(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);

            // "package,activity" starts an app; "package,activity,label" starts one of its shortcuts
            ArrayList<String> appNames = new ArrayList<>(Arrays.asList(tip.split(",")));
            // On N_MR1 and later, any list whose size is not 2 goes to the shortcut branch, which
            // acts only on exactly 3 entries. A 2-entry list, or any list on older versions,
            // launches the component named by the first two entries. For example, "pkg,act,Label"
            // searches shortcuts on API 25 but opens pkg/act on API 24.
            if (appNames.size() != 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                if (appNames.size() == 3 && appNames.get(0) != null && appNames.get(1) != null && appNames.get(2) != null) {
                    LauncherApps launcherApps = (LauncherApps) hostActivity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                    if (launcherApps != null) {
                        LauncherApps.ShortcutQuery query = ShortcutHelper.createQuery();
                        ShortcutHelper.setQueryFlags(query);
                        ShortcutHelper.setActivity(query, new ComponentName(appNames.get(0), appNames.get(1)));
                        // Any exception while querying or launching shortcuts is printed, and
                        // nothing is started.
                        try {
                            List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(query, android.os.Process.myUserHandle());
                            if (shortcuts != null && !shortcuts.isEmpty()) {
                                for (int i = 0; i < shortcuts.size(); i++) {
                                    // Launches the first shortcut whose short label equals the
                                    // third entry; if none matches, nothing happens.
                                    if (Objects.equals(shortcuts.get(i).getShortLabel(), appNames.get(2))) {
                                        ShortcutHelper.launchShortcut(launcherApps, shortcuts.get(i));
                                        return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (appNames.get(0) != null && appNames.get(1) != null) {
                intent.setComponent(new ComponentName(appNames.get(0), appNames.get(1)));
                // NEW_TASK with RESET_TASK_IF_NEEDED opens the target app in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            boolean lock = prefs.getBoolean("lock", false);
            boolean lockSpeed = prefs.getBoolean("lock_speed", true);
            // The dialog needs the lock preference off and either lock_speed off or
            // MyService.speedKmh below 15. lock_speed defaults to true, so at speed 20 with
            // default settings a tap does nothing.
            if (!lock && (!lockSpeed || MyService.speedKmh < 15) && getWidgetItem() != null) {
                FragmentManager manager = getChildFragmentManager();
                WidgetClickDialog dialog = new WidgetClickDialog();
                Bundle bundle = new Bundle();
                bundle.putString("Tip_Widget", element.type);
                bundle.putInt("period", period);
                bundle.putInt("tm_id", itemId);
                dialog.setArguments(bundle);
                dialog.show(manager, "Dialog_Click_Widget");
            }
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning false when MyMethods.isActive is set leaves the long press unconsumed.
        if (MyMethods.isActive) return false;
        WidgetElement element = getWidgetItem();
        if (element == null) return true;
        // A long press on the currently focused view switches the container's page. Any other view
        // opens the settings dialog or shows the lock toast.
        if (view == hostActivity.getCurrentFocus()) {
            WidgetFragment3 validatedparentFragment = (WidgetFragment3) parentFragment;
            if (validatedparentFragment != null) {
                View rootView1 = validatedparentFragment.rootView;
                if (rootView1 != null) {
                    if (rootView1.getTag(R.id.MAKET_ID) != null) {
                        // The root view's MAKET_ID tag is the key of the container in
                        // SaveLoad_Service.pendingWidgets. Without the tag the press is consumed
                        // and nothing changes.
                        int containerId = (Integer) rootView1.getTag(R.id.MAKET_ID);
                        SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(containerId);
                        // Nothing to switch to when the second page is empty
                        int groupIndex = 0;
                        // Group 0 passes this check whatever its size; only an empty group 1 stops
                        // here.
                        while (groupIndex < 2) {
                            if (speedActivity.syncModuleElements(container.id, groupIndex).size() != 0 || groupIndex != 1) {
                                groupIndex++;
                            } else {
                                return true;
                            }
                        }
                        // Move to the next non-empty page, or wrap back to the first one
                        if (speedActivity.syncModuleElements(container.id, container.page + 1).size() != 0) {
                            container.page++;
                        } else {
                            container.page = 0;
                        }
                        MyMethods.widgetVisible = true;
                        validatedparentFragment.saveAndAnimate();
                        return true;
                    }
                }
            }
        } else {
            SharedPreferences prefs = hostActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
            boolean lock = prefs.getBoolean("lock", false);
            boolean lockSpeed = prefs.getBoolean("lock_speed", true);
            // Uses the same lock and speed gate as onClick, but a set lock shows a toast, while
            // the speed gate alone returns true silently.
            if (!lock) {
                if (!lockSpeed || MyService.speedKmh < 15) {
                    FragmentManager manager = getChildFragmentManager();
                    WidgetClickDialog dialog = new WidgetClickDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("Tip_Widget", element.type);
                    bundle.putInt("period", period);
                    bundle.putInt("tm_id", itemId);
                    dialog.setArguments(bundle);
                    dialog.show(manager, "Dialog_Click_Widget");
                    return true;
                }
            } else {
                Toast.makeText(hostActivity, getString(R.string.tost_lock_widget), Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }
}
