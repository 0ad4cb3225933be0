/*
 * Mirrors the state of one chosen media player into static fields on PlayerWidgetFragment (art,
 * title, artist, duration, playing flag) and forwards play/pause, next, previous, pause and seek
 * commands to it. It follows a MediaController picked from the active media sessions. As a
 * fallback, it reads art and title from that player's status-bar notification and presses the
 * notification's action buttons, matched by title. Commands arrive in onStartCommand as an int
 * "run" extra; when no controller can be reached, it starts NotificationListener14 and re-sends
 * the command there as a run intent. Most entry points do nothing unless
 * PlayerWidgetFragment.activeService equals "NotificationListener", and every visible change ends
 * in a widget-update broadcast.
 */
package com.talvotro.motorcar.playerwidget;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

import java.util.List;

import unnamed.ActionRunnable;
import unnamed.DispatchRunnable2;
import unnamed.LayoutListener;
import unnamed.LocalBroadcaster;
import unnamed.MediaControllerCallback;
import unnamed.OverlayClickListener;
import unnamed.PlayerWidgetFragment;
import unnamed.SessionsChangedListener;

/**
 * Runs as a system-bound notification listener. Its fields are public, and the helper runnables
 * and listeners below are constructed with this instance, so they share the same controller,
 * handler and flags.
 */
public class NotificationListener extends NotificationListenerService {

    /**
     * Written into PlayerWidgetFragment.volumeLevel by switchController to end a resume sequence;
     * this class also sets that field to 1, 2 and 3 elsewhere.
     */
    public static final int RUN_NONE = 0;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the service. It carries the launch timeout, the overlay hide and the refresh
     * posts, and onDestroy clears all of its pending work.
     */
    public final android.os.Handler handler = new android.os.Handler();
    /**
     * The session being followed. Only refreshSession replaces it, while onDestroy and run command
     * 7 clear it. Whenever refreshSession sets it to a non-null value, mediaCallback is registered
     * on it.
     */
    public MediaController mediaController;
    /**
     * Created lazily in refreshSession and set to null by run command 7; most widget broadcasts
     * are skipped while it is null.
     */
    public LocalBroadcaster widgetUpdater;
    /**
     * Snapshot taken from the controller at the moment refreshSession switches to it;
     * updateNowPlaying reads it.
     */
    public MediaMetadata metadata;
    /**
     * Obtained lazily together with widgetUpdater. It stays null after a SecurityException, so the
     * next refreshSession tries again.
     */
    public MediaSessionManager sessionManager;
    /**
     * Identifies this listener to MediaSessionManager, which only returns or reports sessions for
     * a component that holds notification access.
     */
    public ComponentName listenerComponent;
    public AudioManager audioManager;
    /**
     * Non-null while the track overlay window exists, so showTrackOverlay updates the existing
     * view instead of adding a second window.
     */
    public View overlayView = null;
    /**
     * Together with lastTrack, holds the last artist and title shown in the overlay. Both start
     * empty, so the first track with a non-empty artist or title counts as a change.
     */
    public String lastArtist = "";
    public String lastTrack = "";
    /**
     * Set to true only after NotificationListener14 is started. stopKeepAliveService clears it, so
     * that service is stopped at most once per start.
     */
    public boolean serviceStarted = false;
    /**
     * True between onListenerConnected and onListenerDisconnected or onDestroy. Several paths
     * rebind the listener through toggleListenerComponent while it is false.
     */
    public boolean listenerConnected = false;
    /**
     * Metadata art always replaces the current art. The notification handlers only clear art when
     * artSource is "onListenerConnected", so art that came from metadata survives a notification
     * without an icon.
     */
    public String artSource = ""; // "" = Нет источника, "onListenerConnected" = Notifications, "updateMetadata" = MediaSession

    // --- Кэшированные Runnable ---
    public final ActionRunnable refreshRunnable = new ActionRunnable(this, 0);
    /**
     * Posted with a 5000 ms delay when pickActiveController launches the chosen player;
     * markAppReady cancels it once that player's session is found.
     */
    public final DispatchRunnable2 launchTimeoutRunnable = new DispatchRunnable2(25, this);
    /**
     * Added to the session manager on first use in refreshSession and removed in onDestroy and in
     * run command 7.
     */
    public final SessionsChangedListener sessionsListener = new SessionsChangedListener(this);
    /**
     * Within this class it is only ever removed, in run command 7.
     */
    public final ActionRunnable stopRunnable = new ActionRunnable(this, 1);
    /**
     * Kept on whichever controller is current; refreshSession moves it from the old controller to
     * the new one.
     */
    public final MediaControllerCallback mediaCallback = new MediaControllerCallback(this);
    /**
     * Reposted with a 3000 ms delay each time the overlay text is updated.
     */
    public final ActionRunnable hideOverlayRunnable = new ActionRunnable(this, 2);

    /**
     * Action 0 toggles play/pause, 1 skips to the next track and 2 skips to the previous one.
     * Fallbacks are tried in this order: transport controls of a session with a real state, then a
     * notification button, then media key events on a stateless controller, and finally a fresh
     * session lookup or handing the command to NotificationListener14. Any other action value
     * reaches the fallbacks but sends nothing.
     */
    public final void controlPlayback(int action) {

        // Commands are ignored unless this listener is the active widget source.
        if (PlayerWidgetFragment.activeService == null || !PlayerWidgetFragment.activeService.equals("NotificationListener")) return;

        // Transport controls are only used when the session reports a state other than STATE_NONE.
        if (mediaController != null && mediaController.getPlaybackState() != null && mediaController.getPlaybackState().getState() != PlaybackState.STATE_NONE) {
            // The toggle follows PlayerWidgetFragment.isPlaying as last set by updateNowPlaying,
            // not a fresh read of the playback state.
            if (action == 0) { if (PlayerWidgetFragment.isPlaying) mediaController.getTransportControls().pause(); else mediaController.getTransportControls().play(); }
            else if (action == 1) mediaController.getTransportControls().skipToNext();
            else if (action == 2) mediaController.getTransportControls().skipToPrevious();
        } else {

            // Для этих плееров кнопки уведомления не нажимаются
            boolean skipNotificationActions = (PlayerWidgetFragment.playApp != null && PlayerWidgetFragment.playApp.equals("com.neutroncode.mpeval"))
                    || (PlayerWidgetFragment.playApp != null && PlayerWidgetFragment.playApp.equals("com.zoulou.dab"));

            // Becomes true only when a notification PendingIntent was actually sent; for the two
            // listed packages it stays false, and media keys are used instead.
            boolean sendAction = false;
            if (!skipNotificationActions) {
                if (action == 0) {
                    // Matching is done with String.contains on this whole comma-separated text. An
                    // action titled "Pause" matches and one titled "Stop" does not, and any title
                    // that is a substring of the text, such as "Start", also matches.
                    sendAction = triggerNotificationAction("Play, Pause, Пауза, Воспроизвести, Старт, pause, play, Воспроизвести/Пауза, Play/Pause, play/pause, Воспроизведение / Пауза, PlayPause, Pause, Wiedergabe, Start, Wiedergabe/Pause, Wiedergabe / Pause");
                } else if (action == 1) {
                    // Same substring matching as above; for example, a button titled "Skip"
                    // matches here.
                    sendAction = triggerNotificationAction("Next, next, Следующий трек, Skip, Следующая, Следующий, Следующая песня, Nächster Track, Nächster, Nächster, Nächster Song");
                } else if (action == 2) {
                    sendAction = triggerNotificationAction("Previous, prev, Предыдущий трек, Предыдущая, Предыдущий, Предыдущая песня, Vorheriger Titel, Vorheriger, Vorheriger, Vorheriger Titel");
                }
            }

            // No notification button was pressed, so the command goes to the session or to the
            // keep-alive service instead.
            if (!sendAction) {

                // A controller exists but its state is STATE_NONE, so a press and release of the
                // media key is dispatched to it instead of using transport controls.
                if (mediaController != null && mediaController.getPlaybackState() != null) {
                    sendMediaKey(action);
                    // A controller now handles the command, so NotificationListener14, if it was
                    // started, is no longer needed.
                    stopKeepAliveService();
                } else {
                    // Fetched once and cached for later calls.
                    if (audioManager == null){ audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);}
                    if (audioManager != null) {
                        // Some app is producing audio, so a non-forcing session lookup may now
                        // find its controller.
                        if (audioManager.isMusicActive()) {
                            refreshSession(false);
                            // Still no controller: NotificationListener14 is started first, then
                            // receives the command as a run extra through sendRunCommand.
                            if (mediaController == null) {
                                serviceStarted = true;
                                startService(new Intent(this, NotificationListener14.class));
                                sendRunCommand(action);
                            } else {
                                // The lookup found a controller, so the keep-alive service is
                                // stopped and the key events go to that controller.
                                stopKeepAliveService();
                                sendMediaKey(action);
                            }
                        } else {
                            // Nothing is playing, but the keep-alive service is already running,
                            // so the command is only forwarded and no session lookup is repeated.
                            if (serviceStarted) {
                                sendRunCommand(action);
                                return;
                            }
                            // A forced lookup sets volumeLevel to 1, which lets
                            // pickActiveController launch the chosen player or refreshSession
                            // resume it.
                            refreshSession(true);
                            // The keep-alive fallback is only used when no player has been chosen
                            // and no session was found.
                            if (PlayerWidgetFragment.playApp.isEmpty() && mediaController == null) {
                                serviceStarted = true;
                                startService(new Intent(this, NotificationListener14.class));
                                sendRunCommand(action);
                            }
                        }
                    } else {
                        // Without an AudioManager, this follows the same path as the no-music case
                        // but skips the serviceStarted shortcut.
                        refreshSession(true);
                        if (PlayerWidgetFragment.playApp.isEmpty() && mediaController == null) {
                            serviceStarted = true;
                            startService(new Intent(this, NotificationListener14.class));
                            sendRunCommand(action);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends an ACTION_DOWN and then an ACTION_UP event, so the player sees one complete button
     * press. The caller must make sure mediaController is non-null, and action values other than
     * 0, 1 and 2 send nothing.
     */
    public final void sendMediaKey(int action) {
        if (action == 0) {
            mediaController.dispatchMediaButtonEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            mediaController.dispatchMediaButtonEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        } else if (action == 1) {
            mediaController.dispatchMediaButtonEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MEDIA_NEXT));
            mediaController.dispatchMediaButtonEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MEDIA_NEXT));
        } else if (action == 2) {
            mediaController.dispatchMediaButtonEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS));
            mediaController.dispatchMediaButtonEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        }
    }

    /**
     * Only acts while volumeLevel is 1 or 3, meaning a resume was requested or a launched player
     * just became ready. Resetting the level to 0 first means a later call for the same sessions
     * does not replay play again.
     */
    public final void switchController(MediaController controller) {

        if (PlayerWidgetFragment.volumeLevel == 3 ||  PlayerWidgetFragment.volumeLevel == 1){

            PlayerWidgetFragment.volumeLevel = RUN_NONE;

            // Skipped when the new controller is the same instance, which would otherwise be
            // paused and then played straight away.
            if (mediaController != null && controller != mediaController && mediaController.getPlaybackState() != null) {
                mediaController.getTransportControls().pause();
            }

            // The new player is only started, and SaveLoad_Service only told with actionBD 20,
            // when it reports a playback state.
            if (controller.getPlaybackState() != null) {
                controller.getTransportControls().play();

                Intent intent = new Intent(this, SaveLoad_Service.class);
                intent.putExtra("actionBD", 20);
                startService(intent);
            }
        }
    }

    /**
     * Completes a launch that pickActiveController began by setting volumeLevel to 2. Trace:
     * refreshSession(true) sets 1, no session exists so the app is launched and the level becomes
     * 2; a later lookup finds the session, this method sets 3, and switchController immediately
     * plays it and resets the level to 0.
     */
    public final void markAppReady() {
        if (PlayerWidgetFragment.volumeLevel == 2) {

            // The session appeared, so the pending 5000 ms launch timeout must not run.
            handler.removeCallbacks(launchTimeoutRunnable);

            PlayerWidgetFragment.volumeLevel = 3;

            Intent intent = new Intent(this, SaveLoad_Service.class);
            intent.putExtra("actionBD", 20);
            startService(intent);
        }
    }

    /**
     * Maps actions 0, 1 and 2 to run values 2, 3 and 4, the same values that onStartCommand in
     * this class turns back into controlPlayback(0), (1) and (2).
     */
    public final void sendRunCommand(int action) {
        if (action == 0) { startService(new Intent(this, NotificationListener14.class).putExtra("run", 2)); }
        else if (action == 1) { startService(new Intent(this, NotificationListener14.class).putExtra("run", 3)); }
        else if (action == 2) { startService(new Intent(this, NotificationListener14.class).putExtra("run", 4)); }
    }

    /**
     * Safe to call repeatedly, because the flag check means stopService is only called after a
     * start.
     */
    public final void stopKeepAliveService() {
        if (serviceStarted) {
            serviceStarted = false;
            stopService(new Intent(this, NotificationListener14.class));
        }
    }

    /**
     * Makes sure a session manager and listener exist, then picks a new controller when there is
     * none, when it has no package, when no player is chosen, or when it belongs to a different
     * package than playApp. When the current controller already matches playApp, forceResume only
     * calls play on it.
     */
    public final void refreshSession(boolean forceResume) {

        // Lazy setup also runs again after run command 7 sets widgetUpdater to null, which re-adds
        // the sessions listener.
        if (sessionManager == null || widgetUpdater == null) {
            sessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
            widgetUpdater = LocalBroadcaster.getInstance(this);
            // This throws SecurityException without notification access; the manager is dropped so
            // the next call retries from scratch.
            if (sessionManager != null) try { sessionManager.addOnActiveSessionsChangedListener(sessionsListener, listenerComponent);
            } catch (SecurityException e){ sessionManager = null; return;}
        }

        // Without a session manager, nothing can be looked up.
        if (sessionManager == null) { return; }

        if (mediaController == null || mediaController.getPackageName() == null || PlayerWidgetFragment.playApp.isEmpty()) {

            List<MediaController> controllers;

            // Access can be revoked between calls, so the session list is fetched under the same
            // SecurityException guard.
            try { controllers = sessionManager.getActiveSessions(listenerComponent);
            } catch (SecurityException e){ return;}

            // A forced lookup stops the keep-alive service and arms the resume sequence by setting
            // volumeLevel to 1 before any session is picked.
            if (forceResume) {
                stopKeepAliveService();
                PlayerWidgetFragment.volumeLevel = 1;
            }

            // May change playApp, save preferences, show a toast, launch an app or play a session
            // as a side effect.
            MediaController newController = pickActiveController(controllers);

            // Compared by reference; the callback moves to the new controller, and a failing
            // unregister is ignored so the switch still happens.
            if (newController != mediaController) {
                if (mediaController != null) try { mediaController.unregisterCallback(mediaCallback); } catch (Exception e) {}
                mediaController = newController;
                if (mediaController != null) {
                    mediaController.registerCallback(mediaCallback);
                    // Metadata is read at once so the widget fills in without waiting for a
                    // callback.
                    metadata = mediaController.getMetadata();
                    // Also refreshes isPlaying and may show the track overlay.
                    updateNowPlaying();
                }
            }
        } else if (!mediaController.getPackageName().equals(PlayerWidgetFragment.playApp)) {

            // Same lookup as the first branch, run because the followed controller belongs to a
            // different package than the chosen player.
            List<MediaController> controllers;

            try { controllers = sessionManager.getActiveSessions(listenerComponent);
            } catch (SecurityException e){ return;}

            // Same resume arming as in the first branch.
            if (forceResume) {
                stopKeepAliveService();
                PlayerWidgetFragment.volumeLevel = 1;
            }

            // Same selection as the first branch, with the same side effects.
            MediaController newController = pickActiveController(controllers);

            // Same reference comparison and callback move as in the first branch.
            if (newController != mediaController) {
                if (mediaController != null) try { mediaController.unregisterCallback(mediaCallback); } catch (Exception e) {}
                mediaController = newController;
                if (mediaController != null) {
                    mediaController.registerCallback(mediaCallback);
                    // Metadata is taken immediately so the widget shows the newly chosen player's
                    // track.
                    metadata = mediaController.getMetadata();
                    updateNowPlaying();
                }
            }
        } else if (forceResume) {mediaController.getTransportControls().play(); }
    }

    /**
     * Chooses a controller in priority order. First, when controlActive is set, the first session
     * in STATE_PLAYING wins and becomes playApp. Next comes the session of the chosen playApp in
     * any state but STATE_NONE. Last, while volumeLevel is 1, the chosen app is launched and null
     * is returned. Null is also returned when nothing matches.
     */
    public final MediaController pickActiveController(List<MediaController> controllers) {

        MediaController PlaybackApp;

        // Only in this mode can a playing session take over the chosen player.
        if (PlayerWidgetFragment.controlActive){

            for (int i = 0; i < controllers.size(); i++) {
                MediaController r = controllers.get(i);
                // List order decides when several sessions are playing.
                if (r != null && r.getPlaybackState() != null && r.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {

                    // The announcement below only happens when the playing app differs from the
                    // current choice; otherwise the code goes straight to markAppReady.
                    if (!PlayerWidgetFragment.playApp.equals(r.getPackageName())) {

                        // playApp is overwritten before the name check, so a listed name still
                        // becomes the chosen player; the list only suppresses the toast, the saved
                        // choice and the change broadcast.
                        PlayerWidgetFragment.playApp = r.getPackageName();

                        // 🔥 ПОЛНЫЙ ЧЁРНЫЙ СПИСОК (по package name)
                        if (PlayerWidgetFragment.playApp.equals("com.spotify.music.internal.receiver.VideoMediaButtonReceiver") ||
                                PlayerWidgetFragment.playApp.equals("com.sec.factory.app.factorytest.MediaButtonIntentReceiver") ||
                                PlayerWidgetFragment.playApp.equals("flipboard.service.audio.MediaPlayerService$MusicIntentReceiver") ||
                                PlayerWidgetFragment.playApp.equals("com.sec.android.app.mediasync.receiver.RemoteControlReceiver") ||
                                PlayerWidgetFragment.playApp.equals("com.sec.android.app.videoplayer.receiver.VideoBtReceiver") ||
                                PlayerWidgetFragment.playApp.equals("com.sec.android.app.voicerecorder.util.MediaButtonReceiver") ||
                                PlayerWidgetFragment.playApp.equals("com.google.apps.dots.android.newsstand.audio.MediaButtonIntentReceiver") ||
                                PlayerWidgetFragment.playApp.equals("com.sec.android.mmapp.RemoteControlReceiver") ||
                                PlayerWidgetFragment.playApp.equals("com.infraware.uxcontrol.voice.module.AudioHWKeyReceiver") ||
                                PlayerWidgetFragment.playApp.equals("com.flixster.android.cast.CastBroadcastReceiver") ||
                                PlayerWidgetFragment.playApp.equals("com.samsung.music.media.MediaButtonReceiver") ||
                                PlayerWidgetFragment.playApp.equals("com.gotv.crackle.handset") ||
                                PlayerWidgetFragment.playApp.equals("air.com.vudu.air.DownloaderTablet") ||
                                PlayerWidgetFragment.playApp.equals("com.netflix.mediaclient") ||
                                PlayerWidgetFragment.playApp.equals("com.hulu.plus") ||
                                PlayerWidgetFragment.playApp.startsWith("com.opera") ||
                                PlayerWidgetFragment.playApp.equals("com.yidio.androidapp") ||
                                PlayerWidgetFragment.playApp.equals("com.plexapp.plex.audioplayer.AudioIntentReceiver") ||
                                PlayerWidgetFragment.playApp.equals("com.google.android.youtube") ||
                                PlayerWidgetFragment.playApp.equals("com.google.android.apps.youtube.kids") ||
                                PlayerWidgetFragment.playApp.equals("com.microsoft.skydrive") ||
                                PlayerWidgetFragment.playApp.equals("com.samsung.app.highlightplayer") ||
                                PlayerWidgetFragment.playApp.equals("com.camerasideas.instashot") ||
                                PlayerWidgetFragment.playApp.equals("com.google.android.kk") ||
                                PlayerWidgetFragment.playApp.equals("com.oculus.browser") ||
                                PlayerWidgetFragment.playApp.equals("com.sec.android.app.camera.shootingmode.dual") ||
                                PlayerWidgetFragment.playApp.equals("org.telegram.messenger") ||
                                PlayerWidgetFragment.playApp.equals("com.mxtech.videoplayer.ad") ||
                                PlayerWidgetFragment.playApp.equals("com.sonyericsson.video") ||
                                PlayerWidgetFragment.playApp.equals("com.google.android.videos") ||
                                PlayerWidgetFragment.playApp.equals("com.android.chrome") ||
                                PlayerWidgetFragment.playApp.equals("com.estrongs.android.pop") ||
                                PlayerWidgetFragment.playApp.equals("com.lonelycatgames.Xplore")
                        ) {
                            // Не показываем Toast
                        } else {
                            // Обычный показ playback app
                            Toast.makeText(this, this.getString(R.string.widget_player) + " " + PlayerWidgetFragment.playApp, Toast.LENGTH_LONG).show();

                            // The chosen package is persisted with an empty class name in the
                            // "Choes_player" preferences.
                            SharedPreferences.Editor MusicData = getSharedPreferences("Choes_player", Context.MODE_PRIVATE).edit();
                            MusicData.putString("Play_app", PlayerWidgetFragment.playApp);
                            MusicData.putString("Play_class", "").apply();

                            if (PlayerWidgetFragment.controlActive) {
                                // Sent through the Context, not through widgetUpdater, so
                                // receivers outside the local broadcaster can see it.
                                Intent changeIntent = new Intent("com.talvotro.motorcar.AudioPlayerChanged");
                                changeIntent.putExtra("packageName", PlayerWidgetFragment.playApp);
                                sendBroadcast(changeIntent);
                            }

                            // An unbound listener cannot read notifications, so it is rebound, and
                            // onListenerConnected fills in art and title later.
                            if (!listenerConnected){ toggleListenerComponent(); }
                            else {
                                //Update the notification
                                if (PlayerWidgetFragment.playApp != null && PlayerWidgetFragment.activeService != null && PlayerWidgetFragment.activeService.equals("NotificationListener") && (PlayerWidgetFragment.albumArt == null || PlayerWidgetFragment.title.isEmpty() || artSource.isEmpty() || artSource.equals("onListenerConnected"))) {

                                    // getActiveNotifications can fail while the listener is not
                                    // bound; a null result leads to a rebind in the else branch
                                    // below.
                                    StatusBarNotification[] statusBarNotifications = null;
                                    try {
                                        statusBarNotifications = getActiveNotifications();
                                    } catch (Exception e) {
                                    }
                                    if (statusBarNotifications != null) {
                                        for (StatusBarNotification sbn : statusBarNotifications) {
                                            // Only the first notification from the chosen package
                                            // is read, and the loop breaks after it.
                                            if (PlayerWidgetFragment.playApp.equals(sbn.getPackageName())) {

                                                Notification n = sbn.getNotification();
                                                if (n != null) {

                                                    // From API 23, icons come as Icon objects: the large
                                                    // icon first, then the small one.
                                                    if (Build.VERSION.SDK_INT >= 23) {
                                                        if (n.getLargeIcon() != null) {
                                                            artSource = "onListenerConnected";
                                                            PlayerWidgetFragment.albumArt = n.getLargeIcon().loadDrawable(this);
                                                        } else if (n.getSmallIcon() != null) {
                                                            artSource = "onListenerConnected";
                                                            PlayerWidgetFragment.albumArt = n.getSmallIcon().loadDrawable(this);
                                                        } else if (artSource.equals("onListenerConnected")) {
                                                            PlayerWidgetFragment.albumArt = null;
                                                        }
                                                    } else {
                                                        // Before API 23, the bitmaps are read from the
                                                        // extras, and the small icon is only used when it is
                                                        // actually a Bitmap.
                                                        Bundle extras = n.extras;
                                                        Bitmap albumArt = (Bitmap) extras.get(Notification.EXTRA_LARGE_ICON);
                                                        if (albumArt == null) {
                                                            if (extras.get(Notification.EXTRA_SMALL_ICON) instanceof Bitmap) albumArt = (Bitmap) extras.get(Notification.EXTRA_SMALL_ICON);
                                                        }
                                                        if (albumArt != null) {
                                                            artSource = "onListenerConnected";
                                                            PlayerWidgetFragment.albumArt = new BitmapDrawable(getResources(), albumArt);
                                                        } else if (artSource.equals("onListenerConnected")) {
                                                            PlayerWidgetFragment.albumArt = null;
                                                        }
                                                    }

                                                    // Ticker text is preferred. Otherwise String.valueOf
                                                    // is applied to EXTRA_TITLE, so a missing title
                                                    // becomes the text "null".
                                                    if (n.tickerText != null) {
                                                        PlayerWidgetFragment.title = n.tickerText.toString();
                                                    } else {
                                                        PlayerWidgetFragment.title = String.valueOf(n.extras.get(Notification.EXTRA_TITLE));
                                                    }

                                                    if (widgetUpdater != null) {
                                                        widgetUpdater.sendBroadcast(new Intent("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE"));
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    else { toggleListenerComponent(); }
                                }
                            }

                            // Sent after every announcement, with update=1, whether or not the
                            // notification was read.
                            Intent statusIntent = new Intent("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE");
                            statusIntent.putExtra("update", 1);
                            // This call has no null check on widgetUpdater, unlike the other
                            // broadcasts.
                            widgetUpdater.sendBroadcast(statusIntent);
                        }
                    }

                    // Runs for a playing session whether or not it was newly chosen;
                    // switchController is not called, so no other player is paused here.
                    markAppReady();
                    stopKeepAliveService();
                    return r;
                }
            }

        }

        // Second pass: the chosen app's session is accepted in any state except STATE_NONE, for
        // example STATE_PAUSED.
        if (!PlayerWidgetFragment.playApp.isEmpty()) {
            for (int i = 0; i < controllers.size(); i++) {
                PlaybackApp = controllers.get(i);
                if (PlaybackApp != null && PlaybackApp.getPackageName().equals(PlayerWidgetFragment.playApp) && PlaybackApp.getPlaybackState() != null && PlaybackApp.getPlaybackState().getState() != PlaybackState.STATE_NONE) {
                    // markAppReady runs before switchController, so a launched player moves the
                    // level from 2 to 3, and switchController then plays it within the same call.
                    markAppReady();
                    switchController(PlaybackApp);
                    stopKeepAliveService();
                    return PlaybackApp;
                }
            }
        }

        // Launching only happens after a forced lookup has set the level to 1 and no session for
        // the chosen app was found.
        if (!PlayerWidgetFragment.playApp.isEmpty() && PlayerWidgetFragment.volumeLevel == 1) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(PlayerWidgetFragment.playApp);
            if (launchIntent != null) {

                // The level is set to 2 before the activity starts, so markAppReady can recognise
                // the launch on a later lookup, and the timeout gives it 5000 ms.
                PlayerWidgetFragment.volumeLevel = 2;

                startActivity(launchIntent);
                handler.postDelayed(launchTimeoutRunnable, 5000L);
            }
            else {PlayerWidgetFragment.volumeLevel = 0;}
        }
        return null;
    }

    /**
     * Returns true only when a PendingIntent was sent. Only the first notification of playApp is
     * considered, and its first action whose title appears inside actionString is fired. If
     * sending throws CanceledException, the next matching action is tried. Missing notifications,
     * a missing widgetUpdater or a notification without actions all return false.
     */
    public final boolean triggerNotificationAction(String actionString) {

        StatusBarNotification[] statusBarNotifications = null;
        try {
            statusBarNotifications = getActiveNotifications();
        } catch (Exception e) {
        }
        // Also returns false when the listener is not the active source or when there are no
        // notifications to read.
        if (PlayerWidgetFragment.activeService == null || !PlayerWidgetFragment.activeService.equals("NotificationListener")
                || statusBarNotifications == null || statusBarNotifications.length == 0 || PlayerWidgetFragment.playApp == null) {
            return false;
        }

        for (StatusBarNotification sbn : statusBarNotifications) {
            if (PlayerWidgetFragment.playApp.equals(sbn.getPackageName())) {

                Notification n = sbn.getNotification();
                // A null widgetUpdater also aborts here, so buttons are never pressed before
                // refreshSession has run.
                if (n == null || widgetUpdater == null || n.actions == null) {
                    return false;
                }

                Notification.Action[] actions = n.actions;
                for (Notification.Action action : actions) {
                    if (actionString.contains(action.title)) {
                        try {
                            action.actionIntent.send();
                            return true;
                        } catch (PendingIntent.CanceledException e) {
                        }
                    }
                }
                // Only one notification per package is examined, even if the app posts several.
                break;
            }
        }
        return false;
    }

    /**
     * Disables and then re-enables this listener component, which makes the system rebind the
     * notification listener and later call onListenerConnected. DONT_KILL_APP keeps the process
     * alive during the change.
     */
    public final void toggleListenerComponent() {
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, NotificationListener.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, NotificationListener.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Sets isPlaying from the current controller, then copies art, title, artist and duration from
     * the metadata into the shared fields. Art is looked up as ART, then ALBUM_ART, then
     * DISPLAY_ICON. Artist falls back through six keys and then the empty string; for example,
     * metadata holding only DISPLAY_SUBTITLE "Band" yields artist "Band".
     */
    public final void updateNowPlaying() {

        if (PlayerWidgetFragment.activeService == null || !PlayerWidgetFragment.activeService.equals("NotificationListener")) return;

        if (mediaController != null) {
            PlaybackState playbackState = mediaController.getPlaybackState();
            // isPlaying keeps its previous value when the controller reports no playback state.
            if (playbackState != null) { PlayerWidgetFragment.isPlaying = (playbackState.getState() == PlaybackState.STATE_PLAYING); }
        }

        // Without metadata, only isPlaying can change and no broadcast is sent.
        if (metadata == null) return;

        Bitmap bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
        if (bitmap == null){ bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART); }
        if (bitmap == null){ bitmap = metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON); }
        if (bitmap != null) {
            artSource = "updateMetadata";
            PlayerWidgetFragment.albumArt = new BitmapDrawable(getResources(), bitmap);
        } else {
            // With no bitmap, art is cleared only when it came from metadata or had no source, so
            // notification art stays.
            if (artSource.equals("updateMetadata") || artSource.isEmpty()) {PlayerWidgetFragment.albumArt = null;}
        }

        PlayerWidgetFragment.artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
        PlayerWidgetFragment.title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);

        if (PlayerWidgetFragment.title == null) { PlayerWidgetFragment.title = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE); }

        if (PlayerWidgetFragment.artist == null) { PlayerWidgetFragment.artist = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST); }
        if (PlayerWidgetFragment.artist == null) { PlayerWidgetFragment.artist = metadata.getString(MediaMetadata.METADATA_KEY_AUTHOR); }
        if (PlayerWidgetFragment.artist == null) { PlayerWidgetFragment.artist = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE); }
        if (PlayerWidgetFragment.artist == null) { PlayerWidgetFragment.artist = metadata.getString(MediaMetadata.METADATA_KEY_WRITER); }
        if (PlayerWidgetFragment.artist == null) { PlayerWidgetFragment.artist = metadata.getString(MediaMetadata.METADATA_KEY_COMPOSER); }
        if (PlayerWidgetFragment.artist == null) { PlayerWidgetFragment.artist = ""; }

        if (PlayerWidgetFragment.title == null) { PlayerWidgetFragment.title = ""; }

        // MediaMetadata.getLong returns 0 when the duration key is absent.
        PlayerWidgetFragment.duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);

        SharedPreferences prefs = getSharedPreferences("widget_pref", Context.MODE_PRIVATE);
        // The track overlay is opt-in through the "wChecked_windows_song" preference.
        if (prefs.getBoolean("wChecked_windows_song", false)) {

            // A null last value counts as unchanged. Trace: the previous pair ("", "") against a
            // new pair ("Band", "Song") differs, so the overlay path runs.
            if ((lastArtist == null || lastArtist.equals(PlayerWidgetFragment.artist)) && (lastTrack == null || lastTrack.equals(PlayerWidgetFragment.title))) {
            } else {

                // Updated even when the overlay is then suppressed, so the same track does not
                // trigger the overlay again later.
                lastArtist = PlayerWidgetFragment.artist;
                lastTrack = PlayerWidgetFragment.title;

                // No overlay is shown while Speed_Activity is in the resumed state.
                if (!Speed_Activity.isResumed) {
                    // From Android M, the overlay needs the draw-over-other-apps permission;
                    // without it, the overlay is silently skipped.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(this)){showTrackOverlay(PlayerWidgetFragment.artist, PlayerWidgetFragment.title);}
                    } else {showTrackOverlay(PlayerWidgetFragment.artist, PlayerWidgetFragment.title);}
                }
            }
        }

        // Sent on every metadata pass that gets this far, whether or not the track changed.
        if (widgetUpdater != null) { widgetUpdater.sendBroadcast(new Intent("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE")); }
    }

    /**
     * Shows artist and track in a top-aligned system overlay window. An existing overlay only gets
     * new text and a fresh 3000 ms hide timer. A new one is inflated fully transparent, added to
     * the window manager, and given click and layout listeners.
     */
    public final void showTrackOverlay(String artist, String track) {

        final int typeParam;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            typeParam = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            typeParam = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Full width, content height; the window takes no focus and passes touches outside itself
        // to the windows underneath.
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                typeParam,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT
        );
        layoutParams.gravity = Gravity.TOP;
        final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        if (overlayView != null) {
            TextView appNameView2 = overlayView.findViewById(R.id.toast_artist);
            TextView artistView2 = overlayView.findViewById(R.id.toast_track);
            if (artist != null) {appNameView2.setText(artist);}
            if (track != null) {artistView2.setText(track);}
            // Removing the callback before posting keeps a single pending hide, so every update
            // extends the display by another 3000 ms.
            handler.removeCallbacks(hideOverlayRunnable);
            handler.postDelayed(hideOverlayRunnable, 3000);
        } else {

            final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {

                // Inflated with no parent because the view becomes the root of its own window.
                overlayView = layoutInflater.inflate(R.layout.toast, null);
                TextView appNameView2 = overlayView.findViewById(R.id.toast_artist);
                TextView artistView2 = overlayView.findViewById(R.id.toast_track);
                if (artist != null) {appNameView2.setText(artist);}
                if (track != null) {artistView2.setText(track);}
                // Starts fully transparent, and unlike the reuse branch, no hide is scheduled
                // here.
                overlayView.setAlpha(0F);
                overlayView.setOnClickListener(new OverlayClickListener(5, this));
                // The view is only attached when the window manager is available, but the layout
                // listener is added either way.
                if (windowManager != null) {windowManager.addView(overlayView, layoutParams);}
                overlayView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(6, this));
            }
        }
    }

    /**
     * Builds the component name before any command can reach refreshSession, which needs it for
     * every session call.
     */
    @Override
    public final void onCreate() {
        listenerComponent = new ComponentName(this, NotificationListener.class);
    }

    /**
     * Stops the keep-alive service, drops every pending handler message (a null token matches them
     * all), and detaches both listeners; failures during detach are ignored. The sessionManager
     * field itself is kept.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopKeepAliveService();
        listenerConnected = false;
        handler.removeCallbacksAndMessages(null);
        if (mediaController != null) {
            try { mediaController.unregisterCallback(mediaCallback); } catch (Exception e) {}
            mediaController = null;
        }
        if (sessionManager != null) {
            try { sessionManager.removeOnActiveSessionsChangedListener(sessionsListener); } catch (Exception e) {}
        }
    }

    /**
     * Marks the listener bound, then reads the chosen player's notification once, using the same
     * rules as the other notification handlers.
     */
    @Override
    public final void onListenerConnected() {

        super.onListenerConnected();
        listenerConnected = true;

        //Update the notification
        if (PlayerWidgetFragment.playApp != null && PlayerWidgetFragment.activeService != null && PlayerWidgetFragment.activeService.equals("NotificationListener") && (PlayerWidgetFragment.albumArt == null || PlayerWidgetFragment.title.isEmpty() || artSource.isEmpty() || artSource.equals("onListenerConnected"))) {
            StatusBarNotification[] statusBarNotifications = null;
            try {
                statusBarNotifications = getActiveNotifications();
            } catch (Exception e) {
            }
            if (statusBarNotifications != null) {
                for (StatusBarNotification sbn : statusBarNotifications) {
                    if (PlayerWidgetFragment.playApp.equals(sbn.getPackageName())) {

                        Notification n = sbn.getNotification();
                        if (n != null) {

                            // Icon objects from API 23, extras bitmaps before that; only art that
                            // came from notifications is cleared when none is found.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (n.getLargeIcon() != null) {
                                    artSource = "onListenerConnected";
                                    PlayerWidgetFragment.albumArt = n.getLargeIcon().loadDrawable(this);
                                } else if (n.getSmallIcon() != null) {
                                    artSource = "onListenerConnected";
                                    PlayerWidgetFragment.albumArt = n.getSmallIcon().loadDrawable(this);
                                } else if (artSource.equals("onListenerConnected")) {
                                    PlayerWidgetFragment.albumArt = null;
                                }
                            } else {
                                Bundle extras = n.extras;
                                Bitmap albumArt = (Bitmap) extras.get(Notification.EXTRA_LARGE_ICON);
                                if (albumArt == null) {
                                    if (extras.get(Notification.EXTRA_SMALL_ICON) instanceof Bitmap) albumArt = (Bitmap) extras.get(Notification.EXTRA_SMALL_ICON);
                                }
                                if (albumArt != null) {
                                    artSource = "onListenerConnected";
                                    PlayerWidgetFragment.albumArt = new BitmapDrawable(getResources(), albumArt);
                                } else if (artSource.equals("onListenerConnected")) {
                                    PlayerWidgetFragment.albumArt = null;
                                }
                            }

                            // A missing EXTRA_TITLE produces the text "null" through
                            // String.valueOf.
                            if (n.tickerText != null) {
                                PlayerWidgetFragment.title = n.tickerText.toString();
                            } else {
                                PlayerWidgetFragment.title = String.valueOf(n.extras.get(Notification.EXTRA_TITLE));
                            }

                            if (widgetUpdater != null) {
                                widgetUpdater.sendBroadcast(new Intent("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE"));
                            }
                        }
                        // Only the first notification of the chosen package is used.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void onListenerDisconnected() {
        // The next start command or announcement will see the flag and rebind.
        super.onListenerDisconnected();
        listenerConnected = false;
    }

    /**
     * Each posted notification from the chosen package refreshes art and title under the same
     * guard, so player notification updates keep the widget current without a session callback.
     */
    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {

        if (PlayerWidgetFragment.playApp != null && PlayerWidgetFragment.activeService != null && PlayerWidgetFragment.activeService.equals("NotificationListener") && (PlayerWidgetFragment.albumArt == null || PlayerWidgetFragment.title.isEmpty() || artSource.isEmpty() || artSource.equals("onListenerConnected"))) {

            final String notificationPackage = sbn.getPackageName();
            if (notificationPackage != null && notificationPackage.equals(PlayerWidgetFragment.playApp)) {

                Notification n = sbn.getNotification();
                if (n != null) {

                    if (Build.VERSION.SDK_INT >= 23) {
                        // Same icon preference as the other handlers: large icon first, then small
                        // icon.
                        if (n.getLargeIcon() != null) {
                            artSource = "onListenerConnected";
                            PlayerWidgetFragment.albumArt = n.getLargeIcon().loadDrawable(this);
                        } else if (n.getSmallIcon() != null) {
                            artSource = "onListenerConnected";
                            PlayerWidgetFragment.albumArt = n.getSmallIcon().loadDrawable(this);
                        } else if (artSource.equals("onListenerConnected")) {
                            PlayerWidgetFragment.albumArt = null;
                        }
                    } else {
                        Bundle extras = n.extras;
                        Bitmap albumArt = (Bitmap) extras.get(Notification.EXTRA_LARGE_ICON);
                        if (albumArt == null) {
                            if (extras.get(Notification.EXTRA_SMALL_ICON) instanceof Bitmap) albumArt = (Bitmap) extras.get(Notification.EXTRA_SMALL_ICON);
                        }
                        if (albumArt != null) {
                            artSource = "onListenerConnected";
                            PlayerWidgetFragment.albumArt = new BitmapDrawable(getResources(), albumArt);
                        } else if (artSource.equals("onListenerConnected")) {
                            PlayerWidgetFragment.albumArt = null;
                        }
                    }

                    // Ticker text wins; otherwise the title may become the text "null".
                    if (n.tickerText != null) {
                        PlayerWidgetFragment.title = n.tickerText.toString();
                    } else {
                        PlayerWidgetFragment.title = String.valueOf(n.extras.get(Notification.EXTRA_TITLE));
                    }

                    if (widgetUpdater != null) {
                        widgetUpdater.sendBroadcast(new Intent("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE"));
                    }
                }
            }
        }
    }

    /**
     * Clears art, title and artist only when they came from the chosen package's notification, so
     * data that came from metadata survives the notification's removal.
     */
    @Override
    public final void onNotificationRemoved(StatusBarNotification sn) {

        if (PlayerWidgetFragment.activeService != null && PlayerWidgetFragment.activeService.equals("NotificationListener")) {

            String notificationPackage = sn.getPackageName();
            if (notificationPackage != null && notificationPackage.equals(PlayerWidgetFragment.playApp) && artSource.equals("onListenerConnected")) {

                PlayerWidgetFragment.albumArt = null;
                PlayerWidgetFragment.title = "";
                PlayerWidgetFragment.artist = "";
                // Resetting the source lets the next notification or metadata pass claim the art.
                artSource = "";

                if (widgetUpdater != null) { widgetUpdater.sendBroadcast(new Intent("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE")); }
            }
        }
    }

    /**
     * Dispatches on the "run" extra. A missing intent or run value 0 refreshes the session and
     * notification data. Values 2, 3 and 4 are playback commands, 9 pauses, 7 tears down, 8
     * schedules a refresh, 1 seeks and 5 forces a resume and refresh. Other values do nothing.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A null intent, which a restart can deliver, is treated like run value 0.
        if (intent == null || intent.getIntExtra("run", 0) == 0) {

            // 2 is the value of START_NOT_STICKY, the same result the method returns at the end.
            if (PlayerWidgetFragment.activeService == null || !PlayerWidgetFragment.activeService.equals("NotificationListener")) return 2;

            refreshSession(false);

            // The notification data can only be read while the listener is bound.
            if (!listenerConnected){ toggleListenerComponent(); }
            else {
                //Update the notification
                if (PlayerWidgetFragment.playApp != null && (PlayerWidgetFragment.albumArt == null || PlayerWidgetFragment.title.isEmpty() || artSource.isEmpty() || artSource.equals("onListenerConnected"))) {
                    StatusBarNotification[] statusBarNotifications = null;
                    try {
                        statusBarNotifications = getActiveNotifications();
                    } catch (Exception e) {
                    }
                    if (statusBarNotifications != null) {
                        for (StatusBarNotification sbn : statusBarNotifications) {
                            if (PlayerWidgetFragment.playApp.equals(sbn.getPackageName())) {

                                Notification n = sbn.getNotification();
                                if (n != null) {

                                    if (Build.VERSION.SDK_INT >= 23) {
                                        if (n.getLargeIcon() != null) {
                                            artSource = "onListenerConnected";
                                            PlayerWidgetFragment.albumArt = n.getLargeIcon().loadDrawable(this);
                                        } else if (n.getSmallIcon() != null) {
                                            artSource = "onListenerConnected";
                                            PlayerWidgetFragment.albumArt = n.getSmallIcon().loadDrawable(this);
                                        } else if (artSource.equals("onListenerConnected")) {
                                            PlayerWidgetFragment.albumArt = null;
                                        }
                                    } else {
                                        Bundle extras = n.extras;
                                        Bitmap albumArt = (Bitmap) extras.get(Notification.EXTRA_LARGE_ICON);
                                        if (albumArt == null) {
                                            if (extras.get(Notification.EXTRA_SMALL_ICON) instanceof Bitmap) albumArt = (Bitmap) extras.get(Notification.EXTRA_SMALL_ICON);
                                        }
                                        if (albumArt != null) {
                                            artSource = "onListenerConnected";
                                            PlayerWidgetFragment.albumArt = new BitmapDrawable(getResources(), albumArt);
                                        } else if (artSource.equals("onListenerConnected")) {
                                            PlayerWidgetFragment.albumArt = null;
                                        }
                                    }

                                    if (n.tickerText != null) {
                                        PlayerWidgetFragment.title = n.tickerText.toString();
                                    } else {
                                        PlayerWidgetFragment.title = String.valueOf(n.extras.get(Notification.EXTRA_TITLE));
                                    }

                                    if (widgetUpdater != null) {
                                        widgetUpdater.sendBroadcast(new Intent("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE"));
                                    }
                                }
                                break;
                            }
                        }
                    } else { toggleListenerComponent(); }
                }
            }

        } else {
            // Values 2, 3 and 4 mirror sendRunCommand.
            switch (intent.getIntExtra("run", 0)) {
                case 2: {
                    controlPlayback(0);
                    break;
                }
                case 3: {
                    controlPlayback(1);
                    break;
                }
                case 4: {
                    controlPlayback(2);
                    break;
                }
                case 9: {
                    // Pauses only when the session reports a playback state.
                    if (mediaController != null && mediaController.getPlaybackState() != null) {
                        mediaController.getTransportControls().pause();
                    }
                    break;
                }
                case 7: {
                    // Teardown. After this, widgetUpdater is null, so the next refreshSession
                    // rebuilds it and re-adds the sessions listener. activeService is only
                    // released if it still names this listener.
                    handler.removeCallbacks(stopRunnable);
                    if (widgetUpdater != null) { widgetUpdater = null; }
                    if (mediaController != null) {
                        mediaController.unregisterCallback(mediaCallback);
                        mediaController = null;
                    }
                    if (sessionManager != null) {
                        sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
                    }
                    if (PlayerWidgetFragment.activeService != null && PlayerWidgetFragment.activeService.equals("NotificationListener")) {
                        PlayerWidgetFragment.activeService = null;
                    }
                    stopKeepAliveService();
                    break;
                }
                case 8: {
                    // Removing the callback before posting leaves at most one refresh pending.
                    handler.removeCallbacks(refreshRunnable);
                    handler.post(refreshRunnable);
                    break;
                }
                case 1: {
                    // The position is in milliseconds for seekTo; a missing extra seeks to 0.
                    int seekToSong = intent.getIntExtra("seekToSong", 0);
                    if (mediaController != null && mediaController.getPlaybackState() != null) { mediaController.getTransportControls().seekTo(seekToSong); }
                    break;
                }

                case 5: {
                    // A forced lookup may resume or launch the chosen player before its
                    // notification is read.
                    refreshSession(true);
                    if (!listenerConnected){ toggleListenerComponent(); }
                    else {
                    //Update the notification
                    if (PlayerWidgetFragment.playApp != null && PlayerWidgetFragment.activeService != null && PlayerWidgetFragment.activeService.equals("NotificationListener") && (PlayerWidgetFragment.albumArt == null || PlayerWidgetFragment.title.isEmpty() || artSource.isEmpty() || artSource.equals("onListenerConnected"))) {
                        StatusBarNotification[] statusBarNotifications = null;
                        try {
                            statusBarNotifications = getActiveNotifications();
                        } catch (Exception e) {
                        }
                        if (statusBarNotifications != null) {
                            for (StatusBarNotification sbn : statusBarNotifications) {
                                if (PlayerWidgetFragment.playApp.equals(sbn.getPackageName())) {

                                    Notification n = sbn.getNotification();
                                    if (n != null) {

                                        if (Build.VERSION.SDK_INT >= 23) {
                                            if (n.getLargeIcon() != null) {
                                                artSource = "onListenerConnected";
                                                PlayerWidgetFragment.albumArt = n.getLargeIcon().loadDrawable(this);
                                            } else if (n.getSmallIcon() != null) {
                                                artSource = "onListenerConnected";
                                                PlayerWidgetFragment.albumArt = n.getSmallIcon().loadDrawable(this);
                                            } else if (artSource.equals("onListenerConnected")) {
                                                PlayerWidgetFragment.albumArt = null;
                                            }
                                        } else {
                                            Bundle extras = n.extras;
                                            Bitmap albumArt = (Bitmap) extras.get(Notification.EXTRA_LARGE_ICON);
                                            if (albumArt == null) {
                                                if (extras.get(Notification.EXTRA_SMALL_ICON) instanceof Bitmap) albumArt = (Bitmap) extras.get(Notification.EXTRA_SMALL_ICON);
                                            }
                                            if (albumArt != null) {
                                                artSource = "onListenerConnected";
                                                PlayerWidgetFragment.albumArt = new BitmapDrawable(getResources(), albumArt);
                                            } else if (artSource.equals("onListenerConnected")) {
                                                PlayerWidgetFragment.albumArt = null;
                                            }
                                        }

                                        if (n.tickerText != null) {
                                            PlayerWidgetFragment.title = n.tickerText.toString();
                                        } else {
                                            PlayerWidgetFragment.title = String.valueOf(n.extras.get(Notification.EXTRA_TITLE));
                                        }

                                        if (widgetUpdater != null) {
                                            widgetUpdater.sendBroadcast(new Intent("com.carlauncher.APPWIDGET_PLAYER_WIDGET_UPDATE"));
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {
                            // Notifications could not be read, so the listener is rebound and
                            // onListenerConnected will retry the read.
                            toggleListenerComponent();
                            }
                        }
                    }
                }
            }
        }

        // START_NOT_STICKY: the system does not recreate the service on its own just to deliver a
        // null intent after killing it.
        return START_NOT_STICKY;
    }
}
