package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.playerwidget.NotificationListener14;
import com.talvotro.motorcar.settings.Setting_Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.BackStackRecord;
import unnamed.BaseFragment;
import unnamed.CodecAdapter;
import unnamed.PlayerWidgetFragment;
import unnamed.WidgetElement;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class PlayerTest {

    /** Each test is a fresh process: no service instances, and the widget's shared statics as loaded. */
    @Before
    public void freshProcess() {
        TestHost.SERVICES.clear();
        PlayerWidgetFragment.activeService = null;
        PlayerWidgetFragment.lastUpdateMillis = 0;
        PlayerWidgetFragment.playApp = "";
        PlayerWidgetFragment.playClass = "";
        PlayerWidgetFragment.title = "";
        PlayerWidgetFragment.artist = "";
    }


    /** A p_player widget on the desktop, placed as the desktop's pages place their widgets. */
    private static PlayerWidgetFragment playerOnDesktop(Speed_Activity desktop) {
        // a desktop page is a ConstraintLayout
        ConstraintLayout page = new ConstraintLayout(desktop);
        page.setId(View.generateViewId());
        ((ViewGroup) desktop.findViewById(android.R.id.content)).addView(page);
        WidgetElement element = new WidgetElement();
        element.type = "p_player";
        BaseFragment fragment = CodecAdapter.createFragment(desktop.getFragmentManagerInstance(), element, page.getId());
        new BackStackRecord(desktop.getFragmentManagerInstance())
                .doAddOp(page.getId(), fragment, CodecAdapter.buildContainerKey(page.getId(), element), 1)
                .commitInternal(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (PlayerWidgetFragment) fragment;
    }

    /** Installs a player app with a launcher activity and a MEDIA_BUTTON receiver. */
    private static void installPlayer(String pkg) {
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
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
        ComponentName receiver = new ComponentName(pkg, pkg + ".MediaButtonReceiver");
        shadowOf(pm).addReceiverIfNotPresent(receiver);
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
        TestHost.runStartedServices();
        assertTrue(TestHost.SERVICES.containsKey(NotificationListener14.class));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.music.metachanged")
                .putExtra("artist", "Queen").putExtra("track", "Bohemian Rhapsody"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Bohemian Rhapsody", ((TextView) player.rootView.findViewWithTag("title")).getText().toString());
        assertEquals("Queen", ((TextView) player.rootView.findViewWithTag("artist")).getText().toString());
    }

    // job 29: the cover opens choesPlayer; picking a listed player stores it, and a tap on the title launches it
    @Test
    public void pickingAPlayerStoresItAndTheWidgetLaunchesIt() throws Exception {
        installPlayer("org.example.music");
        RuntimeEnvironment.getApplication().getSharedPreferences("Choes_player", Context.MODE_PRIVATE).edit()
                .putBoolean("ActivityNotFoundException", true).putString("active_Service", "NotificationListener14").commit();
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        PlayerWidgetFragment player = playerOnDesktop(desktop);
        TestHost.runStartedServices();

        player.rootView.findViewWithTag("album_art").performClick();
        Intent chooserIntent = shadowOf(desktop).getNextStartedActivityForResult().intent;
        assertEquals(choesPlayer.class.getName(), chooserIntent.getComponent().getClassName());
        choesPlayer chooser = Robolectric.buildActivity(choesPlayer.class, chooserIntent).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.player_name);
            if (chooser.playerList.get(list.getChildAdapterPosition(list.getChildAt(i))).packageName.equals("org.example.music")) row = name;
        }
        row.performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(desktop).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("org.example.music", desktop.getSharedPreferences("Choes_player", Context.MODE_PRIVATE).getString("Play_app", ""));

        player.rootView.findViewWithTag("title").performClick();
        Intent launched = shadowOf(desktop).getNextStartedActivity();
        assertEquals("org.example.music", launched.getComponent().getPackageName());
    }

    // job 51: without PRO, "start player on launch" is locked and stays off
    @Test
    public void startPlayerOptionStaysOffBehindTheProGate() {
        ShadowSettings.setCanDrawOverlays(true);
        RuntimeEnvironment.getApplication().getSharedPreferences("widget_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("Checked_Start_Player", true).commit();
        Setting_Player settings = Robolectric.buildActivity(Setting_Player.class).setup().get();
        CheckBox startPlayer = settings.findViewById(R.id.checkBox_start_player);
        assertFalse(startPlayer.isEnabled());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.pro_bt).getVisibility());
        assertFalse(settings.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getBoolean("Checked_Start_Player", true));
    }
}
