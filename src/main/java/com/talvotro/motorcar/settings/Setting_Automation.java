/*
 * Runs the automation settings screen, where four checkboxes are restored from "widget_pref" and
 * saved back through one onCheckedChanged switch. The Tasker entry and the "old_app" option are
 * gated on the package name and the MiscUtils flags; when the gate fails, showProDialog runs
 * instead. The Bluetooth option needs scan and connect permissions from Android 12.
 * onRequestPermissionsResult then either shows the paired-device list or clears the stored flag.
 * enableBluetooth either lists bonded devices or registers a state receiver and asks the user to
 * turn Bluetooth on; onDestroy unregisters that receiver.
 */
package com.talvotro.motorcar.settings;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.Dialog_Light;
import com.talvotro.motorcar.ListBlueTouch;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AlertDialog2;
import unnamed.BluetoothDeviceClickListener;
import unnamed.ButtonStyler;
import unnamed.ColorResolver;
import unnamed.ActivityHolder;
import unnamed.DialogBuilderWrapper;
import unnamed.DismissListener;
import unnamed.DispatchingReceiver;
import unnamed.FullscreenBaseActivity;
import unnamed.MiscUtils;
import unnamed.ProDialogClickListener;
import unnamed.InsetsControllerApi23;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerApi20;

public class Setting_Automation extends FullscreenBaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Used both as the false default for boolean preferences and as the request code for the
     * Bluetooth enable request.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Passed to requestPermissions. onRequestPermissionsResult does not compare against it and
     * re-checks the real grant state instead.
     */
    public final int PERMISSION_REQUEST_CODE = 1;
    public final String[] BLUETOOTH_PERMISSIONS = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };
    /**
     * Set by enableBluetooth and read by loadBondedDevices, so enableBluetooth must run first.
     */
    public BluetoothAdapter bluetoothAdapter;
    // The Bluetooth state receiver while it waits for the adapter to come on, else null.
    public DispatchingReceiver mReceiver;
    public CheckBox bluetoothCheckBox, appCheckBox;
    public TextView btStatusText;
    public ListBlueTouch listBluetooth;
    public String mainPackage, currentPackage, freePackage, huaweiPackage;
    /**
     * Opened in onCreate and read by loadBondedDevices for the saved device set.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    // Runtime permissions are only checked from Android 12 on
    public static boolean hasPermissions(Setting_Automation automation, String... permissions) {
        // Returns true below API 31 or for a null array. Otherwise one denied entry is enough to
        // return false: SCAN granted with CONNECT denied gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && permissions != null) {
            for (String permission : permissions) {
                if (ColorResolver.checkSelfPermission(automation, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void Back(View v) {
        finish();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    public void Light_Start(View v) {
        Intent intent = new Intent(this, Dialog_Light.class);
        startActivity(intent);
    }

    public void Tasker(View v) {
        // Every branch requires MiscUtils.enabled. With it, either MiscUtils.pending or a match on
        // mainPackage or the other non-free package field opens the screen.
        if (currentPackage.equals(mainPackage) && MiscUtils.enabled ||
                currentPackage.equals(huaweiPackage) && MiscUtils.enabled ||
                MiscUtils.pending &&
                        MiscUtils.enabled) {
            Intent intent = new Intent(this, Setting_Tasker.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        } else {
            showProDialog();
        }
    }

    public void Widget(View v) {
        Intent intent = new Intent(this, Setting_Widget_Changing.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One handler serves all four checkboxes. It dispatches on the view id and commits each
        // change with apply().
        SharedPreferences pref = getSharedPreferences("widget_pref", MODE_PRIVATE);
        SharedPreferences.Editor editorReadPackage = pref.edit();
        int id = buttonView.getId();
        //noinspection SwitchIntDef
        switch (id) {
            case R.id.checkBox_app:
                // This is the same gate as in Tasker. When it fails, the box is reset to unchecked
                // and the dialog is shown, and "old_app" is not written.
                if (currentPackage.equals(mainPackage) && MiscUtils.enabled || currentPackage.equals(huaweiPackage) && MiscUtils.enabled
                        || MiscUtils.pending && MiscUtils.enabled) {
                    editorReadPackage.putBoolean("old_app", isChecked);
                    editorReadPackage.apply();
                } else {
                    appCheckBox.setChecked(false);
                    showProDialog();
                }
                break;
            case R.id.checkBox_start:
                editorReadPackage.putBoolean("wChecked_start", isChecked);
                editorReadPackage.apply();
                break;
            case R.id.checkBox_power:
                editorReadPackage.putBoolean("wChecked_power", isChecked);
                editorReadPackage.apply();
                break;
            case R.id.checkBox_bt:
                // The flag is saved before the permission check. If the request is then denied,
                // onRequestPermissionsResult writes it back to false.
                editorReadPackage.putBoolean("wChecked_bluetooth", isChecked);
                editorReadPackage.apply();
                if (isChecked) {
                    if (hasPermissions(Setting_Automation.this, BLUETOOTH_PERMISSIONS)) {
                        btStatusText.setVisibility(View.VISIBLE);
                        listBluetooth.setVisibility(View.VISIBLE);
                        enableBluetooth();
                    } else {
                        ColorResolver.requestPermissions(Setting_Automation.this, BLUETOOTH_PERMISSIONS, PERMISSION_REQUEST_CODE);
                    }
                } else {
                    // Unchecking only hides the status text and device list. The stored device
                    // selections are left as they are.
                    btStatusText.setVisibility(View.GONE);
                    listBluetooth.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_automation);

        prefs = getSharedPreferences("widget_pref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        Toolbar tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);

        LinearLayout ll_spedometr = findViewById(R.id.main);
        CardView card1 = findViewById(R.id.card_logo);
        CardView card2 = findViewById(R.id.card2);
        final ImageButton but_back = findViewById(R.id.bt_back);
        ButtonStyler.applyStyle(but_back, prefs, this);
        getWindow().setStatusBarColor(ButtonStyler.getToolbarColor(prefs, this));
        ll_spedometr.setBackgroundColor(ButtonStyler.getBackgroundColor(prefs, this));
        tb.setBackgroundColor(ButtonStyler.getToolbarColor(prefs, this));
        card1.setCardBackgroundColor(ButtonStyler.getCardColor(prefs, this));
        card2.setCardBackgroundColor(ButtonStyler.getCardColor(prefs, this));

        // Pick the window controller for the running API level
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        ActivityHolder decorController = new ActivityHolder(decorView);
        int sdk = Build.VERSION.SDK_INT;
        (sdk >= 35 ? new InsetsControllerApi35(window, decorController)
                : sdk >= 30 ? new InsetsControllerApi30(window, decorController)
                : sdk >= 26 ? new InsetsControllerApi26(window, decorController)
                : sdk >= 23 ? new InsetsControllerApi23(window, decorController)
                : new InsetsControllerApi20(window, decorController)).setLightStatusBars(false);
        // Power options are hidden from Android 8.0 on
        View view_power = findViewById(R.id.view_power);
        LinearLayout ll_power = findViewById(R.id.ll_power);
        // From API 26 both the divider and the row are removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view_power.setVisibility(View.GONE);
            ll_power.setVisibility(View.GONE);
        }
        mainPackage = "com.talvotro.motorcar";
        huaweiPackage = "com.talvotro.motorcar.huawei";
        freePackage = "com.talvotro.motorcar.free";
        currentPackage = this.getApplicationContext().getPackageName();
        // The nested conditions are the negation of the Tasker gate. When access is not granted,
        // the pro icons are shown and the task label is greyed.
        if (!currentPackage.equals(mainPackage) || !MiscUtils.enabled) {
            if (!currentPackage.equals(huaweiPackage) || !MiscUtils.enabled) {

                if (!MiscUtils.pending || !MiscUtils.enabled) {
                    ImageView pro_icon = findViewById(R.id.iv_pro);
                    pro_icon.setVisibility(View.VISIBLE);
                    ImageView pro_icon_app = findViewById(R.id.iv_pro_app);
                    pro_icon_app.setVisibility(View.VISIBLE);
                    TextView tv = findViewById(R.id.task_tv);
                    tv.setTextColor(Color.parseColor("#737575"));
                }
            }
        }
        btStatusText = findViewById(R.id.textView18);
        listBluetooth = findViewById(R.id.listView);
        listBluetooth.setExpanded(true);
        boolean check_start = prefs.getBoolean("wChecked_start", DEFAULT_VALUE > 0);
        CheckBox checkBox_start = findViewById(R.id.checkBox_start);
        checkBox_start.setChecked(check_start);

        boolean check_power = prefs.getBoolean("wChecked_power", DEFAULT_VALUE > 0);
        CheckBox checkBox_power = findViewById(R.id.checkBox_power);
        checkBox_power.setChecked(check_power);

        boolean check_bluetooth = prefs.getBoolean("wChecked_bluetooth", DEFAULT_VALUE > 0);
        bluetoothCheckBox = findViewById(R.id.checkBox_bt);
        // The Bluetooth box is not restored here. It is checked below only if the permissions are
        // already held, or later by the permission callback.
        boolean check_app = prefs.getBoolean("old_app", DEFAULT_VALUE > 0);
        appCheckBox = findViewById(R.id.checkBox_app);
        appCheckBox.setChecked(check_app);

        if (check_bluetooth) {
            // With the permissions missing, the request is made straight away. The list stays
            // hidden until onRequestPermissionsResult decides.
            if (hasPermissions(Setting_Automation.this, BLUETOOTH_PERMISSIONS)) {
                bluetoothCheckBox.setChecked(true);
                btStatusText.setVisibility(View.VISIBLE);
                listBluetooth.setVisibility(View.VISIBLE);
                enableBluetooth();
            } else {
                ColorResolver.requestPermissions(Setting_Automation.this, BLUETOOTH_PERMISSIONS, PERMISSION_REQUEST_CODE);
            }

        } else {
            btStatusText.setVisibility(View.GONE);
            listBluetooth.setVisibility(View.GONE);
        }
        // Listeners are attached only after the initial setChecked calls, so restoring state does
        // not rewrite preferences, request permissions or open the pro dialog.
        checkBox_start.setOnCheckedChangeListener(this);
        checkBox_power.setOnCheckedChangeListener(this);
        bluetoothCheckBox.setOnCheckedChangeListener(this);
        appCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public final void onDestroy() {
        // The receiver is only registered when enableBluetooth had to ask for Bluetooth, so the
        // null check avoids unregistering one that was never registered.
        if (mReceiver != null) unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the box was unchecked, as on the onCreate request path, setChecked(true) also fires
        // onCheckedChanged, which stores the flag as true.
        if (hasPermissions(this, BLUETOOTH_PERMISSIONS)) {
            btStatusText.setVisibility(View.VISIBLE);
            listBluetooth.setVisibility(View.VISIBLE);
            enableBluetooth();
            bluetoothCheckBox.setChecked(true);
        } else {
            SharedPreferences pref = getSharedPreferences("widget_pref", MODE_PRIVATE);
            SharedPreferences.Editor editorPutAccess = pref.edit();
            // Clearing the flag stops the next onCreate from asking for the permissions again.
            editorPutAccess.putBoolean("wChecked_bluetooth", false);
            editorPutAccess.apply();
            bluetoothCheckBox.setChecked(false);
        }
    }

    public final void enableBluetooth() {
        // getDefaultAdapter returns null on devices without Bluetooth, and then nothing further
        // happens.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Ensures Bluetooth is available on the device and it is enabled. If not,
        // displays a dialog requesting user permission to enable Bluetooth.
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                // The bonded list is only loaded while the adapter is not discovering.
                if (bluetoothAdapter.isDiscovering()) {
                } else {
                    loadBondedDevices();
                }

            } else {
                // The receiver is registered before the enable request is launched, so the state
                // change after the user answers is caught; one already waiting is kept. Request
                // code is DEFAULT_VALUE (0).
                if (!bluetoothAdapter.isEnabled()) {
                    IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                    if (mReceiver == null) registerReceiver(mReceiver = new DispatchingReceiver(15, this), filter);
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), DEFAULT_VALUE);
                }
            }
        }
    }

    public final void loadBondedDevices() {
        // Get a set of currently paired devices
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        // s holds addresses and name holds display names, added in the same order, so list row i
        // corresponds to s.get(i).
        final ArrayList<String> s = new ArrayList<>();
        final List<String> name = new ArrayList<>();
        // If there are paired devices, add each one to the lists
        if (!pairedDevices.isEmpty()) {
            for (BluetoothDevice pairedDevice : pairedDevices) {
                name.add(pairedDevice.getName());
                s.add(pairedDevice.getAddress());
            }
        }
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, name);
        listBluetooth.setAdapter(adapter);
        Set<String> BluetoothDevice;
        // The saved set holds addresses. Each bonded device whose address is in the set gets its
        // row checked: with bonded order [B, A] and saved {A}, row 1 is checked.
        BluetoothDevice = prefs.getStringSet("BluetoothDevice", null);
        if (BluetoothDevice != null) {
            String[] device_array = BluetoothDevice.toArray(new String[BluetoothDevice.size()]);
            for (int i = 0; i < s.size(); i++) {
                String currentDevice = s.get(i);
                for (String string : device_array) {
                    if (currentDevice.equals(string)) {
                        listBluetooth.setItemChecked(i, true);
                    }
                }
            }
        }
        // Set On Click Listener
        listBluetooth.setOnItemClickListener(new BluetoothDeviceClickListener(this, s));
    }

    /**
     * Builds a three-button dialog: OK and the website button go to ProDialogClickListener with
     * selectors 0 and 1, and the close button goes to DismissListener with selector 5. The title
     * comes from the package test: main or free gets dialog_pro_title, and any other package gets
     * the gallery title.
     */
    public final void showProDialog() {
        AlertDialog2 dialog;
        DialogBuilderWrapper builder = new DialogBuilderWrapper(this);
        builder.setPositiveButton("Ok", new ProDialogClickListener(this, 0));
        builder.setNegativeButton(R.string.close, new DismissListener(5));
        builder.setNeutralButton(R.string.website, new ProDialogClickListener(this, 1));
        dialog = builder.buildDialog();
        if (currentPackage.equals(mainPackage) || currentPackage.equals(freePackage)) {
            dialog.setTitle(getString(R.string.dialog_pro_title));
        } else {
            String title = getString(R.string.dialog_pro_title_gallery);
            dialog.setTitle(title);
        }
        dialog.show();
    }
}
