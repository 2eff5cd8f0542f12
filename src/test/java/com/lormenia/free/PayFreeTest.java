/*
 * Drives the free plugin through the Google Play stub. A pay starts the store's purchase activity
 * for a result, and answerPurchase checks the SKU and returns RESULT_OK. The outcome then reaches
 * Unity as a message, or Cocos as a toast on the main looper. GooglePlayBillingUtil.setStorePays
 * decides whether the store charges.
 */
package com.lormenia.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.common.util.GooglePlayBillingUtil;
import com.lormenia.common.PayManager;
import com.lormenia.support.cocos.OMApplicationCocos;
import com.lormenia.support.cocos.OMMainActivityCocos;
import com.lormenia.support.unity.OMMainActivityUnity3D;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayFreeTest {
    /**
     * An SKU the plugin accepts; paying with it opens the purchase screen.
     */
    private static final String SKU = "com.fast.racing.car.traffic.city.speed.coins1";

    @After
    public void storeUnpaid() {
        // Restores the unpaid default so a test's setStorePays(true) does not carry into the next.
        GooglePlayBillingUtil.setStorePays(false);
    }

    /** The store's purchase screen that the pay started closes, and its result reaches the game. */
    private static void answerPurchase(Activity game) {
        ShadowActivity shadow = shadowOf(game);
        // Throws a NullPointerException if the pay started no activity for a result.
        Intent purchase = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SKU, purchase.getStringExtra(GooglePlayBillingUtil.EXTRA_SKU));
        shadow.receiveResult(purchase, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void unityPayIsAnsweredThroughActivityResult() {
        UnityPlayer.messages.clear();
        OMMainActivityUnity3D game = Robolectric.buildActivity(OMMainActivityUnity3D.class).setup().get();
        // The first answer comes while unpaid and the second after setStorePays(true), so failure
        // (code 1) precedes success (0).
        PayManager.pay(SKU, null, null, null);
        answerPurchase(game);
        GooglePlayBillingUtil.setStorePays(true);
        PayManager.pay(SKU, null, null, null);
        answerPurchase(game);
        assertEquals(List.of("ObjPay.onPayResult:failed#1", "ObjPay.onPayResult:success#0"), UnityPlayer.messages);
    }

    @Test
    @Config(application = OMApplicationCocos.class)
    public void cocosUnpaidPayToastsItsResponse() {
        OMMainActivityCocos game = Robolectric.buildActivity(OMMainActivityCocos.class).setup().get();
        // The unpaid answer shows as a toast posted to the main looper, hence the idle before
        // reading it.
        game.callBillingMM(SKU);
        answerPurchase(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("付费失败, 错误码:1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(application = OMApplicationCocos.class)
    public void skuOutsideTheListFailsWithoutPurchase() {
        OMMainActivityCocos game = Robolectric.buildActivity(OMMainActivityCocos.class).setup().get();
        // Fails with code 4 and, as the null check below confirms, opens no purchase screen.
        game.callBillingFREE();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("付费失败, 错误码:4", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }
}
