/*
 * Drives the player widget and the screens around it inside Robolectric: the choesPlayer list,
 * Setting_Player, Dialog_Player, the volume and Equalizer widgets, and the services that feed them
 * (NotificationListener for media sessions and notifications, NotificationListener14 for legacy
 * broadcasts, acloud_stub_localmusic for the head unit). Which backend starts depends on
 * preferences in Choes_player, which tests seed before the desktop opens. Tests then inject what a
 * player app would produce and read back the widget's views by tag, along with the intents and
 * broadcasts it sent. Player sessions are built from a dynamic proxy of ISessionController that
 * records the transport commands reaching it. Widget statics are cleared before each test, because
 * the JVM is shared between tests.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.media.MediaMetadata;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.playerwidget.NotificationListener;
import com.talvotro.motorcar.playerwidget.NotificationListener14;
import com.talvotro.motorcar.playerwidget.acloud_stub_localmusic;
import com.talvotro.motorcar.settings.Setting_Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.BackStackRecord;
import unnamed.BaseFragment;
import unnamed.CodecAdapter;
import unnamed.EqualizerFragment;
import unnamed.MiscUtils;
import unnamed.PlayBillingClient;
import unnamed.Purchase;
import unnamed.PlayerWidgetFragment;
import unnamed.WidgetElement;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class PlayerTest {

    /** Each test is a fresh process: no service instances, and the widget's shared statics as loaded. */
    @Before
    public void freshProcess() {
        // TestHost.SERVICES holds the services started by earlier tests. It is cleared so that
        // containsKey only sees services started by this test.
        TestHost.SERVICES.clear();
        PlayBillingClient.setTestPurchase("subs", null);
        MiscUtils.pending = false;
        // The widget's static fields keep the last player and song from an earlier test. They are
        // set back to empty, so titles shown in a test come only from what that test sent.
        PlayerWidgetFragment.activeService = null;
        PlayerWidgetFragment.lastUpdateMillis = 0;
        PlayerWidgetFragment.playApp = "";
        PlayerWidgetFragment.playClass = "";
        PlayerWidgetFragment.title = "";
        PlayerWidgetFragment.artist = "";
    }


    /** A p_player widget on the desktop, placed as the desktop's pages place their widgets. */
    private static PlayerWidgetFragment playerOnDesktop(Speed_Activity desktop) {
        return (PlayerWidgetFragment) widgetOnDesktop(desktop, "p_player");
    }

    /** A widget of the given type on the desktop, placed as the desktop's pages place their widgets. */
    private static BaseFragment widgetOnDesktop(Speed_Activity desktop, String type) {
        // a desktop page is a ConstraintLayout
        ConstraintLayout page = new ConstraintLayout(desktop);
        // A page needs an id of its own, because the fragment transaction uses that id to find its
        // container.
        page.setId(View.generateViewId());
        ((ViewGroup) desktop.findViewById(android.R.id.content)).addView(page);
        WidgetElement element = new WidgetElement();
        element.type = type;
        // The widget is built and added the same way the desktop builds and adds its own widgets,
        // with the container key that the desktop derives from the page id and the element.
        BaseFragment fragment = CodecAdapter.createFragment(desktop.getFragmentManagerInstance(), element, page.getId());
        new BackStackRecord(desktop.getFragmentManagerInstance())
                .doAddOp(page.getId(), fragment, CodecAdapter.buildContainerKey(page.getId(), element), 1)
                .commitInternal(false);
        // The transaction commits and the widget's view is created while the main looper runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return fragment;
    }

    /** Installs a player app with a launcher activity and a MEDIA_BUTTON receiver. */
    private static void installPlayer(String pkg) {
        // Registers a package with an application name, so the app lists and launches it like a
        // real player.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = "Player";
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter makes queries for launcher activities return org.example.Main,
        // so the chooser lists the app and the widget can start it.
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
        ComponentName receiver = new ComponentName(pkg, pkg + ".MediaButtonReceiver");
        shadowOf(pm).addReceiverIfNotPresent(receiver);
        // A receiver filtering on MEDIA_BUTTON gives the legacy backend a target for media key
        // broadcasts.
        shadowOf(pm).addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
    }

    // jobs 18 and 28: a legacy player's metachanged broadcast reaches the widget through NotificationListener14
    @Test
    public void legacyMetachangedBroadcastShowsTheSongInThePlayerWidget() throws Exception {
        // no notification-access screen on this device: the widget falls back to the legacy backend
        RuntimeEnvironment.getApplication().getSharedPreferences("Choes_player", Context.MODE_PRIVATE).edit()
                .putBoolean("ActivityNotFoundException", true).putString("active_Service", "NotificationListener14").commit();
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        PlayerWidgetFragment player = playerOnDesktop(desktop);
        // Delivers the service start that the widget requested. Only after that is
        // NotificationListener14 running and registered for the broadcast.
        TestHost.runStartedServices();
        assertTrue(TestHost.SERVICES.containsKey(NotificationListener14.class));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.music.metachanged")
                .putExtra("artist", "Queen").putExtra("track", "Bohemian Rhapsody"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The widget's views are found by tag, not by id, which is how the tests address the
        // widget's controls.
        assertEquals("Bohemian Rhapsody", ((TextView) player.rootView.findViewWithTag("title")).getText().toString());
        assertEquals("Queen", ((TextView) player.rootView.findViewWithTag("artist")).getText().toString());
    }

    // the cover opens choesPlayer; picking a listed player stores it, and a tap on the title launches it
    @Test
    public void pickingAPlayerStoresItAndTheWidgetLaunchesIt() throws Exception {
        installPlayer("org.example.music");
        // Sets up the legacy backend, so this test does not need notification access.
        RuntimeEnvironment.getApplication().getSharedPreferences("Choes_player", Context.MODE_PRIVATE).edit()
                .putBoolean("ActivityNotFoundException", true).putString("active_Service", "NotificationListener14").commit();
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        PlayerWidgetFragment player = playerOnDesktop(desktop);
        TestHost.runStartedServices();

        player.rootView.findViewWithTag("album_art").performClick();
        // The cover starts the chooser for a result. Its intent is used again below, to send the
        // chooser's answer back to the desktop.
        Intent chooserIntent = shadowOf(desktop).getNextStartedActivityForResult().intent;
        assertEquals(choesPlayer.class.getName(), chooserIntent.getComponent().getClassName());
        choesPlayer chooser = Robolectric.buildActivity(choesPlayer.class, chooserIntent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recyclerView);
        // measure(0, 0) measures with UNSPECIFIED specs. The layout then gives the list 1000×2000,
        // so RecyclerView creates a row for each installed player.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.player_name);
            // Rows are matched by the package in playerList at each row's adapter position,
            // because the order of the rows depends on what is installed.
            if (chooser.playerList.get(list.getChildAdapterPosition(list.getChildAt(i))).packageName.equals("org.example.music")) row = name;
        }
        row.performClick();
        assertTrue(chooser.isFinishing());
        // Robolectric does not carry a result from one activity to another. The chooser's result
        // code and intent are passed to the desktop by hand here.
        shadowOf(desktop).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("org.example.music", desktop.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", ""));

        // A tap on the title starts the stored package's launch activity.
        player.rootView.findViewWithTag("title").performClick();
        Intent launched = shadowOf(desktop).getNextStartedActivity();
        assertEquals("org.example.music", launched.getComponent().getPackageName());
    }

    // without PRO, "start player on launch" is locked and stays off
    @Test
    public void startPlayerOptionStaysOffBehindTheProGate() {
        // Overlay permission is granted, so the locked checkbox can only come from the missing
        // purchase.
        ShadowSettings.setCanDrawOverlays(true);
        RuntimeEnvironment.getApplication().getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("Checked_Start_Player", true).commit();
        Setting_Player settings = Robolectric.buildActivity(Setting_Player.class).setup().get();
        CheckBox startPlayer = settings.findViewById(R.id.checkBox_start_player);
        assertFalse(startPlayer.isEnabled());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.pro_bt).getVisibility());
        // The stored true is overwritten with false when the screen opens without PRO.
        assertFalse(settings.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getBoolean("Checked_Start_Player", true));
    }

    /**
     * Method names of ISessionController that count as commands to the player. Any other call on
     * the proxy is the session's own bookkeeping and is not recorded.
     */
    private static final List<String> TRANSPORT = Arrays.asList("play", "pause", "stop", "next", "previous", "seekTo", "sendMediaButton");

    /**
     * A player app's media session as the system hands it to a notification listener: its
     * controller, with what reaches the player's side of the session written to received.
     */
    private static MediaController playerSession(String pkg, MediaMetadata metadata, int state, List<String> received) {
        // The proxy returns this binder from asBinder, so the session token has a binder to wrap.
        Binder playerSide = new Binder();
        ISessionController session = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return playerSide;
                        // Object methods are answered here so the proxy can serve as a map key and
                        // be compared without going through the transport branch.
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "session of " + pkg;
                    }
                    // the transport controls the player gets; the rest is the session's own bookkeeping
                    if (TRANSPORT.contains(method.getName())) {
                        // seekTo is recorded with its second argument, the position. The widget
                        // test expects "seekTo 120000" from this.
                        received.add(method.getName().equals("seekTo") ? "seekTo " + args[1] : method.getName());
                    }
                    // A proxy that returns null for a primitive return type throws a
                    // NullPointerException. Booleans, ints and longs therefore get false or zero.
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return Boolean.FALSE;
                    if (type == int.class) return Integer.valueOf(0);
                    if (type == long.class) return Long.valueOf(0);
                    return null;
                });
        // The controller wraps the proxy through a token, so the app's calls on the controller
        // reach the proxy.
        MediaController controller = new MediaController(RuntimeEnvironment.getApplication(), new MediaSession.Token(10001, session));
        shadowOf(controller).setPackageName(pkg);
        shadowOf(controller).setMetadata(metadata);
        // The state has position 1000 and speed 1, so the widget sees the track playing or paused
        // as the test asks.
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(state, 1000, 1f).build());
        return controller;
    }

    /** Notification access granted, the session backend as the one chosen before, and the desktop up. */
    private static Speed_Activity desktopWithSessionListener() throws Exception {
        return desktopShownWithSessionListener().get();
    }

    private static ActivityController<Speed_Activity> desktopShownWithSessionListener() throws Exception {
        // Lists the app's NotificationListener component among the enabled listeners, which is how
        // the app sees that notification access was granted.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                "com.talvotro.motorcar.free/com.talvotro.motorcar.playerwidget.NotificationListener");
        // The session backend was chosen before, so the desktop starts NotificationListener and
        // not the legacy one.
        RuntimeEnvironment.getApplication().getSharedPreferences("Choes_player", Context.MODE_PRIVATE).edit()
                .putString("active_Service", "NotificationListener").commit();
        // The controller is returned instead of the activity, so tests can pause the desktop and
        // send it to the background.
        return Robolectric.buildActivity(Speed_Activity.class).setup();
    }

    private static MediaMetadata song(String title, String artist, long durationMs) {
        // Only the title, artist and duration are set, which is what the widget and the overlay
        // read.
        return new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, durationMs).build();
    }

    // jobs 18 and 28: a player app's media session reaches the widget through NotificationListener, and play/pause goes back to it
    @Test
    public void aPlayersMediaSessionShowsItsSongAndPlayPauseReachesThePlayer() throws Exception {
        installPlayer("org.example.music");
        Speed_Activity desktop = desktopWithSessionListener();
        PlayerWidgetFragment player = playerOnDesktop(desktop);
        TestHost.runStartedServices();
        assertTrue(TestHost.SERVICES.containsKey(NotificationListener.class));

        // the player app starts playing: its session turns up among the active sessions
        List<String> received = new ArrayList<>();
        MediaSessionManager sessions = (MediaSessionManager) desktop.getSystemService(Context.MEDIA_SESSION_SERVICE);
        // addController puts the session among the active sessions and notifies the listener,
        // which then pushes the song to the widget.
        shadowOf(sessions).addController(playerSession("org.example.music", song("Bohemian Rhapsody", "Queen", 354000),
                PlaybackState.STATE_PLAYING, received));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Bohemian Rhapsody", ((TextView) player.rootView.findViewWithTag("title")).getText().toString());
        assertEquals("Queen", ((TextView) player.rootView.findViewWithTag("artist")).getText().toString());
        assertEquals(View.VISIBLE, player.rootView.findViewWithTag("stop").getVisibility());
        // Because the session's package is the one playing, it is also stored as the player to
        // use.
        assertEquals("org.example.music", desktop.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", ""));
        String announced = null;
        // The loop keeps the last AudioPlayerChanged broadcast, so the check sees the most recent
        // announcement.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.talvotro.motorcar.AudioPlayerChanged".equals(sent.getAction())) announced = sent.getStringExtra("packageName");
        }
        assertEquals("org.example.music", announced);

        // it is playing, so the widget's play/pause button pauses it
        player.rootView.findViewWithTag("play_botton").performClick();
        // The click only queues a service command, and runStartedServices delivers it. received
        // must then hold exactly one pause and nothing else.
        TestHost.runStartedServices();
        assertEquals(Arrays.asList("pause"), received);
    }

    // next, previous and a seek on the widget reach the playing session; the volume buttons step the music volume
    @Test
    public void widgetNextPreviousSeekAndVolumeReachThePlayer() throws Exception {
        installPlayer("org.example.music");
        Speed_Activity desktop = desktopWithSessionListener();
        PlayerWidgetFragment player = playerOnDesktop(desktop);
        // The volume widgets are mounted on their own pages of the same desktop.
        BaseFragment volumeUp = widgetOnDesktop(desktop, "p_vol_max");
        BaseFragment volumeDown = widgetOnDesktop(desktop, "p_vol_min");
        TestHost.runStartedServices();
        List<String> received = new ArrayList<>();
        MediaSessionManager sessions = (MediaSessionManager) desktop.getSystemService(Context.MEDIA_SESSION_SERVICE);
        shadowOf(sessions).addController(playerSession("org.example.music", song("Bohemian Rhapsody", "Queen", 354000),
                PlaybackState.STATE_PLAYING, received));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        player.rootView.findViewWithTag("next").performClick();
        // Each command is delivered before the next click, so received shows them in click order.
        TestHost.runStartedServices();
        player.rootView.findViewWithTag("prev").performClick();
        TestHost.runStartedServices();
        // the progress bar is dragged to 2:00 and let go
        SeekBar progress = player.rootView.findViewWithTag("seekBar_new");
        // The max is set to the song's duration of 354000 ms, so progress 120000 is the position
        // in ms: 120 s, which is 2:00.
        progress.setMax(354000);
        progress.setProgress(120000);
        // setProgress from code sends no touch events, so the end of the drag is reported to the
        // listener directly.
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        TestHost.runStartedServices();
        assertEquals(Arrays.asList("next", "previous", "seekTo 120000"), received);

        // the volume buttons step the music stream by a tenth of its range (15 steps here)
        AudioManager audio = (AudioManager) desktop.getSystemService(Context.AUDIO_SERVICE);
        // With a range of 15, a tenth is 1.5. 7 + 1.5 gives 8 and 8 − 1.5 gives 6, so the expected
        // values match a truncated result.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        volumeUp.rootView.findViewWithTag("vol_max").performClick();
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeDown.rootView.findViewWithTag("vol_min").performClick();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    // paid: "start player on launch" needs the overlay permission; refused it stays off, granted it is stored on
    @Test
    public void paidStartPlayerOptionFollowsTheOverlayPermissionAnswer() throws Exception {
        // Buys PRO the same way MapsTest.buyPremium does: a test purchase, then PurchasesActivity
        // runs once so the app picks it up.
        PlayBillingClient.setTestPurchase("subs", new Purchase(
                "{\"productId\":\"premium_sub\",\"purchaseState\":1,\"acknowledged\":true,\"purchaseToken\":\"t\"}"));
        Robolectric.buildActivity(PurchasesActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Overlay permission is refused at first, so ticking the box has to send the user to the
        // permission screen.
        ShadowSettings.setCanDrawOverlays(false);
        Setting_Player settings = Robolectric.buildActivity(Setting_Player.class).setup().get();
        CheckBox startPlayer = settings.findViewById(R.id.checkBox_start_player);
        assertTrue(startPlayer.isEnabled());
        SharedPreferences prefs = settings.getSharedPreferences("widget_pref", Context.MODE_PRIVATE);

        // ticked: the overlay permission screen opens; the user comes back without granting it
        startPlayer.performClick();
        ShadowActivity.IntentForResult ask = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        // The user comes back with RESULT_CANCELED. Because the permission is still missing, the
        // option has to be stored as off and the box unticked.
        shadowOf(settings).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertFalse(prefs.getBoolean("Checked_Start_Player", true));
        assertFalse(startPlayer.isChecked());

        // ticked again, and this time the permission is granted
        startPlayer.performClick();
        ask = shadowOf(settings).getNextStartedActivityForResult();
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is again RESULT_CANCELED, yet the option is stored as on. The screen
        // decides by whether the permission is now granted, not by the result code.
        shadowOf(settings).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(prefs.getBoolean("Checked_Start_Player", false));
        assertTrue(startPlayer.isChecked());
    }

    // Dialog_Player shows the stored player choice, and a new choice is stored by its place in the list
    @Test
    public void dialogPlayerStoresTheChosenPlayer() {
        // Seeds the stored choice with index 1, which opens the dialog with that radio button
        // checked.
        RuntimeEnvironment.getApplication().getSharedPreferences("Player_SP", Context.MODE_PRIVATE).edit()
                .putInt("selected_player", 1).commit();
        Dialog_Player dialog = Robolectric.buildActivity(Dialog_Player.class).setup().get();
        RadioGroup choice = dialog.findViewById(R.id.player_choose);
        assertEquals(R.id.poweramp, choice.getCheckedRadioButtonId());

        // The choice is stored as the button's index in the list, 2 here, and the dialog finishes.
        dialog.findViewById(R.id.all_music).performClick();
        assertEquals(2, dialog.getSharedPreferences("Player_SP", Context.MODE_PRIVATE).getInt("selected_player", -1));
        assertTrue(dialog.isFinishing());
    }

    // jobs 18 and 28: the head unit's own music app (acloud_stub_localmusic): its progress broadcast shows the song, next goes to its player service
    @Test
    public void headUnitMusicAppShowsItsSongAndTakesNext() throws Exception {
        // the head unit's music app was picked in choesPlayer
        RuntimeEnvironment.getApplication().getSharedPreferences("Choes_player", Context.MODE_PRIVATE).edit()
                .putString("Play_app", "com.acloud.stub.localmusic").putString("active_Service", "acloud_stub_localmusic").commit();
        // The player package and the backend are both stored, so the desktop starts
        // acloud_stub_localmusic.
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        PlayerWidgetFragment player = playerOnDesktop(desktop);
        TestHost.runStartedServices();
        assertTrue(TestHost.SERVICES.containsKey(acloud_stub_localmusic.class));

        // The progress broadcast carries the position, the length and the song name. The song name
        // alone is enough for the title, and the stop control becomes visible.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("update.widget.update_proBar")
                .putExtra("proBarvalue", 60000).putExtra("proBarmax", 240000).putExtra("curplaysong", "Hotel California"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Hotel California", ((TextView) player.rootView.findViewWithTag("title")).getText().toString());
        assertEquals(View.VISIBLE, player.rootView.findViewWithTag("stop").getVisibility());

        // next: the widget's command goes to the backend, which hands it to the head unit's player service
        player.rootView.findViewWithTag("next").performClick();
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The widget's next command to the backend carries run value 3.
        assertEquals(3, command.getIntExtra("run", 0));
        // The command is delivered to the backend by hand with start id 2, so the following
        // started service is the one the backend sends on.
        TestHost.SERVICES.get(acloud_stub_localmusic.class).withIntent(command).startCommand(0, 2);
        Intent toHeadUnit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("xy.cdwidget.next", toHeadUnit.getAction());
        // The backend addresses the head unit's player service by explicit component, with the
        // next action.
        assertEquals(new ComponentName("com.acloud.stub.localmusic", "com.acloud.stub.service.XYPlayerService"), toHeadUnit.getComponent());
    }

    /** The device's audio capture as the Visualizer sees it: the capture sizes and rate it offers. */
    @Implements(Visualizer.class)
    public static class VisualizerHost extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Robolectric's Visualizer shadow has no device behind it. These answers give the
            // widget a size range of 128 to 1024 and a max rate of 20000 to set up its capture
            // with, so enabling it succeeds.
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    /** What the view shows, drawn at the given size. */
    private static Bitmap drawn(View view, int width, int height) {
        // Exact measure specs and a layout at (0,0) give the view the requested size before it
        // draws.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        // ARGB_8888 keeps each pixel's alpha, so empty areas read back as Color.TRANSPARENT.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // the Equalizer widget captures the sound playing and draws its bars in the widget colour
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {WallpaperHostShadow.class, VisualizerHost.class})
    public void equalizerBarsFollowTheSoundPlaying() throws Exception {
        // RECORD_AUDIO is granted, because the widget only creates its Visualizer once capture is
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The bar colour is taken from color_title, so red pixels prove that the bars are drawn in
        // the widget colour.
        RuntimeEnvironment.getApplication().getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit()
                .putInt("color_title", Color.RED).commit();
        ActivityController<Speed_Activity> shown = Robolectric.buildActivity(Speed_Activity.class).setup();
        Speed_Activity desktop = shown.get();
        EqualizerFragment equalizer = (EqualizerFragment) widgetOnDesktop(desktop, "Equalizer");
        assertTrue(equalizer.visualizer.getEnabled());
        VisualizerHost capture = Shadow.extract(equalizer.visualizer);
        // A one-element array lets the anonymous source read a level the test can change between
        // captures.
        byte[] level = {(byte) 255};
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // Every sample is filled with the same byte. The waveform is unsigned 8-bit, so
                // 255 is the top of the swing and 128 the midline.
                Arrays.fill(waveform, level[0]);
                return Visualizer.SUCCESS;
            }
        });

        // loud music: every sample at full swing, the first bar (x 1.5 to 8.5 of 240) fills the height
        capture.triggerDataCapture();
        // Pixel (5, 50) and pixel (5, 98) fall inside the first bar, in the middle and near the
        // bottom. Pixel (0, 50) lies left of the bar's start at 1.5.
        Bitmap loud = drawn(equalizer.equalizerView, 240, 100);
        assertEquals(Color.RED, loud.getPixel(5, 50));
        assertEquals(Color.RED, loud.getPixel(5, 98));
        assertEquals(Color.TRANSPARENT, loud.getPixel(0, 50));

        // silence: the samples sit at the midline and the bars are gone
        level[0] = (byte) 128;
        capture.triggerDataCapture();
        // After a silent capture, even the pixel near the bottom of the first bar is transparent,
        // so no bar is drawn at all.
        assertEquals(Color.TRANSPARENT, drawn(equalizer.equalizerView, 240, 100).getPixel(5, 98));

        // the capture is released when the desktop goes to the background
        shown.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(equalizer.visualizer);
    }

    // without notification access a tap asks for it (OK opens the system screen); Cancel and then "don't show again" are remembered, and the legacy-broadcast backend takes over
    @Test
    public void withoutNotificationAccessTheWidgetAsksThenFallsBackToLegacyBroadcasts() throws Exception {
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        PlayerWidgetFragment player = playerOnDesktop(desktop);
        TestHost.runStartedServices();
        // No access is set up and no backend was chosen, so each tap on play checks access and
        // asks for it again.
        View play = player.rootView.findViewWithTag("play_botton");
        SharedPreferences choice = desktop.getSharedPreferences("Choes_player", Context.MODE_PRIVATE);

        play.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(desktop.getString(R.string.alert_mes), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper runs after each button, so the dialog's click handler finishes before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(desktop).getNextStartedActivity().getAction());

        // access still not given: asked again, and Cancel is remembered
        play.performClick();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel stores 1 under notification_player.
        assertEquals(1, choice.getInt("notification_player", 0));

        // the next question offers "don't show again"
        play.performClick();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        // Because 1 is stored, the next question shows a neutral "don't show again" button.
        assertEquals(desktop.getString(R.string.not_show), ask.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, choice.getInt("notification_player", 0));

        // from then on a tap asks nothing and starts the legacy-broadcast backend
        play.performClick();
        // No new dialog was created: the latest one is still the one from the previous tap.
        assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
        TestHost.runStartedServices();
        assertTrue(TestHost.SERVICES.containsKey(NotificationListener14.class));
        // The fallback is also stored as the active backend, so later starts go to it directly.
        assertEquals("NotificationListener14", choice.getString("active_Service", null));
    }

    // a player with no media session: its notification's title shows in the widget, and play/pause presses the notification's own button
    @Test
    public void aPlayerWithOnlyANotificationIsShownAndControlledThroughItsButton() throws Exception {
        installPlayer("org.example.radio");
        // Storing this package as the chosen player makes its notification count as the player's.
        RuntimeEnvironment.getApplication().getSharedPreferences("Choes_player", Context.MODE_PRIVATE).edit()
                .putString("Play_app", "org.example.radio").commit();
        Speed_Activity desktop = desktopWithSessionListener();
        PlayerWidgetFragment player = playerOnDesktop(desktop);
        TestHost.runStartedServices();
        NotificationListener listener = (NotificationListener) TestHost.SERVICES.get(NotificationListener.class).get();

        // the player posts its notification, with its Pause button
        Context app = RuntimeEnvironment.getApplication();
        // FLAG_IMMUTABLE is set because newer platform versions refuse a PendingIntent without a
        // mutability flag. The intent's action is what the test later looks for among the
        // broadcasts.
        PendingIntent pause = PendingIntent.getBroadcast(app, 0, new Intent("org.example.radio.PAUSE"), PendingIntent.FLAG_IMMUTABLE);
        Notification posted = new Notification.Builder(app, "playback").setContentTitle("Radio Rock")
                .addAction(new Notification.Action.Builder(null, "Pause", pause).build()).build();
        // The notification is added to the listener's active list and then reported through
        // onNotificationPosted. The shadow does not call that callback by itself.
        shadowOf(listener).addActiveNotification("org.example.radio", 1, posted);
        listener.onNotificationPosted(listener.getActiveNotifications()[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Radio Rock", ((TextView) player.rootView.findViewWithTag("title")).getText().toString());

        player.rootView.findViewWithTag("play_botton").performClick();
        TestHost.runStartedServices();
        boolean pressed = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // The loop ORs over every broadcast sent so far, so the PAUSE action counts wherever
            // it sits in the list.
            pressed |= "org.example.radio.PAUSE".equals(sent.getAction());
        }
        assertTrue(pressed);
    }

    // "show the song" and "grey album": a new track while the desktop is in the background shows an overlay with artist and title, and the widget's cover is greyed
    @Test
    public void playerSettingsShowTheSongOverlayAndGreyTheCover() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Setting_Player settings = Robolectric.buildActivity(Setting_Player.class).setup().get();
        // Both options are ticked in settings before the desktop opens. The widget reads
        // album_grey when it is created.
        settings.findViewById(R.id.checkSongDisplay).performClick();
        settings.findViewById(R.id.checkBox_grey_album).performClick();
        assertTrue(settings.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getBoolean("wChecked_windows_song", false));
        assertTrue(settings.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getBoolean("album_grey", false));

        installPlayer("org.example.music");
        ActivityController<Speed_Activity> shown = desktopShownWithSessionListener();
        PlayerWidgetFragment player = playerOnDesktop(shown.get());
        // A ColorMatrixColorFilter on the cover is what the grey setting puts there.
        assertTrue(((ImageView) player.rootView.findViewWithTag("iv_Art")).getColorFilter() instanceof ColorMatrixColorFilter);
        TestHost.runStartedServices();

        // the driver is in another app when the player starts a song
        shown.pause();
        MediaSessionManager sessions = (MediaSessionManager) shown.get().getSystemService(Context.MEDIA_SESSION_SERVICE);
        shadowOf(sessions).addController(playerSession("org.example.music", song("Bohemian Rhapsody", "Queen", 354000),
                PlaybackState.STATE_PLAYING, new ArrayList<>()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View overlay = null;
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The overlay is found among the windows added to the WindowManager, by the view that
        // contains toast_track.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view.findViewById(R.id.toast_track) != null) overlay = view;
        }
        assertEquals("Queen", ((TextView) overlay.findViewById(R.id.toast_artist)).getText().toString());
        assertEquals("Bohemian Rhapsody", ((TextView) overlay.findViewById(R.id.toast_track)).getText().toString());
    }

    /** The chooser's rows as laid out, by the package each one stands for. */
    private static Map<String, View> chooserRows(choesPlayer chooser) {
        RecyclerView list = chooser.findViewById(R.id.recyclerView);
        // Same layout as in the picking test, so each installed player has a row bound.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keys the rows by package, so tests can find a row whatever order the list uses.
            rows.put(chooser.playerList.get(list.getChildAdapterPosition(list.getChildAt(i))).packageName, list.getChildAt(i));
        }
        return rows;
    }

    // a player hidden in choesPlayer (eye, then its mark) is left out of the list, also when the chooser opens again
    @Test
    public void aPlayerHiddenInTheChooserIsLeftOutOfTheList() {
        installPlayer("org.example.music");
        installPlayer("org.example.radio");
        RuntimeEnvironment.getApplication().getSharedPreferences("Choes_player", Context.MODE_PRIVATE).edit()
                .putBoolean("ActivityNotFoundException", true).commit();
        choesPlayer chooser = Robolectric.buildActivity(choesPlayer.class).setup().get();
        assertTrue(chooserRows(chooser).containsKey("org.example.radio"));

        // The eye button shows a hide mark on each row. The second press leaves that mode and
        // applies the hidden set.
        chooser.findViewById(R.id.choes_player_invisible).performClick();
        View mark = chooserRows(chooser).get("org.example.radio").findViewById(R.id.player_invisible);
        assertEquals(View.VISIBLE, mark.getVisibility());
        mark.performClick();
        chooser.findViewById(R.id.choes_player_invisible).performClick();
        assertFalse(chooserRows(chooser).containsKey("org.example.radio"));
        assertTrue(chooserRows(chooser).containsKey("org.example.music"));

        // A new chooser lists the same players, so the hidden set was stored and not only held by
        // the first instance.
        choesPlayer again = Robolectric.buildActivity(choesPlayer.class).setup().get();
        assertFalse(chooserRows(again).containsKey("org.example.radio"));
        assertTrue(chooserRows(again).containsKey("org.example.music"));
    }

    // on the legacy backend the widget's next button presses the media "next" key at the picked player's receiver
    @Test
    public void legacyBackendNextPressesTheMediaKeyAtThePickedPlayer() throws Exception {
        installPlayer("org.example.music");
        RuntimeEnvironment.getApplication().getSharedPreferences("Choes_player", Context.MODE_PRIVATE).edit()
                .putBoolean("ActivityNotFoundException", true).putString("active_Service", "NotificationListener14")
                .putString("Play_app", "org.example.music").putString("Play_class", "org.example.music.MediaButtonReceiver").commit();
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        PlayerWidgetFragment player = playerOnDesktop(desktop);
        TestHost.runStartedServices();

        player.rootView.findViewWithTag("next").performClick();
        TestHost.runStartedServices();
        List<KeyEvent> pressed = new ArrayList<>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction())) {
                assertEquals(new ComponentName("org.example.music", "org.example.music.MediaButtonReceiver"), sent.getComponent());
                // Each key event comes from the broadcast's EXTRA_KEY_EVENT.
                pressed.add(sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT));
            }
        }
        // A single press is a pair of events: ACTION_DOWN followed by ACTION_UP, both with
        // KEYCODE_MEDIA_NEXT.
        assertEquals(2, pressed.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, pressed.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, pressed.get(0).getAction());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, pressed.get(1).getKeyCode());
        assertEquals(KeyEvent.ACTION_UP, pressed.get(1).getAction());
    }

    // jobs 18 and 51: the start list's "start the player" command (run 5) launches the saved player when it has no session yet, and plays it once its session turns up
    @Test
    public void startCommandLaunchesTheSavedPlayerAndPlaysItsSession() throws Exception {
        installPlayer("org.example.music");
        RuntimeEnvironment.getApplication().getSharedPreferences("Choes_player", Context.MODE_PRIVATE).edit()
                .putString("Play_app", "org.example.music").commit();
        Speed_Activity desktop = desktopWithSessionListener();
        playerOnDesktop(desktop);
        TestHost.runStartedServices();
        // Clears the activities started by the desktop, so the next one polled is the launch
        // caused by run 5.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // what WidgetTask sends to the active backend when the start list reaches the player
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), NotificationListener.class).putExtra("run", 5));
        TestHost.runStartedServices();
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("org.example.music", launched.getComponent().getPackageName());

        // the player comes up paused; its session is told to play, and the start list moves on
        List<String> received = new ArrayList<>();
        MediaSessionManager sessions = (MediaSessionManager) desktop.getSystemService(Context.MEDIA_SESSION_SERVICE);
        // The session turns up paused. A paused player has to be told to play, and received must
        // then hold exactly that one play.
        shadowOf(sessions).addController(playerSession("org.example.music", song("Bohemian Rhapsody", "Queen", 354000),
                PlaybackState.STATE_PAUSED, received));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("play"), received);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SaveLoad_Service.class.getName(), next.getComponent().getClassName());
        // After playing, the backend tells SaveLoad_Service to continue with the start list, using
        // actionBD value 20.
        assertEquals(20, next.getIntExtra("actionBD", 0));
    }
}
