/*
 * Edits the automation options stored in widget_pref: start, power and Bluetooth checkboxes, plus
 * a multiple-choice list of paired Bluetooth devices whose addresses are saved as a string set.
 * onCreate restores each box before attaching this activity as their listener. onCheckedChanged
 * writes each change back and, for the power box on API 26 and above, schedules or cancels a
 * charging job and sends a command to MyService. The device list is filled by loadBondedDevices,
 * which setupBluetooth reaches either at once or after the adapter reports it has turned on.
 * onResume applies the brightness choice from Light_SP.
 */
package com.talvotro.motorcar;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Setting_Automation extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Position i in this list's adapter matches index i of the address list built in
     * loadBondedDevices.
     */
    private ListBlueTouch m_blutoothList;
    private TextView bluetoothLabel;
    /**
     * Null until setupBluetooth runs, and still null afterwards on a device without a Bluetooth
     * adapter.
     */
    private BluetoothAdapter m_bluetoothAdapter;
    private SharedPreferences prefs;
    /**
     * One editor kept for the activity's life; the device list click handler saves the selected
     * address set through it.
     */
    private SharedPreferences.Editor prefsEditor;
    MyMethods app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_automation);

        app = (MyMethods) getApplication();

        prefs = getSharedPreferences("widget_pref", 0);
        prefsEditor = prefs.edit();

        bluetoothLabel = (TextView) findViewById(R.id.textView18);
        m_blutoothList = (ListBlueTouch) findViewById(R.id.listView);
        m_blutoothList.setExpanded(true);

        boolean checked_hide = prefs.getBoolean("wChecked", false);
        setFullscreen(checked_hide);
        boolean checked_orient = prefs.getBoolean("wChecked_orient", false);
        setLandscape(checked_orient);

        boolean checked_start = prefs.getBoolean("wChecked_start", false);
        CheckBox box_start = (CheckBox) findViewById(R.id.checkBox_start);
        box_start.setChecked(checked_start);

        boolean checked_power = prefs.getBoolean("wChecked_power", false);
        CheckBox box_power = (CheckBox) findViewById(R.id.checkBox_power);
        box_power.setChecked(checked_power);

        boolean checked_bluetooth = prefs.getBoolean("wChecked_bluetooth", false);
        CheckBox bluetooth = (CheckBox) findViewById(R.id.checkBox_bt);
        bluetooth.setChecked(checked_bluetooth);

        // The device list and its label are shown only while the Bluetooth option is on, and only
        // then is setupBluetooth called, so with the option off the adapter is not touched here.
        if (checked_bluetooth) {
            bluetoothLabel.setVisibility(View.VISIBLE);
            m_blutoothList.setVisibility(View.VISIBLE);
            setupBluetooth();
        } else {
            bluetoothLabel.setVisibility(View.GONE);
            m_blutoothList.setVisibility(View.GONE);

        }

        // Listeners are attached after setChecked, so restoring the saved state above does not
        // call onCheckedChanged, rewrite prefs or start MyService.
        box_start.setOnCheckedChangeListener(this);
        box_power.setOnCheckedChangeListener(this);
        bluetooth.setOnCheckedChangeListener(this);
    }

    /**
     * Loads the device list at once when Bluetooth is on and not discovering. When it is off, it
     * registers a one-shot receiver and asks the user to enable it. With no adapter, or while
     * discovery is running, nothing is loaded.
     */
    private void setupBluetooth() {
        m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (m_bluetoothAdapter != null) {
            //check if already activated
            if (m_bluetoothAdapter.isEnabled()) {
                if (!m_bluetoothAdapter.isDiscovering()) {
                    loadBondedDevices();
                }
            } else {
                // Register for broadcasts on BluetoothAdapter state change
                BroadcastReceiver mReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // -1 is the fallback when the extra is missing. Only STATE_ON is handled,
                        // so other states such as turning on are ignored and the receiver keeps
                        // listening.
                        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                        switch (state) {
                            case BluetoothAdapter.STATE_ON:
                                loadBondedDevices();
                                // Unregistering from inside onReceive makes the receiver load the
                                // list only once per enable request.
                                unregisterReceiver(this);
                                break;
                        }

                    }
                };

                //then turn bluetooth on

                if (!m_bluetoothAdapter.isEnabled()) {
                    registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                    // Shows the system prompt to enable Bluetooth; the receiver, not the activity
                    // result, loads the list once the adapter is on.
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 0);

                }
            }
        }
    }

    /**
     * Fills the list with paired device names, ticks the ones whose addresses were saved, and
     * installs the click handler that saves a new selection. Names and addresses are added in the
     * same loop, so both lists share indexes: the third name shown belongs to
     * deviceAddresses.get(2).
     */
    private void loadBondedDevices() {
        Set<BluetoothDevice> pairedDevices = m_bluetoothAdapter.getBondedDevices();
        ArrayList<String> deviceAddresses = new ArrayList<String>();
        ArrayList<String> deviceNames = new ArrayList<String>();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                deviceNames.add(device.getName());
                deviceAddresses.add(device.getAddress());
            }
        }
        // The multiple-choice row layout shows ticks taken from the list view's checked positions,
        // which are set below and read back in the click handler.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, deviceNames);
        m_blutoothList.setAdapter(adapter);

        // -----------------------------------------------
        // Restore the saved device addresses
        // -----------------------------------------------

        Set<String> selectedAddresses = prefs.getStringSet("BluetoothDevice", null);

        // If we could restore values from the shared prefs
        if (selectedAddresses != null) {
            // Convert the set to an array
            String selectedArray[] = selectedAddresses.toArray(new String[selectedAddresses.size()]);
            // Loop through all possible addresses
            for (int i = 0; i < deviceAddresses.size(); i++) {
                // Each paired address is compared with every saved one; for example, saved {A, C}
                // with paired [A, B, C] ticks rows 0 and 2. A saved address with no paired match
                // ticks nothing.
                String deviceAddress = deviceAddresses.get(i);

                // Loop through the selected addresses from the Preferences
                for (String aSelectedArray : selectedArray) {
                    // If the current address was previously selected
                    if (deviceAddress.equals(aSelectedArray)) {
                        // Mark it as selected in the list
                        m_blutoothList.setItemChecked(i, true);
                    }
                }
            }
        }

        // Each tap rebuilds the address set from the list's checked positions and replaces the
        // saved set, so a saved address of a device that is no longer paired is dropped at the
        // first tap.
        m_blutoothList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListBlueTouch lv = (ListBlueTouch) parent;
                // The sparse array maps list positions to checked flags and may also hold
                // positions whose flag is false, hence the valueAt test; keyAt gives the position
                // used to look up the address, so rows 0 and 2 ticked give {address 0, address 2}.
                SparseBooleanArray checkedItems = lv.getCheckedItemPositions();
                // Build set of addresses that are currently selected
                Set<String> selectedAddresses = new HashSet<>();

                // Loop through all devices (checked and unchecked)
                for (int i = 0; i < checkedItems.size(); i++) {
                    // If the device was checked
                    if (checkedItems.valueAt(i)) {
                        // Add the address of this device
                        selectedAddresses.add(deviceAddresses.get(checkedItems.keyAt(i)));
                    }
                }
                // Save the address set
                prefsEditor.putStringSet("BluetoothDevice", selectedAddresses);
                // commit writes synchronously, so the set is on disk before the handler returns.
                prefsEditor.commit();

            }
        });

    }


    @Override
    protected void onResume() {
        // Runs on every return to the front, so a Light_SP value written while this screen was
        // hidden is applied then.
        super.onResume();

        SharedPreferences preferences = getSharedPreferences("Light_SP", MODE_PRIVATE);
        boolean light = preferences.getBoolean("enable_light", false);
        if (light) {
            // Only mode 0 applies MyMethods.alphaLevel. Any other mode, or the light option off,
            // sets -1 so the system brightness applies.
            int selectedMod = preferences.getInt("selected_mode", 0);
            if (selectedMod == 0) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.screenBrightness = MyMethods.alphaLevel;
                getWindow().setAttributes(params);

            } else {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.screenBrightness = -1f;
                getWindow().setAttributes(params);

            }
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = -1f;
            getWindow().setAttributes(params);

        }
    }

    /**
     * Landscape either way; true lets the sensor pick between the two landscape sides.
     */
    private void setLandscape(boolean checked) {
        if (checked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Both branches are kept so a flag set earlier is cleared when the pref is false.
     */
    private void setFullscreen(boolean checked) {
        if (checked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Each of the three boxes writes its own widget_pref key; only the power and Bluetooth boxes
     * trigger further work.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences widgetRead = getSharedPreferences("widget_pref", 0);
        SharedPreferences.Editor widgetWrite = widgetRead.edit();

        switch (buttonView.getId()) {
            case R.id.checkBox_start:
                widgetWrite.putBoolean("wChecked_start", isChecked);
                // apply updates the in-memory prefs at once and writes to disk in the background.
                widgetWrite.apply();
                break;
            case R.id.checkBox_power:
                widgetWrite.putBoolean("wChecked_power", isChecked);
                widgetWrite.commit();
                // Below API 26 only the pref is saved; the job and the service command are
                // skipped.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (isChecked) {
                        schedulePowerJob();
                        Intent intent = new Intent(this.getApplicationContext(), MyService.class);
                        // The run extra carries 7 when the option is switched on and 8 when it is
                        // switched off; MyService receives that value with the start request.
                        intent.putExtra("run", 7);
                        startService(intent);
                    } else {
                        cancelPowerJob();
                        Intent intent = new Intent(this.getApplicationContext(), MyService.class);
                        intent.putExtra("run", 8);
                        startService(intent);
                    }
                }
                break;
            case R.id.checkBox_bt:
                widgetWrite.putBoolean("wChecked_bluetooth", isChecked);
                widgetWrite.commit();
                if (isChecked) {
                    bluetoothLabel.setVisibility(View.VISIBLE);
                    m_blutoothList.setVisibility(View.VISIBLE);
                    // Runs on each tick, so turning the option off and on again reloads the paired
                    // devices and installs a fresh click handler.
                    setupBluetooth();
                } else {
                    bluetoothLabel.setVisibility(View.GONE);
                    m_blutoothList.setVisibility(View.GONE);
                }

                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void cancelPowerJob() {
        // cancelAll removes every pending job of this app, not only the one with id 1 from
        // schedulePowerJob.
        JobScheduler mJobScheduler = (JobScheduler) getSystemService(
                Context.JOB_SCHEDULER_SERVICE);
        if (mJobScheduler != null)
            mJobScheduler.cancelAll();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void schedulePowerJob() {

        JobScheduler mJobScheduler = (JobScheduler) getSystemService(
                Context.JOB_SCHEDULER_SERVICE);

        ComponentName serviceName = new ComponentName(getApplicationContext(),
                JobSchedulerService.class);
        // Job id 1, run by JobSchedulerService, with the single constraint that the device is
        // charging.
        JobInfo.Builder builder = new JobInfo.Builder(1, serviceName);
        builder.setRequiresCharging(true);

        // Schedules only when this app has no pending jobs at all, so ticking the box again while
        // the job is pending does not queue a second one.
        if (mJobScheduler != null)
            if (mJobScheduler.getAllPendingJobs().size() < 1)
                if (mJobScheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS) {
                }
    }

    /**
     * Opens the light dialog with no request code, so nothing comes back through onActivityResult.
     */
    public void Light_Start(View view) {
        Intent int_Settings_light = new Intent(this, Dialog_Light.class);
        startActivity(int_Settings_light);
    }

    @Override
    public void onBackPressed() {
        // The transition is set after super.onBackPressed so it applies to this exit.
        super.onBackPressed();
        overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Only the back item is handled; other ids go to the superclass.
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.push_open_in, R.anim.push_open_out);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
