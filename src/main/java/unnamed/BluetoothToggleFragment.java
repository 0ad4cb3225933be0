/*
 * Shows a Bluetooth on/off widget inside the host Speed_Activity and toggles the adapter when it
 * is tapped. onCreate reads the module id and the default adapter. onCreateView resolves a
 * WidgetElement, either from the activity by id or from the arguments, inflates a theme layout,
 * sets its constraints and click handlers, and finds the two state icons by tag. onResume
 * registers a state-change receiver and syncs icon visibility, and onPause unregisters it, so the
 * two calls must stay paired. A long press advances the page of the container that owns the parent
 * pane.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.SupportClass.preview_layout;
import com.talvotro.motorcar.free.R;

import java.util.Objects;

public class BluetoothToggleFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    public BluetoothAdapter bluetoothAdapter;
    public AppCompatImageView onIcon, offIcon;

    public Speed_Activity hostActivity, mainActivity;

    /**
     * Zero means no id was passed, so the widget element comes from the "SaveLoadModuleElement"
     * parcelable in the arguments instead of from the activity.
     */
    public int moduleId = 0;

    /**
     * Registered in onResume for ACTION_STATE_CHANGED and unregistered in onPause; it is created
     * once per fragment, so both calls act on the same instance.
     */
    public final DispatchingReceiver stateReceiver = new DispatchingReceiver(4, this);

    /**
     * Runtime permissions checked before toggling on API 31 and higher; if any one is missing, the
     * whole array is requested with requestCode.
     */
    public final String[] permissions = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};
    public final int requestCode = 1;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Both tests check the same type, so hostActivity and mainActivity are either the same
        // activity or both stay null; any other context is only reported, not rejected.
        if (context instanceof Speed_Activity) {
            hostActivity = (Speed_Activity) context;
        }
        if (context instanceof Speed_Activity) {
            mainActivity = (Speed_Activity) context;
        } else {
            ErrorReporter3.report(MessageBuilder.joinWith(context, new StringBuilder(), " must implement MyListFragment.OnItemSelectedListener"));
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args  = arguments;
        if (args != null) {
            moduleId = args.getInt("id");
        }

        // May be null on hardware without Bluetooth; onResume and onClick retry the lookup and
        // skip all work while it stays null.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        WidgetElement widgetElement = null;
        View view = null;

        if (moduleId != 0) {
            widgetElement = mainActivity.getModuleElement(moduleId);
        } else {
            Bundle bundle  = arguments;
            if (bundle != null) {
                widgetElement = bundle.getParcelable("SaveLoadModuleElement");
            }
        }
        // When no element is found, view stays null and the fragment shows no UI.
        if (widgetElement != null) {

            int resource;
            if (widgetElement.layoutName != null) {
                // getIdentifier returns 0 when the theme resources have no layout of that name,
                // which selects the bundled fallback layout below.
                resource = mainActivity.getThemeResources().getIdentifier(widgetElement.layoutName, "layout", MyMethods.appPackage);
            } else {
                // Without an explicit layout name, the name is built from the theme name, the
                // element type and "0".
                resource = mainActivity.getThemeResources().getIdentifier(MessageBuilder.appendAll(new StringBuilder().append(MyMethods.themeName), widgetElement.type, "0"), "layout", MyMethods.appPackage);
            }
            if (resource != 0) {
                view = mainActivity.getThemeInflater().inflate(resource, container, false);
            } else {
                view = inflater.inflate(R.layout.theme1a_bluetooth0, container, false);
            }

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) MessageBuilder.tagLayoutParams(view, widgetElement.id, R.id.WIDGET_ID);
            if (params == null) {
                params = new ConstraintLayout.LayoutParams(0, 0);
            }

            // Zero width and height mean MATCH_CONSTRAINT in ConstraintLayout, so the size comes
            // entirely from the four edge constraints set next.
            params.width = 0;
            params.height = 0;

            // In the preview container the widget fills the fixed preview guides; elsewhere it is
            // pinned to the element's own neighbour ids.
            if (container instanceof preview_layout) {
                params.leftToLeft = R.id.preview_left;
                params.topToTop = R.id.preview_top;
                params.rightToRight = R.id.preview_right;
                params.bottomToBottom = R.id.preview_bottom;
            } else if (container instanceof ConstrainedLayout) {
                params.leftToLeft = widgetElement.leftId;
                params.topToTop = widgetElement.topId;
                params.rightToRight = widgetElement.rightId;
                params.bottomToBottom = widgetElement.bottomId;
            } else {
                boolean resumed = Speed_Activity.isResumed;
                // A fresh view id is stored on the element so that other widgets can constrain
                // against this view.
                widgetElement.viewId = View.generateViewId();
                view.setId(widgetElement.viewId);
                params.leftToLeft = widgetElement.leftId;
                params.topToTop = widgetElement.topId;
                params.rightToRight = widgetElement.rightId;
                params.bottomToBottom = widgetElement.bottomId;
            }

            view.setLayoutParams(params);


            // A theme layout may lack either icon, so every visibility update checks both for null
            // first.
            onIcon = view.findViewWithTag("bluetooth_on");
            offIcon = view.findViewWithTag("bluetooth_off");

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);

        }

        return view;
    }

    @Override
    public final void onViewCreated() {
        called = true;
    }

    @Override
    public final void onActivityCreated() {
        called = true;
    }

    @Override
    public final void onDestroy() {
        called = true;
        mainActivity = null;
        hostActivity = null;
    }

    @Override
    public final void onPause() {
        called = true;

        // Must follow the registration in onResume; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        hostActivity.unregisterReceiver(stateReceiver);
    }

    @Override
    public final void onResume() {
        called = true;

        hostActivity.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        // Icon state is read again here because Bluetooth may have changed while the fragment was
        // paused and the receiver was unregistered.
        if (bluetoothAdapter != null && onIcon != null && offIcon != null) {
            if (!bluetoothAdapter.isEnabled()) {
                onIcon.setVisibility(View.GONE);
                offIcon.setVisibility(View.VISIBLE);

            } else {
                onIcon.setVisibility(View.VISIBLE);
                offIcon.setVisibility(View.GONE);

            }
        }


    }

    @Override
    public final void onStart() {
        called = true;
    }

    @Override
    public final void onStop() {
        called = true;
    }


    @Override
    public final void onClick(View v) {
        // Clicks are ignored while MyMethods.isActive is set; onLongClick uses the same guard.
        if (MyMethods.isActive) {
            return;
        }

        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (bluetoothAdapter != null && onIcon != null && offIcon != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                Speed_Activity context = hostActivity;
                if (Build.VERSION.SDK_INT >= 31 && context != null) {
                    String[] list = permissions;
                    if (list != null) {
                        for (String str : list) {
                            // Stops at the first missing permission, requests both and returns, so
                            // the user has to tap again after access is granted.
                            if (ColorResolver.checkSelfPermission(context, str) != PackageManager.PERMISSION_GRANTED) {
                                ColorResolver.requestPermissions(hostActivity, permissions, requestCode);

                                return;
                            }
                        }
                    }
                }

                // From API 33, apps can no longer switch the adapter directly with enable() and
                // disable(), so the system is asked through intents; onResume refreshes the icons
                // when the fragment comes back.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!bluetoothAdapter.isEnabled()) {
                        startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                    } else {
                        startActivity(new Intent("android.bluetooth.adapter.action.REQUEST_DISABLE"));
                    }
                } else {
                    if (!bluetoothAdapter.isEnabled()) {
                        bluetoothAdapter.enable();
                        onIcon.setVisibility(View.GONE);
                        offIcon.setVisibility(View.VISIBLE);

                    } else {
                        bluetoothAdapter.disable();
                        onIcon.setVisibility(View.VISIBLE);
                        offIcon.setVisibility(View.GONE);

                    }
                }
                return;
            }
            // Below API 31 no runtime permission is checked, and the adapter is switched directly.
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
                onIcon.setVisibility(View.GONE);
                offIcon.setVisibility(View.VISIBLE);

            } else {
                bluetoothAdapter.disable();
                onIcon.setVisibility(View.VISIBLE);
                offIcon.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        if (MyMethods.isActive) {
            return false;
        }

        // Resolved the same way as in onCreateView: by module id from the activity, or else from
        // the arguments.
        WidgetElement widgetModuleElement = null;
        if (moduleId != 0) {
            widgetModuleElement = mainActivity.getModuleElement(moduleId);
        } else {
            Bundle bundle  = arguments;
            if (bundle != null) {
                widgetModuleElement = bundle.getParcelable("SaveLoadModuleElement");
            }
        }
        // Paging happens only when the long-pressed view holds focus in the activity and the
        // parent pane's root view has a MAKET_ID tag that indexes SaveLoad_Service.pendingWidgets.
        if (widgetModuleElement != null && v == hostActivity.getCurrentFocus()) {
            WidgetFragment3 pane = (WidgetFragment3) parentFragment;
            if (pane != null) {
                View slot = pane.rootView;
                if (slot != null && slot.getTag(R.id.MAKET_ID) != null) {
                    Speed_Activity mainActivity = this.mainActivity;
                    Integer linkIndex = (Integer) slot.getTag(R.id.MAKET_ID);
                    Objects.requireNonNull(linkIndex);
                    mainActivity.getClass();
                    SaveLoadContainer subContainer = (SaveLoadContainer) SaveLoad_Service.pendingWidgets.get(linkIndex);
                    int group = 0;
                    // Runs groups 0 and 1. Group 0 always advances after calling
                    // syncModuleElements. If group 1 comes back empty, the press is consumed
                    // without paging; otherwise group reaches 2 and the page moves.
                    while (true) {
                        Speed_Activity mainActivity2 = this.mainActivity;
                        if (group >= 2) {
                            int groupID = subContainer.id;
                            // Example: at page 2, if reachesEnd reports the end, the page wraps to
                            // 0; otherwise page 2 becomes 3.
                            if (!MessageBuilder.reachesEnd(subContainer.page, 1, mainActivity2, groupID)) {
                                subContainer.page++;
                            } else {
                                subContainer.page = 0;
                            }
                            MyMethods.widgetVisible = true;
                            pane.saveAndAnimate();
                            return true;
                        }
                        if (!mainActivity2.syncModuleElements(subContainer.id, group).isEmpty() || group != 1) {
                            group++;
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        // Every path past the isActive check returns true, so the long press is always consumed
        // and no click follows it.
        return true;
    }


}
