/*
 * Turns a "run" value of 3 into an "action.mcukey.set" broadcast carrying mcu_key 4600 and ignores
 * every other value.
 */
package com.talvotro.motorcar.playerwidget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class regular_radio extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        super.onStartCommand(intent, i, i2);
        if(intent.getIntExtra("run", 0)==3)
        {
            Intent intent3 = new Intent("action.mcukey.set");
            intent3.putExtra("mcu_key", 4600);
            sendBroadcast(intent3);
        }
        // Returns START_NOT_STICKY, so the system does not restart the service after killing it.
        return 2;
    }
}
