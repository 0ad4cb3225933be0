/*
 * Shows one car widget. The widget's element comes either from the activity by id or from a
 * parcelable argument. The fragment inflates a theme layout or a bundled default, pins it with
 * constraint parameters, and tints the car image with a stored color. While resumed it listens for
 * local GPS-update and day/night broadcasts. A tap runs the action stored for the widget type, or
 * else opens a configuration dialog. A long press on the focused view pages the parent layout;
 * otherwise it opens the same dialog, subject to the lock settings.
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
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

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

public class WidgetFragment9 extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Set in onAttach to the same host as activity and cleared in onDetach. This one is used for
     * preferences and intents, while activity supplies theme resources and module elements.
     */
    public Speed_Activity activityContext;
    /**
     * A nonzero id means the element is looked up in the activity; zero means it comes from the
     * arguments bundle.
     */
    public int widgetId = 0;
    public Speed_Activity activity;
    /**
     * Image tagged car_stop. It is null when the layout has no view with that tag.
     */
    public AppCompatImageView stopView;
    public LocalBroadcaster localBroadcastManager;
    /**
     * Image tagged car_cvet. It is hidden while MyMethods.enabled is set and shown otherwise.
     */
    public AppCompatImageView  flowerView;
    public int unusedCounter = 0;

    /**
     * The two receivers differ only by their second argument. They are registered in onResume and
     * unregistered in onPause.
     */
    public final WidgetReceiver dayNightReceiver = new WidgetReceiver(this, 0);
    public final WidgetReceiver gpsReceiver = new WidgetReceiver(this, 1);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            this.activityContext = (Speed_Activity) context;
        }
        // A host of any other type leaves both fields unset and only reports an error message.
        if (context instanceof Speed_Activity) {
            this.activity = (Speed_Activity) context;
        } else {
            ErrorReporter3.report(MessageBuilder.buildMessage(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.arguments;
        if (args != null) {
            // getInt falls back to 0 when the key is missing, which sends getWidgetElement to the
            // bundled element instead.
            this.widgetId = args.getInt("id");
        }
        // The broadcaster is taken from activityContext, so it depends on onAttach having run
        // first.
        this.localBroadcastManager = LocalBroadcaster.getInstance(this.activityContext);
    }
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View widgetView;
        WidgetElement widgetElement = getWidgetElement();
        // With no element there is no view, and the fragment has no root.
        if (widgetElement == null) {
            return null;
        }
        int layoutId;
        // An explicit layout name wins. Otherwise a name is built from the theme name, the element
        // type and "0", and looked up as a layout in the theme resources.
        if (widgetElement.layoutName != null) {
            layoutId = this.activity.getThemeResources().getIdentifier(widgetElement.layoutName, "layout", MyMethods.appPackage);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(MyMethods.themeName);
            layoutId = this.activity.getThemeResources().getIdentifier(MessageBuilder.buildPrefixedName(sb, widgetElement.type, "0"), "layout", MyMethods.appPackage);
        }
        // Fall back to the bundled layout when the theme has none
        if (layoutId != 0) {
            // getIdentifier returns 0 when nothing matches. A match is inflated with the theme's
            // own inflater so its resources resolve against the theme.
            LayoutInflater themeInflater = this.activity.getThemeInflater();
            widgetView = themeInflater.inflate(layoutId, viewGroup, false);
        } else {
            widgetView = layoutInflater.inflate(com.talvotro.motorcar.free.R.layout.theme1o_car0, viewGroup, false);
        }
        widgetView.setOnClickListener(this);
        widgetView.setOnLongClickListener(this);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) MessageBuilder.findLayoutParams(widgetView, widgetElement.id, com.talvotro.motorcar.free.R.id.WIDGET_ID);
        // Existing parameters from the inflated view are reused when found; otherwise fresh ones
        // are created.
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        }
        // In ConstraintLayout a zero width and height mean match-constraint, so the four edge
        // anchors set below decide the widget's size.
        layoutParams.width = 0;
        layoutParams.height = 0;
        // A preview container pins the widget to its fixed preview guides. A ConstrainedLayout
        // uses the element's stored anchors. Any other parent also gives the view a newly
        // generated id and records it as the element's viewId.
        if (viewGroup instanceof preview_layout) {
            layoutParams.leftToLeft = com.talvotro.motorcar.free.R.id.preview_left;
            layoutParams.topToTop = com.talvotro.motorcar.free.R.id.preview_top;
            layoutParams.rightToRight = com.talvotro.motorcar.free.R.id.preview_right;
            layoutParams.bottomToBottom = com.talvotro.motorcar.free.R.id.preview_bottom;
        } else if (viewGroup instanceof ConstrainedLayout) {
            layoutParams.leftToLeft = widgetElement.leftId;
            layoutParams.topToTop = widgetElement.topId;
            layoutParams.rightToRight = widgetElement.rightId;
            layoutParams.bottomToBottom = widgetElement.bottomId;
        } else {
            boolean resumed = Speed_Activity.isResumed;
            int  id = View.generateViewId();
            widgetElement.viewId = id;
            widgetView.setId(id);
            layoutParams.leftToLeft = widgetElement.leftId;
            layoutParams.topToTop = widgetElement.topId;
            layoutParams.rightToRight = widgetElement.rightId;
            layoutParams.bottomToBottom = widgetElement.bottomId;
        }
        widgetView.setLayoutParams(layoutParams);

        View targetWidgetView = widgetView;
        this.flowerView = (AppCompatImageView) targetWidgetView.findViewWithTag("car_cvet");
        if (this.flowerView != null) {
            if (MyMethods.enabled) {
                this.flowerView.setVisibility(View.INVISIBLE);
            } else {
                this.flowerView.setVisibility(View.VISIBLE);
            }
        }

        targetWidgetView = targetWidgetView.findViewWithTag("car_stop");
        this.stopView = (AppCompatImageView) targetWidgetView;
        if (this.stopView != null) {
            // A speed above zero removes the stop image; zero or less shows it.
            if (MyService.speedKmh > 0) {
                setStopVisible(false);
            } else {
                setStopVisible(true);
            }
        }

        View view2 = widgetView;
        AppCompatImageView carImageView = (AppCompatImageView) view2.findViewWithTag("car_base");
        // The stored car color defaults to 0 when unset. onStart repeats this tint on the existing
        // root view.
        int color = this.activityContext.getSharedPreferences("widget_pref", 0).getInt("color_car", 0);
        MiscUtils.tintLayersWithoutOverlay(carImageView, color, this.activity.getThemeResources());

        return widgetView;
    }

    @Override
    public final void onDetach() {
        this.called = true;
        this.activity = null;
        this.activityContext = null;
    }
    @Override
    public final void onPause() {
        this.called = true;
        this.localBroadcastManager.unregisterReceiver(this.gpsReceiver);
        this.localBroadcastManager.unregisterReceiver(this.dayNightReceiver);
    }
    @Override
    public final void onResume() {
        this.called = true;
        // GPS updates are received only while MyMethods.isActive is false; day/night changes are
        // received in both cases.
        if (!MyMethods.isActive) {
            this.localBroadcastManager.registerReceiver(this.gpsReceiver, new IntentFilter("BROADCAST_GPS_Update"));
        }
        this.localBroadcastManager.registerReceiver(this.dayNightReceiver, new IntentFilter("day_night"));
    }

    @Override
    public final void onStart() {
        this.called = true;
        View currentView = this.rootView;
        // rootView is null until onCreateView has produced a view, and then nothing is tinted.
        if (currentView != null) {
            AppCompatImageView carImageView = (AppCompatImageView) currentView.findViewWithTag("car_base");
            int color = this.activityContext.getSharedPreferences("widget_pref", 0).getInt("color_car", 0);
            MiscUtils.tintLayersWithoutOverlay(carImageView, color, this.activity.getThemeResources());
        }
    }

    @Override
    public final void onStop() {
        this.called = true;
    }

    /**
     * A nonzero widgetId takes precedence over the bundled element. With neither, this returns
     * null, and the callers below return early.
     */
    public final WidgetElement getWidgetElement() {
        if (this.widgetId != 0) {
            return Speed_Activity.getModuleElement(this.widgetId);
        }
        Bundle bundle = this.arguments;
        if (bundle != null) {
            return (WidgetElement) bundle.getParcelable("SaveLoadModuleElement");
        }
        return null;
    }
    /**
     * true shows the stop image; false uses GONE, so it also takes no layout space. A missing
     * image is ignored.
     */
    public final void setStopVisible(boolean z) {
        View view = this.stopView;
        if (view != null) {
            if (z) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public final void onClick(View view) {
        // While MyMethods.isActive is set, taps do nothing.
        if (MyMethods.isActive) {
            return;
        }
        Context context = this.activityContext;
        SharedPreferences prefs = context.getSharedPreferences("widget_pref", 0);
        WidgetElement element = getWidgetElement();
        String key;
        if (element == null) {
            return;
        }
        // The widget type is the preference key, and its value chooses the action. A null value
        // means nothing is configured, and control falls through to the lock checks and the dialog
        // below.
        key = prefs.getString(element.type, (String) null);
        if (key != null) {
            switch (key) {
                case "none": {
                    return;
                }
                case "screen": {
                    launchIntent(new Intent(activityContext, Clock_Activity.class));
                    return;
                }
                case "bat": {
                    // If the battery usage screen cannot be started, a toast is shown instead.
                    try {
                        launchIntent(new Intent("android.intent.action.POWER_USAGE_SUMMARY"));
                    } catch (Exception ex) {
                        Toast.makeText(this.activityContext, "Statistics not found", 1).show();
                    }
                    return;
                }
                case "player": {
                    SharedPreferences playerPrefs = this.activityContext.getSharedPreferences("Choes_player", 0);
                    String string = playerPrefs.getString("Play_app", "");
                    // An empty stored package means no player was chosen, so the tap is ignored.
                    if (string.equals("")) {
                        return;
                    }
                    Speed_Activity speedActivity = this.activityContext;
                    // getLaunchIntentForPackage returns null for a package with no launcher entry.
                    // In that case the switch breaks and nothing is launched.
                    Intent launch = speedActivity.getPackageManager().getLaunchIntentForPackage(speedActivity.getSharedPreferences("Choes_player", 0).getString("Play_app", ""));
                    if (launch != null) {
                        speedActivity.startActivity(launch);
                        return;
                    }
                    break;
                }
                // Any other value is a comma-separated target. For example "pkg,act" launches that
                // activity, and "pkg,act,Label" on API 25 and above starts the shortcut of that
                // component whose short label is "Label".
                default: {
                    int i = Build.VERSION.SDK_INT;
                    Intent baseIntent = MessageBuilder.createIntent("android.intent.action.MAIN", "android.intent.category.LAUNCHER");
                    List<String> parts = new ArrayList<>(Arrays.asList(key.split(",")));
                    // Three parts: package, activity and shortcut label
                    if (parts.size() != 2 && i >= 25) {
                        // On API 25 and above, every part count other than two returns here, and
                        // only three non-null parts are tried. Below API 25 a three-part value
                        // skips this branch and launches its first two parts as an activity.
                        if (parts.size() == 3 && parts.get(0) != null && parts.get(1) != null && parts.get(2) != null) {
                            LauncherApps launcherApps = (LauncherApps) this.activityContext.getSystemService("launcherapps");
                            if (launcherApps != null) {
                                LauncherApps.ShortcutQuery query = ShortcutHelper.newShortcutQuery();
                                ShortcutHelper.applyFlags(query);
                                ShortcutHelper.setQueryPackage(query, new ComponentName(parts.get(0), parts.get(1)));
                                try {
                                    List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(query, android.os.Process.myUserHandle());
                                    if (shortcuts == null || shortcuts.isEmpty()) {
                                        return;
                                    }
                                    // The first shortcut whose short label equals the third part
                                    // is started. No match, or any exception from the query, ends
                                    // without feedback.
                                    for (int i2 = 0; i2 < shortcuts.size(); i2++) {
                                        if (Objects.equals(shortcuts.get(i2).getShortLabel(), parts.get(2))) {
                                            ShortcutHelper.startShortcut(launcherApps, shortcuts.get(i2));
                                            return;
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            return;
                        }
                        return;
                    }
                    if (parts.get(0) == null || parts.get(1) == null) {
                        return;
                    }
                    baseIntent.setComponent(new ComponentName(parts.get(0), parts.get(1)));
                    // NEW_TASK with RESET_TASK_IF_NEEDED starts the target in its own task and
                    // resets an existing task of that app if needed when bringing it forward.
                    baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    try {
                        launchIntent(baseIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return;
        }
        // With no action configured, "lock" blocks the dialog. "lock_speed" (default true) allows
        // the dialog only while the speed is below 15. For example, at speed 20 the dialog opens
        // only if lock_speed is off.
        boolean z = prefs.getBoolean("lock", false);
        boolean z2 = prefs.getBoolean("lock_speed", true);
        if (z) {
            return;
        }
        if (!z2 || MyService.speedKmh < 15) {
            WidgetElement current = getWidgetElement();
            if (current != null) {
                FragmentManager fragmentManager = getFragmentManager();
                WidgetClickDialog widgetClickDialog = new WidgetClickDialog();
                Bundle bundle = new Bundle();
                // The dialog receives the widget type as Tip_Widget and this fragment's widgetId
                // as tm_id.
                bundle.putString("Tip_Widget", current.type);
                bundle.putInt("tm_id", this.widgetId);
                widgetClickDialog.setArguments(bundle);
                widgetClickDialog.show(fragmentManager, "Dialog_Click_Widget");
            }
        }
    }
    @Override
    public final boolean onLongClick(View view) {
        if (MyMethods.isActive) {
            // Returning false while active leaves the long press unconsumed.
            return false;
        }
        WidgetElement element = getWidgetElement();
        if (element == null) {
            return true;
        }
        Speed_Activity speedActivity = this.activityContext;
        // A long press on the view that currently has focus changes the parent layout's page
        // instead of opening settings.
        if (view == speedActivity.getCurrentFocus()) {
            WidgetFragment3 widgetFragment = (WidgetFragment3) this.parentFragment;
            View currentView;
            // This needs a parent fragment whose root view carries a MAKET_ID tag; without one the
            // press is consumed with no effect.
            if (widgetFragment == null || (currentView = widgetFragment.rootView) == null || currentView.getTag(com.talvotro.motorcar.free.R.id.MAKET_ID) == null) {
                return true;
            }
            Integer tag = (Integer) currentView.getTag(com.talvotro.motorcar.free.R.id.MAKET_ID);
            SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(tag);
            // syncModuleElements runs for indexes 0 and 1. Only an empty result for index 1 stops
            // here, so a layout without a second element set is not paged.
            for (int i = 0; i < 2; i++) {
                List<WidgetElement> elements = this.activity.syncModuleElements(container.id, i);
                if (elements.isEmpty()) {
                    if (i == 1) {
                        return true;
                    }
                }
            }
            // Move the parent layout to its next slot, wrapping to the first one
            int i2 = container.id;
            // checkSlot is asked about the current page. When it returns false the page goes up by
            // one, for example 2 to 3; when it returns true the page resets to 0.
            boolean z3 = !MessageBuilder.checkSlot(container.page, 1, this.activity, i2);
            if (z3) {
                container.page++;
            } else {
                container.page = 0;
            }
            // widgetVisible is set before the parent saves and animates the new page.
            MyMethods.widgetVisible = true;
            widgetFragment.saveAndAnimate();
            return true;
        }
        Speed_Activity speedActivity2 = this.activityContext;
        SharedPreferences prefs = speedActivity2.getSharedPreferences("widget_pref", 0);
        // Unlike a tap, a locked widget shows a toast on long press. The speed rule is the same,
        // and the press is consumed in every case.
        boolean z = prefs.getBoolean("lock", false);
        boolean z2 = prefs.getBoolean("lock_speed", true);
        if (z) {
            Toast.makeText(speedActivity2, getString(com.talvotro.motorcar.free.R.string.tost_lock_widget), 1).show();
            return true;
        }
        if (!z2 || MyService.speedKmh < 15) {
            FragmentManager fragmentManager = getFragmentManager();
            WidgetClickDialog widgetClickDialog = new WidgetClickDialog();
            Bundle bundle = new Bundle();
            bundle.putString("Tip_Widget", element.type);
            bundle.putInt("tm_id", this.widgetId);
            widgetClickDialog.setArguments(bundle);
            widgetClickDialog.show(fragmentManager, "Dialog_Click_Widget");
            return true;
        }
        return true;
    }
}
