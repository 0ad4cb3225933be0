/*
 * Receives broadcasts that open or close the speed screen. Power connect and disconnect act only
 * when wChecked_power is set in widget_pref; Bluetooth connect and disconnect act only when
 * wChecked_bluetooth is set and the device address is in the stored BluetoothDevice set; the
 * custom START and STOP actions act regardless of preferences. Opening starts Speed_Activity in a
 * new task; closing sends a local closeSpeedActivity broadcast and then stops MyService.
 */
package com.talvotro.motorcar;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Set;

import unnamed.LocalBroadcaster;

public class StartServicePower extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        SharedPreferences ButtonWidget = context.getSharedPreferences("widget_pref", 0);

        if (ButtonWidget.getBoolean("wChecked_power", false)) {

            if (action != null && action.equals(Intent.ACTION_POWER_CONNECTED)) {

                Intent dialogIntent = new Intent(context, Speed_Activity.class);

                // A receiver context has no activity task, so starting an activity from it
                // requires FLAG_ACTIVITY_NEW_TASK.
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(dialogIntent);

            }
            if (action != null && action.equals(Intent.ACTION_POWER_DISCONNECTED)) {

                LocalBroadcaster localBroadcaster = LocalBroadcaster.getInstance(context);

                // The activity is told to close through the local broadcaster before the service
                // is stopped.
                localBroadcaster.sendBroadcast(new Intent("closeSpeedActivity"));

                context.stopService(new Intent(context.getApplicationContext(), MyService.class));

            }
        }

        if (ButtonWidget.getBoolean("wChecked_bluetooth", false)) {

            BluetoothDevice device = null;
            Set<String> BluetoothDateBase = null;

            // Any exception while reading the device extra or the saved address set is caught and
            // ignored, so the START and STOP checks below still run.
            try {

                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                if (device != null) {

                    // Without a saved set of addresses, no Bluetooth event is acted on.
                    BluetoothDateBase = ButtonWidget.getStringSet("BluetoothDevice", null);

                    if (BluetoothDateBase != null || device.getAddress() != null) {

                        if (BluetoothDateBase != null) {

                            for (String addressDevice : BluetoothDateBase) {

                                // Only an exact address match counts; a matching device whose
                                // action is neither ACL connected nor disconnected does nothing.
                                if (addressDevice.equals(device.getAddress())) {

                                    if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {

                                        Intent dialogIntent = new Intent(context, Speed_Activity.class);

                                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        context.startActivity(dialogIntent);

                                    } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

                                        LocalBroadcaster localBroadcaster = LocalBroadcaster.getInstance(context);

                                        localBroadcaster.sendBroadcast(new Intent("closeSpeedActivity"));

                                        context.stopService(new Intent(context.getApplicationContext(), MyService.class));

                                    }

                                }

                            }

                        }

                    }

                }

            } catch(Exception e) { }

        }

        if (action != null && action.equals("com.talvotro.motorcar.action.START")) {

            Intent dialogIntent = new Intent(context, Speed_Activity.class);

            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(dialogIntent);

        }

        if (action != null && action.equals("com.talvotro.motorcar.action.STOP")) {

            LocalBroadcaster localBroadcaster = LocalBroadcaster.getInstance(context);

            localBroadcaster.sendBroadcast(new Intent("closeSpeedActivity"));

            context.stopService(new Intent(context.getApplicationContext(), MyService.class));

        }
    }
}
