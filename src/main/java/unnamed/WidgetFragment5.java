/*
 * Shows one widget element as an AnimationImageView and handles taps on it. The element comes from
 * the host Speed_Activity by the "id" argument, or else from a parcelable argument, and each
 * handler fetches it again through getWidget. onCreateView constrains the view according to the
 * type of its container. A click runs the action saved for the element type in "widget_pref": a
 * player, the clock screen, battery statistics, an app or an app shortcut. With no saved action,
 * or on a long click, it opens WidgetClickDialog unless a lock applies. A long click on the
 * focused view instead advances the page of a saved layout.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.AnimationImageView;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;
import com.talvotro.screensaver.Clock_Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class WidgetFragment5 extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * A nonzero value selects the element from the host. Zero makes getWidget fall back to the
     * parcelable argument.
     */
    public int widgetId;
    public Speed_Activity activity;
    public Speed_Activity host;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Both fields end up referencing the same Speed_Activity. Any other context leaves them
        // null and is passed to ActivityUtils.onUnsupportedHost.
        if (context instanceof Speed_Activity) {
            activity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            host = (Speed_Activity) context;
        } else {
            ActivityUtils.onUnsupportedHost(context);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        var args = this.arguments;
        if (args != null) {
            // Without arguments widgetId stays 0, so getWidget uses the parcelable path.
            widgetId = args.getInt("id");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        var element = getWidget();
        // Without an element, this fragment creates no view.
        if (element == null) {
            return null;
        }
        var imageView = new AnimationImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setFolderPath(element.string1);
        imageView.setTag(R.id.WIDGET_ID, element.id);
        // Fresh ConstraintLayout params are made when none are set. A width and height of 0 let
        // the four constraints below decide the size.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        if (params == null) {
            params = new ConstraintLayout.LayoutParams(0, 0);
        }
        params.width = 0;
        params.height = 0;
        // In a preview the view is pinned to the preview guide ids. In a ConstrainedLayout it uses
        // the element's saved neighbour ids. Otherwise it also gets a newly generated id, which is
        // stored back in element.viewId.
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
            if (Speed_Activity.isResumed) {
            }
            element.viewId = View.generateViewId();
            imageView.setId(element.viewId);
            params.leftToLeft = element.leftId;
            params.topToTop = element.topId;
            params.rightToRight = element.rightId;
            params.bottomToBottom = element.bottomId;
        }
        imageView.setLayoutParams(params);
        // The fragment itself receives both taps and long taps on the view.
        imageView.setOnClickListener(this);
        imageView.setOnLongClickListener(this);
        return imageView;
    }

    @Override
    public final void onResume() {
        called = true;
    }

    @Override
    public final void onStart() {
        called = true;
    }

    @Override
    public final void onPause() {
        called = true;
    }

    @Override
    public final void onStop() {
        called = true;
    }

    /**
     * Re-reads the element on each call, so handlers see the host's current element. Returns null
     * when neither source is available.
     */
    public final WidgetElement getWidget() {
        if (widgetId != 0) {
            return host.getModuleElement(widgetId);
        }
        var args = this.arguments;
        if (args != null) {
            return (WidgetElement) args.getParcelable("SaveLoadModuleElement");
        }
        return null;
    }

    @Override
    public final void onClick(View view) {
        // While MyMethods.isActive is set, taps do nothing.
        if (MyMethods.isActive) {
            return;
        }
        SharedPreferences sharedPref = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        WidgetElement element = getWidget();
        if (element != null) {
            // The value saved for the element type picks the action. It is a keyword below,
            // "none", or comma-separated parts that name an app or shortcut. A null value leads to
            // the dialog branch.
            var tip = sharedPref.getString(element.type, null);
            if (tip != null) {
                switch (tip) {
                    case "player":
                        // Launches the package saved as "Play_app" in "Choes_player". An empty or
                        // unlaunchable package does nothing.
                        String play_package = activity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).
                                getString("Play_app", "");
                        if (!play_package.isEmpty()) {
                            var intent = activity.getPackageManager().getLaunchIntentForPackage(
                                    activity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", ""));
                            if (intent != null) {
                                activity.startActivity(intent);
                            }
                        }
                        return;
                    case "screen":
                        startActivity(new Intent(activity, Clock_Activity.class));
                        return;
                    case "bat":
                        try {
                            // If starting the battery usage screen fails with any exception, a
                            // toast is shown instead.
                            startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                        } catch (Exception e) {
                            Toast.makeText(activity, "Statistics not found", Toast.LENGTH_LONG).show();
                        }
                        return;
                    case "none":
                        // "none" leaves the switch and the method ends, because the dialog belongs
                        // only to the unset case.
                        break;
                    default:
                        var intent = MessageBuilder.createIntent("android.intent.action.MAIN", "android.intent.category.LAUNCHER");
                        // For example, "pkg,pkg.Main" gives two parts and launches that activity.
                        // "pkg,pkg.Main,Label" gives three parts and, on API 25 or later, starts
                        // the shortcut of that activity labelled Label.
                        var parsedApp = new ArrayList<>(Arrays.asList(tip.split(",")));
                        // On API 25 or later, any count other than two takes the shortcut branch,
                        // which acts only when there are exactly three parts. Otherwise the first
                        // two parts name the activity.
                        if (parsedApp.size() != 2 && Build.VERSION.SDK_INT >= 25) {
                            if (parsedApp.size() == 3 && parsedApp.get(0) != null && parsedApp.get(1) != null && parsedApp.get(2) != null) {
                                var launcher = (LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                                if (launcher != null) {
                                    LauncherApps.ShortcutQuery query = ShortcutHelper.newQuery();
                                    ShortcutHelper.setFlags(query);
                                    ShortcutHelper.setActivity(query, new ComponentName(parsedApp.get(0), parsedApp.get(1)));
                                    try {
                                        // Any failure in looking up or starting the shortcut is
                                        // swallowed, and the tap has no effect.
                                        var shortcuts = launcher.getShortcuts(query, android.os.Process.myUserHandle());
                                        if (shortcuts != null && !shortcuts.isEmpty()) {
                                            for (int i = 0; i < shortcuts.size(); i++) {
                                                if (Objects.equals(shortcuts.get(i).getShortLabel(), parsedApp.get(2))) {
                                                    ShortcutHelper.startShortcut(launcher, shortcuts.get(i));
                                                    // Only the first shortcut whose short label matches
                                                    // is started.
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (Exception ignore) {
                                    }
                                }
                            }
                        } else {
                            if (parsedApp.get(0) != null && parsedApp.get(1) != null) {
                                intent.setComponent(new ComponentName(parsedApp.get(0), parsedApp.get(1)));
                                // The app opens in its own task, as it would from a launcher.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                                        .FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // A missing activity is only logged.
                                    e.printStackTrace();
                                }
                            }
                        }
                        return;
                }
            } else {
                // The dialog is blocked when "lock" is set. It is also blocked when "lock_speed"
                // is set and MyService.speedKmh is 15 or more; this is checked with a default of
                // true, so at 20 km/h the method returns.
                boolean mLock = sharedPref.getBoolean("lock", false);
                boolean mLock_Km_H = sharedPref.getBoolean("lock_speed", true);
                if (mLock || (mLock_Km_H && MyService.speedKmh >= 15)) {
                    return;
                }
                if (getWidget() != null) {
                    var fm = getHostFragmentManager();
                    var widget = new WidgetClickDialog();
                    var bundle = new Bundle();
                    // The dialog gets the element type and widgetId, which is 0 when the element
                    // came from arguments.
                    bundle.putString("Tip_Widget", element.type);
                    bundle.putInt("tm_id", widgetId);
                    widget.setArguments(bundle);
                    widget.show(fm, "Dialog_Click_Widget");
                }
            }
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        if (MyMethods.isActive) {
            return false;
        }
        WidgetElement element = getWidget();
        if (element != null) {
            if (view != activity.getCurrentFocus()) {
                SharedPreferences sharedPref = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                boolean mLock = sharedPref.getBoolean("lock", false);
                boolean mLock_Km_H = sharedPref.getBoolean("lock_speed", true);
                // Unlike a click, a long click while "lock" is set shows a toast. A speed lock
                // alone does nothing.
                if (!mLock) {
                    if (!mLock_Km_H || MyService.speedKmh < 15) {
                        var fm = getHostFragmentManager();
                        var widget = new WidgetClickDialog();
                        var bundle = new Bundle();
                        bundle.putString("Tip_Widget", element.type);
                        bundle.putInt("tm_id", widgetId);
                        widget.setArguments(bundle);
                        widget.show(fm, "Dialog_Click_Widget");
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.tost_lock_widget), Toast.LENGTH_LONG).show();
                }
            } else {
                // On the focused view, the parent must be a WidgetFragment3 whose rootView carries
                // a MAKET_ID tag. That tag is the key of a SaveLoadContainer in
                // SaveLoad_Service.pendingWidgets.
                var thisFragment = (WidgetFragment3) parentFragment;
                if (thisFragment != null) {
                    var animationImageView = thisFragment.rootView;
                    if (animationImageView != null && animationImageView.getTag(R.id.MAKET_ID) != null) {
                        var maketId = (int) animationImageView.getTag(R.id.MAKET_ID);
                        var mSaveLoadContainer = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(maketId);
                        // Both indices 0 and 1 are synced, but only an empty result for index 1
                        // ends the long click without paging.
                        for (int i = 0; i < 2; i++) {
                            if (host.syncModuleElements(mSaveLoadContainer.id, i).isEmpty() && i == 1) {
                                return true;
                            }
                        }
                        // When MessageBuilder.reachedEnd returns false the page moves forward by
                        // one, for example 2 to 3. When it returns true the page wraps to 0.
                        var status = MessageBuilder.reachedEnd(mSaveLoadContainer.page, 1, host, mSaveLoadContainer.id);
                        if (!(status)) {
                            mSaveLoadContainer.page++;
                        } else {
                            mSaveLoadContainer.page = 0;
                        }
                        // The flag is set before the parent saves and animates the new page.
                        MyMethods.widgetVisible = true;
                        thisFragment.saveAndAnimate();
                    }
                }
            }
        }
        // Every path except the isActive check returns true, which consumes the long click so no
        // click follows.
        return true;
    }
}
