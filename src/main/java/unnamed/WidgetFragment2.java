/*
 * Fragment showing a compass widget described by a WidgetElement. onCreateView picks a themed
 * layout or a bundled fallback, makes it square inside a ConstraintLayout and prepares a rotation
 * animator for the face image. Between onResume and onPause it listens for local GPS update
 * broadcasts through a DispatchingReceiver. A click runs the action stored for the widget type in
 * widget_pref, or opens a settings dialog when none is set; a long click on the focused view moves
 * the container to another page.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.animation.ValueAnimator;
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
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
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

public class WidgetFragment2 extends BaseFragment implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * 0 means no id was given; getWidgetElement then falls back to a parcelable argument.
     */
    public int widgetId = 0;
    /**
     * Both this and host are set to the same activity in onAttach and cleared in onDetach.
     */
    public Speed_Activity activity;
    public Speed_Activity host;
    public final LatLngHolder point = new LatLngHolder(0.0, 0.0);
    public double compassAngle = 0;
    public double targetAngle = 0;
    public double currentAngle = 0;
    public ValueAnimator rotateAnimator;
    public AppCompatTextView compassLabel;
    public AppCompatImageView faceImage;
    public DispatchingReceiver receiver;
    public boolean active = true;
    public LocalBroadcaster broadcastManager;

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
        // host is assigned before the type check, and a non-Speed_Activity context then throws
        // ClassCastException.
        if (context instanceof Speed_Activity) {
            host = (Speed_Activity) context;
        }
        if (!(context instanceof Speed_Activity)) {
            throw new ClassCastException(context + " must implement MyListFragment.OnItemSelectedListener");
        }
        activity = (Speed_Activity) context;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = arguments;
        if (args != null) {
            // A missing id key yields 0, the default value of Bundle.getInt.
            widgetId = args.getInt("id");
        }
        receiver = new DispatchingReceiver(7, WidgetFragment2.this);
        // host is already set here because onAttach runs before onCreate.
        broadcastManager = LocalBroadcaster.getInstance(host);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        final WidgetElement moduleElement = getWidgetElement();
        // Without an element the fragment has no view.
        if (moduleElement == null) return null;
        int identifier;
        // A named layout wins; otherwise the name is themeName plus type plus 0, so themeName t1
        // and type compass look up t1compass0.
        if (moduleElement.layoutName != null) {
            identifier = activity.getThemeResources().getIdentifier(moduleElement.layoutName, "layout", MyMethods.appPackage);
        } else {
            identifier = activity.getThemeResources().getIdentifier(MyMethods.themeName + moduleElement.type + "0", "layout", MyMethods.appPackage);
        }
        View widgetView;
        // getIdentifier returns 0 when the name does not exist in the theme resources.
        if (identifier != 0) {
            widgetView = activity.getThemeInflater().inflate(identifier, container, false);
        } else {
            // The fallback is the app's own resource, so it is inflated with the fragment's
            // inflater rather than the theme inflater.
            widgetView = inflater.inflate(R.layout.theme1n_compass0, container, false);
        }
        widgetView.setOnClickListener(this);
        widgetView.setOnLongClickListener(this);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) MessageBuilder.findLayoutParams(widgetView, moduleElement.id, R.id.WIDGET_ID);
        // When no params are found, fresh zero-size params are used.
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        }
        // Zero width and height with a 1:1 ratio let the constraints size the widget as a square.
        layoutParams.width = 0;
        layoutParams.height = 0;
        layoutParams.dimensionRatio = "1:1";
        // In the preview container the widget is pinned to the preview guide ids instead of the
        // element's neighbors.
        if (container instanceof preview_layout) {
            layoutParams.leftToLeft = R.id.preview_left;
            layoutParams.topToTop = R.id.preview_top;
            layoutParams.rightToRight = R.id.preview_right;
            layoutParams.bottomToBottom = R.id.preview_bottom;
        } else if (container instanceof ConstrainedLayout) {
            layoutParams.leftToLeft = moduleElement.leftId;
            layoutParams.topToTop = moduleElement.topId;
            layoutParams.rightToRight = moduleElement.rightId;
            layoutParams.bottomToBottom = moduleElement.bottomId;
        } else {
            // For other parents a fresh view id is generated and stored in the element's viewId.
            widgetView.setId(moduleElement.viewId = View.generateViewId());
            layoutParams.leftToLeft = moduleElement.leftId;
            layoutParams.topToTop = moduleElement.topId;
            layoutParams.rightToRight = moduleElement.rightId;
            layoutParams.bottomToBottom = moduleElement.bottomId;
        }
        widgetView.setLayoutParams(layoutParams);
        // Both views are looked up by tag and either may be absent; each later step checks for
        // null.
        faceImage = (AppCompatImageView) widgetView.findViewWithTag("face_compass");
        compassLabel = (AppCompatTextView) widgetView.findViewWithTag("tv_compass");
        if (compassLabel != null) {
            compassLabel.setText(R.string.sw);
        }
        if (faceImage != null) {
            rotateAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            // Duration shrinks as scale grows: with scale 2 one sweep from 0 to 1 takes 500 ms.
            rotateAnimator.setDuration((long) (1000.0f / MyMethods.scale));
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.addUpdateListener(new CompassRotationListener(this));
        }
        return widgetView;
    }

    public final WidgetElement getWidgetElement() {
        // A non-zero widgetId takes priority and is resolved through Speed_Activity.
        if (widgetId != 0)
            return Speed_Activity.getModuleElement(widgetId);
        final Bundle args = arguments;
        if (args != null)
            return args.getParcelable("SaveLoadModuleElement");
        return null;
    }

    @Override
    public final void onDestroyView() {
        called = true;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // References to the activity are dropped so the fragment does not keep it after detaching.
        activity = null;
        host = null;
    }

    @Override
    public final void onPause() {
        called = true;
        if (rotateAnimator != null) {
            // end() jumps the animator to its final value instead of leaving it paused mid-run.
            rotateAnimator.end();
        }
        broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public final void onResume() {
        called = true;
        // The GPS receiver is registered only while MyMethods.isActive is false.
        if (!MyMethods.isActive) {
            broadcastManager.registerReceiver(receiver, new IntentFilter("BROADCAST_GPS_Update"));
        }
    }

    @Override
    public final void onDestroyOptionsMenu() {
    }

    @Override
    public final void onClick(View view)
    {
        // Clicks are ignored while MyMethods.isActive is true.
        if (MyMethods.isActive) return;
        SharedPreferences preferences = host.getSharedPreferences("widget_pref", 0);
        WidgetElement moduleElement = getWidgetElement();
        if (moduleElement != null) {
            // The stored action is keyed by widget type; no entry means no action is set, which
            // leads to the settings dialog below.
            String string = preferences.getString(moduleElement.type, null);
            if (string != null) {
                Intent intent;
                switch (string) {
                    // none is a deliberate no-op.
                    case "none":
                        break;

                    // Java matches string cases regardless of position, so default handles only
                    // values other than none, player, bat and screen; these hold comma-separated
                    // package, activity and optionally a shortcut label.
                    default:
                        intent = MessageBuilder.buildIntent(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
                        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(string.split(",")));
                        // Two parts launch the activity directly; below API 25, where LauncherApps
                        // shortcut queries do not exist, every value takes this path.
                        if (arrayList.size() == 2 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                            if (arrayList.get(0) != null && arrayList.get(1) != null) {
                                intent.setComponent(new ComponentName(arrayList.get(0), arrayList.get(1)));
                                // NEW_TASK with RESET_TASK_IF_NEEDED starts the app in its own
                                // task, as a launcher would.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                try {
                                    launchIntent(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (arrayList.size() == 3 && arrayList.get(0) != null && arrayList.get(1) != null && arrayList.get(2) != null) {
                            LauncherApps launcherApps = (LauncherApps) host.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                            if (launcherApps != null) {
                                LauncherApps.ShortcutQuery query = ShortcutHelper.createQuery();
                                ShortcutHelper.setFlagsAll(query);
                                ShortcutHelper.setComponent(query, new ComponentName(arrayList.get(0), arrayList.get(1)));
                                try {
                                    List<ShortcutInfo> queryShortcuts = launcherApps.getShortcuts(query, Process.myUserHandle());
                                    if (queryShortcuts != null && !queryShortcuts.isEmpty()) {
                                        for (int i = 0; i < queryShortcuts.size(); i++) {
                                            if (Objects.equals(queryShortcuts.get(i).getShortLabel(), arrayList.get(2))) {
                                                ShortcutHelper.startShortcut(launcherApps, queryShortcuts.get(i));
                                                return;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        break;

                    case "player":
                        // The player package is stored under Play_app; an empty value means none
                        // chosen, and getLaunchIntentForPackage returns null for a package without
                        // a launch activity, so nothing starts.
                        Intent playerIntent = !host.getSharedPreferences("Choes_player", 0).getString("Play_app", "").equals("") ? host.getPackageManager().getLaunchIntentForPackage(host.getSharedPreferences("Choes_player", 0).getString("Play_app", "")) : null;
                        if (playerIntent != null) {
                            host.startActivity(playerIntent);
                        }
                        break;

                    case "bat":
                        try {
                            launchIntent(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                        } catch (Exception e) {
                            // A device with no activity for the battery usage screen gets a toast
                            // instead.
                            Toast.makeText(host, "Statistics not found", Toast.LENGTH_LONG).show();
                        }
                        break;

                    case "screen":
                        launchIntent(new Intent(host, Clock_Activity.class));
                        break;
                }
            } else {
                boolean lockMoving = preferences.getBoolean("lock", false);
                boolean onlySpeed = preferences.getBoolean("lock_speed", true);
                // The dialog opens only when widgets are unlocked and either the speed lock is off
                // or speed is under 15 km/h; with defaults, 20 km/h blocks it and 10 km/h allows
                // it.
                if (!lockMoving && (!onlySpeed || MyService.speedKmh < 15)) {
                    WidgetElement moduleElement2 = getWidgetElement();
                    if (moduleElement2 != null) {
                        FragmentManager fm = getFragmentManager();
                        WidgetClickDialog dialog = new WidgetClickDialog();
                        final Bundle args = new Bundle();
                        // The dialog receives the widget type and id through Tip_Widget and tm_id.
                        args.putString("Tip_Widget", moduleElement2.type);
                        args.putInt("tm_id", widgetId);
                        dialog.setArguments(args);
                        dialog.show(fm, "Dialog_Click_Widget");
                    }
                }
            }
        }
    }

    @Override
    public final boolean onLongClick(View view)
    {
        // While MyMethods.isActive is true the long press is not consumed.
        if (MyMethods.isActive) return false;
        WidgetElement moduleElement = getWidgetElement();
        if (moduleElement != null) {
            // Long-pressing the window's currently focused view changes the container page; any
            // other view goes to the settings path below.
            if (view == host.getCurrentFocus()) {
                WidgetFragment3 parent = (WidgetFragment3) parentFragment;
                // The parent's root view must carry a MAKET_ID tag, whose Integer keys the pending
                // container in SaveLoad_Service.pendingWidgets.
                if (parent != null && parent.rootView != null && parent.rootView.getTag(R.id.MAKET_ID) != null) {
                    View view2 = parent.rootView;
                    Integer tagId = (Integer) view2.getTag(R.id.MAKET_ID);
                    final SaveLoadContainer saveLoadContainer = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(tagId);
                    int i = 0;
                    // The slot only advances when the second module list of the container is not empty
                    while (true) {
                        Speed_Activity activity = this.activity;
                        if (i < 2) {
                            // syncModuleElements runs for i 0 and then 1; only the empty check for
                            // i 1 can end the loop early, leaving the page unchanged.
                            if (activity.syncModuleElements(saveLoadContainer.id, i).isEmpty() && i == 1) {
                                return true;
                            }
                            i++;
                        } else {
                            int containerType = saveLoadContainer.id;
                            // If isSlotAvailable is false for the current page, the page moves
                            // forward by one, for example from 2 to 3; otherwise it wraps to 0.
                            if (!MessageBuilder.isSlotAvailable(saveLoadContainer.page, 1, activity, containerType)) {
                                saveLoadContainer.page++;
                            } else {
                                saveLoadContainer.page = 0;
                            }
                            MyMethods.widgetVisible = true;
                            // The page change is saved and animated by the parent fragment.
                            parent.saveAndAnimate();
                            return true;
                        }
                    }
                }
            } else {
                SharedPreferences preferences = host.getSharedPreferences("widget_pref", 0);
                if (!preferences.getBoolean("lock", false)) {
                    // Under the speed lock at 15 km/h or more the long press is consumed without
                    // opening the dialog.
                    if ((preferences.getBoolean("lock_speed", true) && MyService.speedKmh >= 15)) {
                        return true;
                    }
                    FragmentManager fm = getFragmentManager();
                    WidgetClickDialog dialog = new WidgetClickDialog();
                    final Bundle args = new Bundle();
                    args.putString("Tip_Widget", moduleElement.type);
                    args.putInt("tm_id", this.widgetId);
                    dialog.setArguments(args);
                    dialog.show(fm, "Dialog_Click_Widget");
                } else {
                    // Locked widgets only show a toast.
                    Toast.makeText(host, getString(R.string.tost_lock_widget), Toast.LENGTH_LONG).show();
                }
            }
        }
        // The long press counts as handled even when no element was found.
        return true;
    }
}
