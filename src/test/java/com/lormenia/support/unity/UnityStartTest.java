/*
 * Runs the Unity build from application start to a push launch under Robolectric and checks each
 * step. It first checks the application class and LogWatcher's package name, then starts the main
 * activity and checks the pay plugin id and channel id it leaves. Robolectric only records started
 * services, so the test runs the push-registration service by hand and counts the alarms that
 * service sets. Last, it creates the activity again from an intent carrying the notification extra
 * and checks the static launched-from-push flag.
 */
package com.lormenia.support.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.lormenia.common.PayManager;
import com.lormenia.utils.LogWatcher;
import com.om.push.local.LocalPushRegistService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** The Unity build's start; README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class UnityStartTest {

    @Test
    public void startsPayFreeAndRegistersPush() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OMApplicationUnity3D);
        assertEquals(app.getPackageName(), LogWatcher.appPackageName);

        // setup() drives the activity through create, start and resume, so whatever the activity
        // does on start has run before the checks below.
        ActivityController<OMMainActivityUnity3D> game = Robolectric.buildActivity(OMMainActivityUnity3D.class).setup();
        System.out.println("active plugin id: " + PayManager.getActivePluginID());
        System.out.println("UMeng channel id: " + PayManager.getUMengChannelID());
        assertEquals(0, PayManager.getActivePluginID());
        assertEquals("P_000000", PayManager.getUMengChannelID());
        assertFalse(OMMainActivityUnity3D.isLaunchedFromPush());

        // Takes the queued start intent off the application's shadow; if the activity started no
        // service this is null and the next line fails.
        Intent started = shadowOf(app).getNextStartedService();
        System.out.println("service started: " + started.getComponent().getClassName());
        assertEquals(LocalPushRegistService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 go to onStartCommand; the alarms are counted only after this has
        // run.
        Robolectric.buildService(LocalPushRegistService.class, started).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            System.out.println("alarm set: " + shadowOf(alarm.operation).getSavedIntent().getAction()
                    + " at " + new java.util.Date(alarm.getTriggerAtMs()));
        // The two alarms are the push alarm and the delete alarm, which LocalPushTest finds by
        // their actions.
        assertEquals(2, alarms.getScheduledAlarms().size());
        game.pause().stop().destroy();

        // isLaunchedFromPush is static, so it keeps its value across activity instances; the false
        // checked earlier must turn true once an activity is created from an intent carrying this
        // extra.
        Intent fromPush = new Intent(app, OMMainActivityUnity3D.class).putExtra("Launch_From_Notification", true);
        Robolectric.buildActivity(OMMainActivityUnity3D.class, fromPush).create();
        assertTrue(OMMainActivityUnity3D.isLaunchedFromPush());
    }
}
