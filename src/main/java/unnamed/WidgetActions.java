/*
 * Static helpers that widget fragments delegate their view creation, tap and long press to,
 * passing themselves, the host Speed_Activity and their WidgetElement. The element's type is the
 * key: it names the theme layout, selects the saved tap action in widget_pref and goes to the
 * settings dialog along with the element id. Both tap and long press ask isLocked before opening
 * settings.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;
import com.talvotro.screensaver.Clock_Activity;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * The tap and long press every desktop widget shares, for the widgets written without their own
 * copy (AltitudeFragment, LyricsPlayer). A tap runs the action saved in widget_pref under the
 * widget type ("none", "screen", "bat", "player" or "package,class[,shortcut label]"), or opens
 * the widget settings dialog when none is saved. A long press on the focused widget shows the
 * container's next page; any other long press opens the settings dialog, unless widgets are
 * locked ("lock", or "lock_speed" at 15 km/h and more). inflate makes such a widget's view.
 */
public final class WidgetActions {
    private WidgetActions() {
    }

    /**
     * The widget's view: a saved layout name wins, then the theme's "<theme><type>0", then the
     * built-in layout. It is placed between the element's guidelines (or the preview's), with the
     * fragment's tap and long press, and its "image" tinted in the widget colour.
     */
    public static View inflate(BaseFragment fragment, Speed_Activity hostActivity, WidgetElement widget, LayoutInflater inflater, ViewGroup parent, int builtInLayout) {
        // getIdentifier returns 0 when the theme has no layout of that name; for example, theme
        // "t" with type "s_speed" and no saved name looks up "ts_speed0".
        int layoutRes = hostActivity.getThemeResources().getIdentifier(widget.layoutName != null ? widget.layoutName
                : MyMethods.themeName + widget.type + "0", "layout", MyMethods.appPackage);
        // A theme layout lives in the theme's resources, so it needs the theme inflater; only the
        // built-in layout uses the given inflater.
        View view = layoutRes != 0 ? hostActivity.getThemeInflater().inflate(layoutRes, parent, false)
                : inflater.inflate(builtInLayout, parent, false);
        // The casts require the fragment to implement both listener interfaces, or a
        // ClassCastException is thrown here.
        view.setOnClickListener((View.OnClickListener) fragment);
        view.setOnLongClickListener((View.OnLongClickListener) fragment);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) MessageBuilder.findLayoutParams(view, widget.id, R.id.WIDGET_ID);
        if (lp == null) lp = new ConstraintLayout.LayoutParams(0, 0);
        // Zero width and height with all four sides constrained make the view stretch over exactly
        // the area between its guidelines.
        lp.width = 0;
        lp.height = 0;
        if (parent instanceof preview_layout) {
            lp.leftToLeft = R.id.preview_left;
            lp.topToTop = R.id.preview_top;
            lp.rightToRight = R.id.preview_right;
            lp.bottomToBottom = R.id.preview_bottom;
        } else {
            // Outside a ConstrainedLayout the view gets a newly generated id, which is also stored
            // back in widget.viewId.
            if (!(parent instanceof ConstrainedLayout)) {
                widget.viewId = View.generateViewId();
                view.setId(widget.viewId);
            }
            // An id still at -1 equals ConstraintLayout's UNSET, which leaves that side
            // unconstrained.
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
        return view;
    }

    /**
     * Runs the tap action stored under the element's type; elementId is used only when the
     * settings dialog opens.
     */
    public static void onClick(BaseFragment fragment, Speed_Activity activity, WidgetElement element, int elementId) {
        if (MyMethods.isActive || element == null) return;
        SharedPreferences prefs = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        String action = prefs.getString(element.type, null);
        if (action == null) {
            // Nothing is saved yet, so the tap opens settings so that an action can be chosen;
            // while locked, it does nothing.
            if (!isLocked(prefs)) showSettings(fragment, element, elementId);
            return;
        }
        switch (action) {
            // "none" is a deliberate choice to do nothing, unlike a missing entry, which opens
            // settings.
            case "none":
                break;
            case "screen":
                fragment.startActivity(new Intent(activity, Clock_Activity.class));
                break;
            case "bat":
                // Not every device has a battery usage screen, so a failure to start it only shows
                // a toast.
                try {
                    fragment.startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                } catch (Exception e) {
                    Toast.makeText(activity, "Statistics not found", Toast.LENGTH_LONG).show();
                }
                break;
            case "player": {
                String player = activity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", "");
                // An empty name means no player was chosen; a package without a launch intent is
                // skipped by the null check below.
                if (player.equals("")) break;
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(player);
                if (intent != null) activity.startActivity(intent);
                break;
            }
            default: {
                // "a.b,a.b.Main" splits into two parts and starts component a.b/a.b.Main, while a
                // third part selects one of that activity's app shortcuts by label.
                List<String> parts = Arrays.asList(action.split(","));
                // Below Android 7.1 a three-part value skips this branch and starts the plain
                // activity from its first two parts.
                if (parts.size() == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    // "package,class,label": the app shortcut with that short label.
                    LauncherApps launcherApps = (LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                    if (launcherApps == null) break;
                    LauncherApps.ShortcutQuery query = ShortcutHelper.newQuery();
                    ShortcutHelper.setQueryFlags(query);
                    ShortcutHelper.setActivity(query, new ComponentName(parts.get(0), parts.get(1)));
                    try {
                        List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(query, Process.myUserHandle());
                        if (shortcuts == null) break;
                        for (ShortcutInfo shortcut : shortcuts) {
                            // The first shortcut whose short label matches is started and ends the
                            // loop, so later shortcuts with the same label are never used.
                            if (Objects.equals(String.valueOf(shortcut.getShortLabel()), parts.get(2))) {
                                ShortcutHelper.startShortcut(launcherApps, shortcut);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // A shortcut the launcher may not start leaves the tap without effect.
                    }
                    // The shortcut branch never falls back to the plain launch, even when no label
                    // matched.
                    break;
                }
                if (parts.size() < 2) break;
                Intent intent = MessageBuilder.createIntent(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
                intent.setComponent(new ComponentName(parts.get(0), parts.get(1)));
                // Starts the target in its own task, the way a launcher start does.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                try {
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true, consuming the long press, in every case except while MyMethods.isActive; false
     * then leaves the press to other handlers.
     */
    public static boolean onLongClick(BaseFragment fragment, Speed_Activity activity, WidgetElement element, int elementId, View view) {
        if (MyMethods.isActive) return false;
        if (element == null) return true;
        // A long press on the view that holds focus steps its container to another page instead of
        // opening settings.
        if (view == activity.getCurrentFocus()) {
            WidgetFragment3 frame = (WidgetFragment3) fragment.parentFragment;
            if (frame == null || frame.rootView == null || frame.rootView.getTag(R.id.MAKET_ID) == null) return true;
            // The frame's root view carries the container id under MAKET_ID, and that id is the
            // key into SaveLoad_Service.pendingWidgets.
            SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get((Integer) frame.rootView.getTag(R.id.MAKET_ID));
            // A container with one page has nothing to switch to.
            if (container == null || activity.syncModuleElements(container.id, 1).isEmpty()) return true;
            // The pages wrap around: when isLastPage reports page 2 as last, the next long press
            // sets 0; otherwise, page 1 becomes 2.
            if (!MessageBuilder.isLastPage(container.page, 1, activity, container.id)) container.page++;
            else container.page = 0;
            MyMethods.widgetVisible = true;
            frame.saveAndAnimate();
            return true;
        }
        SharedPreferences prefs = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        // Only the explicit lock explains itself with a toast; the speed lock refuses silently,
        // because isLocked also covers "lock".
        if (prefs.getBoolean("lock", false)) {
            Toast.makeText(activity, activity.getString(R.string.tost_lock_widget), Toast.LENGTH_LONG).show();
        } else if (!isLocked(prefs)) {
            showSettings(fragment, element, elementId);
        }
        return true;
    }

    /**
     * lock_speed defaults to true, so unless it is turned off, 14 km/h still allows settings and
     * 15 km/h blocks them.
     */
    public static boolean isLocked(SharedPreferences prefs) {
        return prefs.getBoolean("lock", false) || (prefs.getBoolean("lock_speed", true) && MyService.speedKmh >= 15);
    }

    public static void showSettings(BaseFragment fragment, WidgetElement element, int elementId) {
        WidgetClickDialog dialog = new WidgetClickDialog();
        // Type and element id travel as fragment arguments, which are kept when the system
        // recreates the dialog.
        Bundle args = new Bundle();
        args.putString("Tip_Widget", element.type);
        args.putInt("tm_id", elementId);
        dialog.setArguments(args);
        dialog.show(fragment.getParentFragmentManager(), "Dialog_Click_Widget");
    }
}
