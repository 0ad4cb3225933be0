/*
 * Robolectric tests that drive the subscription screen and the theme catalogue and check what they
 * write to shared preferences and static fields. The two purchase tests differ only in the test
 * purchase registered with PlayBillingClient before the activity is built, so the screen must read
 * that purchase during setup. The static purchase and MiscUtils.pending outlive a single test, so
 * they are reset after each one. The theme test chains two activities: the choice the catalogue
 * writes to "widget_pref" is what the desktop activity later reads when it loads its layout.
 */
package com.talvotro.motorcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.widget.ListView;
import com.talvotro.motorcar.free.R;
import com.talvotro.motorcar.theme_download.MainActivity_Theme_Download;
import java.util.HashMap;
import java.util.Map;
import unnamed.FragmentPagerAdapter;
import unnamed.SpeedPagerFragment;
import unnamed.ThemeEntry;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import com.talvotro.motorcar.animation.PurchasesActivity;
import unnamed.MiscUtils;
import unnamed.PlayBillingClient;
import unnamed.Purchase;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHostShadow.class)
public class PurchasesAndThemesTest {
    @After
    public void clearPurchase() {
        // Clears the "subs" purchase and the flag, so a purchase set by one test cannot open the
        // gate in the next.
        PlayBillingClient.setTestPurchase("subs", null);
        MiscUtils.pending = false;
    }

    @Test
    public void unpaidShowsTheProductsAndTheGateStaysShut() {
        PurchasesActivity screen = Robolectric.buildActivity(PurchasesActivity.class).setup().get();
        // Runs main-looper tasks due within one second, so callbacks posted during setup have
        // filled in the prices and visibility before the asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the store's products are on the tariff buttons, with their prices
        assertTrue(screen.priceMonth.getText().toString().contains("1.99"));
        assertTrue(screen.price3Month.getText().toString().contains("4.99"));
        assertTrue(screen.priceYear.getText().toString().contains("14.99"));
        assertTrue(screen.priceLifetime.getText().toString().contains("29.99"));
        assertEquals(View.VISIBLE, screen.tariffsScroll.getVisibility());
        // no purchase: the PRO gate stays shut
        assertFalse(MiscUtils.pending);
        // The default is true, so this passes only if the screen actually stored false; a missing
        // key would fail it.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("subscription_prefs", Context.MODE_PRIVATE)
                .getBoolean("is_premium", true));
    }

    @Test
    public void ownPurchaseOpensTheGate() throws Exception {
        // This JSON is parsed into the purchase the billing client returns for "subs" while the
        // activity starts.
        PlayBillingClient.setTestPurchase("subs", new Purchase(
                "{\"productId\":\"premium_sub\",\"purchaseState\":1,\"acknowledged\":true,\"purchaseToken\":\"t\"}"));
        PurchasesActivity screen = Robolectric.buildActivity(PurchasesActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(MiscUtils.pending);
        // The default here is false, so the key must have been written as true.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("subscription_prefs", Context.MODE_PRIVATE)
                .getBoolean("is_premium", false));
        // the screen shows the premium state: tariffs hidden
        assertEquals(View.GONE, screen.tariffsScroll.getVisibility());
        // The premium state shows tv_sub_close in place of the tariff list.
        assertEquals(View.VISIBLE, screen.tv_sub_close.getVisibility());
    }



    @Test
    public void applyingABuiltInThemeChangesTheDesktopsThemeAndItsLayoutLoads() throws Exception {
        // the desktop was on the first built-in theme
        RuntimeEnvironment.getApplication().getSharedPreferences("widget_pref", 0).edit()
                .putString("FragmentName", "theme1").commit();
        MainActivity_Theme_Download catalogue = Robolectric.buildActivity(MainActivity_Theme_Download.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // makeFragmentName(R.id.pager1, 0) rebuilds the tag the pager adapter gave page 0, which
        // lets the test fetch that page's fragment by tag.
        ThemeEntry mine = (ThemeEntry) catalogue.fragmentManager.findFragmentByTag(
                FragmentPagerAdapter.makeFragmentName(R.id.pager1, 0));
        // the second built-in theme is tapped, and the question is answered yes
        ListView list = (ListView) mine.rootView;
        // Position 1 and id 1 select the second row, which the test expects to be "theme2".
        list.performItemClick(null, 1, 1);
        // The tap must have shown a confirmation dialog, or getLatestDialog would not return the
        // question being answered.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.content.SharedPreferences prefs = catalogue.getSharedPreferences("widget_pref", 0);
        assertEquals("theme2", prefs.getString("FragmentName", null));
        assertEquals(catalogue.getString(R.string.ThemeChoes), prefs.getString("ThemeChoes", null));
        // Applying the theme closes the catalogue.
        assertTrue(catalogue.isFinishing());

        // the desktop opens on the new theme and shows its layout
        TestHost.grantDesktopAccess();
        Speed_Activity desktop = Robolectric.buildActivity(Speed_Activity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestHost.answerQueue(desktop);
        TestHost.awaitDesktopPages(desktop);
        // The desktop picked up the stored theme name during startup.
        assertEquals("theme2", MyMethods.themeName);
        // A non-empty saved item list shows the theme's layout was loaded, not just its name.
        assertFalse(SaveLoad_Service.savedItems.isEmpty());
        assertTrue(desktop.getFragmentManagerInstance().findFragmentById(R.id.desktop_panel) instanceof SpeedPagerFragment);
    }
}
