/*
 * Hosts one third-party home-screen widget inside a fragment and restores it from a saved
 * WidgetElement. In that element, int1 holds the host widget id, and string1 and string2 name the
 * provider package and class. onCreateView builds the container and its constraints. onResume
 * either runs checkWidgetState at once or, during the first 10 seconds after ActionType.startTime,
 * shows a loading placeholder and posts a delayed task. checkWidgetState retries a missing id,
 * rebinds, or falls back to an Activate or Download placeholder, while bindWidget and
 * onActivityResult walk the bind and configure steps and save the element through SaveLoad_Service
 * once a view is attached. retryTask, retryCount and receiverRegistered are shared across these
 * paths and cleared or cancelled in onDestroyView.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talvotro.motorcar.Load_App_Service;
import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import androidx.appcompat.widget.AppCompatTextView;
import com.talvotro.motorcar.SupportClass.preview_layout;

/**
 * Acts as its own long-click listener, so a long press on the container can page the parent
 * layout.
 */
public class WidgetFragment6 extends BaseFragment implements View.OnLongClickListener {

    public Speed_Activity activity, activityHost;
    public WidgetContainer2 container;
    public int widgetId;
    /**
     * Counts consecutive checks that found no provider info for the saved id; reset to 0 when a
     * new id is allocated, when the id proves valid, or when the 5-retry budget is used up.
     */
    public int retryCount = 0;
    /**
     * At most one delayed task is queued on handler, because every reschedule removes the previous
     * task first.
     */
    public RunnableDispatcher retryTask;
    public LocalBroadcaster broadcastRegistrar;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards updateReceiver so showDownloadView registers it and starts Load_App_Service only
     * once, and onDestroyView unregisters only what was registered.
     */
    public boolean receiverRegistered = false;
    /**
     * updateReceiver is registered for app-update broadcasts in showDownloadView;
     * configureReceiver is registered for WidgetConfigure in bindWidget's fallback.
     */
    public final WidgetReceiver updateReceiver = new WidgetReceiver(this, 0);
    public final WidgetReceiver configureReceiver = new WidgetReceiver(this, 1);
    public final ActivityLauncher configureLauncher;
    public final ActivityLauncher bindLauncher;

    public WidgetFragment6() {
        // Both launchers are registered in the constructor, so they exist before any lifecycle
        // callback or bindWidget can launch them.
        configureLauncher = (ActivityLauncher) registerForActivityResult(new ActivityResultForwarder(this, 0), new ResultContract(1));
        bindLauncher = (ActivityLauncher) registerForActivityResult(new ActivityResultForwarder(this, 1), new ResultContract(1));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Speed_Activity) {
            this.activity = (Speed_Activity) context;
        }

        // If the context is not a Speed_Activity, the problem is only reported and both activity
        // and activityHost stay null.
        if (context instanceof Speed_Activity) {
            this.activityHost = (Speed_Activity) context;
        } else {
            ErrorReporter3.report(context + " must implement FragmentToActivity");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "id" argument selects the element from the host; without it widgetId stays 0 and
        // getWidgetElement falls back to a parceled element.
        if (arguments != null) {
            widgetId = arguments.getInt("id");
        }

        broadcastRegistrar = LocalBroadcaster.getInstance(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new container is made on each view creation; the parent ViewGroup is used only to
        // choose the constraint scheme.
        this.container = new WidgetContainer2(activity);

        WidgetElement element = getWidgetElement();

        if (element != null) {
            this.container.setTag(com.talvotro.motorcar.free.R.id.WIDGET_ID, element.id);

            View source = this.container;
            // Zero width and height with constraints on all four sides makes the view stretch
            // between its anchors.
            ConstraintLayout.LayoutParams p = new ConstraintLayout.LayoutParams(0, 0);

            // In a preview the widget is pinned to the four fixed preview guides instead of its
            // saved anchors.
            if (container instanceof preview_layout) {
                p.leftToLeft = com.talvotro.motorcar.free.R.id.preview_left;
                p.topToTop = com.talvotro.motorcar.free.R.id.preview_top;
                p.rightToRight = com.talvotro.motorcar.free.R.id.preview_right;
                p.bottomToBottom = com.talvotro.motorcar.free.R.id.preview_bottom;
            } else if (container instanceof ConstrainedLayout) {
                p.leftToLeft = element.leftId;
                p.topToTop = element.topId;
                p.rightToRight = element.rightId;
                p.bottomToBottom = element.bottomId;
            } else {
                if (!Speed_Activity.isResumed) {
                }
                // For any other parent a new view id is generated and written back to
                // element.viewId, so the element records the id of the view now showing it.
                source.setId(element.viewId = View.generateViewId());
                p.leftToLeft = element.leftId;
                p.topToTop = element.topId;
                p.rightToRight = element.rightId;
                p.bottomToBottom = element.bottomId;
            }

            source.setLayoutParams(p);
        }

        this.container.setOnLongClickListener(this);

        return this.container;
    }

    @Override
    public final void onDestroyView() {
        called = true;
        container.removeAllViews();

        // Unregistering is wrapped so a failure cannot skip the retry cleanup below; the flag is
        // cleared only when unregistering succeeds.
        try {
            if (receiverRegistered) {
                broadcastRegistrar.unregisterReceiver(updateReceiver);
                receiverRegistered = false;
            }
        } catch (Exception ignored) {
        }

        // Cancelling the pending task keeps it from running against this destroyed view.
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    @Override
    public final void onResume() {
        // Widget checks are held back for the first 10000 ms after ActionType.startTime.
        long diff = SystemClock.uptimeMillis() - ActionType.startTime;

        // Example: diff 3000 gives remaining 7000, so the placeholder shows and retryTask is
        // posted 7000 ms later; diff 12000 runs checkWidgetState immediately.
        if (diff >= 10000) {
            checkWidgetState();
            return;
        }

        // Show the loading placeholder and check again once 10 seconds have passed
        long remaining = 10000 - diff;
        // An existing placeholder is reused, so repeated resumes do not stack layouts.
        View layout = container.findViewById(com.talvotro.motorcar.free.R.id.recover_layout_root);

        if (layout == null) {
            layout = getLayoutInflater().inflate(com.talvotro.motorcar.free.R.layout.widget_recover_new_save, container, false);
            container.addView(layout);
        }

        AppCompatTextView tv = layout.findViewById(com.talvotro.motorcar.free.R.id.sistem_image_load_rec);
        tv.setText(getString(com.talvotro.motorcar.free.R.string.text_loading));

        // Removing the previous task first leaves a single pending task even if onResume runs
        // several times within the window.
        if (retryTask != null) handler.removeCallbacks(retryTask);
        retryTask = new RunnableDispatcher(5, this);
        handler.postDelayed(retryTask, remaining);
    }

    /**
     * Binds an already allocated id to the provider, silently when allowed and otherwise through
     * the system bind screen; after a silent bind, a provider with a configure activity is
     * configured first, and any other provider is attached and saved at once.
     */
    public final void bindWidget(int widgetId, AppWidgetProviderInfo appWidgetInfo) {

        // First check if we already have permission OR if adding is allowed.
        if (!activityHost.getAppWidgetManager().bindAppWidgetIdIfAllowed(widgetId,
                appWidgetInfo.provider)) {
            // Ask the User for permission
            Intent allowIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            // The system bind screen needs both the id and the provider component to know what to
            // grant.
            allowIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            allowIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, appWidgetInfo.provider);
            bindLauncher.launch(allowIntent, null);
        } else {
            AppWidgetProviderInfo realInfo = activityHost.getAppWidgetManager()
                    .getAppWidgetInfo(widgetId);
            if (realInfo != null) {
                // Check for configuration
                if (realInfo.configure != null) {
                    Intent configureIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                    configureIntent.setComponent(realInfo.configure);
                    configureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                    try {
                        // If the launcher throws, the host starts configuration itself with
                        // request code 14, which onActivityResult handles, and configureReceiver
                        // is registered for WidgetConfigure.
                        configureLauncher.launch(configureIntent, null);
                    } catch (Exception e) {
                        broadcastRegistrar.registerReceiver(configureReceiver, new IntentFilter("WidgetConfigure"));
                        activityHost.getAppWidgetHost().startAppWidgetConfigureActivityForResult(
                                activity, widgetId, 0, 14, null);
                    }
                    // No config needed, just show it
                } else {
                    // The view is attached first, then SaveLoad_Service is asked with actionBD 2
                    // to persist the current element.
                    attachWidgetView(widgetId, realInfo);
                    Intent intent = new Intent(activity, SaveLoad_Service.class);
                    intent.putExtra("actionBD", 2);
                    intent.putExtra("SaveLoadModuleElement", getWidgetElement());
                    intent.putExtra("action", "none");
                    activity.startService(intent);
                }
            } else {
                // The bind reported success but no info exists for the id, so the id is released
                // rather than kept unused.
                activityHost.getAppWidgetHost().deleteAppWidgetId(widgetId);
            }
        }
    }

    /**
     * Scans the installed providers in order; both package and class must match and the first
     * match wins, while null means no match or no widget manager.
     */
    public final AppWidgetProviderInfo findProvider(String packageName, String className) {

        if (activityHost.getAppWidgetManager() == null) {
            return null;
        }

        for (AppWidgetProviderInfo info : activityHost.getAppWidgetManager().getInstalledProviders()) {
            if (info.provider.getPackageName().equals(packageName) && info.provider.getClassName().equals(className)) {
                return info;
            }
        }
        return null;
    }


    public final void attachWidgetView(int widgetId, AppWidgetProviderInfo appWidgetInfo) {

        // With either input missing nothing is attached and the current placeholder stays.
        if (appWidgetInfo == null || container == null) {
            return;
        }

        // Create the actual View for the widget
        MaskedWidgetHostView hostView = (MaskedWidgetHostView) activityHost.getAppWidgetHost().createView(
                activity, widgetId, appWidgetInfo);

        if (hostView != null) {

            hostView.setAppWidget(widgetId, appWidgetInfo);
            hostView.setPadding(0, 0, 0, 0); // remove default padding

            // Clear the container and add the widget
            container.removeAllViews();
            // Clearing first removes any loading or recovery placeholder, so the container holds
            // only the widget.
            container.addView(hostView);
        }
    }

    /**
     * Activate allocates a fresh id, stores it in element.int1 and binds it; Download opens the
     * store page for the package in element.string1.
     */
    public final void handleRecoverAction(String tag) {
        WidgetElement element = getWidgetElement();
        if (element == null) {
            return;
        }

        if (tag.equals("Activate")) {
            // If the provider is no longer installed nothing happens and the Activate placeholder
            // stays.
            AppWidgetProviderInfo info = findProvider(element.string1, element.string2);
            if (info != null) {
                int newId = activityHost.getAppWidgetHost().allocateAppWidgetId();

                element.int1 = newId;

                bindWidget(newId, info);

                // The placeholder is removed right away, even when binding goes on to a system
                // screen or a configure activity.
                View layout = container.findViewById(com.talvotro.motorcar.free.R.id.recover_layout_root);
                if (layout != null) {
                    container.removeView(layout);
                }
            }
        } else if (tag.equals("Download") && element.string1 != null) {
            try {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + element.string1));
                startActivity(marketIntent);
            } catch (Exception e) {
                Toast.makeText(activity,
                        getString(com.talvotro.motorcar.free.R.string.google_play),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A non-zero widgetId takes priority and reads the element from the host; only with widgetId 0
     * is the parceled copy in the arguments used.
     */
    public final WidgetElement getWidgetElement() {
        if (widgetId != 0) {
            return activityHost.getModuleElement(widgetId);
        } else if (arguments != null) {
            return arguments.getParcelable("SaveLoadModuleElement");
        }
        return null;
    }

    /**
     * Decides what the container shows from element.int1: 0 or -1 means no id yet, and any other
     * value is checked against AppWidgetManager.
     */
    public final void checkWidgetState() {

        // 1. Get the element first to check its existing ID
        WidgetElement element = getWidgetElement();

        if (activityHost.getAppWidgetHost() == null || activityHost.getAppWidgetManager() == null || element == null) {
            return;
        }

        // 2. Check if the element ALREADY has an ID
        if (element.int1 == 0 || element.int1 == -1) {
            retryCount = 0;
            // NO ID: This is a brand new/empty widget
            element.int1 = activityHost.getAppWidgetHost().allocateAppWidgetId();

            // The new id is already stored in the element before the provider lookup, so it stays
            // assigned even when the Download view is shown.
            AppWidgetProviderInfo info = findProvider(element.string1, element.string2);
            if (info != null) {
                // Try to bind the NEW ID
                bindWidget(element.int1, info);
            } else {
                showDownloadView();
            }
            return;
        }

        // 3. ID EXISTS: check whether it's still valid
        AppWidgetProviderInfo info = activityHost.getAppWidgetManager().getAppWidgetInfo(element.int1);

        // Example: retryCount runs from 1 to 5 with a new check posted every 2000 ms; the sixth
        // null result resets it to 0 and falls through to rebinding.
        if (info == null) {
            retryCount++;
            if (retryCount <= 5) {
                if (retryTask != null) handler.removeCallbacks(retryTask);
                retryTask = new RunnableDispatcher(5, this);
                handler.postDelayed(retryTask, 2000);
                return;
            }
            retryCount = 0;

            AppWidgetProviderInfo info_script = findProvider(element.string1, element.string2);

            if (info_script != null) {
                // Only providers without a configure activity are rebound silently; providers that
                // need configuration wait for the user behind the Activate placeholder.
                if (info_script.configure == null) {

                    // A fresh id is tried; on refusal or SecurityException it is deleted so no
                    // unbound id remains, and element.int1 keeps its old value.
                    int attemptId = activityHost.getAppWidgetHost().allocateAppWidgetId();
                    boolean allowed = false;

                    try {
                        allowed = activityHost.getAppWidgetManager().bindAppWidgetIdIfAllowed(attemptId, info_script.provider);

                        if (allowed) {
                            element.int1 = attemptId;
                            attachWidgetView(attemptId, info_script);

                            Intent intent = new Intent(activity, SaveLoad_Service.class);
                            intent.putExtra("actionBD", 2);
                            intent.putExtra("SaveLoadModuleElement", element);
                            intent.putExtra("action", "none");
                            activity.startService(intent);
                        } else {
                            activityHost.getAppWidgetHost().deleteAppWidgetId(attemptId);
                            showActivateView();
                        }
                    } catch (SecurityException e) {
                        activityHost.getAppWidgetHost().deleteAppWidgetId(attemptId);
                        showActivateView();
                    }
                } else {
                    showActivateView();
                }
            } else {
                showDownloadView();
            }
        } else {

            // Valid info resets the retry state and cancels any queued check, which ends the retry
            // loop.
            retryCount = 0;

            // stop retry loop
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }

            // The id is reused only when its provider package matches string1 or no package was
            // saved; on a mismatch the user gets Activate if the saved provider is installed, else
            // Download.
            if (element.string1 != null && element.string1.equals(info.provider.getPackageName())) {
                attachWidgetView(element.int1, info);
            } else {
                if (element.string1 == null) {
                    attachWidgetView(element.int1, info);
                } else if (findProvider(element.string1, element.string2) != null) {
                    showActivateView();
                } else {
                    showDownloadView();
                }
            }
        }
    }

    /**
     * Replaces the container content with a placeholder tagged Activate, the same string
     * handleRecoverAction tests for.
     */
    public final void showActivateView() {
        container.removeAllViews();

        View layout = container.findViewById(com.talvotro.motorcar.free.R.id.recover_layout_root);

        if (layout == null) {
            layout = getLayoutInflater().inflate(com.talvotro.motorcar.free.R.layout.widget_recover_new_save, container, false);
            container.addView(layout);

        }

        AppCompatTextView tv = layout.findViewById(com.talvotro.motorcar.free.R.id.sistem_image_load_rec);
        tv.setText(getString(com.talvotro.motorcar.free.R.string.recover));
        tv.setTag("Activate");
        tv.setOnClickListener(new PanelClickListener(this, 0));
    }

    /**
     * Shows the same placeholder tagged Download; on first use it also starts Load_App_Service and
     * registers updateReceiver, once per view lifetime because of receiverRegistered.
     */
    public final void showDownloadView() {
        container.removeAllViews();

        View layout = container.findViewById(com.talvotro.motorcar.free.R.id.recover_layout_root);

        if (layout == null) {
            layout = getLayoutInflater().inflate(com.talvotro.motorcar.free.R.layout.widget_recover_new_save, container, false);
            container.addView(layout);
        }

        AppCompatTextView tv = layout.findViewById(com.talvotro.motorcar.free.R.id.sistem_image_load_rec);
        tv.setText(getString(com.talvotro.motorcar.free.R.string.no_recover));
        tv.setTag("Download");
        tv.setOnClickListener(new PanelClickListener(this, 1));

        if (!receiverRegistered) {
            activity.startService(new Intent(activity, Load_App_Service.class));
            broadcastRegistrar.registerReceiver(updateReceiver,
                    new IntentFilter("com.talvotro.motorcar.appupdate"));
            receiverRegistered = true;
        }
    }

    @Override
    public final boolean onLongClick(View view) {

        // Only a long press on the focused view pages the parent, and the parent's rootView must
        // carry a MAKET_ID tag that keys SaveLoad_Service.pendingWidgets.
        if (view == activity.getCurrentFocus()) {
            WidgetFragment3 main = (WidgetFragment3) parentFragment;
            if (main != null) {

                View container = main.rootView;

                if (container != null && container.getTag(com.talvotro.motorcar.free.R.id.MAKET_ID) != null) {

                    int id = (int) container.getTag(com.talvotro.motorcar.free.R.id.MAKET_ID);

                    SaveLoadContainer sizeData = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(id);

                    // syncModuleElements runs with second argument 0 and then 1; the press is
                    // declined only when the call with 1 returns an empty result.
                    for (int lat = 0; lat < 2; lat++) {
                        if (activityHost.syncModuleElements(sizeData.id, lat).isEmpty() && lat == 1) {
                            return false;
                        }
                    }

                    // Example: page 1 becomes 2 unless isLastPage reports it as the last, in which
                    // case it wraps to 0.
                    if (!MessageBuilder.isLastPage(sizeData.page, 1, activityHost, sizeData.id))
                        sizeData.page++;
                    else
                        sizeData.page = 0;

                    // The flag is set and the parent saves and animates only after the page
                    // changes; returning true consumes the press.
                    MyMethods.widgetVisible = true;
                    main.saveAndAnimate();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A resultCode of -1 is Activity.RESULT_OK; request 14 is the configure result started by
     * bindWidget's fallback, and request 13 may still lead to configuration when the provider has
     * a configure activity.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == -1) {
            if (requestCode == 13) {
                if (data != null) {
                    Bundle info = data.getExtras();
                    if (info != null) {
                        // -1 marks a missing id, so nothing happens without one.
                        int appWidgetId = info.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                        if (appWidgetId != -1) {
                            AppWidgetProviderInfo realAppWidget = activityHost.getAppWidgetManager()
                                    .getAppWidgetInfo(appWidgetId);
                            if (realAppWidget != null && realAppWidget.configure != null) {
                                Intent nwid = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                                nwid.setComponent(realAppWidget.configure);
                                nwid.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                                configureLauncher.launch(nwid, null);
                            } else {
                                // Without a configure activity the element is saved and the view
                                // attached; attachWidgetView does nothing if realAppWidget is
                                // null.
                                Intent intent = new Intent(activity, SaveLoad_Service.class);
                                intent.putExtra("actionBD", 2);
                                intent.putExtra("action", "none");
                                intent.putExtra("SaveLoadModuleElement", getWidgetElement());
                                activity.startService(intent);
                                attachWidgetView(appWidgetId, realAppWidget);
                            }
                        }
                    }
                }
            } else if (requestCode == 14) {
                if (data != null && data.getExtras() != null) {
                    int appWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                            -1);
                    if (appWidgetId != -1) {
                        Intent intent = new Intent(activity, SaveLoad_Service.class);
                        intent.putExtra("actionBD", 2);
                        intent.putExtra("action", "none");
                        intent.putExtra("SaveLoadModuleElement", getWidgetElement());
                        activity.startService(intent);
                        AppWidgetProviderInfo realAppWidget = activityHost.getAppWidgetManager()
                                .getAppWidgetInfo(appWidgetId);
                        attachWidgetView(appWidgetId, realAppWidget);
                    }
                }
            }
        } else {
            // On cancel the id is released when the result names one, and Activate is shown so the
            // user can try again.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    if (appWidgetId != -1) {
                        activityHost.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
                    }
                }

                showActivateView();
                return;
            }

            // Any other non-OK code releases the reported id and shows Activate, but only when
            // data is present.
            if (data != null) {
                int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                        -1);
                activityHost.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
                showActivateView();
            }
        }
    }
}
