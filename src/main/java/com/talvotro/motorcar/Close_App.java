/*
 * Receives any broadcast delivered to it and only writes an info log entry; it starts or stops
 * nothing.
 */
package com.talvotro.motorcar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Close_App extends BroadcastReceiver {

     @Override
     public void onReceive(Context context, Intent intent) {
          Log.i("Close_App", "Close_App");
    }


}
