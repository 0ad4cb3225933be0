/*
 * Shows an analog clock widget inside a constraint-layout dashboard. It picks a theme layout,
 * tints the face and hands from a stored color, and turns the hands once a second.
 * getWidgetElement supplies the widget description, either looked up by the "id" argument or
 * carried as a parcelable argument, and onCreateView and both click handlers depend on it.
 * TickRunnable posts itself again on the shared handler while isPaused and MyMethods.isActive are
 * both false; onPause stops it and onResume restarts it. A color broadcast only sets colorPending,
 * and the retint happens at the next onResume. A tap runs the action stored for the widget type,
 * and a long press cycles pages or opens the settings dialog.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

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

public class AnalogWidgetFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Zero means no "id" argument was given, so getWidgetElement falls back to the parcelable
     * argument.
     */
    public int widgetId = 0;
    public final Handler handler = new Handler();
    public AppCompatImageView secondHand, hoursHand, minuteHand;
    public Calendar calendar;
    public boolean resumed = false;
    /**
     * Both hold the attached activity from onAttach until onDetach sets them to null.
     */
    public Speed_Activity speedActivity, activityContext;
    /**
     * isPaused makes a tick that is already queued return without posting again; colorPending is
     * set by colorReceiver and cleared in onResume.
     */
    public boolean isPaused, colorPending = false;
    public BroadcastRegistrar localBroadcastManager;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the context is not a Speed_Activity, both activity fields stay null and the only
        // effect is a log entry.
        if (context instanceof Speed_Activity) {
            activityContext = ((Speed_Activity) context);
        }
        if (context instanceof Speed_Activity) {
            speedActivity = (Speed_Activity) context;
        } else {
            Logger2.log(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments widgetId keeps its default of 0.
        if (arguments != null)
            widgetId = arguments.getInt("id");

        calendar = Calendar.getInstance();
        // activityContext is already set here because onAttach runs before onCreate.
        localBroadcastManager = BroadcastRegistrar.getInstance(activityContext);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        WidgetElement qg = getWidgetElement();

        // Without a widget element the fragment gets no view, and onCreateView does no layout,
        // tint or listener setup.
        if (qg == null) return null;

        isPaused = false;
        int resId;
        // The element's explicit layout name wins; otherwise the name is built from the theme
        // name, the widget type and "0". getIdentifier returns 0 when no such layout exists, and
        // then the built-in analog clock layout is used.
        if (qg.layoutName != null) {
            resId = speedActivity.getThemeResources().getIdentifier(qg.layoutName, "layout", MyMethods.appPackage);
        } else {
            resId = speedActivity.getThemeResources().getIdentifier(MyMethods.themeName + qg.type + "0", "layout", MyMethods.appPackage);
        }
        if (resId != 0) {
            view = speedActivity.getThemeInflater().inflate(resId, container, false);
        } else {
            view = inflater.inflate(R.layout.theme1d_analog_clock0, container, false);
        }
        {
            ConstraintLayout.LayoutParams lp;
            // The view's own params are reused only when MessageBuilder.findLayoutParams returns
            // ConstraintLayout params; otherwise the code starts from new zero-sized ones.
            if (MessageBuilder.findLayoutParams(view, qg.id, R.id.WIDGET_ID) instanceof ConstraintLayout.LayoutParams) {
                lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            } else {
                lp = new ConstraintLayout.LayoutParams(0, 0);
            }
            // Covers a view that has no layout params at all.
            if (lp == null)
                lp = new ConstraintLayout.LayoutParams(0, 0);
            // Zero width and height with a 1:1 ratio let the constraint layout size the clock as a
            // square inside its four anchors.
            lp.width = 0;
            lp.height = 0;
            lp.dimensionRatio = "1:1";

            // In a preview the clock is pinned to the preview guides. Elsewhere it uses the
            // element's stored anchor ids, and outside a ConstrainedLayout it also gets a new view
            // id, which is written back to qg.viewId.
            if (container instanceof preview_layout) {
                lp.leftToLeft = R.id.preview_left;
                lp.topToTop = R.id.preview_top;
                lp.rightToRight = R.id.preview_right;
                lp.bottomToBottom = R.id.preview_bottom;
            } else if (container instanceof ConstrainedLayout) {
                lp.leftToLeft = qg.leftId;
                lp.topToTop = qg.topId;
                lp.rightToRight = qg.rightId;
                lp.bottomToBottom = qg.bottomId;
            } else {
                view.setId(qg.viewId = View.generateViewId());
                lp.leftToLeft = qg.leftId;
                lp.topToTop = qg.topId;
                lp.rightToRight = qg.rightId;
                lp.bottomToBottom = qg.bottomId;
            }

            view.setLayoutParams(lp);
            // The fragment itself handles both click kinds; see onClick and onLongClick.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }
        // The hands are found by tag, and a theme layout may omit any of them, so every later use
        // checks for null.
        hoursHand = view.findViewWithTag("analog_hours");
        minuteHand = view.findViewWithTag("analog_min");
        secondHand = view.findViewWithTag("analog_sec");

        {
            int color;
            // The color comes from "widget_pref" under "color_widget" and defaults to 0. The same
            // value tints the face and each hand that exists.
            SharedPreferences SharedPref = activityContext.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
            color = SharedPref.getInt("color_widget", 0);
            MiscUtils.tintLayers((AppCompatImageView) view.findViewWithTag("analog_face"), color, speedActivity.getThemeResources());
            if (secondHand != null) {
                MiscUtils.tintLayers(secondHand, color, speedActivity.getThemeResources());
            }
            if (minuteHand != null) {
                MiscUtils.tintLayers(minuteHand, color, speedActivity.getThemeResources());
            }
            if (hoursHand != null) {
                MiscUtils.tintLayers(hoursHand, color, speedActivity.getThemeResources());
            }
        }


        return view;
    }

    @Override
    public final void onViewCreated() {
        super.onViewCreated();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        speedActivity = null;
        activityContext = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Setting isPaused first makes any tick that still runs return without posting again.
        // removeCallbacks then drops the pending post.
        isPaused = true;
        handler.removeCallbacks(tickRunnable);
        if (secondHand != null) {
            secondHand.animate().cancel();
        }
        // With resumed false, the next tick sets the second hand to an absolute angle instead of
        // stepping it.
        resumed = false;
        if (secondHand != null) {
            secondHand.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (secondHand != null) {
            secondHand.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        // The tick starts again only when MyMethods.isActive is false. run() then keeps itself
        // going by posting again.
        if (!MyMethods.isActive) {
            isPaused = false;
            tickRunnable.run();
        }

        resumed = true;
        // Applies a color change that arrived while the fragment was not resumed, but only once a
        // root view exists.
        if (colorPending && rootView != null) {
            colorPending = false;
            int color;
            {
                SharedPreferences SharedPref = activityContext.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                color = SharedPref.getInt("color_widget", 0);
                if (secondHand != null) {
                    MiscUtils.tintLayers(secondHand, color, speedActivity.getThemeResources());
                }
                if (minuteHand != null) {
                    MiscUtils.tintLayers(minuteHand, color, speedActivity.getThemeResources());
                }
                if (hoursHand != null) {
                    MiscUtils.tintLayers(hoursHand, color, speedActivity.getThemeResources());
                }
                MiscUtils.tintLayers((AppCompatImageView) rootView.findViewWithTag("analog_face"), color, speedActivity.getThemeResources());
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The receiver is registered only while MyMethods.isActive is true, yet onStop always
        // unregisters it.
        if (MyMethods.isActive) {
            localBroadcastManager.registerReceiver(colorReceiver,
                    new IntentFilter("Color_Update"));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        localBroadcastManager.unregisterReceiver(colorReceiver);
    }


    /**
     * A nonzero widgetId takes priority over the "SaveLoadModuleElement" argument. Null results
     * when neither is available.
     */
    public final WidgetElement getWidgetElement() {
        if (widgetId != 0) {
            return Speed_Activity.getModuleElement(widgetId);
        } else {
            if (arguments != null) {
                return arguments.getParcelable("SaveLoadModuleElement");
            }
        }
        return null;
    }

    class TickRunnable implements Runnable {

        @Override
        public void run() {
            // Returning here does not post again, so the loop stays stopped until onResume calls
            // run().
            if (isPaused || MyMethods.isActive) {
                return;
            }
            calendar.setTimeInMillis(System.currentTimeMillis());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (secondHand != null) {
                    if (resumed) {
                        // Example of a lagging hand: at rotation 100 and second 30, 100 < 174, so
                        // the hand jumps to 180.
                        float oldRotation = secondHand.getRotation() % 360;
                        float newRotation;
                        // Steps forward by 6 unless the hand lags at least one second behind. The
                        // rotation therefore reaches 360 instead of jumping back at the wrap.
                        // For example, after 354 at second 0 the next value is 360, not 0.
                        if (oldRotation < 6 * (calendar.get(Calendar.SECOND) - 1)) {
                            newRotation = 6 * calendar.get(Calendar.SECOND);
                        } else {
                            newRotation = oldRotation + 6;
                        }
                        secondHand.setRotation(newRotation);
                    } else {
                        // Before the first resume the hand is set straight from the clock, at 6
                        // degrees per second.
                        secondHand.setRotation(6 * calendar.get(Calendar.SECOND));
                    }
                }
            } else {
                if (secondHand != null) {
                    secondHand.setRotation(6 * calendar.get(Calendar.SECOND));
                }
            }
            if (minuteHand != null) {
                // The minute hand moves 6 degrees per whole minute, so it steps once a minute
                // rather than creeping.
                minuteHand.setRotation(6 * calendar.get(Calendar.MINUTE));
            }
            if (hoursHand != null) {
                // The hour hand turns 30 degrees per hour plus half a degree per minute; at 3:30
                // that is 90 + 15 = 105. From API 18 it uses HOUR (0 to 11); below that it uses
                // HOUR_OF_DAY, where 15:00 gives 450, which points the same way as 90.
                hoursHand.setRotation(30 * (calendar.get(android.os.Build.VERSION.SDK_INT >= 18 ?
                        Calendar.HOUR : Calendar.HOUR_OF_DAY)) + calendar.get(Calendar.MINUTE) * 6f / 12);
            }

            // The delay lines the next tick up with the next whole second of uptime. For example,
            // at uptime ending in 250 ms the delay is 751 ms when resumed and 750 ms otherwise.
            // Below Jelly Bean it is a flat 1000 ms.
            handler.postDelayed(tickRunnable, (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? 1000 : resumed ? 1001 - android.os.SystemClock.uptimeMillis() % 1000 : 1000 - android.os.SystemClock.uptimeMillis() % 1000));
        }
    }

    /**
     * A single shared instance lets removeCallbacks in onPause match every post of it.
     */
    public final TickRunnable tickRunnable = new TickRunnable();

    public final ConnectivityReceiver colorReceiver = new ConnectivityReceiver();

    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only sets the flag here; the retint happens in onResume.
            colorPending = true;
        }
    }


    @Override
    public final void onClick(View view) {
        // Taps are ignored while MyMethods.isActive is true.
        if (MyMethods.isActive) return;

        final SharedPreferences SharedPref;
        {
            SharedPref = activityContext.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        }
        WidgetElement qg = getWidgetElement();
        if (qg == null) return;
        String tip = null;
        {
            // The action is stored under the widget type as its key. Null means no action has been
            // chosen, which leads to the settings dialog.
            tip = SharedPref.getString(qg.type, null);
        }
        if (tip != null) {
            switch (tip) {
                case "screen":
                    startActivity(new Intent(activityContext, Clock_Activity.class));
                    break;
                case "player":
                    // "player" launches the package saved under "Play_app" in "Choes_player". An
                    // empty value or a missing launch intent does nothing.
                    if (!activityContext.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", "").equals("")) {
                        Intent launchIntent = activityContext.getPackageManager().getLaunchIntentForPackage(activityContext.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", ""));
                        if (launchIntent != null) {
                            activityContext.startActivity(launchIntent);
                        }
                    }
                    break;
                case "bat":
                    // If no activity handles the power usage summary, a toast says the statistics
                    // were not found.
                    try {
                        startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activityContext, "Statistics not found", Toast.LENGTH_LONG).show();
                        break;
                    }
                    break;
                case "none":
                    break;
                default:
                    // "package,activity" launches an app, "package,activity,label" a shortcut
                    {
                        // The stored value is split on commas. Below API 25, or with exactly two
                        // parts, it is launched as a package and activity.
                        Intent i = MessageBuilder.newIntent(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
                        ArrayList<String> strT = new ArrayList<>(Arrays.asList(tip.split(",")));
                        if (Build.VERSION.SDK_INT < 25 || strT.size() == 2) {
                            if (strT.get(0) != null && strT.get(1) != null) {
                                i.setComponent(new ComponentName(strT.get(0), strT.get(1)));
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                try {
                                    startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (strT.size() == 3 && strT.get(0) != null && strT.get(1) != null && strT.get(2) != null) {
                            LauncherApps l = (LauncherApps) activityContext.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                            if (l != null) {
                                LauncherApps.ShortcutQuery cuery = ShortcutHelper.newQuery();
                                ShortcutHelper.setQueryFlags(cuery);
                                ShortcutHelper.setActivity(cuery, new ComponentName(strT.get(0), strT.get(1)));
                                try {
                                    // Starts the first shortcut of that activity whose short label
                                    // equals the third part. Any failure is only printed.
                                    List<ShortcutInfo> lst = l.getShortcuts(cuery, android.os.Process.myUserHandle());
                                    if (lst != null && lst.size() != 0) {
                                        for (int k = 0; k < lst.size(); k++) {
                                            ShortcutInfo shi = lst.get(k);
                                            if (Objects.equals(shi.getShortLabel(), strT.get(2))) {
                                                ShortcutHelper.startShortcut(l, shi);
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
            }
        } else {
            // "lock" blocks the dialog outright. "lock_speed", which defaults to true, blocks it
            // while MyService.speedKmh is 15 or more.
            boolean lockW = SharedPref.getBoolean("lock", false);
            boolean lockSp = SharedPref.getBoolean("lock_speed", true);
            if (lockW || (lockSp && MyService.speedKmh >= 15)) {
                return;
            }
            // The element is fetched again right before building the dialog arguments.
            qg = getWidgetElement();
            if (qg == null) return;
            {
                FragmentManager ft = getFragmentManager();
                // The dialog receives the widget type as "Tip_Widget" and the id as "tm_id".
                WidgetClickDialog dialogW = new WidgetClickDialog();
                Bundle args = new Bundle();
                args.putString("Tip_Widget", qg.type);
                args.putInt("tm_id", widgetId);
                dialogW.setArguments(args);
                dialogW.show(ft, "Dialog_Click_Widget");
            }
        }

    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning false here leaves the long press unconsumed while MyMethods.isActive is true.
        if (MyMethods.isActive) return false;

        WidgetElement qg = getWidgetElement();
        if (qg == null) return true;

        // If the pressed view holds the activity's focus, the long press moves the parent
        // container to its next page instead of opening settings.
        if (view == activityContext.getCurrentFocus()) {

            WidgetFragment3 fragment = (WidgetFragment3) parentFragment;
            if (fragment == null) return true;
            View itemView = fragment.rootView;
            if (itemView == null || itemView.getTag(R.id.MAKET_ID) == null) {
                return true;
            }
            // The parent view's MAKET_ID tag is the index into SaveLoad_Service.pendingWidgets.
            int level = (int) itemView.getTag(R.id.MAKET_ID);
            int pkg = 0;

            SaveLoadContainer pw = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(level);
            // Paging stops early only when syncModuleElements returns an empty result for index 1.
            for (int k = 0; k < 2; k++) {
                if (speedActivity.syncModuleElements(pw.id, k).isEmpty()) {
                    if (k == 1) return true;
                }
            }
            // advance to the next page, wrapping around after the last one
            pkg = pw.page;
            int minTo = 1;
            int hoursTo = pw.id;
            // After the last page, as judged by MessageBuilder.isLastIndex, the page wraps to 0.
            if (MessageBuilder.isLastIndex(pkg, minTo, speedActivity, hoursTo)) {
                pw.page = 0;
            } else {
                pw.page = pw.page + 1;
            }


            MyMethods.widgetVisible = true;
            // widgetVisible is set first, and then the parent saves and animates the page change.
            fragment.saveAndAnimate();
            return true;
        }

        boolean lockW;
        boolean lockSp = false;
        {
            SharedPreferences SharedPref = activityContext.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
            lockW = SharedPref.getBoolean("lock", false);
            lockSp = SharedPref.getBoolean("lock_speed", true);
        }
        // When the widget is locked a toast explains it. When only the speed lock applies at 15 or
        // more, the press is consumed with no feedback.
        if (lockW) {
            Toast.makeText(activityContext, getString(R.string.tost_lock_widget), Toast.LENGTH_LONG).show();
            return true;
        }
        if (!lockSp || MyService.speedKmh < 15) {
            {
                FragmentManager ft = getFragmentManager();
                WidgetClickDialog dialogW = new WidgetClickDialog();
                Bundle args = new Bundle();
                args.putString("Tip_Widget", qg.type);
                args.putInt("tm_id", widgetId);
                dialogW.setArguments(args);
                dialogW.show(ft, "Dialog_Click_Widget");
            }
        }
        return true;
    }
}
