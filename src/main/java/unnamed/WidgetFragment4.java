/*
 * Shows a single image widget for one module element and reacts to taps. The element comes either
 * from the host Speed_Activity, looked up by the integer id in the arguments, or from a parcelled
 * element in the arguments, and it is fetched again on each view creation, click and long click.
 * onCreateView anchors an ImageView by constraint ids and has Glide load the element's string1
 * into it, while onPause and onResume stop and restart an animated drawable. A tap runs the action
 * stored for the element type in the widget_pref preferences. A long tap either flips the parent
 * container's page or opens the widget settings dialog.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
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
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;
import com.talvotro.screensaver.Clock_Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class WidgetFragment4 extends BaseFragment implements View.OnClickListener, View.OnLongClickListener{
   /**
    * Zero means no id was passed, so getModuleElement falls back to the parcelled element in the
    * arguments.
    */
   public int moduleId = 0;
    public Speed_Activity speedActivity;
    public Speed_Activity activity;

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) {
            speedActivity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            activity = (Speed_Activity) context;
        } else {
            // Any other kind of context is reported through ErrorReporter3, and both activity
            // fields stay null.
            ErrorReporter3.report(MessageBuilder.buildMessage(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // arguments comes from the base class; without it, moduleId keeps 0.
        if (arguments != null) {
            moduleId = arguments.getInt("id");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WidgetElement element = getModuleElement();

        if (element != null) {

            // The view is built in code rather than inflated, and it is tagged with the element id
            // under WIDGET_ID.
            ImageView imageView = new WidgetMirrorView(speedActivity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setTag(R.id.WIDGET_ID, element.id);

            // A width and height of zero in a ConstraintLayout mean the size comes from the
            // constraints, so the image stretches between the four anchors set below.
            final ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
            // Inside a preview_layout, the image fills the preview guide views regardless of the
            // element's own anchors.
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
                // In any other container, the view gets a freshly generated id, which is also
                // written back to element.viewId.
                imageView.setId(element.viewId = View.generateViewId());
                params.leftToLeft = element.leftId;
                params.topToTop = element.topId;
                params.rightToRight = element.rightId;
                params.bottomToBottom = element.bottomId;
            }
            imageView.setLayoutParams(params);

            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);

            // ARGB_8888 keeps full color depth and alpha when decoding.
            // The user's picture may be replaced under the same path, so it is not cached on disk.
            final RequestOptions requestOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.car)
                    .error(R.drawable.car);

            // string1 is the image source handed to Glide. The car drawable shows while loading
            // and also if loading fails.
            Glide.with(getContext()).load(element.string1).apply(requestOptions).into(imageView);
            return imageView;
        }
        // Without an element, the fragment has no view.
        return null;
    }

    @Override
    public final void onPause() {
        called = true;
        // rootView is cast to the WidgetMirrorView that onCreateView returns. An animated
        // drawable, such as a GIF decoded by Glide, is paused while the fragment is paused.
        ImageView imageView = (WidgetMirrorView)rootView;
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
        }
    }

    @Override
    public final void onResume() {
        called = true;
        // Restarts the animation that onPause stopped.
        ImageView imageView = (WidgetMirrorView)rootView;
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }

    /**
     * A non-zero moduleId wins, and the element is looked up live in the activity. Otherwise the
     * parcelled copy from the arguments is used, and with neither the result is null.
     */
    public final WidgetElement getModuleElement() {
        if (moduleId != 0) {
            return activity.getModuleElement(moduleId);
        } else if (arguments != null) {
            return arguments.getParcelable("SaveLoadModuleElement");
        }
        return null;
    }

    @Override
    public final void onClick(View v) {
        // Taps do nothing while MyMethods.isActive is set.
        if (!MyMethods.isActive) {
            SharedPreferences prefs = speedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
            Intent intent;
            WidgetElement element = getModuleElement();
            if (element != null) {
                // The preference key is the element type, so all widgets of one type share one tap
                // action. A missing entry means no action is configured and leads to the settings
                // dialog below.
                String tip_click = prefs.getString(element.type, null);
                if (tip_click != null) {
                    switch (tip_click) {
                        // The fixed action names are matched first, and each of them returns, so
                        // only other strings reach the component parsing below.
                        case "none":
                            return;
                        case "screen":
                            intent = new Intent(speedActivity, Clock_Activity.class);
                            launchIntent(intent);
                            return;
                        case "bat":
                            intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                            try {
                                launchIntent(intent);
                                return;
                            } catch(Exception e){
                                Toast.makeText(speedActivity, "Statistics not found", Toast.LENGTH_LONG).show();
                                return;
                            }
                        case "player":
                            // The player action needs a non-empty package saved under Play_app
                            // that has a launch intent; otherwise the tap is ignored.
                            if (!speedActivity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", "").equals("")) {
                                final Intent launchIntent = speedActivity.getPackageManager().getLaunchIntentForPackage(speedActivity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", ""));
                                if (launchIntent != null) {
                                    speedActivity.startActivity(launchIntent);
                                    return;
                                }
                            }
                            return;
                    }

                    // "package,activity" starts an activity, "package,activity,label" a pinned shortcut
                    List<String> shortcut = new ArrayList(Arrays.asList(tip_click.split(",")));
                    intent = MessageBuilder.createIntent(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);

                    // Below API 25, even a three-part value launches only the activity named by
                    // its first two parts. For example, "com.a,com.a.Main" starts com.a/com.a.Main
                    // with the new-task flags.
                    if (shortcut.size() == 2 || Build.VERSION.SDK_INT < 25) {
                        if (shortcut.get(0) != null && shortcut.get(1) != null) {
                            intent.setComponent(new ComponentName(shortcut.get(0), shortcut.get(1)));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            try {
                                launchIntent(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    } else if (shortcut.size() == 3) {
                        if (shortcut.get(0) != null && shortcut.get(1) != null && shortcut.get(2) != null) {
                            final LauncherApps launcherApps = (LauncherApps)speedActivity.getSystemService("launcherapps");
                            if (launcherApps != null) {
                                // The query is narrowed to the named activity, and the first
                                // shortcut whose short label equals the third part is started.
                                LauncherApps.ShortcutQuery query = ShortcutHelper.createQuery();
                                ShortcutHelper.setFlags(query);
                                ShortcutHelper.setActivity(query, new ComponentName(shortcut.get(0), shortcut.get(1)));
                                try {
                                    List<ShortcutInfo> info = launcherApps.getShortcuts(query, android.os.Process.myUserHandle());
                                    if (info != null && !info.isEmpty()) {
                                        for (int i = 0; i < info.size(); ++i) {
                                            if (Objects.equals(info.get(i).getShortLabel(), shortcut.get(2))) {
                                                ShortcutHelper.startShortcut(launcherApps, info.get(i));
                                                break;
                                            }
                                        }
                                        // Once a non-empty shortcut list comes back, the tap ends
                                        // here whether or not a label matched. Exceptions from the
                                        // query are swallowed.
                                        return;
                                    }
                                } catch (Exception ignored) {}
                            }
                        }
                    }
                } else {
                    // With no action configured, the settings dialog opens unless the widget is
                    // locked. With lock_speed on, which is the default, it also needs
                    // MyService.speedKmh below 15, so at 20 nothing happens.
                    Boolean lock = prefs.getBoolean("lock", false);
                    Boolean lock_speed = prefs.getBoolean("lock_speed", true);

                    if (!lock && (!lock_speed || MyService.speedKmh < 15) && getModuleElement() != null) {
                        FragmentManager fm = getFragmentManager();
                        WidgetClickDialog dialog = new WidgetClickDialog();
                        Bundle args = new Bundle();
                        args.putString("Tip_Widget", element.type);
                        args.putInt("tm_id", moduleId);
                        // The dialog receives the element type and the module id, the same
                        // arguments as in the long-click path.
                        dialog.setArguments(args);

                        dialog.show(fm, "Dialog_Click_Widget");
                    }

                }
            }
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // While isActive is set, returning false leaves the long press unconsumed; otherwise the
        // long press is always consumed.
        if (!MyMethods.isActive) {
            WidgetElement element = getModuleElement();

            if (element != null) {
                // A long press on the view that currently has focus changes the parent container's
                // page instead of opening the settings.
                if (v == speedActivity.getCurrentFocus()) {
                    WidgetFragment3 module = (WidgetFragment3) parentFragment;
                    // The parent's root-view tag under MAKET_ID is the key for the pending
                    // SaveLoadContainer in SaveLoad_Service.pendingWidgets.
                    if (module != null && module.rootView != null && module.rootView.getTag(R.id.MAKET_ID) != null) {
                        Integer type = (Integer) module.rootView.getTag(R.id.MAKET_ID);
                        SaveLoadContainer saveElement = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(type);
                        // syncModuleElements is called for indexes 0 and 1. If index 1 yields
                        // nothing, the press is consumed and the page stays unchanged.
                        for (int size = 0; size < 2; ++size) {
                            if (activity.syncModuleElements(saveElement.id, size).isEmpty() && size == 1) {
                                return true;
                            }
                        }
                        // While isAtEnd returns false, the page is incremented; otherwise it wraps
                        // back to 0 before the parent saves and animates.
                        if (!MessageBuilder.isAtEnd(saveElement.page, 1, activity, saveElement.id)) {
                            ++saveElement.page;
                        } else {
                            saveElement.page = 0;
                        }

                        MyMethods.widgetVisible = true;
                        module.saveAndAnimate();
                    }
                    return true;
                }
                SharedPreferences prefs = speedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

                Boolean lock = prefs.getBoolean("lock", false);
                Boolean lock_speed = prefs.getBoolean("lock_speed", true);

                // Unlike a tap, a long press on a locked widget shows a toast. The speed rule is
                // the same as in onClick.
                if (!lock) {
                    if (!lock_speed || MyService.speedKmh < 15) {
                        FragmentManager fm = getFragmentManager();
                        WidgetClickDialog dialog = new WidgetClickDialog();
                        Bundle args = new Bundle();
                        args.putString("Tip_Widget", element.type);
                        args.putInt("tm_id", moduleId);
                        dialog.setArguments(args);

                        dialog.show(fm, "Dialog_Click_Widget");
                    }
                } else {
                    Toast.makeText(speedActivity, getString(R.string.tost_lock_widget), Toast.LENGTH_LONG).show();
                }
            }
            return true;
        }
        return false;
    }
}
