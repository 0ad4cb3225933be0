/*
 * Shows a distance reading for one dashboard widget, in kilometres or miles. A tap launches a
 * chosen app, shortcut or screen, or opens the widget's settings dialog. onCreateView inflates a
 * theme layout for the widget's WidgetElement, anchors it in the parent, and styles the views
 * tagged "value", "parameter" and "image" from shared preferences. The fragment listens for GPS
 * update broadcasts between onResume and onPause. It listens for colour updates between onStart
 * and onStop, when MyMethods.isActive is set, and resyncs its unit label and font on each start.
 * Both click handlers do nothing while MyMethods.isActive is true.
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
import android.util.Log;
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
import com.talvotro.screensaver.Clock_Activity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SpeedWidgetFragment2 extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Both activity fields are set to the same object in onAttach when the context is a
     * Speed_Activity.
     */
    public Speed_Activity hostActivity;
    public Speed_Activity speedActivity;
    public AppCompatTextView valueView;
    /**
     * period picks which distance sum refreshValue shows (0, 1, 7, 30 or 999). unitMode records
     * which unit label onStart last set, 0 for kilometres and 1 for miles, and starts at 0.
     */
    public int period = 0, unitMode;
    public AppCompatTextView titleView;
    /**
     * resumed mirrors onResume and onPause. When colorUpdatePending is set, the next onResume
     * reapplies the value and title text colours from preferences and then clears it.
     */
    public boolean resumed = false, colorUpdatePending = false;
    /**
     * A non-zero id is resolved through Speed_Activity; 0 means the element comes from the
     * parcelable argument instead.
     */
    public int widgetId = 0;
    public LocalBroadcaster broadcastManager;

    /**
     * The second argument tells the two receivers apart. gpsReceiver is registered only while the
     * fragment is resumed, and colorReceiver only while it is started.
     */
    public final EditEventReceiver gpsReceiver = new EditEventReceiver(this, 0);
    public final EditEventReceiver colorReceiver = new EditEventReceiver(this, 1);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            this.hostActivity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            this.speedActivity = (Speed_Activity) context;
        } else {
            // Any other context is reported and leaves both activity fields null.
            ActivityUtils.reportInvalidContext(context);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.arguments != null) {
            // Bundle.getInt yields 0 for a missing "id", which sends getWidgetElement to the
            // parcelable argument.
            this.widgetId = this.arguments.getInt("id");
        }
        // Obtained early from the host activity; getBroadcastManager fetches it again if this
        // field is null.
        this.broadcastManager = LocalBroadcaster.getInstance(this.hostActivity);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = null;
        // With no widget element the method returns null, and no views or fields are set up.
        WidgetElement widget = this.getWidgetElement();
        if (widget != null) {
            String layoutName = widget.layoutName;
            Speed_Activity context = this.speedActivity;
            int resourceId;
            // The layout name is the widget's own layoutName or, failing that, one built by
            // MessageBuilder.concat from the theme name, the widget type and "0". Either name is
            // looked up as a layout resource in the theme resources under the app package.
            if (layoutName != null) {
                resourceId = context.getThemeResources().getIdentifier(widget.layoutName, "layout", MyMethods.appPackage);
            } else {
                resourceId = context.getThemeResources().getIdentifier(MessageBuilder.concat(new StringBuilder().append(MyMethods.themeName), widget.type, "0"), "layout", MyMethods.appPackage);
            }
            // getIdentifier returns 0 for an unknown name, so a theme without this layout falls
            // back to the bundled odometer layout, inflated with the fragment's own inflater.
            if (resourceId != 0) {
                rootView = this.speedActivity.getThemeInflater().inflate(resourceId, viewGroup, false);
            } else {
                rootView = layoutInflater.inflate(com.talvotro.motorcar.free.R.layout.theme1c_odometr0, viewGroup, false);
            }
            this.period = widget.int1;
            // A stored period of -1 is treated as 0, so the widget then shows plus_dist alone.
            if (this.period == -1) this.period = 0;
            ((View) rootView).setOnClickListener(this);
            ((View) rootView).setOnLongClickListener(this);
            // Layout params found by MessageBuilder.findLayoutParams are reused, and new ones are
            // created otherwise. A width and height of 0 let the constraints set below decide the
            // size.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) MessageBuilder.findLayoutParams(rootView, widget.id, com.talvotro.motorcar.free.R.id.WIDGET_ID);
            if (params == null) {
                params = new ConstraintLayout.LayoutParams(0, 0);
            }
            params.width = 0;
            params.height = 0;
            // There are three placements. Inside a preview_layout the view fills the preview
            // guides. In a ConstrainedLayout it uses the widget's four anchor ids. In any other
            // parent it first gets a freshly generated id, also written into widget.viewId, and
            // then the same anchors.
            if (viewGroup instanceof preview_layout) {
                params.leftToLeft = com.talvotro.motorcar.free.R.id.preview_left;
                params.topToTop = com.talvotro.motorcar.free.R.id.preview_top;
                params.rightToRight = com.talvotro.motorcar.free.R.id.preview_right;
                params.bottomToBottom = com.talvotro.motorcar.free.R.id.preview_bottom;
            } else {
                if (viewGroup instanceof ConstrainedLayout) {
                    params.leftToLeft = widget.leftId;
                    params.topToTop = widget.topId;
                    params.rightToRight = widget.rightId;
                    params.bottomToBottom = widget.bottomId;
                } else {
                    boolean exists = Speed_Activity.isResumed;
                    rootView.setId(widget.viewId = View.generateViewId());
                    params.leftToLeft = widget.leftId;
                    params.topToTop = widget.topId;
                    params.rightToRight = widget.rightId;
                    params.bottomToBottom = widget.bottomId;
                }
            }
            ((View) rootView).setLayoutParams(params);
            AppCompatImageView imageElement = ((AppCompatImageView) (((View) rootView).findViewWithTag("image")));
            if (imageElement != null) {
                // The image is tinted with the "color_widget" preference (0 when unset), resolved
                // against the theme resources.
                int color = this.hostActivity.getSharedPreferences("widget_pref", 0).getInt("color_widget", 0);
                MiscUtils.tintImage(imageElement, color, this.speedActivity.getThemeResources());
            }
            // Views are found by tag, so a layout may omit any of them; each later use checks for
            // null.
            this.valueView = (AppCompatTextView) ((View) rootView).findViewWithTag("value");
            this.titleView = (AppCompatTextView) ((View) rootView).findViewWithTag("parameter");
            if (this.valueView != null) {
                int fontId = this.hostActivity.getSharedPreferences("Setting", 0).getInt("font_widget", 0);
                // The font id is stored in a view tag so onStart can tell whether the font
                // preference has changed since inflation.
                this.valueView.setTag(com.talvotro.motorcar.free.R.id.Typeface_ID, fontId);
                Typeface tf = MiscUtils.loadTypeface(this.hostActivity, fontId);
                this.valueView.setTypeface(tf);
                int textColor = this.hostActivity.getSharedPreferences("widget_pref", 0).getInt("color_name", 0);
                this.valueView.setTextColor(textColor);
                // The title shares the value's typeface but takes its own colour, and it is styled
                // only when a value view exists.
                if (this.titleView != null) {
                    this.titleView.setTypeface(tf);
                    int titleColor = this.hostActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0);
                    this.titleView.setTextColor(titleColor);
                }
            }
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        this.called = true;
    }

    @Override
    public final void onDestroyView() {
        this.called = true;
    }

    @Override
    public final void onDetach() {
        this.called = true;
    }

    @Override
    public final void onPause() {
        this.called = true;
        this.resumed = false;
        // This pairs with the registration in onResume, so GPS broadcasts stop reaching this
        // fragment while it is paused.
        this.getBroadcastManager().unregister(this.gpsReceiver);
    }

    @Override
    public final void onResume() {
        this.called = true;
        Log.i("multiwidgetdfhdhd", "onResume " + this.period);
        this.resumed = true;
        // Colours that changed while the fragment was not resumed are applied now.
        if (this.colorUpdatePending) {
            if (this.valueView != null) {
                int resourceId = this.hostActivity.getSharedPreferences("widget_pref", 0).getInt("color_name", 0);
                this.valueView.setTextColor(resourceId);
            }
            if (this.titleView != null) {
                int titleColor = this.hostActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0);
                this.titleView.setTextColor(titleColor);
            }
            this.colorUpdatePending = false;
        }
        // The text is refreshed from the current distances before the receiver is registered, so
        // it is correct even if no broadcast arrives.
        this.refreshValue();
        LocalBroadcaster broadcaster = this.getBroadcastManager();
        IntentFilter filter = new IntentFilter("BROADCAST_GPS_Update");
        broadcaster.register(this.gpsReceiver, filter);
    }

    @Override
    public final void onStart() {
        this.called = true;
        // The colour receiver is registered only while MyMethods.isActive is set, but onStop
        // unregisters it unconditionally.
        if (MyMethods.isActive) {
            LocalBroadcaster broadcaster = this.getBroadcastManager();
            IntentFilter filter = new IntentFilter("Color_Update");
            broadcaster.register(this.colorReceiver, filter);
        }
        if (this.titleView != null) {
            int unit = MyService.speedUnitIndex;
            // The label changes only when the unit differs from unitMode. Because unitMode starts
            // at 0, a first start in kilometres keeps the layout's own label text.
            if (unit != this.unitMode) {
                if (unit == 0) {
                    this.unitMode = 0;
                    this.titleView.setText(this.hostActivity.getString(com.talvotro.motorcar.free.R.string.km));
                } else {
                    this.unitMode = 1;
                    this.titleView.setText(this.hostActivity.getString(com.talvotro.motorcar.free.R.string.ml));
                }
            }
        }
        int fontId = this.hostActivity.getSharedPreferences("Setting", 0).getInt("font_widget", 0);
        View tagged = this.valueView;
        // The typeface is reloaded only when a stored font id exists and differs from the
        // preference, for example a tag of 2 and a preference of 3. The Integer tag compares by
        // value with the boxed fontId.
        if (tagged != null && tagged.getTag(com.talvotro.motorcar.free.R.id.Typeface_ID) != null && !this.valueView.getTag(com.talvotro.motorcar.free.R.id.Typeface_ID).equals(fontId)) {
            this.valueView.setTag(com.talvotro.motorcar.free.R.id.Typeface_ID, fontId);
            Typeface tf = MiscUtils.loadTypeface(this.hostActivity, fontId);
            this.valueView.setTypeface(tf);
            if (this.titleView != null) {
                this.titleView.setTypeface(tf);
            }
        }
    }

    @Override
    public final void onStop() {
        this.called = true;
        this.getBroadcastManager().unregister(this.colorReceiver);
    }

    /**
     * Returns the cached broadcaster, or fetches one from the host activity and caches it when the
     * field is null.
     */
    public final LocalBroadcaster getBroadcastManager() {
        LocalBroadcaster broadcaster = this.broadcastManager;
        if (broadcaster != null) {
            return broadcaster;
        }
        LocalBroadcaster manager = LocalBroadcaster.getInstance(this.hostActivity);
        this.broadcastManager = manager;
        return this.broadcastManager;
    }

    public final WidgetElement getWidgetElement() {
        if (this.widgetId != 0) {
            // This getClass() call only forces a NullPointerException if the activity is unset;
            // the lookup itself is static.
            this.speedActivity.getClass();
            return Speed_Activity.getModuleElement(widgetId);
        } else {
            // Without an id, the element is the parcelable stored under "SaveLoadModuleElement" in
            // the arguments, or null when there are no arguments.
            if (this.arguments != null) {
                return (WidgetElement) this.arguments.getParcelable("SaveLoadModuleElement");
            }
            return null;
        }
    }

    public final void refreshValue() {
        // Each known period adds its own extra distance to plus_dist; any other period leaves the
        // current text unchanged.
        if (this.period == 0) {
            this.showValue(MyMethods.plus_dist);
        } else if (this.period == 1) {
            this.showValue(MyMethods.extra_dist2 + MyMethods.plus_dist);
        } else if (this.period == 7) {
            this.showValue(MyMethods.extra_dist3 + MyMethods.plus_dist);
        } else if (this.period == 30) {
            this.showValue(MyMethods.extra_dist4 + MyMethods.plus_dist);
        } else if (this.period == 999) {
            this.showValue(MyMethods.extra_dist5 + MyMethods.plus_dist);
        }
    }

    /**
     * value is in metres. Unit index 0 divides by 1000 for kilometres, and any other index
     * multiplies by 0.000621371192 for miles. Both results are rounded half-up to one decimal:
     * 12345 m gives 12.345 → 12.3 km, or about 7.671 → 7.7 mi.
     */
    public final void showValue(float value) {
        if (MyService.speedUnitIndex == 0) {
            double result = new BigDecimal(value / 1000.0F).setScale(1, RoundingMode.HALF_UP).doubleValue();
            if (this.valueView != null) {
                this.valueView.setText("" + result);
            }
        } else {
            double result = new BigDecimal(value * 0.000621371192).setScale(1, RoundingMode.HALF_UP).doubleValue();
            if (this.valueView != null) {
                this.valueView.setText("" + result);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Taps are ignored while MyMethods.isActive is set.
        if (!MyMethods.isActive) {
            Context pref = this.hostActivity;
            SharedPreferences sharedPreferences = pref.getSharedPreferences("widget_pref", 0);
            WidgetElement widget = this.getWidgetElement();
            if (widget != null) {
                // The tap action is stored in "widget_pref" under the widget type. With no stored
                // action, the tap opens the settings dialog instead.
                String action = sharedPreferences.getString(widget.type, null);
                if (action != null) {
                    Intent intent;
                    switch (action) {
                        case "player": {
                            // The player's package name comes from "Choes_player". An empty name,
                            // or a package without a launch intent, makes the tap do nothing.
                            String packageName = this.hostActivity.getSharedPreferences("Choes_player", 0).getString("Play_app", "");
                            if (!packageName.equals("")) {
                                intent = this.hostActivity.getPackageManager().getLaunchIntentForPackage(this.hostActivity.getSharedPreferences("Choes_player", 0).getString("Play_app", ""));
                                if (intent != null) {
                                    this.hostActivity.startActivity(intent);
                                    return;
                                }
                            }
                            break;
                        }
                        case "bat":
                            try {
                                // Devices without a power usage screen throw here, and a long
                                // toast is shown instead.
                                intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                                this.startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(this.hostActivity, "Statistics not found", 1).show();
                            }
                            break;
                        case "screen":
                            intent = new Intent(this.hostActivity, Clock_Activity.class);
                            this.startActivity(intent);
                            break;
                        case "none":
                            break;
                        default:
                            // Any other action is a comma-separated app target. "package,activity"
                            // launches that activity in a new or reset task, and
                            // "package,activity,label" starts the app shortcut with that short
                            // label.
                            intent = MessageBuilder.newIntent("android.intent.action.MAIN", "android.intent.category.LAUNCHER");
                            ArrayList tokens = new ArrayList<>(Arrays.asList(action.split(",")));
                            // API levels below 25 always take the explicit-component path, since
                            // the LauncherApps shortcut query used below arrived in API 25.
                            if (tokens.size() == 2 || Build.VERSION.SDK_INT < 25) {
                                if (tokens.get(0) != null && tokens.get(1) != null) {
                                    intent.setComponent(new ComponentName((String) tokens.get(0), (String) tokens.get(1)));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    try {
                                        this.startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        // A missing activity is only logged, and the tap ends
                                        // here.
                                        e.printStackTrace();
                                    }
                                    return;
                                }
                                break;
                            }

                            if (tokens.size() == 3 && tokens.get(0) != null && tokens.get(1) != null && tokens.get(2) != null) {
                                // Shortcuts are queried for the given activity under the current
                                // user, and the first one whose short label equals the third token
                                // is started.
                                LauncherApps launcherApps = (LauncherApps) this.hostActivity.getSystemService("launcherapps");
                                if (launcherApps != null) {
                                    LauncherApps.ShortcutQuery query = ShortcutHelper.newQuery();
                                    ShortcutHelper.setQueryFlags(query);
                                    ShortcutHelper.setActivity(query, new ComponentName((String) tokens.get(0), (String) tokens.get(1)));

                                    try {
                                        List shortcuts = launcherApps.getShortcuts(query, android.os.Process.myUserHandle());
                                        if (shortcuts != null && shortcuts.size() != 0) {
                                            for (int i = 0; i < shortcuts.size(); ++i) {
                                                if (Objects.equals(((ShortcutInfo) shortcuts.get(i)).getShortLabel(), tokens.get(2))) {
                                                    ShortcutHelper.startShortcut(launcherApps, (ShortcutInfo) shortcuts.get(i));
                                                    return;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any failure in the query or the start is logged and ends
                                        // the tap.
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            }
                    }
                } else {
                    boolean feature1 = sharedPreferences.getBoolean("lock", false);
                    boolean feature2 = sharedPreferences.getBoolean("lock_speed", true);
                    // With "lock" off, the dialog opens when "lock_speed" is off or the speed is
                    // under 15. Since "lock_speed" defaults to on, a tap at speed 20 does nothing.
                    if (!feature1 && (!feature2 || MyService.speedKmh < 15)) {
                        WidgetElement element = this.getWidgetElement();
                        if (element != null) {
                            FragmentHostManager manager = this.getFragmentHostManager();
                            WidgetClickDialog dialog = new WidgetClickDialog();
                            Bundle args = new Bundle();
                            args.putString("Tip_Widget", element.type);
                            args.putInt("period", this.period);
                            args.putInt("tm_id", this.widgetId);
                            dialog.setArguments(args);
                            dialog.show(manager, "Dialog_Click_Widget");
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // While MyMethods.isActive is set, the long click is not consumed and falls through to
        // other handlers; otherwise it is always consumed.
        if (!MyMethods.isActive) {
            WidgetElement element = this.getWidgetElement();
            if (element != null) {
                // Long-pressing the focused view flips the containing widget group to its next
                // page instead of opening the settings.
                if (view == this.hostActivity.getCurrentFocus()) {
                    WidgetFragment3 fragment = (WidgetFragment3) this.parentFragment;
                    if (fragment != null) {
                        View wrapper = fragment.rootView;
                        if (wrapper != null && wrapper.getTag(com.talvotro.motorcar.free.R.id.MAKET_ID) != null) {
                            Speed_Activity activity = this.speedActivity;
                            // The parent wrapper's MAKET_ID tag is the key of the pending
                            // container in SaveLoad_Service; the getClass() calls below only
                            // null-check tagKey and the activity.
                            Integer tagKey = (Integer) wrapper.getTag(com.talvotro.motorcar.free.R.id.MAKET_ID);
                            tagKey.getClass();
                            activity.getClass();
                            SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(tagKey);

                            // Pages 0 and 1 are synced. If page 1 has no modules, the container
                            // has a single page and there is nothing to flip.
                            for (int index = 0; index < 2; ++index) {
                                Speed_Activity owner = this.speedActivity;
                                ArrayList modules = owner.syncModuleElements(container.id, index);
                                if (modules.size() == 0 && index == 1) {
                                    return true;
                                }
                            }

                            Speed_Activity host = this.speedActivity;
                            // The page advances when the next page has modules and wraps to 0
                            // otherwise, for example from page 2 with an empty page 3 back to page
                            // 0.
                            ArrayList modules = host.syncModuleElements(container.id, container.page + 1);
                            if (modules.size() != 0) {
                                ++container.page;
                            } else {
                                container.page = 0;
                            }

                            // The visibility flag is set before saveAndAnimate runs.
                            MyMethods.widgetVisible = true;
                            fragment.saveAndAnimate();
                            return true;
                        }
                    }
                } else {
                    SharedPreferences sharedPreferences = this.hostActivity.getSharedPreferences("widget_pref", 0);
                    boolean feature1 = sharedPreferences.getBoolean("lock", false);
                    boolean feature2 = sharedPreferences.getBoolean("lock_speed", true);
                    // With "lock" on, a toast says the widget is locked. When only the speed lock
                    // applies and the speed is 15 or more, nothing is shown, but the click is
                    // still consumed.
                    if (!feature1) {
                        if (!feature2 || MyService.speedKmh < 15) {
                            FragmentHostManager manager = this.getFragmentHostManager();
                            WidgetClickDialog dialog = new WidgetClickDialog();
                            Bundle args = new Bundle();
                            args.putString("Tip_Widget", element.type);
                            args.putInt("period", this.period);
                            args.putInt("tm_id", this.widgetId);
                            dialog.setArguments(args);
                            dialog.show(manager, "Dialog_Click_Widget");
                            return true;
                        }
                    } else {
                        Toast.makeText(this.hostActivity, this.getString(com.talvotro.motorcar.free.R.string.tost_lock_widget), 1).show();
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }
}
