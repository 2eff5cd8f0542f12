/*
 * Starts the Cocos application and activity and checks what PayManager.init set up: the Cocos
 * engine listener, pay way 0, main channel P_000000 and the activity's static instance. It then
 * runs the activity to destroy.
 */
package com.lormenia.support.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lormenia.common.PayManager;
import com.lormenia.support.SupportManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Cocos build's start; README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OMApplicationCocos.class)
public class CocosStartTest {

    @Test
    public void startsPayFreeWithCocosListener() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof OMApplicationCocos);
        // init must already have run with COCOS by the time the body starts.
        assertTrue(SupportManager.getListener() instanceof PayListener4Cocos2D);

        ActivityController<OMMainActivityCocos> game = Robolectric.buildActivity(OMMainActivityCocos.class).setup();
        // Printed, not asserted, so the start command shows the chosen plugin and channel.
        System.out.println("active plugin id: " + PayManager.getActivePluginID());
        System.out.println("UMeng channel id: " + PayManager.getUMengChannelID());
        assertEquals(0, game.get().getPayWay());
        assertEquals("P_000000", game.get().getMainChannelId());
        // The static accessor returns the activity just created.
        assertSame(game.get(), OMMainActivityCocos.getInstance());
        game.pause().stop().destroy();
    }
}
