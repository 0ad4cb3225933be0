/*
 * Shows the latest geocoded address in a single-line, auto-sized marquee text view inside a widget
 * layout, and turns taps and long presses into user-configured actions. The host Speed_Activity
 * captured on attach supplies the widget element, preferences and services. onCreateView builds
 * and constrains the view, then fills it from MyService.lastAddress. While MyMethods.isActive is
 * false, onResume registers addressReceiver and asks MyService for an update, and onPause
 * unregisters it; while it is true, onStart registers colorReceiver and onStop removes it.
 * addressText caches the shown string, so updateAddressText rewrites the view only when the text
 * changes.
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
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AddressWidgetFragment extends BaseFragment implements
        View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Both host fields receive the same Speed_Activity in onAttach and are cleared in onDetach, so
     * every method that reads them assumes the fragment is attached.
     */
    public Speed_Activity speedActivity;
    public Speed_Activity activity;

    /**
     * Created in onCreateView only when a widget element exists and null otherwise, which is why
     * the lifecycle methods check it.
     */
    public AddressTextView addressView;

    /**
     * Last string written to addressView; updateAddressText compares against it to skip identical
     * setText calls.
     */
    public String addressText = "";

    /**
     * Cached registrar, filled in onCreate or lazily by getLocalBroadcastManager.
     */
    public BroadcastRegistrar geoManager;

    /**
     * A nonzero value makes getWidgetElement ask the host for the element; 0 makes it read a
     * parcelable from the arguments instead.
     */
    public int widgetId = 0;

    /**
     * Reused for every measurement; its size is copied from the view before each one.
     */
    public final TextPaint textPaint = new TextPaint();
    /**
     * When false, updateAddressText halves the measured width, so the full address is kept until
     * it is more than twice the view width.
     */
    public boolean compactMode = false;
    /**
     * Checked in onResume, which reapplies color_title and then clears the flag.
     */
    public boolean colorUpdatePending = false;
    /** Whether the fragment is currently resumed. */
    public boolean resumed = false;

    /**
     * Converts geocoder address fields into a display string.
     * Treats null/"null" fields as missing, skips "Unnamed Road" and a feature name equal to the road,
     * and joins the remaining parts with ", ".
     */
    public static String joinAddress(String city, String region, String street, String road) {
        // The city wins; the region is used only when the city is null or the literal "null".
        boolean hasPrevious = city != null && !city.equals("null");
        String result = hasPrevious ? city : (region != null && !region.equals("null") ? region : "");
        // hasPrevious now records whether any place text was written, which decides whether the
        // next part needs a ", " separator.
        if (hasPrevious || (region != null && !region.equals("null"))) hasPrevious = true;

        // The road is appended before the street part, so the order is place, road, street.
        // Example: ("Springfield", "IL", "12", "Main St") gives "Springfield, Main St, 12", and
        // the region is dropped because a city exists.
        if (road != null && !road.equals("Unnamed Road") && !road.isEmpty() && !road.equals("null")) {
            if (hasPrevious) result += ", ";
            result += road;
            hasPrevious = true;
        }

        // street is compared with the raw road even when the road was skipped, so (null, null,
        // "Unnamed Road", "Unnamed Road") yields "".
        if (street != null && !street.equals(road) && !street.isEmpty() && !street.equals("null")) {
            if (hasPrevious) result += ", ";
            result += street;
        }

        // When every part is missing, the result is the empty string.
        return result;
    }

    /**
     * Registered for "talvotro_Adress_Update" between onResume and onPause; the 0 or 1 constructor
     * argument is the only difference between the two receivers.
     */
    public final AddressWidgetReceiver addressReceiver = new AddressWidgetReceiver(this, 0);

    /**
     * Registered for "Color_Update" between onStart and onStop, and only while MyMethods.isActive
     * is true.
     */
    public final AddressWidgetReceiver colorReceiver = new AddressWidgetReceiver(this, 1);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Speed_Activity) activity = (Speed_Activity) context;
        // A host that is not a Speed_Activity is only reported, which leaves both fields null;
        // onCreate dereferences activity, so the host must be a Speed_Activity.
        if (context instanceof Speed_Activity) {
            speedActivity = (Speed_Activity) context;
        } else {
            ErrorReporter3.report(context + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.arguments;
        // Bundle.getInt returns 0 for a missing key, which sends getWidgetElement down the
        // parcelable path.
        if (args != null) widgetId = args.getInt("id");

        geoManager = BroadcastRegistrar.getInstance(activity);
        addressText = activity.getResources().getString(R.string.no_adress);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an element, no view is built and null is returned, so the fragment shows
        // nothing.
        WidgetElement element = getWidgetElement();

        if (element != null) {

            addressView = new AddressTextView(this, activity);

            addressView.setOnClickListener(this);
            addressView.setOnLongClickListener(this);
            addressView.setShadowLayer(4, 0, 1, Color.BLACK);

            addressView.setGravity(Gravity.CENTER);

            Resources resources = activity.getResources();
            addressView.setTag(R.id.WIDGET_ID, element.id);

            // A width and height of 0 mean match-constraint, so the four anchors set below decide
            // the view's size.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);

            // In a preview, the view is pinned to the preview guide ids rather than to the
            // element's own anchors.
            if (container instanceof preview_layout) {
                params.leftToLeft = R.id.preview_left;
                params.rightToRight = R.id.preview_right;
                params.topToTop = R.id.preview_top;
                params.bottomToBottom = R.id.preview_bottom;
            } else if (container instanceof ConstrainedLayout) {
                params.leftToLeft = element.leftId;
                params.rightToRight = element.rightId;
                params.topToTop = element.topId;
                params.bottomToBottom = element.bottomId;
            } else {
                boolean activityResumed = Speed_Activity.isResumed;
                int myId = View.generateViewId();
                addressView.setId(myId);
                element.viewId = myId;
                params.leftToLeft = element.leftId;
                params.rightToRight = element.rightId;
                params.topToTop = element.topId;
                params.bottomToBottom = element.bottomId;
            }

            addressView.setLayoutParams(params);
            // Uniform autosizing between 10 px and 500 px, in 2 px steps, fits the single line to
            // the view.
            addressView.setAutoSizeTextTypeUniformWithConfiguration(10, 500, 2, TypedValue.COMPLEX_UNIT_PX);
            // The marquee scrolls only a single-line view that is selected; onResume selects it,
            // onPause deselects it, and it repeats once.
            addressView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            addressView.setMarqueeRepeatLimit(1);
            addressView.setSingleLine(true);

            String noAddress = resources.getString(R.string.no_adress);
            // Resetting addressText here makes the first updateAddressText call see a change and
            // write the text.
            addressText = noAddress;

            Address lastAddress = MyService.lastAddress;
            // The view has not been laid out yet, so getWidth() is 0 and any candidate measuring
            // at least 2 px (1 px in compact mode) fails the width check; the first text is
            // therefore the short road-and-feature form.
            if (lastAddress != null) updateAddressText(lastAddress);
            else addressView.setText(noAddress);

            if (addressView != null) {
                SharedPreferences settings = activity.getSharedPreferences("Setting", Context.MODE_PRIVATE);
                int TYPEFACE = settings.getInt("font_widget", 0);
                // The font index is stored as a tag so that onStart can detect a changed
                // preference.
                addressView.setTag(R.id.Typeface_ID, TYPEFACE);

                Typeface typeface = MiscUtils.loadFont(activity, TYPEFACE);
                addressView.setTypeface(typeface);

                SharedPreferences sharedPreferences = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                // A missing color_title yields 0, which as a color int is fully transparent.
                int titleColor = sharedPreferences.getInt("color_title", 0);
                addressView.setTextColor(titleColor);
            }

            return addressView;
        } else return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        speedActivity = null;
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Deselecting the view stops the marquee while the fragment is paused.
        if (addressView != null) addressView.setSelected(false);
        getLocalBroadcastManager().unregister(addressReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Apply a pending title color change
        if (colorUpdatePending) {
            if (addressView != null) {
                addressView.setTextColor(
                    activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_title", 0));
            }
            colorUpdatePending = false;
        }
        // Address updates are wanted only when MyMethods.isActive is false; the view is selected
        // to restart the marquee, and MyService is started with run set to 4.
        if (!MyMethods.isActive) {
            if (addressView != null) addressView.setSelected(true);
            BroadcastRegistrar localBroadcastManager = getLocalBroadcastManager();
            IntentFilter intentFilter = new IntentFilter("talvotro_Adress_Update");
            localBroadcastManager.register(addressReceiver, intentFilter);

            Intent updateAddressIntent = new Intent(activity, MyService.class).putExtra("run", 4);
            activity.startService(updateAddressIntent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Color updates are received only while MyMethods.isActive is true, the opposite condition
        // to onResume.
        if (MyMethods.isActive) {
            BroadcastRegistrar localBroadcastManager = getLocalBroadcastManager();
            IntentFilter intentFilter = new IntentFilter("Color_Update");
            localBroadcastManager.register(colorReceiver, intentFilter);
        }
        SharedPreferences settings = activity.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        int TYPEFACE = settings.getInt("font_widget", 0);
        // The stored tag is a boxed Integer, so equals compares values; a missing tag, as when
        // onCreateView built no view, skips the reload. Example: a tag of 0 with a preference of 3
        // loads font 3.
        boolean needUpdate = addressView != null
                && addressView.getTag(R.id.Typeface_ID) != null
                && !addressView.getTag(R.id.Typeface_ID).equals(TYPEFACE);
        if (needUpdate) {
            addressView.setTag(R.id.Typeface_ID, TYPEFACE);
            Typeface typeface = MiscUtils.loadFont(activity, TYPEFACE);
            addressView.setTypeface(typeface);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes colorReceiver whether or not onStart registered it.
        getLocalBroadcastManager().unregister(colorReceiver);
    }

    @Override
    public void onViewCreated() {
    }

    /**
     * Lazily obtains the broadcast registrar.
     */
    public BroadcastRegistrar getLocalBroadcastManager() {
        if (geoManager != null) return geoManager;
        // Reuses the cached instance when there is one; otherwise it fetches one from the host and
        // caches it.
        return geoManager = BroadcastRegistrar.getInstance(activity);
    }

    /**
     * Returns null when neither the host lookup nor the "SaveLoadModuleElement" argument supplies
     * an element.
     */
    public WidgetElement getWidgetElement() {
        WidgetElement element = null;
        if (widgetId != 0) {
            element = speedActivity.getModuleElement(widgetId);
        } else {
            Bundle args = this.arguments;
            if (args != null) element = args.getParcelable("SaveLoadModuleElement");
        }
        return element;
    }

    /**
     * Builds an address string from geocoder fields.
     * Tries the full address first; falls back to the feature name and road if the text is too wide.
     */
    public void updateAddressText(Address location) {
        String locality = location.getLocality();
        String administrativeArea = location.getAdminArea();
        String featureName = location.getFeatureName();
        String thoroughfareName = location.getThoroughfare();

        if (addressView != null) {
            String candidate = joinAddress(locality, administrativeArea, featureName, thoroughfareName);

            // Measures at the view's current text size, which autosizing may have changed.
            textPaint.setTextSize(addressView.getTextSize());
            int textWidth = (int) textPaint.measureText(candidate);

            // Example: with compactMode false, an 800 px candidate becomes 400 and falls back in a
            // 300 px view, while a 500 px candidate becomes 250 and is kept.
            if (!compactMode) textWidth /= 2;

            if (textWidth > addressView.getWidth()) {
                // The fallback drops city and region, keeping only the road and the feature name.
                candidate = joinAddress(null, null, featureName, thoroughfareName);
            }

            if (!addressText.equals(candidate)) {
                addressText = candidate;
                addressView.setText(candidate);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while MyMethods.isActive is true.
        if (!MyMethods.isActive) {
            Context context = activity;

            SharedPreferences sharedPreferences = context.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
            WidgetElement element = getWidgetElement();
            if (element != null) {
                // The tap action is stored in widget_pref under the element's type; when there is
                // no entry, the action-choice dialog opens instead.
                String CLICK_ACTION = sharedPreferences.getString(element.type, null);
                if (CLICK_ACTION != null) {
                     switch (CLICK_ACTION) {
                        case "screen":
                            startActivity(new Intent(activity, Clock_Activity.class));
                            break;
                        case "bat":
                            try {
                                Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                                startActivity(intent);
                            } catch (Exception e) {
                                 Toast.makeText(activity, "Statistics not found", Toast.LENGTH_LONG).show();
                            }
                            break;
                         case "player":
                             // Launches the package saved as Play_app in Choes_player; a missing
                             // launch intent does nothing, and an empty setting falls through to
                             // the break.
                             if (!activity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", "").isEmpty()) {
                                 Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(activity.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", ""));
                                 if (launchIntent != null) {
                                     activity.startActivity(launchIntent);
                                 }
                                 return;
                             }
                             break;

                         case "none":
                            break;

                         default:
                            // Any other value is a comma list, either "package,activity" or
                            // "package,activity,shortcut label".
                            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(CLICK_ACTION.split(",")));
                            // Two parts, or any list before API 25, launch the named activity
                            // directly with new-task flags; a missing activity is only printed.
                            if (arrayList.size() == 2 || Build.VERSION.SDK_INT < 25) {
                                if (arrayList.get(0) != null && arrayList.get(1) != null) {
                                     Intent intent = MessageBuilder.newIntent("android.intent.action.MAIN", "android.intent.category.LAUNCHER");
                                    intent.setComponent(new ComponentName(arrayList.get(0), arrayList.get(1)));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                }
                            }

                            // Past this point, the list must have exactly three parts to be
                            // treated as a shortcut.
                            if (arrayList.size() != 3 || arrayList.get(0) == null || arrayList.get(1) == null || arrayList.get(2) == null) {
                                return;
                            }
                            LauncherApps launcherApps = (LauncherApps) activity.getSystemService("launcherapps");
                            if (launcherApps == null) {
                                // service not available
                            } else {
                                LauncherApps.ShortcutQuery query = ShortcutHelper.newQuery();
                                ShortcutHelper.setQueryFlags(query);
                                ShortcutHelper.setQueryActivity(query, new ComponentName(arrayList.get(0), arrayList.get(1)));
                                try {
                                    // The named activity's shortcuts for the current user are
                                    // searched for one whose short label equals the third part;
                                    // the first match is started, and any exception is swallowed.
                                    List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(query, android.os.Process.myUserHandle());
                                    if (shortcuts == null || shortcuts.isEmpty()) {
                                        // no shortcuts
                                    } else {
                                        for (int Info = 0; Info < shortcuts.size(); Info++) {
                                            if (Objects.equals(shortcuts.get(Info).getShortLabel(), arrayList.get(2))) {
                                                ShortcutHelper.startShortcut(launcherApps, shortcuts.get(Info));
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                            break;
                    }
                } else {
                    final boolean LOCK = sharedPreferences.getBoolean("lock", false);
                    final boolean LOCK_SPEED = sharedPreferences.getBoolean("lock_speed", true);
                    // Example: with lock_speed at its default of true and speedKmh at 20, nothing
                    // happens; at 10, the dialog opens unless lock is set.
                    if (LOCK || (LOCK_SPEED && MyService.speedKmh >= 15)) {
                    } else {
                        WidgetElement element1 = getWidgetElement();
                        if (element1 != null) {
                             FragmentHostManager fm = getParentFragmentManager();
                            WidgetClickDialog alert_dialog = new WidgetClickDialog();

                            Bundle args = new Bundle();
                            args.putString("Tip_Widget", element1.type);
                            args.putInt("", widgetId);

                            alert_dialog.setArguments(args);

                            alert_dialog.show(fm, "Dialog_Click_Widget");
                        }
                    }
                }
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false while MyMethods.isActive is true, so the long press is not consumed.
        if (!MyMethods.isActive) {
            WidgetElement element2 = getWidgetElement();
            if (element2 != null) {
                // When the pressed view holds focus, a long press pages the parent layout instead
                // of opening the dialog.
                if (v == activity.getCurrentFocus()) {
                    WidgetFragment3 fragment = (WidgetFragment3) parentFragment;
                    if (fragment != null) {
                         View fragmentView = fragment.rootView;
                        if (fragmentView != null) {
                            if (fragmentView.getTag(R.id.MAKET_ID) != null) {
                                // The container is looked up in pendingWidgets by the MAKET_ID tag
                                // on the parent's root view.
                                SaveLoadContainer saveloaditem = (SaveLoadContainer) SaveLoad_Service
                                        .pendingWidgets.get((int) fragmentView.getTag(R.id.MAKET_ID));
                                // Both indexes 0 and 1 are synced; an empty list at index 1
                                // consumes the press without paging.
                                for (int i = 0; i < 2; i++) {
                                     List<?> elements = speedActivity.syncModuleElements(saveloaditem.id, i);
                                    if (elements.isEmpty() && i == 1) return true;
                                }

                                 int SCREEN_LAYOUT = saveloaditem.id;

                                // The page advances unless isLastPage reports the last page, in
                                // which case it wraps to 0.
                                if (!MessageBuilder.isLastPage(saveloaditem.page, 1, speedActivity, SCREEN_LAYOUT)) {
                                    saveloaditem.page += 1;
                                } else {
                                    saveloaditem.page = 0;
                                }
                                MyMethods.widgetVisible = true;
                                fragment.saveAndAnimate();
                            }
                        }
                    }
                } else {
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
                    final boolean LOCK = sharedPreferences.getBoolean("lock", false);
                    final boolean LOCK_SPEED = sharedPreferences.getBoolean("lock_speed", true);
                    // A locked layout shows a toast, while the speed lock at a speedKmh of 15 or
                    // more ignores the press silently.
                    if (LOCK) {
                        Toast.makeText(activity, getString(R.string.tost_lock_widget), Toast.LENGTH_LONG).show();
                    } else if (LOCK_SPEED && MyService.speedKmh >= 15) {
                    } else {
                        FragmentHostManager fm = getParentFragmentManager();
                        WidgetClickDialog alert_dialog = new WidgetClickDialog();

                        Bundle args = new Bundle();
                        args.putString("Tip_Widget", element2.type);
                        args.putInt("", widgetId);

                        alert_dialog.setArguments(args);

                        alert_dialog.show(fm, "Dialog_Click_Widget");
                    }
                }
            }

            // Every long press handled here returns true, even when nothing was opened.
            return true;
        }
        return false;
    }
}
