/*
 * Checks that choices made in settings screens reach the code that reads them: the units helper
 * and MyService, the restarted service's notification, backup and restore, the desktop window, and
 * the receiver that starts the desktop. No test buys the subscription, so gated entries are
 * expected to show the pro dialog or the free badge instead of opening. Links between screens are
 * followed by taking the next started intent from the activity's shadow and building the target
 * activity with it.
 */
package com.talvotro.motorcar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.WallpaperHostShadow;
import com.talvotro.motorcar.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.talvotro.motorcar.About;
import com.talvotro.motorcar.Send;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.StartServicePower;

import unnamed.Dispatcher;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class SettingsTest {

    @Test
    public void milesChosenInSettingUnitIsTheUnitTheSpeedWidgetReads() {
        // Checking the miles radio fires the group's listener. Both Dispatcher.getUnits and the
        // static MyService.speedUnitIndex must then read 1.
        Setting_Unit unit = Robolectric.buildActivity(Setting_Unit.class).setup().get();
        ((RadioGroup) unit.findViewById(R.id.unit)).check(R.id.unit_miles);
        assertEquals(1, Dispatcher.getUnits(unit));
        assertEquals(1, MyService.speedUnitIndex);
    }

    @Test
    public void speedNotificationSwitchMakesRestartedMyServiceShowTheSpeedIcon() {
        Setting_Notif notif = Robolectric.buildActivity(Setting_Notif.class).setup().get();
        ((CheckBox) notif.findViewById(R.id.checkBox_speed)).setChecked(true);
        // Back is what asks for MyService. That started intent is then used to create the service,
        // and its onCreate posts the notification.
        notif.Back(null);
        Intent started = shadowOf(notif.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(MyService.class, started).create();
        NotificationManager nm = (NotificationManager) notif.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id 123654. An icon other than the launcher icon
        // shows that the speed icon is in use.
        Notification shown = shadowOf(nm).getNotification(123654);
        assertNotNull(shown);
        assertNotEquals(R.mipmap.ic_launcher, shown.icon);
    }

    @Test
    public void widgetFontsBehindTheGateShowTheGateDialog() {
        Setting_Interface ui = Robolectric.buildActivity(Setting_Interface.class).setup().get();
        // Fonts is gated: the dialog must show and no activity may start.
        ui.Fonts(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(ui).getNextStartedActivity());
    }

    @Test
    public void backupFromTheHubRestoresAChangedSetting() {
        Setting_Activity hub = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        hub.bt_backup(null);
        Intent next = shadowOf(hub).getNextStartedActivity();
        Setting_Backup backup = Robolectric.buildActivity(Setting_Backup.class, next).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        // screen_time is set to 7, backed up, changed to 3 and then recovered. Only a real restore
        // gives 7; a restore that changed nothing would leave 3.
        app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putInt("screen_time", 7).commit();
        backup.findViewById(R.id.bt_backup).performClick();
        app.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putInt("screen_time", 3).commit();
        backup.findViewById(R.id.bt_recover).performClick();
        // The looper is drained so that any work the recovery posted has finished before the value
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(7, app.getSharedPreferences("Setting", Context.MODE_PRIVATE).getInt("screen_time", 0));
    }
    @Test
    public void twoFingerVolumeSwitchFromTheHubIsStoredAndShownOnReopen() {
        Setting_Activity hub = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        hub.Other_setting(null);
        Intent next = shadowOf(hub).getNextStartedActivity();
        Setting_Other other = Robolectric.buildActivity(Setting_Other.class, next).setup().get();
        ((CheckBox) other.findViewById(R.id.checkBox_two_swype)).setChecked(false);
        // The same intent builds a new instance, which must show the stored false rather than the
        // layout's default.
        Setting_Other again = Robolectric.buildActivity(Setting_Other.class, next).setup().get();
        assertEquals(false, ((CheckBox) again.findViewById(R.id.checkBox_two_swype)).isChecked());
    }

    @Test
    public void gesturesBehindTheGateShowTheFreeBadge() {
        Setting_Gesture gesture = Robolectric.buildActivity(Setting_Gesture.class).setup().get();
        // A visible tv_free badge marks the gestures screen as gated in this package.
        assertEquals(android.view.View.VISIBLE, gesture.findViewById(R.id.tv_free).getVisibility());
    }

    @Test
    public void sendErrorMailsTheFeedbackAddressWithADeviceReport() {
        Send send = Robolectric.buildActivity(Send.class).setup().get();
        send.Error(null);
        // Error starts a chooser; the real mail intent is inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(send).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The recipient is the first entry of EXTRA_EMAIL, and the device report must be a
        // non-empty EXTRA_TEXT.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
    }

    @Test
    public void aboutFromTheHubOpensThePrivacyPolicy() {
        Setting_Activity hub = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        hub.About(null);
        Intent next = shadowOf(hub).getNextStartedActivity();
        About about = Robolectric.buildActivity(About.class, next).setup().get();
        // Privacy opens the policy page, which is checked through the data of the started intent.
        about.Privacy(null);
        assertEquals("http://app-site.example/g_p_privacy_policy",
                shadowOf(about).getNextStartedActivity().getDataString());
    }
    @Test
    public void startOnPowerFromAutomationOpensTheDesktopWhenPowerConnects() {
        Setting_Activity hub = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        hub.automation(null);
        Setting_Automation automation = Robolectric.buildActivity(Setting_Automation.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        ((CheckBox) automation.findViewById(R.id.checkBox_power)).setChecked(true);

        Context app = RuntimeEnvironment.getApplication();
        // The receiver's onReceive is called directly rather than through a broadcast, so only its
        // logic and the stored power choice are tested.
        new StartServicePower().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Speed_Activity.class.getName(), started.getComponent().getClassName());
    }
    @Test
    public void keepScreenOnTurnedOffInInterfaceLetsTheDesktopScreenSleep() {
        Setting_Activity hub = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        hub.Display(null);
        Setting_Interface ui = Robolectric.buildActivity(Setting_Interface.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        ((CheckBox) ui.findViewById(R.id.checkBoxDisplay)).setChecked(false);

        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        // These are window layout flags, not system UI flags; the keep-screen-on bit must be
        // clear.
        int flags = desktop.getWindow().getAttributes().flags;
        assertEquals(0, flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    @Test
    public void permissionsScreenAsksForTheMicrophone() {
        Setting_Activity hub = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        hub.setting_permission(null);
        Setting_Permission permissions = Robolectric.buildActivity(Setting_Permission.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // Clicking the microphone row must ask for RECORD_AUDIO as the first requested permission.
        permissions.findViewById(R.id.mic_text).performClick();
        assertEquals(android.Manifest.permission.RECORD_AUDIO,
                shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
    }
    @Test
    public void widgetChangingChoicesInTheFreePackageShowTheProDialog() {
        Setting_Automation automation = Robolectric.buildActivity(Setting_Automation.class).setup().get();
        automation.Widget(null);
        Setting_Widget_Changing changing = Robolectric.buildActivity(Setting_Widget_Changing.class,
                shadowOf(automation).getNextStartedActivity()).setup().get();
        // Choosing day is gated: the pro dialog shows and nothing starts.
        changing.findViewById(R.id.day).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(changing).getNextStartedActivity());
    }
}
