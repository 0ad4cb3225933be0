/*
 * Mirrors the state of the selected media player into the static PlayerWidgetFragment fields and
 * sends transport commands back to that player. State comes from two places: RemoteController
 * callbacks supply playback state, metadata and artwork, and the player's status-bar notification
 * supplies an icon and a title. Each change is followed by a widget-update broadcast. Commands
 * arrive as onStartCommand intents carrying an integer "run" extra. Play/pause, next and previous
 * first try a matching notification action button, then RemoteController media keys, then
 * ACTION_MEDIA_BUTTON broadcasts. The metadataSource field decides which source may overwrite or
 * clear the cover, and registerMediaReceivers must run before the update broadcasts guarded by
 * playerWidget go out.
 */
package com.talvotro.motorcar.playerwidget;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

import unnamed.ActionRunnable;
import unnamed.BroadcastSender;
import unnamed.CallbackReceiver;
import unnamed.DispatchingClickListener;
import unnamed.LayoutListener;
import unnamed.LocalBroadcaster;
import unnamed.PlayerWidgetFragment;
import unnamed.RemoteControllerCalls;

/**
 * Notification listener that also receives RemoteController callbacks. Player data is shared
 * through the static PlayerWidgetFragment fields, and most entry points do nothing unless
 * PlayerWidgetFragment.activeService equals "NotificationListenerKK", so several listeners can coexist
 * while only one writes.
 */
public class NotificationListenerKK extends NotificationListenerService implements RemoteController.OnClientUpdateListener {

    /**
     * Captured once, when the instance is constructed. broadcastMediaKey uses it as both the down
     * time and the event time of every KeyEvent it builds, so those events carry the service start
     * time rather than the moment of the press.
     */
    public final long startUptime = SystemClock.uptimeMillis();
    /**
     * Bound to the looper of the thread that constructs the service, which is the main thread for
     * a service. It runs hideToastRunnable and updateRunnable.
     */
    public final Handler handler = new Handler();

    /**
     * Obtained lazily in registerMediaReceivers. While it is null, case 7 of onStartCommand skips
     * unregistering the RemoteController.
     */
    public AudioManager audioManager;
    /**
     * A non-null value means registerMediaReceivers has run and mediaReceiver is registered.
     * Several update broadcasts are skipped while it is null, and case 7 resets it to null when it
     * tears down.
     */
    public LocalBroadcaster playerWidget;
    /**
     * Created in onCreate with this service as both the context and the update listener.
     * registerMediaReceivers and case 7 of onStartCommand register and unregister it with the
     * audio manager.
     */
    public RemoteController remoteController;
    /**
     * The song overlay view. It is inflated and added to the window manager on the first showToast
     * call; later calls only rewrite its texts. Null means it has not been inflated yet.
     */
    public View toastView = null;

    /**
     * Together with lastTrack, holds the last artist/title pair that triggered the overlay. The
     * overlay appears only when incoming metadata differs from this pair. Both start empty, so a
     * song whose artist and title are both empty never triggers it.
     */
    public String lastArtist = "";
    public String lastTrack = "";

    /**
     * Set to true in onListenerConnected and to false in onListenerDisconnected and onDestroy.
     * onStartCommand treats false as a reason to toggle the component with restartComponent
     * instead of reading notifications.
     */
    public boolean connected = false;
    /**
     * Records who last set PlayerWidgetFragment.albumArt: "updateMetadata" for RemoteController artwork,
     * "onListenerConnected" for notification icons, or "" when unset. Each source clears the cover
     * only when it set it, or when nothing did.
     */
    public String metadataSource = "";
    /**
     * Registered in registerMediaReceivers for the player broadcast actions listed there, and
     * unregistered in case 7 of onStartCommand.
     */
    public final CallbackReceiver mediaReceiver = new CallbackReceiver(20, this);

    /**
     * Posted by case 8 of onStartCommand, right after every pending handler message is cleared.
     */
    public final ActionRunnable updateRunnable = new ActionRunnable(this, 3);

    /**
     * showToast reposts this 3000 ms ahead each time it rewrites an existing overlay. Case 8 of
     * onStartCommand also drops it when it clears the handler.
     */
    public final ActionRunnable hideToastRunnable = new ActionRunnable(this, 4);

    /**
     * Command 0 is play/pause, 1 is next and 2 is previous, matching the key codes used below. It
     * returns early unless this listener is the active service. Any other command value matches no
     * branch, so nothing is sent.
     */
    public final void dispatchMediaKey(final int command) {
        if (PlayerWidgetFragment.activeService == null || !PlayerWidgetFragment.activeService.equals("NotificationListenerKK"))
            return;
        boolean actionPerformed = false;
        // these players are driven by media keys only, not by notification actions
        if (!(PlayerWidgetFragment.playApp != null && PlayerWidgetFragment.playApp.equals("com.neutroncode.mpeval"))
                && !(PlayerWidgetFragment.playApp != null && PlayerWidgetFragment.playApp.equals("com.zoulou.dab"))) {
            if (command == 0) {
                // The titles form one comma-separated string, and clickNotificationAction tests it
                // with contains. A button therefore matches when its title appears anywhere inside
                // the string: a button titled "Pause" matches, while one titled "Stop" does not,
                // and the next branch is tried.
                if (clickNotificationAction("Play, Pause, Пауза, Воспроизвести, Старт, pause, play, Воспроизвести/Пауза, Play/Pause, play/pause, Воспроизведение / Пауза, PlayPause, Pause, Wiedergabe, Start, Wiedergabe/Pause, Wiedergabe / Pause")) {
                    actionPerformed = true;
                }
            } else if (command == 1) {
                if (clickNotificationAction("Next, next, Следующий трек, Skip, Следующая, Следующий, Следующая песня, Nächster Track, Nächster, Nächster, Nächster Song")) {
                    actionPerformed = true;
                }
            } else if (command == 2) {
                if (clickNotificationAction("Previous, prev, Предыдущий трек, Предыдущая, Предыдущий, Предыдущая песня, Vorheriger Titel, Vorheriger, Vorheriger, Vorheriger Titel")) {
                    actionPerformed = true;
                }
            }
        }
        // Reached when no notification button fired, either because none matched or because the
        // player is one of the two key-only players above.
        if (!actionPerformed) {
            // remoteController is assigned in onCreate, so the RemoteController path is the normal
            // fallback. The intent broadcast runs only when that field is null.
            if (remoteController != null) {
                if (command == 0) {
                    // Each command is sent as a down event followed by an up event on the same key
                    // code, so the player sees one complete press.
                    RemoteControllerCalls.sendMediaKey(remoteController, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                    RemoteControllerCalls.sendMediaKey(remoteController, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                } else if (command == 1) {
                    RemoteControllerCalls.sendMediaKey(remoteController, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                    RemoteControllerCalls.sendMediaKey(remoteController, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
                } else if (command == 2) {
                    RemoteControllerCalls.sendMediaKey(remoteController, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                    RemoteControllerCalls.sendMediaKey(remoteController, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                }
            } else {
                broadcastMediaKey(command);
            }
        }
    }

    /**
     * Does nothing once both audioManager and playerWidget are set, so repeated start commands
     * register only once. Case 7 nulls playerWidget but keeps audioManager, so a later call
     * registers the receiver and the controller again.
     */
    public final void registerMediaReceivers() {
        if (audioManager == null || playerWidget == null) {
            if (audioManager == null) {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            }
            // Collects metadata-change and play-state actions broadcast by many music players.
            // mediaReceiver is woken by any one of them.
            final IntentFilter mediaFilter = new IntentFilter();
            mediaFilter.addAction("com.android.music.playstatechanged");
            mediaFilter.addAction("com.android.music.playbackcomplete");
            mediaFilter.addAction("com.android.music.queuechanged");
            mediaFilter.addAction("com.htc.music.metachanged");
            mediaFilter.addAction("fm.last.android.metachanged");
            mediaFilter.addAction("fm.last.android.playbackpaused");
            mediaFilter.addAction("com.sec.android.app.music.metachanged");
            mediaFilter.addAction("com.nullsoft.winamp.metachanged");
            mediaFilter.addAction("com.nullsoft.winamp.playstatechanged");
            mediaFilter.addAction("com.amazon.mp3.metachanged");
            mediaFilter.addAction("com.amazon.mp3.playstatechanged");
            mediaFilter.addAction("com.miui.player.metachanged");
            mediaFilter.addAction("com.miui.player.playstatechanged");
            mediaFilter.addAction("com.real.IMP.metachanged");
            mediaFilter.addAction("com.real.IMP.playstatechanged");
            mediaFilter.addAction("com.rdio.android.metachanged");
            mediaFilter.addAction("com.rdio.android.playstatechanged");
            mediaFilter.addAction("com.samsung.sec.android.MusicPlayer.metachanged");
            mediaFilter.addAction("com.samsung.sec.android.MusicPlayer.playstatechanged");
            mediaFilter.addAction("com.andrew.apollo.metachanged");
            mediaFilter.addAction("com.andrew.apollo.playstatechanged");
            mediaFilter.addAction("com.htc.music.metachanged");
            mediaFilter.addAction("com.htc.music.playstatechanged");
            mediaFilter.addAction("com.lge.music.metachanged");
            mediaFilter.addAction("com.meizu.media.music.metachanged");
            mediaFilter.addAction("com.meizu.media.music.playstatechanged");
            mediaFilter.addAction("com.tw.music.metachanged");
            mediaFilter.addAction("com.tbig.playerprotrial.metachanged");
            mediaFilter.addAction("com.tbig.playerpro.metachanged");
            mediaFilter.addAction("com.tbig.playerprotrial.playstatechanged");
            mediaFilter.addAction("com.tbig.playerpro.playstatechanged");
            mediaFilter.addAction("com.musicplayer.music.metachanged");
            mediaFilter.addAction("com.musicplayer.music.playstatechanged");
            mediaFilter.addAction("com.jetappfactory.jetaudio.metachanged");
            mediaFilter.addAction("com.jetappfactory.jetaudio.playstatechanged");
            mediaFilter.addAction("com.music.player.mp3player.white.metachanged");
            mediaFilter.addAction("com.music.player.mp3player.white.playstatechanged");
            mediaFilter.addAction("com.amapps.media.music.metachanged");
            mediaFilter.addAction("com.amapps.media.music.playstatechanged");
            mediaFilter.addAction("music.search.player.mp3player.cut.music.metachanged");
            mediaFilter.addAction("music.search.player.mp3player.cut.music.playstatechanged");
            mediaFilter.addAction("com.jrtstudio.music.metachanged");
            mediaFilter.addAction("com.jrtstudio.music.playstatechanged");
            mediaFilter.addAction("com.musixmatch.android.lyrify.metachanged");
            mediaFilter.addAction("com.musixmatch.android.lyrify.playstatechanged");
            mediaFilter.addAction("soundbar.music.metachanged");
            mediaFilter.addAction("soundbar.music.playstatechanged");
            mediaFilter.addAction("com.soundcloud.android.metachanged");
            mediaFilter.addAction("com.soundcloud.android.playback.playcurrent");
            mediaFilter.addAction("com.pantech.app.music.metachanged");
            mediaFilter.addAction("com.pantech.app.music.playstatechanged");
            mediaFilter.addAction("com.neowiz.android.bugs.metachanged");
            mediaFilter.addAction("com.neowiz.android.bugs.playstatechanged");
            mediaFilter.addAction("com.vkontakte.android.metachanged");
            mediaFilter.addAction("com.vkontakte.android.playstatechanged");
            mediaFilter.addAction("com.apple.android.music.metachanged");
            mediaFilter.addAction("com.apple.android.music.playstatechanged");
            mediaFilter.addAction("com.rhapsody.playstatechanged");
            mediaFilter.addAction("tunein.player.playbackstatechanged");
            mediaFilter.addAction("tunein.player.metadatachanged");
            mediaFilter.addAction("com.spotify.music.playbackstatechanged");
            mediaFilter.addAction("com.spotify.music.metadatachanged");
            mediaFilter.addAction("com.Project100Pi.themusicplayer.playstatechanged");
            mediaFilter.addAction("com.Project100Pi.themusicplayer.metadatachanged");
            mediaFilter.addAction("com.jetappfactory.jetaudioplus.playstatechanged");
            mediaFilter.addAction("com.jetappfactory.jetaudioplus.metadatachanged");
            mediaFilter.addAction("com.sonyericsson.music.metachanged");
            mediaFilter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PLAYBACK_PLAY");
            mediaFilter.addAction("com.sonyericsson.music.TRACK_COMPLETED");
            mediaFilter.addAction("com.sonyericsson.music.playbackcomplete");
            mediaFilter.addAction("com.sonyericsson.music.playstatechanged");
            mediaFilter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED");
            mediaFilter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PAUSED");
            mediaFilter.addAction("soundbar.music.metachanged");
            mediaFilter.addAction("com.dogsbark.noozy.metadatachanged");
            mediaFilter.addAction("com.dogsbark.noozy.playstatechanged");
            // The receiver is registered before playerWidget is assigned, so a non-null
            // playerWidget means the receiver is registered. Case 7 relies on this before it calls
            // unregisterReceiver.
            registerReceiver(mediaReceiver, mediaFilter);
            playerWidget = LocalBroadcaster.getInstance(this);
            // Case 7 of onStartCommand later passes this same audioManager/remoteController pair
            // to unregisterRemoteController.
            RemoteControllerCalls.register(audioManager, remoteController);
            // Sends an immediate widget refresh, so the widget redraws from the current shared
            // fields right after registration.
            playerWidget.sendBroadcast(new Intent("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE"));
        }
    }

    /**
     * Precondition: PlayerWidgetFragment.playApp and PlayerWidgetFragment.playClass are non-null, because
     * equals is called on both.
     */
    public final void broadcastMediaKey(final int command) {
        // Target rule, repeated for every intent: if playApp and playClass are both non-empty, the
        // intent is addressed to that exact component. If only playApp is non-empty, it is limited
        // to that package. If playApp is empty, it has no target. For example, playApp "a.b" with
        // playClass "" takes the setPackage branch.
        if (command == 0) {
            final Intent intentPP = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            if (PlayerWidgetFragment.playApp.equals("") || PlayerWidgetFragment.playClass.equals("")) {
                if (!PlayerWidgetFragment.playApp.equals(""))
                    intentPP.setPackage(PlayerWidgetFragment.playApp);
            } else {
                intentPP.setClassName(PlayerWidgetFragment.playApp, PlayerWidgetFragment.playClass);
            }
            // The key event has no meta state. Both timestamps come from startUptime.
            intentPP.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(startUptime, startUptime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0));
            // Sent as an ordered broadcast, so receivers get it one at a time in priority order
            // and any of them may abort it. The matching up event follows in a second broadcast.
            sendOrderedBroadcast(intentPP, null);
            final Intent intentPPU = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            if (PlayerWidgetFragment.playApp.equals("") || PlayerWidgetFragment.playClass.equals("")) {
                if (!PlayerWidgetFragment.playApp.equals(""))
                    intentPPU.setPackage(PlayerWidgetFragment.playApp);
            } else {
                intentPPU.setClassName(PlayerWidgetFragment.playApp, PlayerWidgetFragment.playClass);
            }
            intentPPU.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(startUptime, startUptime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0));
            sendOrderedBroadcast(intentPPU, null);
        } else if (command == 1) {
            final Intent intentN = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            if (PlayerWidgetFragment.playApp.equals("") || PlayerWidgetFragment.playClass.equals("")) {
                if (!PlayerWidgetFragment.playApp.equals(""))
                    intentN.setPackage(PlayerWidgetFragment.playApp);
            } else {
                intentN.setClassName(PlayerWidgetFragment.playApp, PlayerWidgetFragment.playClass);
            }
            intentN.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(startUptime, startUptime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0));
            sendOrderedBroadcast(intentN, null);
            final Intent intentNU = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            if (PlayerWidgetFragment.playApp.equals("") || PlayerWidgetFragment.playClass.equals("")) {
                if (!PlayerWidgetFragment.playApp.equals(""))
                    intentNU.setPackage(PlayerWidgetFragment.playApp);
            } else {
                intentNU.setClassName(PlayerWidgetFragment.playApp, PlayerWidgetFragment.playClass);
            }
            intentNU.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(startUptime, startUptime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0));
            sendOrderedBroadcast(intentNU, null);
        } else if (command == 2) {
            final Intent intentP = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            if (PlayerWidgetFragment.playApp.equals("") || PlayerWidgetFragment.playClass.equals("")) {
                if (!PlayerWidgetFragment.playApp.equals(""))
                    intentP.setPackage(PlayerWidgetFragment.playApp);
            } else {
                intentP.setClassName(PlayerWidgetFragment.playApp, PlayerWidgetFragment.playClass);
            }
            intentP.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(startUptime, startUptime, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0));
            sendOrderedBroadcast(intentP, null);
            final Intent intentPU = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            if (PlayerWidgetFragment.playApp.equals("") || PlayerWidgetFragment.playClass.equals("")) {
                if (!PlayerWidgetFragment.playApp.equals(""))
                    intentPU.setPackage(PlayerWidgetFragment.playApp);
            } else {
                intentPU.setClassName(PlayerWidgetFragment.playApp, PlayerWidgetFragment.playClass);
            }
            intentPU.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(startUptime, startUptime, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0));
            sendOrderedBroadcast(intentPU, null);
        }
    }

    /**
     * Looks at the first active notification whose package equals playApp and fires the first of
     * its actions whose title occurs in action_arr. It returns true only when a PendingIntent was
     * actually sent. playApp is dereferenced for every active notification, so it must be non-null
     * whenever any notification is showing.
     */
    public final boolean clickNotificationAction(final String action_arr) {
        StatusBarNotification[] sbns = null;
        try {
            // If reading the notifications throws, the exception is logged, sbns stays null and
            // the method returns false, letting the caller fall back to media keys.
            sbns = getActiveNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sbns != null && sbns.length != 0) {
            for (final StatusBarNotification sbn : sbns) {
                if (PlayerWidgetFragment.playApp.equals(sbn.getPackageName())) {
                    final Notification notification = sbn.getNotification();
                    // The notification's actions array is read only on API 19 and later. On older
                    // versions no button is tried and the method returns false.
                    if (notification != null && Build.VERSION.SDK_INT >= 19) {
                        final Notification.Action[] actions = notification.actions;
                        if (actions != null && actions.length != 0) {
                            for (final Notification.Action action : actions) {
                                // String.contains takes the title as a CharSequence, so a title of
                                // "Next" is found inside the next-track list string.
                                if (action_arr.contains(action.title)) {
                                    try {
                                        action.actionIntent.send();
                                        return true;
                                    } catch (PendingIntent.CanceledException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // Stops after the first notification from the player's package, whether or not
                    // one of its actions fired. Later notifications from the same package are
                    // never examined.
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Disables and then re-enables this service component without killing the app. onStartCommand
     * calls it when connected is false, or when the active notifications cannot be read.
     */
    public final void restartComponent() {
        final PackageManager pM = getPackageManager();
        pM.setComponentEnabledSetting(new ComponentName(this, NotificationListenerKK.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pM.setComponentEnabledSetting(new ComponentName(this, NotificationListenerKK.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Shows the current artist and title in an overlay at the top of the screen. A null argument
     * leaves the previous text of that field unchanged.
     */
    public final void showToast(final String toastArtistLoad, final String toastTrackLoad) {
        final WindowManager.LayoutParams params;
        final int TYPE;
        // From API 26 onward, overlays from ordinary apps must use TYPE_APPLICATION_OVERLAY. Older
        // versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TYPE = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            TYPE = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // The window spans the full width and wraps its height. It is not focusable and not
        // touch-modal, so touches outside it reach the windows below, and FLAG_WATCH_OUTSIDE_TOUCH
        // additionally delivers those outside touches to the view as ACTION_OUTSIDE events.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, // ширина
                WindowManager.LayoutParams.WRAP_CONTENT, // высота
                TYPE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT
        );

        params.gravity = Gravity.TOP;

        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final LayoutInflater inflater;
        // An overlay already exists, so only its texts are rewritten and the hide timer is
        // restarted.
        if (toastView != null) {
            final TextView artist = toastView.findViewById(R.id.toast_artist);
            final TextView track = toastView.findViewById(R.id.toast_track);
            if (toastArtistLoad != null)
                artist.setText(toastArtistLoad);
            if (toastTrackLoad != null)
                track.setText(toastTrackLoad);

            // Removing the pending hide before reposting it makes the overlay stay 3000 ms after
            // the latest song change rather than after the first one.
            handler.removeCallbacks(hideToastRunnable);
            handler.postDelayed(hideToastRunnable, 3000L);
        } else {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                // Inflated with no parent, so the window size comes from params when the view is
                // added.
                toastView = inflater.inflate(R.layout.toast, null);
                final TextView artist = toastView.findViewById(R.id.toast_artist);
                final TextView track = toastView.findViewById(R.id.toast_track);
                if (toastArtistLoad != null)
                    artist.setText(toastArtistLoad);
                if (toastTrackLoad != null)
                    track.setText(toastTrackLoad);

                // The new overlay starts fully transparent, with alpha 0.
                toastView.setAlpha(0.0f);
                toastView.setOnClickListener(new DispatchingClickListener(4, this));
                // If no window manager is available, the view is inflated but never attached.
                // toastView is still non-null, so later calls take the rewrite branch.
                if (wm != null) {
                    wm.addView(toastView, params);
                }

                toastView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(8, this));
            }
        }
    }

    /**
     * Client changes are ignored. State is refreshed only through the playback and metadata
     * callbacks.
     */
    @Override
    public final void onClientChange(boolean clearing) {
    }

    /**
     * isPlaying is true only for PLAYSTATE_PLAYING. Paused, buffering, stopped and every other
     * state give false.
     */
    @Override
    public final void onClientPlaybackStateUpdate(int state) {
        if (PlayerWidgetFragment.activeService == null || !PlayerWidgetFragment.activeService.equals("NotificationListenerKK"))
            return;
        PlayerWidgetFragment.isPlaying = state == RemoteControlClient.PLAYSTATE_PLAYING;
        BroadcastSender.send("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE", playerWidget);
    }

    /**
     * Behaves the same as the one-argument overload. The time, position and speed arguments are
     * ignored.
     */
    @Override
    public final void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        if (PlayerWidgetFragment.activeService == null || !PlayerWidgetFragment.activeService.equals("NotificationListenerKK"))
            return;
        PlayerWidgetFragment.isPlaying = state == RemoteControlClient.PLAYSTATE_PLAYING;
        BroadcastSender.send("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE", playerWidget);
    }

    /**
     * Transport control flags are ignored, so the widget does not learn which buttons the player
     * supports.
     */
    @Override
    public final void onClientTransportControlUpdate(int transportControlFlags) {
    }

    /**
     * Fills the shared artist, title, duration and artwork from RemoteController metadata,
     * optionally shows the song overlay, and then refreshes the widget. Nothing happens unless
     * this listener is the active service.
     */
    @Override
    public final void onClientMetadataUpdate(final RemoteController.MetadataEditor metadataEditor) {
        if (PlayerWidgetFragment.activeService == null || !PlayerWidgetFragment.activeService.equals("NotificationListenerKK"))
            return;
        // New artwork always wins and marks this callback as the cover source. Missing artwork
        // clears the cover only if this callback set it or nobody did. For example, with
        // metadataSource "onListenerConnected" and no bitmap, the notification icon is kept.
        final Bitmap bm = RemoteControllerCalls.getArtwork(metadataEditor);
        if (bm != null) {
            metadataSource = "updateMetadata";
            PlayerWidgetFragment.albumArt = new BitmapDrawable(getResources(), bm);
        } else if (metadataSource.equals("updateMetadata") || metadataSource.equals(""))
            PlayerWidgetFragment.albumArt = null;
        // The artist is looked up in up to three steps: the primary getter, then
        // getFallbackArtist, then getSecondFallbackArtist. Each later step runs only when the
        // previous result is null or empty.
        PlayerWidgetFragment.artist = RemoteControllerCalls.getArtist(metadataEditor);
        PlayerWidgetFragment.title = RemoteControllerCalls.getTitle(metadataEditor);
        if (PlayerWidgetFragment.artist == null || PlayerWidgetFragment.artist.equals(""))
            PlayerWidgetFragment.artist = RemoteControllerCalls.getFallbackArtist(metadataEditor);
        if (PlayerWidgetFragment.artist == null || PlayerWidgetFragment.artist.equals(""))
            PlayerWidgetFragment.artist = RemoteControllerCalls.getSecondFallbackArtist(metadataEditor);
        PlayerWidgetFragment.duration = RemoteControllerCalls.getDuration(metadataEditor);
        // Null artist and title are normalised to "". This keeps the equals calls on title in the
        // notification paths and the lastArtist/lastTrack comparison below from failing.
        if (PlayerWidgetFragment.artist == null)
            PlayerWidgetFragment.artist = "";
        if (PlayerWidgetFragment.title == null)
            PlayerWidgetFragment.title = "";

        final SharedPreferences pref = getSharedPreferences("widget_pref", MODE_PRIVATE);
        // The overlay preference defaults to false, so the overlay appears only after it has been
        // switched on.
        final boolean toast = pref.getBoolean("wChecked_windows_song", false);
        // Runs only when the pair changed. For example, lastArtist "A" and lastTrack "X" against
        // new metadata "A" and "Y" differ, so the overlay is shown. The pair is recorded even when
        // the overlay is then suppressed, so the same song does not show it later.
        if (toast && (!(lastArtist.equals(PlayerWidgetFragment.artist) && lastTrack.equals(PlayerWidgetFragment.title)))) {
            lastArtist = PlayerWidgetFragment.artist;
            lastTrack = PlayerWidgetFragment.title;
            // The overlay is skipped while Speed_Activity reports that it is resumed.
            if (!Speed_Activity.isResumed) {
                // From API 23 onward the overlay needs the draw-over-other-apps permission.
                // Without it the song is recorded but nothing is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        showToast(PlayerWidgetFragment.artist, PlayerWidgetFragment.title);
                    }
                } else showToast(PlayerWidgetFragment.artist, PlayerWidgetFragment.title);
            }
        }

        if (playerWidget != null) {
            BroadcastSender.send("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE", playerWidget);
        }
    }

    /**
     * The artwork size is set to the screen height in pixels for both dimensions. On a screen 1080
     * pixels high, covers are requested at up to 1080 by 1080. This must precede registration,
     * because remoteController is used from registerMediaReceivers onward.
     */
    @Override
    public final void onCreate() {
        remoteController = new RemoteController(this, this);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        remoteController.setArtworkConfiguration(dm.heightPixels, dm.heightPixels);
    }

    /**
     * connected is set before the active-service check, so the connection is tracked even when
     * another listener writes the player data. The rest reads the player's current notification
     * once.
     */
    @Override
    public final void onListenerConnected() {
        connected = true;
        if (Build.VERSION.SDK_INT >= 19 && PlayerWidgetFragment.playApp != null) {
            if (PlayerWidgetFragment.activeService == null || !PlayerWidgetFragment.activeService.equals("NotificationListenerKK"))
                return;
            // The notification is read only while the cover is missing, the title is empty, or the
            // notification side already owns or has never lost the cover. Once RemoteController
            // artwork and a non-empty title are present, this is skipped.
            // PlayerWidgetFragment.title must be non-null here.
            if (PlayerWidgetFragment.albumArt == null || PlayerWidgetFragment.title.equals("") || metadataSource.equals("") || metadataSource.equals("onListenerConnected")) {
                StatusBarNotification[] sbns = null;
                try {
                    sbns = getActiveNotifications();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sbns != null && sbns.length != 0) {
                    for (final StatusBarNotification sbn : sbns) {
                        if (PlayerWidgetFragment.playApp.equals(sbn.getPackageName())) {
                            final Notification notification = sbn.getNotification();
                            if (notification != null) {
                                // On API 23 and later, the large icon is preferred and the small
                                // icon is the fallback, both loaded as drawables. If neither
                                // exists, the cover is cleared only when this notification source
                                // set it.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    if (notification.getLargeIcon() != null) {
                                        metadataSource = "onListenerConnected";
                                        PlayerWidgetFragment.albumArt = notification.getLargeIcon().loadDrawable(this);
                                    } else if (notification.getSmallIcon() != null) {
                                        metadataSource = "onListenerConnected";
                                        PlayerWidgetFragment.albumArt = notification.getSmallIcon().loadDrawable(this);
                                    } else if (metadataSource.equals("onListenerConnected")) {
                                        PlayerWidgetFragment.albumArt = null;
                                    }
                                } else {
                                    // Before API 23, icons are read from the extras bundle. The
                                    // small-icon extra is accepted only when it holds a Bitmap;
                                    // any other type is ignored.
                                    final Bundle extras = notification.extras;
                                    Bitmap bm = (Bitmap) extras.get(Notification.EXTRA_LARGE_ICON);
                                    if (bm == null) {
                                        final Object smallIcon = extras.get(Notification.EXTRA_SMALL_ICON);
                                        if (smallIcon instanceof Bitmap)
                                            bm = (Bitmap) smallIcon;
                                    }
                                    if (bm != null) {
                                        metadataSource = "onListenerConnected";
                                        PlayerWidgetFragment.albumArt = new BitmapDrawable(getResources(), bm);
                                    } else if (metadataSource.equals("onListenerConnected")) {
                                        PlayerWidgetFragment.albumArt = null;
                                    }
                                }
                                // The ticker text is preferred. Otherwise the "android.title"
                                // extra is used, and String.valueOf turns a missing title into the
                                // four-letter string "null". The artist is left unchanged.
                                if (notification.tickerText != null)
                                    PlayerWidgetFragment.title = notification.tickerText.toString();
                                else
                                    PlayerWidgetFragment.title = String.valueOf(notification.extras.get("android.title"));
                                if (playerWidget != null)
                                    BroadcastSender.send("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE", playerWidget);
                            }
                            // Only the first notification from the player's package is used.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * After this, the next plain or case-5 start command sees connected as false and calls
     * restartComponent.
     */
    @Override
    public final void onListenerDisconnected() {
        super.onListenerDisconnected();
        connected = false;
    }

    /**
     * Applies the same icon and title extraction to a single newly posted notification, under the
     * same active-service and missing-data conditions as onListenerConnected. Notifications from
     * packages other than playApp are ignored.
     */
    @Override
    public final void onNotificationPosted(final StatusBarNotification sbn) {
        if (PlayerWidgetFragment.playApp != null && Build.VERSION.SDK_INT >= 19) {
            if (PlayerWidgetFragment.activeService == null || !PlayerWidgetFragment.activeService.equals("NotificationListenerKK"))
                return;
            if (PlayerWidgetFragment.albumArt == null || PlayerWidgetFragment.title.equals("") || metadataSource.equals("") || metadataSource.equals("onListenerConnected")) {
                final String pack = sbn.getPackageName();
                if (pack != null && pack.equals(PlayerWidgetFragment.playApp)) {
                    final Notification notification = sbn.getNotification();
                    if (notification != null) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (notification.getLargeIcon() != null) {
                                metadataSource = "onListenerConnected";
                                PlayerWidgetFragment.albumArt = notification.getLargeIcon().loadDrawable(this);
                            } else if (notification.getSmallIcon() != null) {
                                metadataSource = "onListenerConnected";
                                PlayerWidgetFragment.albumArt = notification.getSmallIcon().loadDrawable(this);
                            } else if (metadataSource.equals("onListenerConnected")) {
                                PlayerWidgetFragment.albumArt = null;
                            }
                        } else {
                            final Bundle extras = notification.extras;
                            Bitmap bm = (Bitmap) extras.get(Notification.EXTRA_LARGE_ICON);
                            if (bm == null) {
                                final Object smallIcon = extras.get(Notification.EXTRA_SMALL_ICON);
                                if (smallIcon instanceof Bitmap)
                                    bm = (Bitmap) smallIcon;
                            }
                            if (bm != null) {
                                metadataSource = "onListenerConnected";
                                PlayerWidgetFragment.albumArt = new BitmapDrawable(getResources(), bm);
                            } else if (metadataSource.equals("onListenerConnected")) {
                                PlayerWidgetFragment.albumArt = null;
                            }
                        }
                        if (notification.tickerText != null)
                            PlayerWidgetFragment.title = notification.tickerText.toString();
                        else
                            PlayerWidgetFragment.title = String.valueOf(notification.extras.get("android.title"));
                        if (playerWidget != null)
                            BroadcastSender.send("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE", playerWidget);
                    }
                }
            }
        }
    }

    /**
     * Clears the shared title, artist and cover only when the removed notification belongs to the
     * player and the notification side owns the metadata. Resetting metadataSource to "" lets
     * either source claim the cover next.
     */
    @Override
    public final void onNotificationRemoved(final StatusBarNotification sbn) {
        if (PlayerWidgetFragment.activeService == null || !PlayerWidgetFragment.activeService.equals("NotificationListenerKK"))
            return;
        final String pack = sbn.getPackageName();
        if (pack != null && pack.equals(PlayerWidgetFragment.playApp) && metadataSource.equals("onListenerConnected")) {
            PlayerWidgetFragment.albumArt = null;
            PlayerWidgetFragment.title = "";
            PlayerWidgetFragment.artist = "";
            metadataSource = "";
            if (playerWidget != null)
                BroadcastSender.send("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE", playerWidget);
        }
    }

    /**
     * Delegates to NotificationListenerService, whose binder is what the system uses to connect
     * the listener.
     */
    @Override
    public final IBinder onBind(final Intent intent) {
        return super.onBind(intent);
    }

    /**
     * Dispatches on the integer "run" extra. An absent intent, or a value of 0, takes the plain
     * start path at the end. Every path returns START_NOT_STICKY, so the system does not recreate
     * the service with a null intent after killing it.
     */
    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        super.onStartCommand(intent, flags, startId);
        // This branch does not check the active service itself. Only cases 2 to 4 are filtered,
        // inside dispatchMediaKey.
        if (intent != null && intent.getIntExtra("run", 0) != 0) {
            switch (intent.getIntExtra("run", 0)) {
                case 1:
                    // The "seekToSong" extra defaults to 0 and is passed unchanged as the seek
                    // argument.
                    final int id = intent.getIntExtra("seekToSong", 0);
                    RemoteControllerCalls.seekTo(remoteController, id);
                    break;
                case 2:
                    dispatchMediaKey(0);
                    break;
                case 3:
                    dispatchMediaKey(1);
                    break;
                case 4:
                    dispatchMediaKey(2);
                    break;
                case 5:
                    // Sends a play/pause broadcast before registering and refreshing, and without
                    // the active-service check of the plain path. PlayerWidgetFragment.playApp and
                    // playClass must be non-null at this point.
                    broadcastMediaKey(0);
                    registerMediaReceivers();
                    if (!connected) {
                        restartComponent();
                    } else if (Build.VERSION.SDK_INT >= 19 && PlayerWidgetFragment.playApp != null) {
                        // Uses the same missing-data condition and extraction as
                        // onListenerConnected, applied to the first active notification from the
                        // player.
                        if (PlayerWidgetFragment.albumArt == null || PlayerWidgetFragment.title.equals("") || metadataSource.equals("") || metadataSource.equals("onListenerConnected")) {
                            StatusBarNotification[] sbns = null;
                            try {
                                sbns = getActiveNotifications();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A null list means the notifications could not be read, and the
                            // component is toggled. An empty list leaves the shared fields
                            // unchanged.
                            if (sbns != null) {
                                if (sbns.length != 0) {
                                    for (final StatusBarNotification sbn : sbns) {
                                        if (PlayerWidgetFragment.playApp.equals(sbn.getPackageName())) {
                                            final Notification notification = sbn.getNotification();
                                            if (notification != null) {
                                                if (Build.VERSION.SDK_INT >= 23) {
                                                    if (notification.getLargeIcon() != null) {
                                                        metadataSource = "onListenerConnected";
                                                        PlayerWidgetFragment.albumArt = notification.getLargeIcon().loadDrawable(this);
                                                    } else if (notification.getSmallIcon() != null) {
                                                        metadataSource = "onListenerConnected";
                                                        PlayerWidgetFragment.albumArt = notification.getSmallIcon().loadDrawable(this);
                                                    } else if (metadataSource.equals("onListenerConnected")) {
                                                        PlayerWidgetFragment.albumArt = null;
                                                    }
                                                } else {
                                                    final Bundle extras = notification.extras;
                                                    Bitmap bm = (Bitmap) extras.get(Notification.EXTRA_LARGE_ICON);
                                                    if (bm == null) {
                                                        final Object smallIcon = extras.get(Notification.EXTRA_SMALL_ICON);
                                                        if (smallIcon instanceof Bitmap)
                                                            bm = (Bitmap) smallIcon;
                                                    }
                                                    if (bm != null) {
                                                        metadataSource = "onListenerConnected";
                                                        PlayerWidgetFragment.albumArt = new BitmapDrawable(getResources(), bm);
                                                    } else if (metadataSource.equals("onListenerConnected")) {
                                                        PlayerWidgetFragment.albumArt = null;
                                                    }
                                                }
                                                if (notification.tickerText != null)
                                                    PlayerWidgetFragment.title = notification.tickerText.toString();
                                                else
                                                    PlayerWidgetFragment.title = String.valueOf(notification.extras.get("android.title"));
                                                if (playerWidget != null)
                                                    BroadcastSender.send("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE", playerWidget);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else {
                                restartComponent();
                            }
                        }
                    }
                    break;
                case 7:
                    // Teardown mirrors registerMediaReceivers in reverse: first the controller,
                    // then the receiver, and then this listener gives up the active-service slot
                    // if it holds it.
                    if (audioManager != null) {
                        audioManager.unregisterRemoteController(remoteController);
                    }
                    if (playerWidget != null) {
                        playerWidget = null;
                        // unregisterReceiver throws IllegalArgumentException when the receiver is not
                        // registered. playerWidget is set only after registerMediaReceivers has
                        // registered it.
                        unregisterReceiver(mediaReceiver);
                    }
                    // activeService is cleared only if this listener holds it, so another active
                    // service is not released.
                    if (PlayerWidgetFragment.activeService != null && PlayerWidgetFragment.activeService.equals("NotificationListenerKK")) {
                        PlayerWidgetFragment.activeService = null;
                    }
                    break;
                case 8:
                    // Drops every pending message on the handler, including a scheduled overlay
                    // hide, before updateRunnable runs.
                    handler.removeCallbacksAndMessages(null);
                    handler.post(updateRunnable);
                    break;
                default:
                    break;
            }
        } else {
            // A plain start does nothing unless this listener is the active service. When it is,
            // it registers the receivers and then either restarts the component or reads the
            // player's notification.
            if (PlayerWidgetFragment.activeService == null || !PlayerWidgetFragment.activeService.equals("NotificationListenerKK"))
                return START_NOT_STICKY;
            registerMediaReceivers();
            if (!connected) {
                restartComponent();
            } else if (Build.VERSION.SDK_INT >= 19 && PlayerWidgetFragment.playApp != null) {
                // Same condition and extraction as case 5, minus the initial play/pause broadcast.
                if (PlayerWidgetFragment.albumArt == null || PlayerWidgetFragment.title.equals("") || metadataSource.equals("") || metadataSource.equals("onListenerConnected")) {
                    StatusBarNotification[] sbns = null;
                    try {
                        sbns = getActiveNotifications();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (sbns != null) {
                        if (sbns.length != 0) {
                            for (final StatusBarNotification sbn : sbns) {
                                if (PlayerWidgetFragment.playApp.equals(sbn.getPackageName())) {
                                    final Notification notification = sbn.getNotification();
                                    if (notification != null) {
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            if (notification.getLargeIcon() != null) {
                                                metadataSource = "onListenerConnected";
                                                PlayerWidgetFragment.albumArt = notification.getLargeIcon().loadDrawable(this);
                                            } else if (notification.getSmallIcon() != null) {
                                                metadataSource = "onListenerConnected";
                                                PlayerWidgetFragment.albumArt = notification.getSmallIcon().loadDrawable(this);
                                            } else if (metadataSource.equals("onListenerConnected")) {
                                                PlayerWidgetFragment.albumArt = null;
                                            }
                                        } else {
                                            final Bundle extras = notification.extras;
                                            Bitmap bm = (Bitmap) extras.get(Notification.EXTRA_LARGE_ICON);
                                            if (bm == null) {
                                                final Object smallIcon = extras.get(Notification.EXTRA_SMALL_ICON);
                                                if (smallIcon instanceof Bitmap)
                                                    bm = (Bitmap) smallIcon;
                                            }
                                            if (bm != null) {
                                                metadataSource = "onListenerConnected";
                                                PlayerWidgetFragment.albumArt = new BitmapDrawable(getResources(), bm);
                                            } else if (metadataSource.equals("onListenerConnected")) {
                                                PlayerWidgetFragment.albumArt = null;
                                            }
                                        }
                                        if (notification.tickerText != null)
                                            PlayerWidgetFragment.title = notification.tickerText.toString();
                                        else
                                            PlayerWidgetFragment.title = String.valueOf(notification.extras.get("android.title"));
                                        if (playerWidget != null)
                                            BroadcastSender.send("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE", playerWidget);
                                    }
                                    break;
                                }
                            }
                        }
                    } else {
                        // A null list, meaning the read failed, leads to a component toggle, as in
                        // case 5.
                        restartComponent();
                    }
                }
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * Only the connection flag is reset here. Receivers and the RemoteController are released only
     * by case 7 of onStartCommand.
     */
    @Override
    public final void onDestroy() {
        connected = false;
    }

}
