/*
 * Fragment that shows one timing widget on a Speed_Activity dashboard. It finds its WidgetElement
 * by id or from arguments, inflates a theme layout or a built-in fallback, anchors it with
 * ConstraintLayout params, and styles the tagged image, value and parameter views from
 * SharedPreferences. onResume applies pending colours, writes text through updateText and
 * setValueText from static MyMethods values chosen by widgetType and period, and listens for
 * BROADCAST_BEST_Update until onPause. onStart listens for Color_Update when MyMethods.isActive
 * and applies a changed font. Clicks and long clicks run a configured action, open
 * WidgetClickDialog or cycle the layout page, depending on lock preferences and speed.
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

public class WidgetFragment7 extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * 0 means no stored element id, so getWidgetInfo reads the WidgetElement parcelable from
     * arguments instead.
     */
    public int widgetId = 0;
    public AppCompatTextView valueView;
    public AppCompatTextView parameterView;
    /**
     * Both activity fields are set from the same context in onAttach. hostActivity supplies theme
     * resources and the theme inflater; contextActivity supplies preferences, system services and
     * intent launching.
     */
    public Speed_Activity hostActivity;
    public Speed_Activity contextActivity;
    /**
     * May be null; getBroadcastManager fetches it again on demand, so callers go through that
     * getter.
     */
    public LocalBroadcaster broadcastManager;
    /**
     * Picks which stored value updateText shows. Only 0, 1, 7, 30 and 999 are handled, and an
     * element default of -1 becomes 0.
     */
    public int period = 0;
    public String widgetType;
    /**
     * When true, the next onResume reapplies text colours from widget_pref and then clears it.
     */
    public boolean colorsPending = false;
    /**
     * True from onResume until onPause.
     */
    public boolean resumed = false;

    /**
     * Registered for BROADCAST_BEST_Update in onResume and unregistered in onPause.
     */
    public final UpdateReceiver bestUpdateReceiver = new UpdateReceiver(this, 0);
    /**
     * Registered for Color_Update in onStart only when MyMethods.isActive, and unregistered in
     * onStop.
     */
    public final UpdateReceiver colorUpdateReceiver = new UpdateReceiver(this, 1);

    public WidgetFragment7() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if ((context instanceof Speed_Activity)) {
            this.contextActivity = (Speed_Activity) context;
        }
        // The return skips the error report. Any other context falls through to ErrorReporter3
        // with both activity fields left null, and later lookups through them would have nothing
        // to work with.
        if ((context instanceof Speed_Activity)) {
            this.hostActivity = (Speed_Activity) context;
            return;
        }
        ErrorReporter3.report(MessageBuilder.buildMessage(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, widgetId stays 0 and getWidgetInfo will return null.
        if (this.arguments != null) {
            this.widgetId = this.arguments.getInt("id");
        }

        // Uses contextActivity, so it needs onAttach to have received a Speed_Activity first.
        this.broadcastManager = LocalBroadcaster.getInstance(this.contextActivity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WidgetElement element = this.getWidgetInfo();
        // Returns no view when no element can be found, either by id or in arguments.
        if (element == null) {
            return null;
        } else {
            int defaultPeriod = element.int1;
            this.period = defaultPeriod;
            // A period of -1 is treated as 0, the first case checked in updateText.
            if (defaultPeriod == -1) {
                this.period = 0;
            }

            this.widgetType = element.type;
            int layoutId = 0;
            View createdView;
            // A named layout is looked up in the theme resources. Otherwise
            // MessageBuilder.buildName forms a name from MyMethods.themeName, the element type and
            // "0", and that name is looked up instead.
            if (element.layoutName != null) {
                layoutId = this.hostActivity.getThemeResources().getIdentifier(element.layoutName, "layout", MyMethods.appPackage);
            } else {
                layoutId = this.hostActivity.getThemeResources().getIdentifier(MessageBuilder.buildName(new StringBuilder().append(MyMethods.themeName), element.type, "0"), "layout", MyMethods.appPackage);
            }

            // getIdentifier returns 0 when the theme has no such layout, so the built-in layouts
            // are used. Any type other than the three listed falls back to the c_1_4_time layout.
            if (layoutId != 0) {
                createdView = this.hostActivity.getThemeInflater().inflate(layoutId, container, false);
            } else {
                switch (this.widgetType) {
                    case "c_0_60_time":
                        createdView = inflater.inflate(R.layout.theme1c_0_60_time0, container, false);
                        break;
                    case "c_0_100_time":
                        createdView = inflater.inflate(R.layout.theme1c_0_100_time0, container, false);
                        break;
                    case "c_0_150_time":
                        createdView = inflater.inflate(R.layout.theme1c_0_150_time0, container, false);
                        break;
                    default:
                        createdView = inflater.inflate(R.layout.theme1c_1_4_time0, container, false);
                }
            }

            createdView.setOnClickListener(this);
            createdView.setOnLongClickListener(this);
            // Reuses the layout params that MessageBuilder.getTagValue returns for this element id
            // and WIDGET_ID, or starts from fresh zero-size params.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) MessageBuilder.getTagValue(createdView, element.id, R.id.WIDGET_ID);
            if (params == null) {
                params = new ConstraintLayout.LayoutParams(0, 0);
            }

            // In ConstraintLayout a zero width and height mean match-constraint, so the four
            // anchors set below alone decide the widget's bounds.
            params.width = 0;
            params.height = 0;
            // Inside a preview_layout the widget fills the preview guides. Inside a
            // ConstrainedLayout it uses the element's stored anchor ids. Any other container first
            // gives the view a generated id, which is recorded in element.viewId.
            if ((container instanceof preview_layout)) {
                params.leftToLeft = R.id.preview_left;
                params.topToTop = R.id.preview_top;
                params.rightToRight = R.id.preview_right;
                params.bottomToBottom = R.id.preview_bottom;
            } else if ((container instanceof ConstrainedLayout)) {
                params.leftToLeft = element.leftId;
                params.topToTop = element.topId;
                params.rightToRight = element.rightId;
                params.bottomToBottom = element.bottomId;
            } else {
                int generatedId = View.generateViewId();
                element.viewId = generatedId;
                createdView.setId(generatedId);
                params.leftToLeft = element.leftId;
                params.topToTop = element.topId;
                params.rightToRight = element.rightId;
                params.bottomToBottom = element.bottomId;
            }

            createdView.setLayoutParams(params);
            // Views are found by tag, so a layout may leave out image, value or parameter, and
            // that part of the styling is then skipped.
            AppCompatImageView imageView = (AppCompatImageView) createdView.findViewWithTag("image");
            if (imageView != null) {
                int colorWidget = this.contextActivity.getSharedPreferences("widget_pref", 0).getInt("color_widget", 0);
                MiscUtils.tintLayersWithoutOverlay(imageView, colorWidget, this.hostActivity.getThemeResources());
            }

            this.valueView = createdView.findViewWithTag("value");
            this.parameterView = createdView.findViewWithTag("parameter");
            if (this.valueView != null) {
                int fontValue = this.contextActivity.getSharedPreferences("Setting", 0).getInt("font_widget", 0);
                // The font id is stored on the view so onStart can tell when the font_widget
                // setting has changed.
                this.valueView.setTag(R.id.Typeface_ID, fontValue);
                Typeface typeface = MiscUtils.loadFont(this.contextActivity, fontValue);
                this.valueView.setTypeface(typeface);
                int colorName = this.contextActivity.getSharedPreferences("widget_pref", 0).getInt("color_name", 0);
                this.valueView.setTextColor(colorName);
                // parameterView gets the same typeface and its own title colour, but only when a
                // value view exists too.
                if (this.parameterView != null) {
                    this.parameterView.setTypeface(typeface);
                    int colorTitle = this.contextActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0);
                    this.parameterView.setTextColor(colorTitle);
                }
            }

            return createdView;
        }
    }

    @Override
    public final void onViewCreated() {
        // Each lifecycle override here sets called rather than calling the super method.
        this.called = true;
    }

    @Override
    public final void onActivityCreated() {
        this.called = true;
    }

    @Override
    public final void onDestroy() {
        this.called = true;
    }

    @Override
    public final void onPause() {
        this.called = true;
        this.resumed = false;
        // Matches the registration in onResume, so the receiver is live only while the fragment is
        // resumed.
        this.getBroadcastManager().unregister(this.bestUpdateReceiver);
    }

    @Override
    public final void onResume() {
        this.called = true;
        this.resumed = true;
        // Colour preferences are reread only when colorsPending was set, instead of on every
        // resume.
        if (this.colorsPending) {
            if (this.valueView != null) {
                this.valueView.setTextColor(this.contextActivity.getSharedPreferences("widget_pref", 0).getInt("color_name", 0));
            }

            if (this.parameterView != null) {
                this.parameterView.setTextColor(this.contextActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0));
            }

            this.colorsPending = false;
        }

        // updateText reads static MyMethods fields, so each resume shows their current values
        // before the receiver is registered.
        this.updateText();
        this.getBroadcastManager().register(this.bestUpdateReceiver, new IntentFilter("BROADCAST_BEST_Update"));
    }

    @Override
    public final void onStart() {
        this.called = true;
        if (MyMethods.isActive) {
            // This registration depends on MyMethods.isActive, while onStop unregisters
            // unconditionally.
            this.getBroadcastManager().register(this.colorUpdateReceiver, new IntentFilter("Color_Update"));
        }

        int currentFontId = this.contextActivity.getSharedPreferences("Setting", 0).getInt("font_widget", 0);
        // The typeface is swapped only when onCreateView recorded a font id that differs from the
        // current setting; the stored Integer is compared with the boxed currentFontId.
        if (this.valueView != null && this.valueView.getTag(R.id.Typeface_ID) != null && !this.valueView.getTag(R.id.Typeface_ID).equals(currentFontId)) {
            this.valueView.setTag(R.id.Typeface_ID, currentFontId);
            Typeface newTypeface = MiscUtils.loadFont(this.contextActivity, currentFontId);
            this.valueView.setTypeface(newTypeface);
            if (this.parameterView != null) {
                this.parameterView.setTypeface(newTypeface);
            }
        }
    }

    @Override
    public final void onStop() {
        this.called = true;
        this.getBroadcastManager().unregister(this.colorUpdateReceiver);
    }

    /**
     * Returns the cached manager, or fetches it from contextActivity and caches it when the field
     * is null.
     */
    public final LocalBroadcaster getBroadcastManager() {
        if (this.broadcastManager != null) {
            return this.broadcastManager;
        } else {
            this.broadcastManager = LocalBroadcaster.getInstance(this.contextActivity);
            return this.broadcastManager;
        }
    }

    public final WidgetElement getWidgetInfo() {
        // A non-zero id is resolved through Speed_Activity.getModuleElement. Otherwise the element
        // comes from the SaveLoadModuleElement argument, or is null when there are no arguments.
        if (this.widgetId != 0) {
            return Speed_Activity.getModuleElement(this.widgetId);
        } else {
            return this.arguments != null ? (WidgetElement) this.arguments.getParcelable("SaveLoadModuleElement") : null;
        }
    }

    public final void updateText() {
        // Each type reads its own family of MyMethods fields, indexed by period. A period outside
        // 0, 1, 7, 30 and 999, or a type outside these four cases, leaves the text unchanged.
        switch (this.widgetType) {
            case "c_0_60_time":
                int timePeriod1 = this.period;
                if (timePeriod1 == 0) {
                    this.setValueText(MyMethods.DistanceAlarm5minutes, 0);
                } else if (timePeriod1 == 1) {
                    this.setValueText(MyMethods.DistanceAlarm15minutes, 0);
                } else if (timePeriod1 == 7) {
                    this.setValueText(MyMethods.DistanceAlarm30minutes, 0);
                } else if (timePeriod1 == 30) {
                    this.setValueText(MyMethods.DistanceAlarm45minutes, 0);
                } else if (timePeriod1 == 999) {
                    this.setValueText(MyMethods.DistanceAlarm60minutes, 0);
                }
                break;
            case "c_0_100_time":
                int timePeriod2 = this.period;
                if (timePeriod2 == 0) {
                    this.setValueText(MyMethods.TimeAlarmUnits1, 0);
                } else if (timePeriod2 == 1) {
                    this.setValueText(MyMethods.TimeAlarmUnits5, 0);
                } else if (timePeriod2 == 7) {
                    this.setValueText(MyMethods.TimeAlarmUnits15, 0);
                } else if (timePeriod2 == 30) {
                    this.setValueText(MyMethods.TimeAlarmUnits30, 0);
                } else if (timePeriod2 == 999) {
                    this.setValueText(MyMethods.TimeAlarmUnits45, 0);
                }
                break;
            case "c_0_150_time":
                int timePeriod3 = this.period;
                if (timePeriod3 == 0) {
                    this.setValueText(MyMethods.TimeDistanceAlarmUnits1, 0);
                } else if (timePeriod3 == 1) {
                    this.setValueText(MyMethods.TimeDistanceAlarmUnits5, 0);
                } else if (timePeriod3 == 7) {
                    this.setValueText(MyMethods.TimeDistanceAlarmUnits15, 0);
                } else if (timePeriod3 == 30) {
                    this.setValueText(MyMethods.TimeDistanceAlarmUnits30, 0);
                } else if (timePeriod3 == 999) {
                    this.setValueText(MyMethods.TimeDistanceAlarmUnits45, 0);
                }
                break;
            case "c_1_4_time":
                int timePeriod4 = this.period;
                if (timePeriod4 == 0) {
                    // The distance is the stored offset scaled by the multiplier for
                    // MyService.speedUnitIndex and rounded. For example, an offset of 100.4 with a
                    // multiplier of 1.0 passes 100.
                    this.setValueText(MyMethods.TimeDistanceAlarmTime1, (int) Math.round(MyMethods.offset_distance1 * SpeedThresholds.multipliers[MyService.speedUnitIndex]));
                } else if (timePeriod4 == 1) {
                    this.setValueText(MyMethods.TimeDistanceAlarmTime2, (int) Math.round(MyMethods.offset_distance2 * SpeedThresholds.multipliers[MyService.speedUnitIndex]));
                } else if (timePeriod4 == 7) {
                    this.setValueText(MyMethods.TimeDistanceAlarmTime3, (int) Math.round(MyMethods.offset_distance3 * SpeedThresholds.multipliers[MyService.speedUnitIndex]));
                } else if (timePeriod4 == 30) {
                    this.setValueText(MyMethods.TimeDistanceAlarmTime4, (int) Math.round(MyMethods.offset_distance4 * SpeedThresholds.multipliers[MyService.speedUnitIndex]));
                } else if (timePeriod4 == 999) {
                    this.setValueText(MyMethods.TimeDistanceAlarmTime5, (int) Math.round(MyMethods.offset_distance5 * SpeedThresholds.multipliers[MyService.speedUnitIndex]));
                }
                break;
        }
    }

    public final void setValueText(double time, int distance) {
        // Does nothing until onCreateView has found a value-tagged view.
        if (this.valueView != null) {
            if (this.widgetType.equals("c_1_4_time")) {
                // A time of exactly 90.0 shows a four-dash placeholder instead of time and
                // distance.
                if (time == 90.0D) {
                    this.valueView.setText("----");
                } else {
                    // Produces the time, timeUnits[2], a hyphen, the distance and the unit from
                    // distanceUnits. Because time is a double it prints with a decimal, so a time
                    // of 12 appears as "12.0".
                    String distanceText = time + MyMethods.timeUnits[2] + "-" + distance + MyMethods.distanceUnits[MyService.speedUnitIndex];
                    this.valueView.setText(distanceText);
                }
            } else {
                // A time of exactly 100, 200 or 300 shows a three-dash placeholder.
                if (time == 100.0D || time == 200.0D || time == 300.0D) {
                    this.valueView.setText("---");
                    return;
                }

                // For example, 4.5 becomes "4.5" followed by timeUnits[2].
                String timeText = time + MyMethods.timeUnits[2];
                this.valueView.setText(timeText);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Clicks do nothing while MyMethods.isActive is true.
        if (!MyMethods.isActive) {
            SharedPreferences pref = this.contextActivity.getSharedPreferences("widget_pref", 0);
            WidgetElement info = this.getWidgetInfo();
            if (info == null) return;

            // The click action is stored in widget_pref under the widget type. No entry sends the
            // click to the settings-dialog branch below.
            String keyValue = pref.getString(info.type, null);
            if (keyValue != null) {
                switch (keyValue) {
                    case "none":
                        return;

                    case "bat":
                        try {
                            // Opens the system power usage summary. Any exception, such as a
                            // missing handling activity, shows a toast instead.
                            Intent batteryIntent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                            this.startIntent(batteryIntent);
                        } catch (Exception e) {
                            Toast.makeText(this.contextActivity, "Statistics not found", Toast.LENGTH_LONG).show();
                        }
                        return;

                    case "player":
                        // Launches the package saved under Play_app in Choes_player. An empty
                        // name, or a package with no launch intent, does nothing.
                        String playerApp = this.contextActivity.getSharedPreferences("Choes_player", 0).getString("Play_app", "");
                        if (!playerApp.equals("")) {
                            Intent playerIntent = this.contextActivity.getPackageManager().getLaunchIntentForPackage(playerApp);
                            if (playerIntent != null) {
                                this.contextActivity.startActivity(playerIntent);
                            }
                        }
                        return;

                    case "screen":
                        Intent screenIntent = new Intent(this.contextActivity, Clock_Activity.class);
                        this.startIntent(screenIntent);
                        return;

                    default:
                        // Any other value is comma-separated: a package and an activity for a
                        // plain launch, with an optional shortcut short label as a third part.
                        Intent launchIntent = MessageBuilder.createIntent("android.intent.action.MAIN", "android.intent.category.LAUNCHER");
                        ArrayList<String> splitValues = new ArrayList<>(Arrays.asList(keyValue.split(",")));

                        // Two parts take the component-launch path, and so does any value below
                        // API level 25, where LauncherApps shortcut queries do not exist.
                        if (splitValues.size() == 2 || Build.VERSION.SDK_INT < 25) {
                            if (splitValues.get(0) != null && splitValues.get(1) != null) {
                                launchIntent.setComponent(new ComponentName(splitValues.get(0), splitValues.get(1)));
                                // NEW_TASK with RESET_TASK_IF_NEEDED starts the target in its own
                                // task, as a launcher would.
                                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                try {
                                    this.startIntent(launchIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        }

                        // With three parts, the launcher's shortcuts for that activity are queried
                        // and the first whose short label equals the third part is started;
                        // nothing happens if none match.
                        if (splitValues.size() == 3 && splitValues.get(0) != null && splitValues.get(1) != null && splitValues.get(2) != null) {
                            LauncherApps launcherApps = (LauncherApps) this.contextActivity.getSystemService("launcherapps");
                            if (launcherApps != null) {
                                LauncherApps.ShortcutQuery query = ShortcutHelper.newShortcutQuery();
                                ShortcutHelper.setQueryFlags(query);
                                ShortcutHelper.setActivityFilter(query, new ComponentName(splitValues.get(0), splitValues.get(1)));

                                try {
                                    List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(query, android.os.Process.myUserHandle());
                                    // No shortcuts, or a null result, ends the click quietly.
                                    if (shortcuts == null || shortcuts.isEmpty()) return;

                                    for (int i = 0; i < shortcuts.size(); i++) {
                                        if (Objects.equals(shortcuts.get(i).getShortLabel(), splitValues.get(2))) {
                                            ShortcutHelper.startShortcut(launcherApps, shortcuts.get(i));
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return;
                }
            } else {
                // lock defaults to false and lock_speed to true, so by default the dialog opens
                // only while MyService.speedKmh is below 15.
                boolean lockAll = pref.getBoolean("lock", false);
                boolean lockFast = pref.getBoolean("lock_speed", true);

                if (!lockAll && (!lockFast || MyService.speedKmh < 15) && this.getWidgetInfo() != null) {
                    FragmentManager fm = this.getFragmentManager();
                    WidgetClickDialog dialog = new WidgetClickDialog();
                    Bundle args = new Bundle();
                    // The dialog receives the widget type, the current period and widgetId as its
                    // arguments.
                    args.putString("Tip_Widget", info.type);
                    args.putInt("period", this.period);
                    args.putInt("tm_id", this.widgetId);
                    dialog.setArguments(args);
                    dialog.show(fm, "Dialog_Click_Widget");
                }
            }
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Long clicks are consumed whenever MyMethods.isActive is false, and passed on otherwise.
        if (!MyMethods.isActive) {
            WidgetElement info = this.getWidgetInfo();
            if (info == null) return true;

            // A long click on the currently focused view cycles the layout page. Any other view
            // goes down the lock-checked dialog path.
            if (v == this.contextActivity.getCurrentFocus()) {
                WidgetFragment3 fragmentMaket = (WidgetFragment3) this.parentFragment;
                if (fragmentMaket != null) {
                    View decorView = fragmentMaket.rootView;
                    if (decorView != null && decorView.getTag(R.id.MAKET_ID) != null) {
                        // The root view's MAKET_ID tag is the key into
                        // SaveLoad_Service.pendingWidgets for this layout's container.
                        Integer decorId = (Integer) decorView.getTag(R.id.MAKET_ID);
                        SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(decorId);

                        // Element lists 0 and 1 are both synced. If list 1 comes back empty, the
                        // long click ends without changing the page.
                        for (int i = 0; i < 2; i++) {
                            List<?> elements = this.hostActivity.syncModuleElements(container.id, i);
                            if (elements.isEmpty() && i == 1) {
                                return true;
                            }
                        }

                        // When MessageBuilder.checkBounds returns false the page advances by one;
                        // when it returns true the page wraps back to 0.
                        if (!MessageBuilder.checkBounds(container.page, 1, this.hostActivity, container.id)) {
                            ++container.page;
                        } else {
                            container.page = 0;
                        }

                        // The flag is set before saveAndAnimate runs.
                        MyMethods.widgetVisible = true;
                        fragmentMaket.saveAndAnimate();
                        return true;
                    }
                }
            } else {
                SharedPreferences pref = this.contextActivity.getSharedPreferences("widget_pref", 0);
                boolean lockAll = pref.getBoolean("lock", false);
                boolean lockFast = pref.getBoolean("lock_speed", true);

                // With lock set, a toast says the widget is locked and no dialog opens, whatever
                // the speed.
                if (lockAll) {
                    Toast.makeText(this.contextActivity, this.getString(R.string.tost_lock_widget), Toast.LENGTH_LONG).show();
                    return true;
                }

                // Same rule as in onClick: the dialog needs lock_speed off or a speed below 15.
                if (!lockFast || MyService.speedKmh < 15) {
                    FragmentManager fm = this.getFragmentManager();
                    WidgetClickDialog dialog = new WidgetClickDialog();
                    Bundle args = new Bundle();
                    args.putString("Tip_Widget", info.type);
                    args.putInt("period", this.period);
                    args.putInt("tm_id", this.widgetId);
                    dialog.setArguments(args);
                    dialog.show(fm, "Dialog_Click_Widget");
                    return true;
                }
            }
            // A long click blocked by the speed lock, or one that finds no layout container, is
            // still consumed.
            return true;
        }
        return false;
    }
}
