/*
 * Runs the carrier build's pay plugins under Robolectric and checks routing through the logs each
 * stub plugin writes under its class name. A check sets the SIM with setImsi, which also clears
 * the logs. It then builds a loader directly, with MM 1, CU 2, CT 4, CM 8, third-party 16, 32 or
 * 64 and mask 7, calls the plugin, and compares the logged calls in order. The first test instead
 * reads what the application's PayManager.init left behind.
 */
package com.lormenia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.lormenia.support.cocos.OMApplicationCocos;
import com.lormenia.support.cocos.OMMainActivityCocos;
import com.lormenia.support.unity.OMMainActivityUnity3D;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The carrier build: stubs/carriers is on the classpath, so every loader of the table exists. */
@RunWith(RobolectricTestRunner.class)
public class PluginCarrierTest {
    /**
     * Their network codes make getOperatorType return CMCC by default (46000), CU (46001) and CT
     * (46003).
     */
    private static final String CMCC = "460001234567890";
    private static final String CU = "460011234567890";
    private static final String CT = "460031234567890";
    /** These tests read the plugins' logs, not their answers. */
    private static final IPayPlugin.IPayListener IGNORED = (success, billingIndex) -> { };
    /**
     * A bare activity handed to onActivityCreate in the routing test.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    /** Sets the SIM and clears the logs. */
    private static void setImsi(String imsi) {
        ShadowLog.clear();
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // Changes what PluginUtils.getIMSI returns, so the next plugin built sees the new
        // operator; null leaves the CMCC default.
        shadowOf(tm).setSubscriberId(imsi);
    }

    /** What the plugin logged under its class name, after what was cleared. */
    private static List<String> calls(String tag) {
        List<String> msgs = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            msgs.add(item.msg);
        return msgs;
    }

    private static IPayPlugin complex3(String imsi) {
        setImsi(imsi);
        // A fresh loader per call, so the plugin is chosen for the SIM just set.
        return new PluginLoaderComplex3(1, 2, 4, 7).getInstance();
    }

    @Test
    public void initActivatesFirstExistingCompositeAndInstalls() {
        // set up by the application's start, before this test's body
        assertTrue(calls("MMInstaller").get(0).startsWith("OnApplicationCreate:"));
        // 32 is the gionee composite, first in init's table and covering all operators.
        assertEquals(32, PayManager.getActivePluginID());
        assertNull(PayManager.getPluginLoader(256));
        // A loader whose plugin class is absent reports that it does not exist and hands out no
        // instance.
        PluginLoaderNavtive missing = new PluginLoaderNavtive(256, "com.lormenia.none.PayNone", 7);
        assertFalse(missing.exists());
        assertNull(missing.getInstance());

        PayManager.pay("2", "order1", "good", null);
        // Code 2 is not Action.BILLING_SMS, so the gionee composite sends it to its third-party
        // plugin, logged after init's onApplicationCreate.
        assertEquals(List.of("onApplicationCreate", "pay(2,order1,good,null)"), calls("PayGionee"));
    }

    @Test
    public void unityStartDrivesThePlayPlugin() {
        // Runs the Unity activity through its whole life; only the presence of the two calls is
        // checked, not their order.
        Robolectric.buildActivity(OMMainActivityUnity3D.class).setup().pause().stop().destroy();
        List<String> play = calls("PayPlay");
        assertTrue(play.contains("onActivityCreate"));
        assertTrue(play.contains("onApplicationExit"));
    }

    @Test
    @Config(application = OMApplicationCocos.class)
    public void moreGamesAndExitReachTheActivePlugin() {
        OMMainActivityCocos game = Robolectric.buildActivity(OMMainActivityCocos.class).setup().get();
        // Drops what the activity's start logged so that only the calls below are compared.
        ShadowLog.clear();
        assertTrue(game.needShowMoreGames());
        game.showMoreGames();
        assertFalse(game.exit());
        assertEquals(List.of("showMoreGames", "onApplicationExit"), calls("PayCT"));
    }

    @Test
    public void complex3PicksPluginBySimAndRebuildsUMengChannel() {
        IPayPlugin cmcc = complex3(CMCC);
        assertEquals(1, cmcc.getActivePluginID());
        // The channel follows the chosen plugin: prefix MM, MU or MT before the shared pay channel
        // 30000876.
        assertEquals("MM_30000876", cmcc.getUMengChannelID());
        IPayPlugin cu = complex3(CU);
        assertEquals(2, cu.getActivePluginID());
        assertEquals("MU_30000876", cu.getUMengChannelID());
        IPayPlugin ct = complex3(CT);
        assertEquals(4, ct.getActivePluginID());
        assertEquals("MT_30000876", ct.getUMengChannelID());
        // The main channel stays the MM one while CT is active.
        assertEquals("MM_30000876", ct.getUMengMainChannelID());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void complex3RoutesMoreGamesExitAndCreateToCtOffCtSims() {
        IPayPlugin cmcc = complex3(CMCC);
        assertTrue(cmcc.getSettingMoreGames());
        cmcc.showMoreGames();
        cmcc.onApplicationExit();
        cmcc.onActivityCreate(activity);
        // On a non-CT SIM more games and exit still go to CT, and onActivityCreate reaches both CT
        // and the active MM plugin.
        assertEquals(List.of("showMoreGames", "onApplicationExit", "onActivityCreate"), calls("PayCT"));
        assertEquals(List.of("onActivityCreate"), calls("PayMM"));
    }

    @Test
    public void complex3rdSwitchesBetweenOperatorAndThirdParty() {
        setImsi(CMCC);
        // Third party 16, MM 1, CU 2, CT 4, mask 7; on the CMCC SIM MM starts active.
        IPayPlugin plugin = new PluginLoaderComplex3_3rd(16, 1, 2, 4, 7).getInstance();
        assertEquals(1, plugin.getActivePluginID());
        plugin.pay("p1", null, null, null, IGNORED);
        assertTrue(plugin.setActivePlugin(16));
        // Switching is accepted for the held third-party ID 16 and refused for 8, which this
        // composite does not hold.
        assertFalse(plugin.setActivePlugin(8));
        assertEquals(16, plugin.getActivePluginID());
        plugin.pay("p2", null, null, null, IGNORED);
        plugin.onActivityPause();
        // Each plugin logs only the pay made while it was active, but both get onActivityPause.
        assertEquals(List.of("pay(p1,null,null,null)", "onActivityPause"), calls("PayMM"));
        assertEquals(List.of("pay(p2,null,null,null)", "onActivityPause"), calls("PayBaidu"));
    }

    @Test
    public void gioneeAndOppoSendSmsActionToOperatorAndExitByKind() {
        setImsi(CMCC);
        IPluginLoader[] loaders = { new PluginLoaderComplex3_3rd_gionee(32, 1, 2, 4, 7),
                new PluginLoaderComplex3_3rd_oppo(64, 1, 2, 4, 7) };
        String[] tags = { "PayGionee", "PayOppo" };
        for (int i = 0; i < loaders.length; i++) {
            ShadowLog.clear();
            IPayPlugin plugin = loaders[i].getInstance();
            // Masking with ~7 drops the operator bits 1, 2 and 4, so the expected active ID is the
            // third-party part of the loader's ID, 32 or 64.
            assertEquals(loaders[i].getPluginID() & ~7, plugin.getActivePluginID());
            plugin.pay(String.valueOf(Action.BILLING_SMS), "order", "good", "url", IGNORED);
            plugin.pay("2", "order", "good", "url", IGNORED);
            // The BILLING_SMS code goes to the MM operator plugin, which logs its own argument
            // list; code 2 goes to the third party with all four arguments.
            assertEquals(List.of("pay(order,true,null,null)"), calls("PayMM"));
            assertEquals(List.of("pay(2,order,good,url)"), calls(tags[i]));
        }
        // gionee keeps the operator routing of exit (CT's more games), oppo and baidu go to the third party
        ShadowLog.clear();
        loaders[0].getInstance().onApplicationExit();
        loaders[1].getInstance().onApplicationExit();
        new PluginLoaderComplex3_3rd_baidu(16, 1, 2, 4, 7).getInstance().onApplicationExit();
        assertEquals(List.of("onApplicationExit"), calls("PayCT"));
        assertEquals(List.of("onApplicationExit"), calls("PayOppo"));
        assertEquals(List.of("onApplicationExit"), calls("PayBaidu"));
    }

    @Test
    public void complex4ChoosesMmOrCmByOnlineSwitch() {
        String key = "Swith_CM#V1";
        // Each case is an IMSI, the online switch value and the expected plugin ID. On CMCC only
        // "0" gives 7, while null, "1" and the unparsable "x" give 8. With no SIM, or on CU, the
        // result is 7 whatever the switch.
        String[][] cases = { { CMCC, null, "8" }, { CMCC, "0", "7" }, { CMCC, "1", "8" }, { CMCC, "x", "8" },
                { null, "1", "7" }, { CU, "1", "7" } };
        for (String[] c : cases) {
            setImsi(c[0]);
            MobclickAgent.setConfigParams(key, c[1]);
            IPayPlugin plugin = new PluginLoaderComplex4(1, 8, 2, 4, 7).getInstance();
            // The message names the failing case, e.g. "null/1".
            assertEquals(c[0] + "/" + c[1], Integer.parseInt(c[2]), plugin.getPluginID());
            // When CM is chosen the channel still carries the MM prefix.
            if (plugin.getPluginID() == 8)
                assertEquals("MM_30000876", plugin.getUMengChannelID());
        }
        // Clears the switch so later tests see no online value.
        MobclickAgent.setConfigParams(key, null);
    }
}
