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

import java.util.concurrent.TimeUnit;

import com.talvotro.motorcar.animation.PurchasesActivity;
import unnamed.MiscUtils;
import unnamed.PlayBillingClient;
import unnamed.Purchase;

@RunWith(RobolectricTestRunner.class)
public class PurchasesAndThemesTest {
    @After
    public void clearPurchase() {
        PlayBillingClient.setTestPurchase("subs", null);
        MiscUtils.pending = false;
    }

    @Test
    public void unpaidShowsTheProductsAndTheGateStaysShut() {
        PurchasesActivity screen = Robolectric.buildActivity(PurchasesActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the store's products are on the tariff buttons, with their prices
        assertTrue(screen.priceMonth.getText().toString().contains("1.99"));
        assertTrue(screen.price3Month.getText().toString().contains("4.99"));
        assertTrue(screen.priceYear.getText().toString().contains("14.99"));
        assertTrue(screen.priceLifetime.getText().toString().contains("29.99"));
        assertEquals(View.VISIBLE, screen.tariffsScroll.getVisibility());
        // no purchase: the PRO gate stays shut
        assertFalse(MiscUtils.pending);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("subscription_prefs", Context.MODE_PRIVATE)
                .getBoolean("is_premium", true));
    }

    @Test
    public void ownPurchaseOpensTheGate() throws Exception {
        PlayBillingClient.setTestPurchase("subs", new Purchase(
                "{\"productId\":\"premium_sub\",\"purchaseState\":1,\"acknowledged\":true,\"purchaseToken\":\"t\"}"));
        PurchasesActivity screen = Robolectric.buildActivity(PurchasesActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(MiscUtils.pending);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("subscription_prefs", Context.MODE_PRIVATE)
                .getBoolean("is_premium", false));
        // the screen shows the premium state: tariffs hidden
        assertEquals(View.GONE, screen.tariffsScroll.getVisibility());
        assertEquals(View.VISIBLE, screen.tv_sub_close.getVisibility());
    }
}
