/*
 * Robolectric tests that drive the settings screens as a user would and then check the effect
 * somewhere else: on the desktop activity, the start screen, the logo screen, a broadcast receiver
 * or a companion request. Each test builds activities with Robolectric and acts through their
 * handlers, clicks or touch events. It idles the main looper so posted work runs, then reads
 * started intents, dialogs, shared preferences or view state. Paid features are unlocked by pay()
 * first. newProcess() resets the static flags after every test so a purchase, exit request or
 * first load cannot leak into the next test.
 */
package com.talvotro.motorcar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.talvotro.motorcar.MyService;
import com.talvotro.motorcar.SpeedActivitiStart;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.WallpaperHostShadow;
import com.talvotro.motorcar.animation.PurchasesActivity;
import com.talvotro.motorcar.free.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.MiscUtils;
import unnamed.PlayBillingClient;
import unnamed.Purchase;

/**
 * WallpaperHostShadow is installed for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class SettingsMoreTest {

    /** What a new process has: not paid, no exit asked, no first load done. */
    @After
    public void newProcess() {
        // Clearing the test purchase makes each following test start unpaid, so a test that skips
        // pay() sees the gated behaviour.
        PlayBillingClient.setTestPurchase("subs", null);
        // These are statics that outlive any single activity; left set, a later test would start
        // with billing pending, an exit already requested or the first load already done.
        MiscUtils.pending = false;
        Speed_Activity.exitRequested = false;
        com.talvotro.motorcar.MyMethods.firstLoadFinished = false;
    }

    /** The billing stand-in reports a paid subscription and the purchases screen takes it in. */
    private static void pay() throws Exception {
        // purchaseState 1 with acknowledged true is the purchased, acknowledged state in the
        // billing library's purchase JSON.
        PlayBillingClient.setTestPurchase("subs", new Purchase(
                "{\"productId\":\"premium_sub\",\"purchaseState\":1,\"acknowledged\":true,\"purchaseToken\":\"t\"}"));
        // Setup lets the purchases screen query billing. Idling then lets the asynchronous answer
        // arrive before pending is read.
        Robolectric.buildActivity(PurchasesActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Failing here points at the purchase not being taken in, rather than at a later gated
        // step.
        assertTrue(MiscUtils.pending);
    }

    /**
     * Reads the text of the first item in the primary clip; it throws if nothing was copied, so
     * each caller must have just triggered a copy.
     */
    private static String copied(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Depth-first search that returns the first ListView found in child order, or null if the tree
     * has none; used to reach the choice list inside a dialog's window.
     */
    private static ListView firstList(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = firstList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void taskerStartAndStopSentWithTheCopiedNamesOpenAndCloseTheDesktop() throws Exception {
        // The Tasker screen is gated, so the purchase comes first; unpaid, Tasker(null) shows a
        // dialog and starts nothing, as the last test shows.
        pay();
        Setting_Automation automation = Robolectric.buildActivity(Setting_Automation.class).setup().get();
        automation.Tasker(null);
        // The Tasker screen is built from the intent automation started, so it gets any extras
        // that intent carries.
        Setting_Tasker tasker = Robolectric.buildActivity(Setting_Tasker.class,
                shadowOf(automation).getNextStartedActivity()).setup().get();
        Context app = RuntimeEnvironment.getApplication();

        // Each button puts one value on the clipboard; Start_package and Package_name must copy
        // the same package, and together with the class the copied actions address the receiver.
        tasker.Start_package(null);
        String pkg = copied(tasker);
        tasker.Package_name(null);
        assertEquals(pkg, copied(tasker));
        tasker.Start_class(null);
        String cls = copied(tasker);
        tasker.Start_intent(null);
        // the system delivers an explicit broadcast only to the receiver its names point at
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(
                new Intent(copied(tasker)).setComponent(new ComponentName(pkg, cls)), 0).size());
        // Idling after the send lets the broadcast be delivered before the started activity is
        // read.
        app.sendBroadcast(new Intent(copied(tasker)).setComponent(new ComponentName(pkg, cls)));
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Speed_Activity.class.getName(), opened.getComponent().getClassName());

        // The desktop is built from the intent the receiver started, so the stop broadcast acts on
        // a live desktop.
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class, opened).setup().get();
        tasker.Stop_intent(null);
        app.sendBroadcast(new Intent(copied(tasker)).setComponent(new ComponentName(pkg, cls)));
        ShadowLooper.idleMainLooper();
        assertTrue(desktop.isFinishing());
        // Several services may be stopped; the loop drains the whole queue and needs just one of
        // them to be MyService.
        boolean myServiceStopped = false;
        Intent stopped;
        while ((stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            myServiceStopped |= MyService.class.getName().equals(stopped.getComponent().getClassName());
        }
        assertTrue(myServiceStopped);
    }

    @Test
    public void portraitChosenInInterfaceIsTheOrientationTheDesktopAsks() {
        // Display opens the interface screen, whose orientation choice is a dialog list; item
        // index 1 is the entry this test ties to portrait.
        Setting_Activity hub = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        hub.Display(null);
        Setting_Interface ui = Robolectric.buildActivity(Setting_Interface.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        ui.Orientation(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = firstList(dialog.getWindow().getDecorView());
        shadowOf(list).performItemClick(1);
        // Idling lets the click handler store the choice before a new desktop reads it.
        ShadowLooper.idleMainLooper();

        // Built with no intent of its own, the desktop must take the stored orientation on
        // creation.
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, desktop.getRequestedOrientation());
    }

    @Test
    public void hideNavigationTickedInInterfaceHidesTheDesktopsNavigationBar() {
        // Ticking the box is the only action here; the desktop built next must pick up the stored
        // setting with no other step.
        Setting_Interface ui = Robolectric.buildActivity(Setting_Interface.class).setup().get();
        ((android.widget.CheckBox) ui.findViewById(R.id.checkBox_nav_bar)).setChecked(true);

        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        // Masking with the two flags compares just those bits, so other visibility flags the
        // desktop sets do not affect the result.
        int flags = desktop.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                flags & (android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }

    @Test
    public void splashConfirmedInTheCustomLogoScreenIsWhatTheStartScreenShows() throws Exception {
        // The custom logo screens are paid, so the purchase is taken in first.
        pay();
        Setting_Logo_Logo logos = Robolectric.buildActivity(Setting_Logo_Logo.class).setup().get();
        // button17 starts the custom logo screen for a result, and that request's intent is reused
        // to build it.
        logos.findViewById(R.id.button17).performClick();
        Setting_Logo custom = Robolectric.buildActivity(Setting_Logo.class,
                shadowOf(logos).getNextStartedActivityForResult().intent).setup().visible().get();
        custom.findViewById(R.id.ok).performClick();

        // The start screen is launched as a home intent. A BitmapDrawable in start_image is what
        // the test accepts as the confirmed splash.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        SpeedActivitiStart start = Robolectric.buildActivity(SpeedActivitiStart.class, home).setup().get();
        ImageView splash = start.findViewById(R.id.start_image);
        assertTrue(splash.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void helpFromTheHubPlaysTheHelpVideoAndOpensItOutside() {
        Setting_Activity hub = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        // help opens the video screen. Its web view must load the embedded form of the video, and
        // Open_YouTube must hand the short form to an outside viewer through ACTION_VIEW.
        hub.help(null);
        Help_YouTube help = Robolectric.buildActivity(Help_YouTube.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        assertEquals("https://www.youtube.com/embed/6rr6aJF0DGI", shadowOf(help.webView).getLastLoadedUrl());
        help.Open_YouTube(null);
        Intent outside = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://youtu.be/6rr6aJF0DGI", outside.getDataString());
    }

    @Test
    public void companionAskingTheInvisibleScreenGetsTheRecordedKilometres() throws Exception {
        // two days the trip statistics recorded, in metres
        android.database.sqlite.SQLiteDatabase db = unnamed.OdometerSource.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // 12000.5 plus 3400 gives 15400.5 metres, about 15.4 km; the result extra must carry the
        // whole number 15.
        db.execSQL("insert into Save_Value (DATE, Probeg) values (?, ?)", new Object[]{"2026-12-13", 12000.5});
        db.execSQL("insert into Save_Value (DATE, Probeg) values (?, ?)", new Object[]{"2026-12-14", 3400});
        // extra_dist5 is a static, zeroed so the expected 15 comes from the two inserted rows.
        com.talvotro.motorcar.MyMethods.extra_dist5 = 0;

        // The companion addresses the screen by explicit package and class, so another app can
        // reach it only if the manifest exports it, which the next assertion checks.
        Intent ask = new Intent().setComponent(new ComponentName("com.talvotro.motorcar.free",
                "com.talvotro.motorcar.SupportClass.InvisibleActivity"));
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(ask.getComponent(), 0).exported);
        com.talvotro.motorcar.SupportClass.InvisibleActivity invisible = Robolectric.buildActivity(
                com.talvotro.motorcar.SupportClass.InvisibleActivity.class, ask).setup().get();
        // The screen answers during setup: it finishes with RESULT_OK and the total in ProbegAll,
        // and -1 is returned only if that extra is missing.
        assertTrue(invisible.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(invisible).getResultCode());
        assertEquals(15, shadowOf(invisible).getResultIntent().getIntExtra("ProbegAll", -1));
    }

    @Test
    public void pairedDeviceChosenInAutomationOpensTheDesktopWhenItConnects() {
        // Granting both permissions and enabling the adapter up front lets the automation screen
        // list bonded devices instead of asking, as the later Bluetooth tests do.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        android.bluetooth.BluetoothDevice car = adapter.getRemoteDevice("00:11:22:33:AA:BB");
        shadowOf(car).setName("Car audio");
        // One bonded device, so the list must have exactly one row, at index 0.
        shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(car));

        Setting_Automation automation = Robolectric.buildActivity(Setting_Automation.class).setup().get();
        ((android.widget.CheckBox) automation.findViewById(R.id.checkBox_bt)).setChecked(true);
        ListView devices = automation.findViewById(R.id.listView);
        assertEquals(1, devices.getCount());
        // Clicking the row stores this device as the one the connection receiver reacts to.
        shadowOf(devices).performItemClick(0);

        Context app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package and carries the chosen device in
        // EXTRA_DEVICE; idling then delivers it before the started activity is read.
        app.sendBroadcast(new Intent(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED)
                .setPackage(app.getPackageName())
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, car));
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Speed_Activity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void bluetoothSwitchOnDeclinedTwiceLeavesNoStateReceiverOnceTheScreenCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // The lambda recounts on each call the registered receivers listening for
        // ACTION_STATE_CHANGED, so each check sees the current registrations.
        java.util.function.LongSupplier waiting = () -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)).count();

        org.robolectric.android.controller.ActivityController<Setting_Automation> screen =
                Robolectric.buildActivity(Setting_Automation.class).setup();
        android.widget.CheckBox bluetooth = screen.get().findViewById(R.id.checkBox_bt);
        // Unticking and ticking again repeats the enable request; two declined rounds must leave
        // one state receiver, not one per request, and destroying the screen must remove it.
        for (int tick = 0; tick < 2; tick++) {
            bluetooth.setChecked(false);
            bluetooth.setChecked(true);
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen.get()).getNextStartedActivityForResult();
            assertEquals(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.intent.getAction());
            // A cancelled result is how the user's refusal to switch Bluetooth on reaches the
            // screen.
            shadowOf(screen.get()).receiveResult(asked.intent, android.app.Activity.RESULT_CANCELED, null);
        }
        assertEquals(1, waiting.getAsLong());
        screen.pause().stop().destroy();
        assertEquals(0, waiting.getAsLong());
    }

    @Test
    public void customLogoRotatedAndConfirmedIsTheLogoTheLogoScreenShows() throws Exception {
        pay();
        org.robolectric.android.controller.ActivityController<Setting_Logo_Logo> logos =
                Robolectric.buildActivity(Setting_Logo_Logo.class).setup();
        // The first drawable is kept so a new logo can be told from the launcher icon by identity.
        android.graphics.drawable.Drawable launcherIcon = logos.get().im.getDrawable();
        logos.get().findViewById(R.id.button17).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(logos.get()).getNextStartedActivityForResult();
        Setting_Logo custom = Robolectric.buildActivity(Setting_Logo.class, asked.intent).setup().visible().get();
        // Rotate, confirm the image, then leave. The two activities are built apart, so the result
        // is handed to the logo screen with receiveResult.
        custom.findViewById(R.id.rotation_image).performClick();
        custom.findViewById(R.id.choes_image_ok).performClick();
        custom.Back(null);
        shadowOf(logos.get()).receiveResult(asked.intent, android.app.Activity.RESULT_OK, null);

        // After confirmation, logo_name in widget_pref must name the custom image.
        assertEquals("MyImageLogo", logos.get().getSharedPreferences("widget_pref", Context.MODE_PRIVATE)
                .getString("logo_name", ""));
        android.graphics.drawable.Drawable shown = logos.get().im.getDrawable();
        assertTrue(shown != launcherIcon && shown instanceof BitmapDrawable);
        android.graphics.Bitmap logo = ((BitmapDrawable) shown).getBitmap();
        // The test requires the stored bitmap to be square.
        assertEquals(logo.getWidth(), logo.getHeight());
    }

    @Test
    public void fiveTapsOnTheAboutLogoLockTheDesktopsSideMenu() {
        com.talvotro.motorcar.About about = Robolectric.buildActivity(com.talvotro.motorcar.About.class).setup().get();
        // Five taps on imageView3 set the lock. A desktop built afterwards must hide slide_button
        // and keep the start drawer locked closed.
        for (int tap = 0; tap < 5; tap++) {
            about.findViewById(R.id.imageView3).performClick();
        }

        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        assertEquals(android.view.View.GONE, desktop.findViewById(R.id.slide_button).getVisibility());
        assertEquals(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((androidx.drawerlayout.widget.DrawerLayout) desktop.findViewById(R.id.drawer_layout))
                        .getDrawerLockMode(androidx.core.view.GravityCompat.START));
    }

    @Test
    public void carColourPickedOnTheSliderIsStoredAndTintsTheCarWhenReopened() {
        Setting_Color_Car colour = Robolectric.buildActivity(Setting_Color_Car.class).setup().visible().get();
        com.talvotro.motorcar.SupportClass.ColorSeekBar slider = colour.findViewById(R.id.colorSlider);
        // Idling lets the slider lay out so barRect has real bounds before coordinates are taken
        // from it.
        ShadowLooper.idleMainLooper();
        // A point one third along the bar at its vertical centre; for a bar from 0 to 300 pixels
        // that is x = 100.
        float x = slider.barRect.left + slider.barRect.width() / 3;
        float y = slider.barRect.centerY();
        long now = android.os.SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point make a tap.
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        int picked = slider.getColor();
        // A non-zero colour also keeps the next check from passing on getInt's default of 0.
        org.junit.Assert.assertNotEquals(0, picked);
        assertEquals(picked, colour.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).getInt("color_car", 0));

        // A new instance must read the stored colour on creation and apply it as an SRC_IN filter
        // on the base colour mask layer.
        Setting_Color_Car again = Robolectric.buildActivity(Setting_Color_Car.class).setup().get();
        android.graphics.drawable.LayerDrawable car = (android.graphics.drawable.LayerDrawable) again.themeCarImage.getDrawable();
        assertEquals(new android.graphics.PorterDuffColorFilter(picked, android.graphics.PorterDuff.Mode.SRC_IN),
                car.findDrawableByLayerId(R.id.layer_base_color_mask).getColorFilter());
    }

    @Test
    public void bluetoothStartRefusedItsPermissionsIsSwitchedOffAgain() {
        Setting_Automation automation = Robolectric.buildActivity(Setting_Automation.class).setup().get();
        android.widget.CheckBox bluetooth = automation.findViewById(R.id.checkBox_bt);
        // With no permissions granted, ticking the box requests them. The request is then answered
        // with every permission denied.
        bluetooth.setChecked(true);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(automation).getLastRequestedPermission();
        assertNotNull(asked);
        int[] refused = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(refused, android.content.pm.PackageManager.PERMISSION_DENIED);
        // Calling onRequestPermissionsResult directly with the recorded code and names simulates
        // the refusal; the default of true makes a missing key fail the check.
        automation.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);

        assertEquals(false, bluetooth.isChecked());
        assertEquals(false, automation.getSharedPreferences("widget_pref", Context.MODE_PRIVATE)
                .getBoolean("wChecked_bluetooth", true));
    }

    @Test
    public void behindTheGateTaskerAndReturnToAppShowTheProDialogAndStoreNothing() {
        // Without pay() the paid gate applies: Tasker must show the pro dialog and start nothing.
        Setting_Automation automation = Robolectric.buildActivity(Setting_Automation.class).setup().get();
        automation.Tasker(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(automation).getNextStartedActivity());
        // Dismissed so the later isShowing check cannot pass on this dialog.
        ShadowDialog.getLatestDialog().dismiss();

        android.widget.CheckBox returnToApp = automation.findViewById(R.id.checkBox_app);
        // Ticking return to app must be reverted at once, raise the dialog and leave no old_app
        // key stored.
        returnToApp.setChecked(true);
        assertEquals(false, returnToApp.isChecked());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(false, automation.getSharedPreferences("widget_pref", Context.MODE_PRIVATE).contains("old_app"));
    }
}
