/*
 * Runs as an unbound service behind a player widget. It listens for track and play-state
 * broadcasts from many music apps and runs a task every second. It forwards play/pause, next and
 * previous as media-button key events to the player named in PlayerWidgetFragment's static fields,
 * and it shows a top-of-screen overlay with artist and track names. onCreate and the fallback
 * branch of onStartCommand perform the same setup of receiver, handler and timer; audioManager
 * doubles as the marker of whether that setup is in place, since onDestroy nulls it. Commands
 * arrive as a "run" int extra, and showTrackToast reuses one overlay view held in toastView,
 * rescheduling hideToastTask on handler.
 */
package com.talvotro.motorcar.playerwidget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;

import java.util.Timer;

import unnamed.AndroidCompat;
import unnamed.DispatchingClickListener;
import unnamed.DispatchingReceiver;
import unnamed.DispatchingTimerTask;
import unnamed.LayoutListener;
import unnamed.LayoutRunnable;
import unnamed.LocalBroadcaster;
import unnamed.PlayerWidgetFragment;

public class NotificationListener14 extends Service {
    /**
     * Null after onDestroy; onStartCommand treats null as a sign that receiver, handler and timer
     * must be set up again.
     */
    public AudioManager audioManager;
    public LocalBroadcaster dispatcher;

    /**
     * Created on first setup; a later setup cancels the existing timer instead of creating a new
     * one.
     */
    public Timer timer = null;
    public Handler handler;
    /**
     * Overlay view shared across showTrackToast calls; null until the first inflate succeeds,
     * after which later calls only update its texts.
     */
    public View toastView = null;

    /**
     * Posted on handler with a 3-second delay each time the overlay text is updated; keeping one
     * final instance lets removeCallbacks find the earlier posting.
     */
    public final LayoutRunnable hideToastTask = new LayoutRunnable(10, this);
    /**
     * Registered during setup for the actions from buildMusicIntentFilter and unregistered in
     * onDestroy.
     */
    public final DispatchingReceiver playbackReceiver = new DispatchingReceiver(14, this);

    public String artistName = "";
    public String trackName = "";

    /**
     * Builds a fresh filter on each call, matching on action only: metadata, play-state and
     * completion broadcasts of the stock player and of many third-party players, each under its
     * own prefix. Supporting another player means adding its action string here.
     */
    public static IntentFilter buildMusicIntentFilter()
    {
        IntentFilter iF = new IntentFilter();
        iF.addAction("com.android.music.metachanged");
        iF.addAction("com.android.music.playstatechanged");
        iF.addAction("com.android.music.playbackcomplete");
        iF.addAction("com.android.music.queuechanged");
        iF.addAction("com.htc.music.metachanged");
        iF.addAction("fm.last.android.metachanged");
        iF.addAction("fm.last.android.playbackpaused");
        iF.addAction("com.sec.android.app.music.metachanged");
        iF.addAction("com.nullsoft.winamp.metachanged");
        iF.addAction("com.nullsoft.winamp.playstatechanged");
        iF.addAction("com.amazon.mp3.metachanged");
        iF.addAction("com.amazon.mp3.playstatechanged");
        iF.addAction("com.miui.player.metachanged");
        iF.addAction("com.miui.player.playstatechanged");
        iF.addAction("com.real.IMP.metachanged");
        iF.addAction("com.real.IMP.playstatechanged");
        iF.addAction("com.rdio.android.metachanged");
        iF.addAction("com.rdio.android.playstatechanged");
        iF.addAction("com.samsung.sec.android.MusicPlayer.metachanged");
        iF.addAction("com.samsung.sec.android.MusicPlayer.playstatechanged");
        iF.addAction("com.andrew.apollo.metachanged");
        iF.addAction("com.andrew.apollo.playstatechanged");
        iF.addAction("com.htc.music.metachanged");
        iF.addAction("com.htc.music.playstatechanged");
        iF.addAction("com.lge.music.metachanged");
        iF.addAction("com.meizu.media.music.metachanged");
        iF.addAction("com.meizu.media.music.playstatechanged");
        iF.addAction("com.tw.music.metachanged");
        iF.addAction("com.tbig.playerprotrial.metachanged");
        iF.addAction("com.tbig.playerpro.metachanged");
        iF.addAction("com.tbig.playerprotrial.playstatechanged");
        iF.addAction("com.tbig.playerpro.playstatechanged");
        iF.addAction("com.musicplayer.music.metachanged");
        iF.addAction("com.musicplayer.music.playstatechanged");
        iF.addAction("com.jetappfactory.jetaudio.metachanged");
        iF.addAction("com.jetappfactory.jetaudio.playstatechanged");
        iF.addAction("com.music.player.mp3player.white.metachanged");
        iF.addAction("com.music.player.mp3player.white.playstatechanged");
        iF.addAction("com.amapps.media.music.metachanged");
        iF.addAction("com.amapps.media.music.playstatechanged");
        iF.addAction("music.search.player.mp3player.cut.music.metachanged");
        iF.addAction("music.search.player.mp3player.cut.music.playstatechanged");
        iF.addAction("com.jrtstudio.music.metachanged");
        iF.addAction("com.jrtstudio.music.playstatechanged");
        iF.addAction("com.musixmatch.android.lyrify.metachanged");
        iF.addAction("com.musixmatch.android.lyrify.playstatechanged");
        iF.addAction("soundbar.music.metachanged");
        iF.addAction("soundbar.music.playstatechanged");
        iF.addAction("com.soundcloud.android.metachanged");
        iF.addAction("com.soundcloud.android.playback.playcurrent");
        iF.addAction("com.pantech.app.music.metachanged");
        iF.addAction("com.pantech.app.music.playstatechanged");
        iF.addAction("com.neowiz.android.bugs.metachanged");
        iF.addAction("com.neowiz.android.bugs.playstatechanged");
        iF.addAction("com.vkontakte.android.metachanged");
        iF.addAction("com.vkontakte.android.playstatechanged");
        iF.addAction("com.apple.android.music.metachanged");
        iF.addAction("com.apple.android.music.playstatechanged");
        iF.addAction("com.rhapsody.playstatechanged");
        iF.addAction("tunein.player.playbackstatechanged");
        iF.addAction("tunein.player.metadatachanged");
        iF.addAction("com.spotify.music.playbackstatechanged");
        iF.addAction("com.spotify.music.metadatachanged");
        iF.addAction("com.Project100Pi.themusicplayer.playstatechanged");
        iF.addAction("com.Project100Pi.themusicplayer.metadatachanged");
        iF.addAction("com.jetappfactory.jetaudioplus.playstatechanged");
        iF.addAction("com.jetappfactory.jetaudioplus.metadatachanged");
        iF.addAction("com.sonyericsson.music.metachanged");
        iF.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PLAYBACK_PLAY");
        iF.addAction("com.sonyericsson.music.TRACK_COMPLETED");
        iF.addAction("com.sonyericsson.music.playbackcomplete");
        iF.addAction("com.sonyericsson.music.playstatechanged");
        iF.addAction("com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED");
        iF.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PAUSED");
        iF.addAction("soundbar.music.metachanged");
        iF.addAction("com.dogsbark.noozy.metadatachanged");
        iF.addAction("com.dogsbark.noozy.playstatechanged");

        return iF;
    }

    /**
     * Sends one press of a media key as a down event then an up event, each as an ordered
     * MEDIA_BUTTON broadcast. which 0 is KEYCODE_MEDIA_PLAY_PAUSE (85), 1 is KEYCODE_MEDIA_NEXT
     * (87) and 2 is KEYCODE_MEDIA_PREVIOUS (88); any other value sends nothing. Both static
     * PlayerWidgetFragment fields must be non-null, since isEmpty is called on them.
     */
    public final void sendMediaKey(int which)
    {
        Intent bi;

        Log.i("Loa55hemeBackupg","onStartCommand Play_app "+ PlayerWidgetFragment.playApp + " Play_class "+ PlayerWidgetFragment.playClass);
        // Shared down time for both events of a press; KeyEvent's constructor takes down time,
        // event time, action (0 down, 1 up), key code and repeat count.
        long uptimeMillis = SystemClock.uptimeMillis();
        if (which == 0) {
            bi = new Intent("android.intent.action.MEDIA_BUTTON", null);
            // Targeting: with app and class both set, the intent names an explicit component; with
            // only the app, it is restricted to that package; with an empty app, any MEDIA_BUTTON
            // receiver gets it, whatever the class holds.
            if (!PlayerWidgetFragment.playApp.isEmpty() && !PlayerWidgetFragment.playClass.isEmpty())
                bi.setClassName(PlayerWidgetFragment.playApp, PlayerWidgetFragment.playClass);
            else if (!PlayerWidgetFragment.playApp.isEmpty())
                bi.setPackage(PlayerWidgetFragment.playApp);
            bi.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, 0, 85, 0));
            this.sendOrderedBroadcast(bi, null);
            bi = new Intent("android.intent.action.MEDIA_BUTTON", null);
            if (!PlayerWidgetFragment.playApp.isEmpty() && !PlayerWidgetFragment.playClass.isEmpty())
                bi.setClassName(PlayerWidgetFragment.playApp, PlayerWidgetFragment.playClass);
            else if (!PlayerWidgetFragment.playApp.isEmpty())
                bi.setPackage(PlayerWidgetFragment.playApp);
            // The play/pause release is stamped 50 ms after the press, so a press at uptime 1000
            // gives a release at 1050; next and previous stamp both events with the same instant.
            bi.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis + 50L, 1, 85, 0));
            this.sendOrderedBroadcast(bi, null);
        } else if (which == 1) {
            bi = new Intent("android.intent.action.MEDIA_BUTTON", null);
            if (!PlayerWidgetFragment.playApp.isEmpty() && !PlayerWidgetFragment.playClass.isEmpty())
                bi.setClassName(PlayerWidgetFragment.playApp, PlayerWidgetFragment.playClass);
            else if (!PlayerWidgetFragment.playApp.isEmpty())
                bi.setPackage(PlayerWidgetFragment.playApp);
            bi.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, 0, 87, 0));
            this.sendOrderedBroadcast(bi, null);
            bi = new Intent("android.intent.action.MEDIA_BUTTON", null);
            if (!PlayerWidgetFragment.playApp.isEmpty() && !PlayerWidgetFragment.playClass.isEmpty())
                bi.setClassName(PlayerWidgetFragment.playApp, PlayerWidgetFragment.playClass);
            else if (!PlayerWidgetFragment.playApp.isEmpty())
                bi.setPackage(PlayerWidgetFragment.playApp);
            bi.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, 1, 87, 0));
            this.sendOrderedBroadcast(bi, null);
        } else if (which == 2) {
            bi = new Intent("android.intent.action.MEDIA_BUTTON", null);
            if (!PlayerWidgetFragment.playApp.isEmpty() && !PlayerWidgetFragment.playClass.isEmpty())
                bi.setClassName(PlayerWidgetFragment.playApp, PlayerWidgetFragment.playClass);
            else if (!PlayerWidgetFragment.playApp.isEmpty())
                bi.setPackage(PlayerWidgetFragment.playApp);
            bi.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, 0, 88, 0));
            this.sendOrderedBroadcast(bi, null);
            bi = new Intent("android.intent.action.MEDIA_BUTTON", null);
            if (!PlayerWidgetFragment.playApp.isEmpty() && !PlayerWidgetFragment.playClass.isEmpty())
                bi.setClassName(PlayerWidgetFragment.playApp, PlayerWidgetFragment.playClass);
            else if (!PlayerWidgetFragment.playApp.isEmpty())
                bi.setPackage(PlayerWidgetFragment.playApp);
            bi.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(uptimeMillis, uptimeMillis, 1, 88, 0));
            this.sendOrderedBroadcast(bi, null);
        }
    }

    /**
     * Static and given the service explicitly; nlS.handler must already be set by setup before an
     * existing overlay is updated.
     */
    public static void showTrackToast(final NotificationListener14 nlS, String aName, String tName)
    {
        final LayoutRunnable hide_toast = nlS.hideToastTask;
        int paramsType;
        // From API 26 app overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= 26)
            paramsType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        else
            paramsType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Full width, height fitted to content, never taking key focus, and not touch-modal, so
        // touches outside the overlay reach the windows beneath while still being reported to it.
        final WindowManager.LayoutParams toastParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, paramsType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        toastParams.gravity = Gravity.TOP;
        final WindowManager wm = (WindowManager) nlS.getSystemService("window");
        // Overlay already exists: the texts are replaced, with a null name keeping the previous
        // text, and the 3-second countdown restarts. Removing the pending hideToastTask first
        // means rapid track changes post it only once, 3 s after the last change.
        if (nlS.toastView != null)
        {
            TextView artist = nlS.toastView.findViewById(R.id.toast_artist);
            TextView track = nlS.toastView.findViewById(R.id.toast_track);

            if (aName != null) artist.setText(aName);
            if (tName != null) track.setText(tName);
            nlS.handler.removeCallbacks(hide_toast);
            nlS.handler.postDelayed(hide_toast, 3000L);
        }
        else
        {
            LayoutInflater inflater = (LayoutInflater) nlS.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With no inflater nothing is shown and toastView stays null, so the next call tries
            // to inflate again.
            if (inflater != null) {
                nlS.toastView = inflater.inflate(R.layout.toast, null);
                TextView artist = nlS.toastView.findViewById(R.id.toast_artist);
                TextView track = nlS.toastView.findViewById(R.id.toast_track);

                if (aName != null) artist.setText(aName);
                if (tName != null) track.setText(tName);
                // The view starts fully transparent, and it is attached to the window manager
                // before the layout listener is registered on its view tree.
                nlS.toastView.setAlpha(0.0f);
                nlS.toastView.setOnClickListener(new DispatchingClickListener(6, nlS));
                // With no window manager the view is not attached, yet toastView stays set, so
                // later calls take the update branch.
                if (wm != null) wm.addView(nlS.toastView, toastParams);
                nlS.toastView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(7, nlS));
          }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returns null, so binding is refused and the service is driven only through start
        // requests.
        return null;
    }

    @Override
    public final void onCreate()
    {
        // Initial setup; onStartCommand repeats these same steps when it finds audioManager null.
        this.dispatcher = LocalBroadcaster.getInstance(this);
        this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // From API 33 registration goes through AndroidCompat.registerListenerReceiver; older
        // releases call registerReceiver directly.
        if (Build.VERSION.SDK_INT >= 33)
        {
            AndroidCompat.registerListenerReceiver(this, this.playbackReceiver, buildMusicIntentFilter());
        }
        else
            this.registerReceiver(this.playbackReceiver, buildMusicIntentFilter());

        // The handler is bound to the looper of the thread running onCreate, which is the main
        // thread, so runnables posted from showTrackToast run there.
        this.handler = new Handler();

        if(this.timer!=null) {
            this.timer.cancel();
        } else {
            this.timer = new Timer();
        }

        // The task first runs at once, then every 1000 ms on the Timer's own background thread.
        this.timer.schedule(new DispatchingTimerTask(this, 0), 0L, 1000L);
    }
    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        this.audioManager = null;
        this.unregisterReceiver(this.playbackReceiver);

        if(this.timer!=null) this.timer.cancel();

        // The shared marker is cleared only while it still names this service, so a different
        // service recorded there is left in place.
        if(PlayerWidgetFragment.activeService != null && PlayerWidgetFragment.activeService.equals("NotificationListener14")) {
            PlayerWidgetFragment.activeService = null;
        }

    }
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        // START_STICKY: after being killed the system may restart the service with a null intent,
        // which skips the command block and reaches the setup check below.
        int retValue = START_STICKY;
        Log.i("Loa55hemeBackupg","onStartCommand "+ PlayerWidgetFragment.activeService);

        /* Play Pause Next Prev */
        if (intent != null && intent.getIntExtra("run", 0) !=0) {
            int action = intent.getIntExtra("run", 0);
            switch(action)
            {
                case 5:
                case 2:
                {
                    sendMediaKey(0);
                    break;
                }
                case 3:
                {
                    sendMediaKey(1);
                    break;
                }
                case 4:
                {
                    sendMediaKey(2);
                    break;
                }
            }
            return retValue;
        }

        // audioManager is null after onDestroy or if the audio service lookup returned nothing; in
        // that case the onCreate setup runs again, otherwise nothing more happens.
        if(this.audioManager == null) {
            this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

            if (Build.VERSION.SDK_INT >= 33) {
                AndroidCompat.registerListenerReceiver(this, this.playbackReceiver, buildMusicIntentFilter());
            } else
                this.registerReceiver(this.playbackReceiver, buildMusicIntentFilter());

            this.handler = new Handler();

            if (this.timer != null) {
                this.timer.cancel();
            } else {
                this.timer = new Timer();
            }

            this.timer.schedule(new DispatchingTimerTask(this, 0), 0L, 1000L);
        }
        return retValue;
    }

}
