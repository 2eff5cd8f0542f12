/*
 * Exercises the activities' engine calls that do not pay: the exchange code dialog, app facts,
 * toasts and UMeng analytics. Each test first builds an activity, since PluginUtils.inputDialog
 * posts to PluginUtils.sActivity. Toasts are read only after idling the main looper.
 */
package com.lormenia.support.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.lormenia.support.unity.OMApplicationUnity3D;
import com.lormenia.support.unity.OMMainActivityUnity3D;
import com.lormenia.utils.PluginUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The engine's calls on the activity that are not payment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OMApplicationCocos.class)
public class EngineCallsTest {

    /** Opens the exchange dialog as the engine does, types the code and confirms it. */
    private static void exchange(String code) {
        // 6 is the code length the dialog expects, matching the six-character codes typed here.
        PluginUtils.inputDialog(6);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        // Confirming runs the check; any toast is posted to the main looper, idled next.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cocosAcceptsAValidExchangeCodeOnce() {
        Robolectric.buildActivity(OMMainActivityCocos.class).setup();
        // The counter is static, so it is zeroed here to drop counts from earlier tests.
        ShadowPayListener4Cocos2D.exchangedCalls = 0;
        // An empty code and one whose letters do not match its digits are both refused without
        // reaching the listener.
        for (String invalid : new String[] { "", "ab1234" }) {
            exchange(invalid);
            assertEquals("无效兑换码！", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, ShadowPayListener4Cocos2D.exchangedCalls);
        ShadowToast.reset();
        // 1234: (100 - 12) % 26 = 10 is 'k', 34 % 26 = 8 is 'i'
        exchange("ki1234");
        // A valid code reaches the listener once and shows no toast.
        assertEquals(1, ShadowPayListener4Cocos2D.exchangedCalls);
        assertEquals(0, ShadowToast.shownToastCount());
        // The acceptance is stored under KEY_EXCHANGED in the SDK's preferences.
        assertTrue(PluginUtils.getPreference().getBoolean("KEY_EXCHANGED", false));
        // After that flag is set, the same valid code counts as invalid and the listener is not
        // called again.
        exchange("ki1234");
        assertEquals(1, ShadowPayListener4Cocos2D.exchangedCalls);
        assertEquals("无效兑换码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(application = OMApplicationUnity3D.class)
    public void unityHandsTheExchangeCodeToTheEngine() {
        Robolectric.buildActivity(OMMainActivityUnity3D.class).setup();
        UnityPlayer.messages.clear();
        // On Unity the code goes to the engine as typed; by the Cocos rule 0000 would need the
        // letters "wa", yet "zz0000" is passed on.
        exchange("zz0000");
        assertEquals(List.of("ViewPrimary(Clone).onExchangeCode:zz0000"), UnityPlayer.messages);
    }

    @Test
    public void gameUtilities() {
        OMMainActivityCocos game = Robolectric.buildActivity(OMMainActivityCocos.class).setup().get();
        // Read through PluginUtils from the package manager.
        assertEquals("Lormenia Pay", OMMainActivityCocos.getAppName());
        assertEquals("1.0", OMMainActivityCocos.getVersionName());
        // An unknown package raises NameNotFoundException inside the check, which reads as false.
        assertTrue(game.checkAppInstalled(game.getPackageName()));
        assertFalse(game.checkAppInstalled("com.example.missing"));
        game.showToast("hello");
        // showToast posts to the main looper, so the toast exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void umengAnalyticsReachTheSdk() {
        MobclickAgent.calls.clear();
        UMGameAgent.calls.clear();
        ActivityController<OMMainActivityCocos> game = Robolectric.buildActivity(OMMainActivityCocos.class).setup();
        game.pause().stop().destroy();
        for (int level = 1; level <= 4; level++)
            OMMainActivityCocos.UMengGameLevel(level, "L" + level);
        // Reaches UMGameAgent.pay as money 6.0, item coins, number 0, price 0.0, source 3.
        OMMainActivityCocos.UMengGamePay(6.0, "coins", 3);
        OMMainActivityCocos.onEvent("shop", "open");
        // The session and config calls come from the activity's life with main channel P_000000,
        // in the order recorded.
        assertEquals(List.of("onResume:P_000000", "onPause", "updateOnlineConfig:P_000000", "onEvent:shop,open"),
                MobclickAgent.calls);
        assertEquals(List.of("startLevel:L1", "failLevel:L2", "finishLevel:L3", "pay:6.0,coins,0,0.0,3"),
                UMGameAgent.calls);
    }
}
