/*
 * Relays widget transport commands to an external player service and listens for that player's
 * broadcasts. onStartCommand reads the integer "run" extra, builds an Intent with a matching
 * xy.cdwidget action, and starts it explicitly against the XYPlayerService component. The static
 * PlayerWidgetFragment.isPlaying flag decides whether a toggle plays or pauses. On pause, the flag
 * is cleared and a widget-update broadcast goes out through widgetBridge. onCreate registers
 * playerReceiver for progress, current-track and position actions, and onDestroy unregisters it,
 * so the two stay paired.
 */
package com.talvotro.motorcar.playerwidget;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import unnamed.DispatchingReceiver;
import unnamed.LocalBroadcaster;
import unnamed.PlayerWidgetFragment;
import unnamed.RunnableDispatcher;

public class acloud_stub_localmusic extends Service {

    public static final int STATE_STOPPED = 0;
    public LocalBroadcaster widgetBridge;
    public final Handler handler = new Handler();
    public DispatchingReceiver playerReceiver;
    public final RunnableDispatcher positionUpdater = new RunnableDispatcher(12, this);
    public final MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();


    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public final void onCreate() {
        super.onCreate();
        // The bridge is only fetched while the field is still null, so a value already set is
        // kept.
        if (widgetBridge == null)
        {
            widgetBridge = LocalBroadcaster.getInstance(this);
        }
        // This same receiver object must be the one passed to unregisterReceiver in onDestroy.
        playerReceiver = new DispatchingReceiver(26, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("update.widget.update_proBar");
        filter.addAction("music_currentplay_datasend");
        filter.addAction("action_music_refresh_position");
        registerReceiver(playerReceiver, filter);
        Log.i("acloud_stub_localmusic","onCreate");
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(playerReceiver);
    }
    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        // "run": 2 toggles play/pause, 3 next, 4 previous, 5 play
        if (intent != null && intent.getIntExtra("run", STATE_STOPPED) != STATE_STOPPED) {
            Intent intent2;
            switch (intent.getIntExtra("run", STATE_STOPPED)) {
                case 2:
                    // When not playing, only the play request is sent; isPlaying is not changed
                    // here and no widget update is broadcast.
                    if (!PlayerWidgetFragment.isPlaying) {
                        intent2 = new Intent("xy.cdwidget.play");
                        intent2.setComponent(new ComponentName("com.acloud.stub.localmusic", "com.acloud.stub.service.XYPlayerService"));
                        startService(intent2);
                        return 1;
                    }
                    intent2 = new Intent("xy.cdwidget.pause");
                    intent2.setComponent(new ComponentName("com.acloud.stub.localmusic", "com.acloud.stub.service.XYPlayerService"));
                    startService(intent2);
                    // The shared flag is cleared as soon as the pause is requested, before any
                    // reply from the player, and then the update action is broadcast.
                    PlayerWidgetFragment.isPlaying = false;
                    widgetBridge.sendBroadcast(new Intent("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE"));
                    return 1;
                case 3:
                    intent2 = new Intent("xy.cdwidget.next");
                    intent2.setComponent(new ComponentName("com.acloud.stub.localmusic", "com.acloud.stub.service.XYPlayerService"));
                    startService(intent2);
                    break;
                case 4:
                    intent2 = new Intent("xy.cdwidget.prev");
                    intent2.setComponent(new ComponentName("com.acloud.stub.localmusic", "com.acloud.stub.service.XYPlayerService"));
                    startService(intent2);
                    break;
                case 5:
                    intent2 = new Intent("xy.cdwidget.play");
                    intent2.setComponent(new ComponentName("com.acloud.stub.localmusic", "com.acloud.stub.service.XYPlayerService"));
                    startService(intent2);
                    break;
            }
            return 1;
        }
        return 1;
    }
}
