/*
 * A fragment that shows one speed widget inside a Speed_Activity. It finds its WidgetElement
 * either by id from the activity or from a parcelable argument, inflates a theme layout (or a
 * bundled fallback), anchors it with ConstraintLayout constraints and applies font and colours
 * read from SharedPreferences. The colour receiver is registered in onStart and unregistered in
 * onStop, and the GPS receiver in onResume and onPause. A click runs the action stored under the
 * widget type in "widget_pref": a player app, the clock screen, battery usage, an app component or
 * a launcher shortcut. When no action is stored, the click opens the click-setup dialog unless a
 * lock applies. A long click either advances the page of the parent layout, when the view has
 * focus, or opens the same dialog.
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

//speed module
public class SpeedWidgetFragment4 extends BaseFragment implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Registered for "Color_Update" in onStart, only while MyMethods.isActive is true.
     */
    public final EditModeReceiver2 colorReceiver = new EditModeReceiver2(this,0);
    /**
     * Registered for "BROADCAST_GPS_Update" in onResume.
     */
    public final EditModeReceiver2 gpsReceiver = new EditModeReceiver2(this,1);
    /**
     * Both this field and hostActivity are set to the same Speed_Activity in onAttach.
     */
    public Speed_Activity attachedActivity;
    public LocalBroadcaster broadcastManager;
    public Speed_Activity hostActivity;
    public AppCompatTextView valueText;
    public AppCompatTextView parameterText;
    /**
     * When true, onResume reapplies the text colours from preferences and resets it to false.
     */
    public boolean needsColorRefresh = false;
    public boolean resumed = false;
    /**
     * 0 means no "id" argument was given, and getWidgetElement then falls back to the parcelable
     * argument.
     */
    public int widgetId = 0;

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof Speed_Activity)
        {
            attachedActivity = (Speed_Activity) context;
        }

        // Any other context is reported through ErrorReporter3, and both activity fields stay
        // null.
        if (context instanceof Speed_Activity)
        {
            hostActivity = (Speed_Activity) context;
        }
        else
        {
            ErrorReporter3.report(MessageBuilder.buildMessage(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        Bundle args = getArguments();
        if (args != null)
            widgetId = args.getInt("id");
        // Fetched early here; getBroadcastManager also fills it lazily if it is still null.
        broadcastManager = LocalBroadcaster.getInstance(attachedActivity);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle container)
    {
        WidgetElement widgetElement = getWidgetElement();
        // Without an element no view is created.
        if (widgetElement == null) return null;


        // Layout Select
        int layoutId = 0;
        if (widgetElement.layoutName != null)
        {
            // getIdentifier returns 0 when the named layout is not found in the theme resources.
            layoutId = hostActivity.getThemeResources().getIdentifier(widgetElement.layoutName, "layout", MyMethods.appPackage);
        }
        else
        {
            // With no explicit layout name, the name is composed by MessageBuilder.joinParts from
            // the theme name, the widget type and "0".
            layoutId = hostActivity.getThemeResources().getIdentifier(MessageBuilder.joinParts(new StringBuilder().append(MyMethods.themeName),
                    widgetElement.type, "0"), "layout", MyMethods.appPackage);
        }

        View root;
        if (layoutId != 0)
        {
            // A theme layout has to be inflated through the theme inflater so that its resources
            // resolve against the theme.
            root = hostActivity.getThemeInflater().inflate(layoutId, viewGroup, false);
        }
        else
        {
            // Fallback when no theme layout matched, so the widget always has a view.
            root = layoutInflater.inflate(R.layout.theme1s_speed0, viewGroup, false);
        }
        root.setOnClickListener(this);
        root.setOnLongClickListener(this);

        // Layout Params
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) MessageBuilder.findLayoutParams(root, widgetElement.id, R.id.WIDGET_ID);
        if (layoutParams == null) layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        // In ConstraintLayout a size of 0 means match constraints, so the four anchors below
        // decide the widget's bounds.
        layoutParams.width = 0;
        layoutParams.height = 0;

        // In a preview the widget fills the preview guide area; otherwise it uses the anchor ids
        // stored on the element.
        if (viewGroup instanceof preview_layout)
        {
            layoutParams.leftToLeft = R.id.preview_left;
            layoutParams.topToTop = R.id.preview_top;
            layoutParams.rightToRight = R.id.preview_right;
            layoutParams.bottomToBottom = R.id.preview_bottom;

        }
        else if (viewGroup instanceof ConstrainedLayout)
        {
            layoutParams.leftToLeft = widgetElement.leftId;
            layoutParams.topToTop = widgetElement.topId;
            layoutParams.rightToRight = widgetElement.rightId;
            layoutParams.bottomToBottom = widgetElement.bottomId;
        }
        else
        {
            boolean isResumed = Speed_Activity.isResumed;
            // A newly generated id is stored on the element as well as on the root, so both hold
            // the same value.
            widgetElement.viewId = View.generateViewId();
            root.setId(widgetElement.viewId);

            layoutParams.leftToLeft =  widgetElement.leftId;
            layoutParams.topToTop =   widgetElement.topId;
            layoutParams.rightToRight =   widgetElement.rightId;
            layoutParams.bottomToBottom =  widgetElement.bottomId;

        }
        root.setLayoutParams(layoutParams);

        AppCompatImageView imageView = (AppCompatImageView) root.findViewWithTag("image");
        if (imageView != null)
        {
            SharedPreferences prefs = attachedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
            // The image is tinted with the "color_widget" preference, default 0.
            MiscUtils.tintLayers(imageView, prefs.getInt("color_widget", 0), hostActivity.getThemeResources());
        }

        valueText = (AppCompatTextView) root.findViewWithTag("value");
        parameterText = (AppCompatTextView) root.findViewWithTag("parameter");

        if (valueText != null)
        {
            // The font index is also stored as a view tag so that onStart can tell when the font
            // preference has changed.
            int fontIndex = attachedActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("font_widget", 0);
            valueText.setTag(R.id.Typeface_ID, fontIndex);

            Typeface font = MiscUtils.loadFont(attachedActivity,fontIndex);

            valueText.setTypeface(font);
            valueText.setTextColor(attachedActivity.getSharedPreferences("widget_pref", 0).getInt("color_name", 0));

            // The parameter text is styled only inside this block, so it stays unstyled when the
            // layout has no "value" view.
            if (parameterText != null)
            {
                parameterText.setTypeface(font);
                parameterText.setTextColor(attachedActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0));
            }
        }
        return root;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        resumed = false;
        // Balances the GPS registration made in onResume.
        getBroadcastManager().unregister(gpsReceiver);

    }

    @Override
    public final void onResume()
    {
        super.onResume();
        resumed = true;

        // Only the colours are refreshed here; fonts are checked in onStart.
        if (needsColorRefresh)
        {
            if (valueText != null)
            {
                valueText.setTextColor(attachedActivity.getSharedPreferences("widget_pref", 0).getInt("color_name", 0));
            }

            if (parameterText != null)
            {
                parameterText.setTextColor(attachedActivity.getSharedPreferences("widget_pref", 0).getInt("color_title", 0));
            }
            needsColorRefresh = false;
        }

        LocalBroadcaster broadcastManager = getBroadcastManager();

        IntentFilter filart3 = new IntentFilter("BROADCAST_GPS_Update");
        // A new filter is built on each resume, and onPause unregisters the receiver again.
        broadcastManager.register(gpsReceiver, filart3);
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        if (parameterText != null)
        {
            // The unit label is indexed by MyService.speedUnitIndex, which must be within the
            // bounds of distanceUnits.
            parameterText.setText(MyMethods.distanceUnits[MyService.speedUnitIndex]);
        }

        if (MyMethods.isActive)
        {
            LocalBroadcaster broadcastManager3 = getBroadcastManager();
            IntentFilter filter4 = new IntentFilter("Color_Update");
            broadcastManager3.register(colorReceiver, filter4);
        }

        int fontIndex = attachedActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("font_widget", 0);

        // The font is reloaded only when the tag set in onCreateView exists and differs from the
        // preference; for example, tag 2 and preference 3 reloads font 3, while equal values skip
        // the reload.
        if (valueText != null
                && valueText.getTag(R.id.Typeface_ID) != null
                && !valueText.getTag(R.id.Typeface_ID).equals(fontIndex))
        {
            valueText.setTag(R.id.Typeface_ID, fontIndex);
            Typeface font = MiscUtils.loadFont(attachedActivity, fontIndex);
            valueText.setTypeface(font);
            if (parameterText != null)
            {
                parameterText.setTypeface(font);
            }
        }
    }

    @Override
    public final void onStop()
    {
        super.onStop();
        // Balances the colour registration made in onStart.
        getBroadcastManager().unregister(colorReceiver);
    }

    public final LocalBroadcaster getBroadcastManager()
    {
        if (broadcastManager != null)
            return broadcastManager;
        // Creates the instance on first use if onCreate has not set it.
        return (broadcastManager = LocalBroadcaster.getInstance(attachedActivity));
    }

    public final WidgetElement getWidgetElement()
    {
        // A non-zero id looks the element up in the host activity; otherwise it comes from the
        // "SaveLoadModuleElement" argument, and it can be null.
        if (widgetId != 0)
            return hostActivity.getModuleElement(widgetId);

        Bundle args = getArguments();
        return args != null ? (WidgetElement) args.getParcelable("SaveLoadModuleElement") : null;
    }
    @Override
    public final void onClick(View view)
    {
        // Clicks are ignored while MyMethods.isActive is true.
        if (MyMethods.isActive) return;

        SharedPreferences prefs = attachedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

        WidgetElement widgetElement = getWidgetElement();
        if (widgetElement == null) return;

        // The stored action is keyed by the widget type; null means no action has been chosen yet.
        String tipWidget = prefs.getString(widgetElement.type, null);

        if (tipWidget == null)
        {
            boolean lockClicks = prefs.getBoolean("lock", false);
            boolean lockSpeed = prefs.getBoolean("lock_speed", true);
            // The "lock" flag blocks the dialog, and so does "lock_speed" (default true) at speeds
            // of 15 or more; for example, at 20 with "lock_speed" unset the click does nothing.
            if (lockClicks || (lockSpeed && MyService.speedKmh >= 15)) return;
            WidgetElement widgetElement3 = getWidgetElement();
            if (widgetElement3 != null)
            {
                FragmentManager fragmentManager = getFragmentManager();
                WidgetClickDialog dialog = new WidgetClickDialog();
                Bundle args = new Bundle();
                // The dialog receives the widget type and this fragment's id.
                args.putString("Tip_Widget", widgetElement3.type);
                args.putInt("tm_id", widgetId);
                dialog.setArguments(args);
                dialog.show(fragmentManager, "Dialog_Click_Widget");
            }
            return;
        }

        switch (tipWidget)
        {

            case "player":
                String savedApp = attachedActivity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", "");
                // An empty saved package means no player has been chosen.
                if (savedApp.equals("")) return;
                Intent playIntent = attachedActivity.getPackageManager().getLaunchIntentForPackage
                        (attachedActivity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", ""));
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity, and then nothing is started.
                if (playIntent != null)
                    attachedActivity.startActivity(playIntent);
                break;

            case "none":
                return;

            case "screen":
                startActivity(new Intent(attachedActivity, Clock_Activity.class));
                break;

            case "bat":
                try
                {
                    // Not every device has an activity for the battery usage action, so a failure
                    // shows a toast instead.
                    Intent batteryUsageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    startActivity(batteryUsageIntent);
                } catch (Exception e)
                {
                    Toast.makeText(attachedActivity, "Statistics not found", Toast.LENGTH_LONG).show();
                }

                break;

            default:

                Intent intentWidget = MessageBuilder.createIntent(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
                // The action is a comma-separated entry: two parts, for example
                // "example.pkg,example.pkg.Main", launch that component directly; three parts, for
                // example "example.pkg,example.pkg.Main,Navigate", look up a shortcut.
                List<String> implicitData = new ArrayList<>(Arrays.asList(tipWidget.split(",")));
                // On API 25 and above, any entry with other than two parts ends at the break below
                // whether or not a shortcut is started; below API 25 every entry takes the direct
                // launch path.
                if (implicitData.size() != 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
                {
                    // запуск shortcut
                    if (implicitData.size() == 3 &&
                            implicitData.get(0) != null &&
                            implicitData.get(1) != null &&
                            implicitData.get(2) != null
                    )
                    {
                        LauncherApps launcherApps = (LauncherApps) attachedActivity.getSystemService(Context.LAUNCHER_APPS_SERVICE);

                        if (launcherApps != null)
                        {
                            // The query is limited to the shortcuts of the activity named by the
                            // first two parts.
                            LauncherApps.ShortcutQuery query = ShortcutHelper.newQuery();
                            ShortcutHelper.setQueryFlags(query);
                            ShortcutHelper.setActivity(query, new ComponentName(implicitData.get(0), implicitData.get(1)));

                            try
                            {
                                // Any exception from the shortcut lookup is ignored and the click
                                // ends without launching anything.
                                List<ShortcutInfo> shortcutInfos = launcherApps.getShortcuts(query, android.os.Process.myUserHandle());

                                if (shortcutInfos != null && !shortcutInfos.isEmpty())
                                {
                                    for (int i = 0; i < shortcutInfos.size(); i++)
                                    {
                                        // The first shortcut whose short label equals the third
                                        // part is started, and the method returns.
                                        if (Objects.equals(shortcutInfos.get(i).getShortLabel(), implicitData.get(2)))
                                        {
                                            ShortcutHelper.startShortcut(launcherApps, shortcutInfos.get(i));
                                            return;
                                        }
                                    }
                                }
                            } catch (Exception e)
                            {
                            }
                        }
                    }
                    break;
                }
                // простой запуск приложения
                if (implicitData.get(0) != null && implicitData.get(1) != null)
                {
                    intentWidget.setComponent(new ComponentName(implicitData.get(0), implicitData.get(1)));
                    // The flags start the component in its own task and bring an existing task to
                    // its launch state when needed.
                    intentWidget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    try {
                        startActivity(intentWidget);
                    } catch (ActivityNotFoundException e) {
                        // A missing component is only logged.
                        e.printStackTrace();
                    }
                }
        }
    }

    @Override
    public final boolean onLongClick(View view)
    {
        // Returns false while MyMethods.isActive is true, so the long click is not consumed.
        if (MyMethods.isActive) return false;
        WidgetElement widgetElement = getWidgetElement();
        if (widgetElement == null) return true;

        // A focused view pages through its layout; any other view goes to the lock check and the
        // dialog.
        if (view == attachedActivity.getCurrentFocus())
        {
            WidgetFragment3 maketFragment = (WidgetFragment3) getParentFragment();
            if (maketFragment != null)
            {
                View widgetLayout = maketFragment.rootView;
                if (widgetLayout != null && widgetLayout.getTag(R.id.MAKET_ID) != null)
                {
                    Integer constraintLayout = (Integer) widgetLayout.getTag(R.id.MAKET_ID);
                    // The MAKET_ID tag of the parent's root view is the key that finds the
                    // container in SaveLoad_Service.pendingWidgets.
                    SaveLoadContainer SaveLoadContainer = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(constraintLayout);
                    for (int col = 0; col < 2; col++)
                    {
                        List<WidgetElement> elements = hostActivity.syncModuleElements(SaveLoadContainer.id, col);
                        // Both columns are synced first; when column 1 comes back empty the long
                        // click is consumed without paging.
                        if (elements.isEmpty() && col == 1)
                        {
                            return true;
                        }
                    }

                    // A page before the last (isLastIndex false) advances the index by one;
                    // otherwise the index wraps to 0.
                    if (!MessageBuilder.isLastIndex(SaveLoadContainer.page, 1, hostActivity, SaveLoadContainer.id))
                        SaveLoadContainer.page++;
                    else SaveLoadContainer.page = 0;

                    MyMethods.widgetVisible = true;
                    // The visible flag is set before the parent saves and animates the page
                    // change.
                    maketFragment.saveAndAnimate();
                }
            }
        }
        else
        {
            SharedPreferences prefs = attachedActivity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
            boolean lockClicks = prefs.getBoolean("lock", false);
            boolean lockSpeed = prefs.getBoolean("lock_speed", true);

            if (lockClicks)
            {
                // With "lock" set, only a toast explains why nothing happens.
                Toast.makeText(attachedActivity, getString(R.string.tost_lock_widget), Toast.LENGTH_LONG).show();
            }
            else
            {
                // Above the speed lock the long click is consumed silently, with no toast.
                if (!(lockSpeed && MyService.speedKmh >= 15))
                {
                    FragmentManager fragmentManager = getFragmentManager();
                    WidgetClickDialog dialog = new WidgetClickDialog();
                    Bundle args = new Bundle();
                    args.putString("Tip_Widget", widgetElement.type);
                    args.putInt("tm_id", widgetId);
                    dialog.setArguments(args);
                    dialog.show(fragmentManager, "Dialog_Click_Widget");
                }
            }
        }
        // Every path that reaches this point reports the long click as handled.
        return true;
    }
}
