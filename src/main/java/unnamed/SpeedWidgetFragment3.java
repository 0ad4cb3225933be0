/*
 * Fragment showing one dashboard widget whose number is a period value from MyMethods, scaled by
 * toHourly and rounded. onCreateView finds its WidgetElement, inflates a theme layout or a bundled
 * default, anchors it with constraint params and applies the font and colors stored in
 * preferences. onResume refreshes the number and listens for "BROADCAST_BEST_Update" until
 * onPause. When MyMethods.isActive, onStart listens for "Color_Update" until onStop. While
 * MyMethods.isActive is false, a click runs the action configured for the widget type or opens a
 * settings dialog, and a long click either pages the containing layout or opens that dialog.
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
import android.widget.TextView;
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

public class SpeedWidgetFragment3 extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Registered only between onResume and onPause, for "BROADCAST_BEST_Update".
     */
    public final EditModeReceiver updateReceiver = new EditModeReceiver(this, 0);
    /**
     * Registered in onStart (only when MyMethods.isActive) and unregistered in onStop, for
     * "Color_Update".
     */
    public final EditModeReceiver colorReceiver = new EditModeReceiver(this, 1);
    /**
     * Set in onCreate and also filled lazily by getBroadcastManager, so callers should use that
     * getter.
     */
    public BroadcastRegistrar broadcastManager;

    // Scales the value by 3600 and by the factor of the selected speed unit
    public static double toHourly(double value) {
        // Example: value 0.01 with a factor of 1.0 gives 0.01 × 3600 × 1.0 = 36.0, which init then
        // rounds to 36.
        return value * 3600.0 * SpeedThresholds.maxSpeedFactors[MyService.speedUnitIndex];
    }

    /**
     * Both activity fields are set to the same context in onAttach; they differ only in which code
     * paths read them.
     */
    public Speed_Activity speedActivity;
    public Speed_Activity attachedActivity;
    /**
     * Nonzero means the element is fetched from Speed_Activity; 0 makes getWidgetElement fall back
     * to the arguments parcel.
     */
    public int id = 0;
    public AppCompatTextView valueView;
    public AppCompatTextView parameterView;

    /**
     * Chooses which MyMethods value init shows: 0, 1, 7, 30 or 999; any other value leaves the
     * text unchanged.
     */
    public int period = 0;
    /**
     * When true, onResume reapplies both text colors from preferences and then clears the flag.
     */
    public boolean colorsChanged = false;
    public boolean resumed = false;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            attachedActivity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            speedActivity = (Speed_Activity) context;
            return;
        }
        // Any other context is only reported, so both activity fields stay null for later
        // callbacks.
        ErrorReporter.report(MessageBuilder.build(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = arguments;
        if (args != null) {
            // A missing "id" key yields 0, which selects the parcel fallback in getWidgetElement.
            id = args.getInt("id");
        }
        // Reads attachedActivity, so this relies on onAttach having run first.
        broadcastManager = BroadcastRegistrar.get(attachedActivity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view;
        WidgetElement element = getWidgetElement();
        if (element != null) {
            int identifier;
            // An explicit layoutName wins; otherwise a name is built from MyMethods.themeName, the
            // element type and "0", then looked up in the theme resources.
            if (element.layoutName != null) {
                identifier = speedActivity.getThemeResources().getIdentifier(element.layoutName, "layout", MyMethods.appPackage);
            } else {
                identifier = speedActivity.getThemeResources().getIdentifier(
                        MessageBuilder.appendAll(new StringBuilder().append(MyMethods.themeName), element.type, "0"),
                        "layout", MyMethods.appPackage);
            }
            // getIdentifier returns 0 when nothing matches, so the bundled default layout is
            // inflated with the caller's inflater instead of the theme inflater.
            if (identifier != 0) {
                view = speedActivity.getThemeInflater().inflate(identifier, viewGroup, false);
            } else {
                view = inflater.inflate(R.layout.theme1c_speed_max0, viewGroup, false);
            }
        } else {
            // With no element there is no view, and the fragment shows nothing.
            return null;
        }

        this.period = element.int1;
        // The element stores -1 for "unset"; it is normalized to period 0 so init still shows the
        // first value.
        if (-1 == this.period) {
            this.period = 0;
        }
        ConstraintLayout.LayoutParams constraintParams;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        // Reuses any params found for this element; otherwise fresh ones are created. Width and
        // height 0 mean match-constraint in ConstraintLayout, so the size comes entirely from the
        // four anchors set below.
        constraintParams = (ConstraintLayout.LayoutParams) MessageBuilder.findLayoutParams(view, element.id, R.id.WIDGET_ID);
        if (constraintParams == null) {
            constraintParams = new ConstraintLayout.LayoutParams(0, 0);
        }
        constraintParams.width = 0;
        constraintParams.height = 0;
        // A preview anchors to the fixed preview guides. A ConstrainedLayout anchors to the
        // element's stored ids. Any other parent first gets a freshly generated view id, written
        // back into element.viewId so other views can refer to it.
        if (viewGroup instanceof preview_layout) {
            constraintParams.leftToLeft = R.id.preview_left;
            constraintParams.topToTop = R.id.preview_top;
            constraintParams.rightToRight = R.id.preview_right;
            constraintParams.bottomToBottom = R.id.preview_bottom;
        } else {
            if (viewGroup instanceof ConstrainedLayout) {
                constraintParams.leftToLeft = element.leftId;
                constraintParams.topToTop = element.topId;
                constraintParams.rightToRight = element.rightId;
                constraintParams.bottomToBottom = element.bottomId;
            } else {
                boolean activityResumed = Speed_Activity.isResumed;
                view.setId(element.viewId = View.generateViewId());
                constraintParams.leftToLeft = element.leftId;
                constraintParams.topToTop = element.topId;
                constraintParams.rightToRight = element.rightId;
                constraintParams.bottomToBottom = element.bottomId;
            }
        }
        view.setLayoutParams(constraintParams);

        AppCompatImageView imageView = (AppCompatImageView) view.findViewWithTag("image");

        if (imageView != null) {
            // The image is tinted with the "color_widget" preference, 0 when unset.
            MiscUtils.tintLayersWithoutOverlay(imageView, attachedActivity.getSharedPreferences("widget_pref", 0).getInt("color_widget", 0), speedActivity.getThemeResources());
        }

        // Both text views are found by tag and may be absent; parameterView is styled only inside
        // the valueView branch, so it stays unstyled when valueView is missing.
        this.valueView = (AppCompatTextView) view.findViewWithTag("value");
        this.parameterView = (AppCompatTextView) view.findViewWithTag("parameter");
        AppCompatTextView textView = this.valueView;
        if (textView != null) {
            int i = attachedActivity.getSharedPreferences("Setting", 0).getInt("font_widget", 0);
            // The font index is stored on the view so onStart can tell whether the preference
            // changed since inflation.
            textView.setTag(R.id.Typeface_ID, Integer.valueOf(i));
            Typeface typeface = MiscUtils.loadFont(attachedActivity, i);
            textView.setTypeface(typeface);
            int color = attachedActivity.getSharedPreferences("widget_pref", 0).getInt("color_name", 0);
            textView.setTextColor(color);
            textView = this.parameterView;
            if (textView != null) {
                textView.setTypeface(typeface);
                int titleColor = attachedActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0);
                textView.setTextColor(titleColor);
            }
        }

        return view;
    }

    @Override
    public final void onViewCreated() {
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
        // Stops updates while paused; onResume registers again after refreshing the value.
        this.getBroadcastManager().unregister(this.updateReceiver);
    }

    @Override
    public final void onResume() {
        this.called = true;
        this.resumed = true;
        // Colors are reapplied on resume rather than when they change, so a paused fragment
        // catches up here.
        if (this.colorsChanged) {
            TextView valueText = this.valueView;
            if (valueText != null) {
                valueText.setTextColor(attachedActivity.getSharedPreferences("widget_pref", 0).getInt("color_name", 0));
            }
            TextView parameterText = this.parameterView;
            if (parameterText != null) {
                parameterText.setTextColor(attachedActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0));
            }
            this.colorsChanged = false;
        }
        // Refreshing before registering means the text is current even if no broadcast arrives.
        this.init();
        BroadcastRegistrar registrar = this.getBroadcastManager();
        IntentFilter intentFilter = new IntentFilter("BROADCAST_BEST_Update");
        registrar.register(this.updateReceiver, intentFilter);
    }

    @Override
    public final void onStart() {
        this.called = true;

        // colorReceiver is registered only when MyMethods.isActive, while onStop unregisters it in
        // every case.
        if (MyMethods.isActive) {
            BroadcastRegistrar registrar = this.getBroadcastManager();
            IntentFilter intentFilter = new IntentFilter("Color_Update");
            registrar.register(this.colorReceiver, intentFilter);
        }

        int font = attachedActivity.getSharedPreferences("Setting", 0).getInt("font_widget", 0);
        AppCompatTextView textView = this.valueView;
        // The font is reloaded only when a stored index exists and differs from the preference.
        // equals boxes font to an Integer, matching the Integer stored in onCreateView.
        if (textView != null && textView.getTag(R.id.Typeface_ID) != null
                && !this.valueView.getTag(R.id.Typeface_ID).equals(font)) {
            this.valueView.setTag(R.id.Typeface_ID, Integer.valueOf(font));
            Typeface typeface = MiscUtils.loadFont(attachedActivity, font);
            this.valueView.setTypeface(typeface);
            AppCompatTextView parameterText = this.parameterView;
            if (parameterText != null) {
                parameterText.setTypeface(typeface);
            }
        }
    }

    @Override
    public final void onStop() {
        this.called = true;
        this.getBroadcastManager().unregister(this.colorReceiver);
    }

    /**
     * Returns the cached registrar, or fetches one from attachedActivity and caches it on first
     * use.
     */
    public final BroadcastRegistrar getBroadcastManager() {
        BroadcastRegistrar registrar = this.broadcastManager;
        if (registrar != null) {
            return registrar;
        }
        return this.broadcastManager = BroadcastRegistrar.get(attachedActivity);
    }

    /**
     * Prefers the activity's live element for a nonzero id; otherwise reads the parcel under
     * "SaveLoadModuleElement"; returns null when neither source exists.
     */
    public final WidgetElement getWidgetElement() {
        int elementId = this.id;
        if (elementId != 0) {
            return Speed_Activity.getModuleElement(elementId);
        }
        Bundle bundle = this.arguments;
        if (bundle != null) {
            return (WidgetElement) bundle.getParcelable("SaveLoadModuleElement");
        }
        return null;
    }

    /**
     * Example: period 7 reads MyMethods.period_distance3; a value of 0.01 with factor 1.0 becomes
     * 36 and is shown as "36".
     */
    public final void init() {
        int period = this.period;
        if (0 == period) {
            this.setValueText((int) Math.round(toHourly(MyMethods.period_distance1)));
            return;
        }
        if (1 == period) {
            this.setValueText((int) Math.round(toHourly(MyMethods.period_distance2)));
            return;
        }
        if (7 == period) {
            this.setValueText((int) Math.round(toHourly(MyMethods.period_distance3)));
            return;
        }
        if (30 == period) {
            this.setValueText((int) Math.round(toHourly(MyMethods.period_distance4)));
            return;
        }
        if (999 == period) {
            this.setValueText((int) Math.round(toHourly(MyMethods.period_distance5)));
        }
    }

    public final void setValueText(int i) {
        // Writes nothing when the layout has no "value" view.
        if (this.valueView != null) {
            String text = i + "";
            this.valueView.setText(text);
        }
    }

    @Override
    public final void onClick(View view) {
        // Clicks act only while MyMethods.isActive is false; otherwise they are ignored.
        if (!MyMethods.isActive) {
            Context context = this.attachedActivity;
            int i = 0;
            SharedPreferences sharedPreferences = context.getSharedPreferences("widget_pref", 0);
            WidgetElement element = getWidgetElement();
            if (element != null) {
                // The preference keyed by the widget type holds the configured action; null means
                // none is configured and the settings dialog path below runs instead.
                String action = sharedPreferences.getString(element.type, null);
                if (action != null) {
                    switch (action) {
                        case "player":
                            // "player" launches the package stored under "Play_app". An empty name
                            // or a missing launch intent ends without doing anything.
                            if (!this.attachedActivity.getSharedPreferences("Choes_player", 0).getString("Play_app", "").equals("")) {
                                Intent playerIntent = this.attachedActivity.getPackageManager()
                                        .getLaunchIntentForPackage(this.attachedActivity.getSharedPreferences("Choes_player", 0)
                                        .getString("Play_app", ""));
                                if (playerIntent != null) {
                                    this.attachedActivity.startActivity(playerIntent);
                                    return;
                                }
                            }
                            break;
                        case "screen":
                            this.launchIntent(new Intent(this.attachedActivity, Clock_Activity.class));
                            return;
                        case "bat":
                            // Only a failure to launch the power-usage screen shows the toast;
                            // success returns at once.
                            try {
                                this.launchIntent(new Intent("android.intent.action.POWER_USAGE_SUMMARY"));
                                return;
                            } catch (Exception e) {
                                Toast.makeText(this.attachedActivity, "Statistics not found", 1).show();
                                break;
                            }
                        case "none":
                            break;
                        default: {
                            // The value is "package,activity" or "package,activity,shortcut label"
                            Intent intent = MessageBuilder.createIntent("android.intent.action.MAIN", "android.intent.category.LAUNCHER");
                            ArrayList<String> parts = new ArrayList<>(Arrays.asList(action.split(",")));
                            // On API 25 and above, any count other than two is treated as a
                            // shortcut. Only exactly three non-null parts are tried: shortcuts of
                            // that activity are searched, and the first with a matching short
                            // label is started. Every other outcome, lookup errors included, ends
                            // at the break. Two parts, or any count below API 25, go to the
                            // component launch below.
                            if (parts.size() != 2 && Build.VERSION.SDK_INT >= 25) {
                                if (parts.size() == 3 && parts.get(0) != null && parts.get(1) != null
                                        && parts.get(2) != null) {
                                    LauncherApps launcherApps = (LauncherApps) this.attachedActivity.getSystemService("launcherapps");
                                    if (launcherApps != null) {
                                        LauncherApps.ShortcutQuery query = ShortcutHelper.createQuery();
                                        ShortcutHelper.setQueryFlags(query);
                                        ShortcutHelper.setActivity(query, new ComponentName(parts.get(0), parts.get(1)));
                                        try {
                                            List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(query,
                                                    android.os.Process.myUserHandle());
                                            if (shortcuts != null && !shortcuts.isEmpty()) {
                                                for (; i < shortcuts.size(); i++) {
                                                    if (Objects.equals(shortcuts.get(i).getShortLabel(), parts.get(2))) {
                                                        ShortcutHelper.startShortcut(launcherApps, shortcuts.get(i));
                                                        return;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Shortcut lookup failures are ignored
                                        }
                                    }
                                }
                                break;
                            }
                            if (parts.get(0) != null && parts.get(1) != null) {
                                intent.setComponent(new ComponentName(parts.get(0), parts.get(1)));
                                // NEW_TASK plus RESET_TASK_IF_NEEDED starts the chosen activity in
                                // its own task; a missing activity is only logged.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                try {
                                    this.launchIntent(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return;
                            }
                            break;
                        }
                    }
                } else {
                    boolean locked = sharedPreferences.getBoolean("lock", false);
                    boolean lockWhileMoving = sharedPreferences.getBoolean("lock_speed", true);
                    // The dialog opens only when "lock" is off and either "lock_speed" is off or
                    // the speed is below 15. Example: with the defaults (lock false, lock_speed
                    // true), a speed of 20 opens nothing.
                    if (!locked && (!lockWhileMoving || MyService.speedKmh < 15) && this.getWidgetElement() != null) {
                        FragmentManager fragmentManager = this.getFragmentManager();
                        WidgetClickDialog dialog = new WidgetClickDialog();
                        Bundle bundle = new Bundle();
                        // The dialog receives the widget type, the current period and this
                        // fragment's id.
                        bundle.putString("Tip_Widget", element.type);
                        bundle.putInt("period", this.period);
                        bundle.putInt("tm_id", this.id);
                        dialog.setArguments(bundle);
                        dialog.show(fragmentManager, "Dialog_Click_Widget");
                    }
                }
            }
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // Long clicks are consumed (true) whenever MyMethods.isActive is false, even when nothing
        // happens, and passed on (false) otherwise.
        if (!MyMethods.isActive) {
            WidgetElement element = this.getWidgetElement();
            if (element != null) {
                // A long click on the focused view pages the containing layout. It uses the root
                // view's MAKET_ID tag as the key into SaveLoad_Service.pendingWidgets.
                if (view == this.attachedActivity.getCurrentFocus()) {
                    WidgetFragment3 parent = (WidgetFragment3) this.parentFragment;
                    if (parent != null) {
                        View rootView = parent.rootView;
                        if (rootView != null && rootView.getTag(R.id.MAKET_ID) != null) {
                            Integer tag = (Integer) rootView.getTag(R.id.MAKET_ID);
                            SaveLoadContainer container = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(tag);
                            int i = 0;
                            // syncModuleElements runs for groups 0 and 1, but only group 1 is
                            // tested. If group 1 is empty the long click ends without paging;
                            // otherwise the loop exits at i = 2.
                            while (true) {
                                Speed_Activity activity = this.speedActivity;
                                if (i >= 2) {
                                    int group = container.id;
                                    // When advance returns false the page moves forward by one;
                                    // when it returns true the page wraps to 0.
                                    if (!MessageBuilder.advance(container.page, 1, activity, group)) {
                                        container.page++;
                                    } else {
                                        container.page = 0;
                                    }
                                    // The flag is set before saving, so the saved and animated
                                    // state shows the widget.
                                    MyMethods.widgetVisible = true;
                                    parent.saveAndAnimate();
                                    return true;
                                }
                                if (activity.syncModuleElements(container.id, i).isEmpty() && i == 1) {
                                    return true;
                                }
                                i++;
                            }
                        }
                    }
                } else {
                    // A long click on an unfocused view uses the same lock rules as a click. A
                    // locked widget shows a toast, while a blocked moving case ends without
                    // feedback.
                    SharedPreferences sharedPreferences = this.attachedActivity.getSharedPreferences("widget_pref", 0);
                    boolean locked = sharedPreferences.getBoolean("lock", false);
                    boolean lockWhileMoving = sharedPreferences.getBoolean("lock_speed", true);
                    if (!locked) {
                        if (!lockWhileMoving || MyService.speedKmh < 15) {
                            FragmentManager fragmentManager = this.getFragmentManager();
                            WidgetClickDialog dialog = new WidgetClickDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("Tip_Widget", element.type);
                            bundle.putInt("period", this.period);
                            bundle.putInt("tm_id", this.id);
                            dialog.setArguments(bundle);
                            dialog.show(fragmentManager, "Dialog_Click_Widget");
                            return true;
                        }
                    } else {
                        Toast.makeText(this.attachedActivity, this.getString(R.string.tost_lock_widget), 1).show();
                    }
                }
            }
            return true;
        }
        return false;
    }
}
