/*
 * Drives the local push flow by hand under Robolectric. The prefs file sp_file holds the last
 * sign-in time, the main activity starts the registration service, and that service sets a push
 * alarm and a delete alarm. Robolectric only records started services and scheduled alarms, so the
 * helpers run the next recorded service and fire an alarm by calling its receiver's onReceive
 * directly. The tests check the alarm times worked out from the sign-in time, the notification
 * with id 1024 with its layout and tap intent, the cases that post nothing, and the test hooks
 * that set short alarms and clear the notification.
 */
package com.om.push.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.lormenia.R;
import com.lormenia.support.unity.OMMainActivityUnity3D;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** Android's part is played here: started services are run, alarms fire their receivers. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms; the long factor makes the product a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /**
     * needPush is static and can outlive a test, so it is set back to true after each test,
     * whatever that test left.
     */
    @After
    public void pushAgain() {
        LocalPushNotificationManager.setNeedPush(true);
    }

    private SharedPreferences spFile() {
        return app.getSharedPreferences("sp_file", Context.MODE_PRIVATE);
    }

    /**
     * Looks up the service class named in the next recorded start intent, runs it through create
     * and onStartCommand, and requires it to stop itself; each call takes the following intent in
     * order.
     */
    @SuppressWarnings("unchecked")
    private void runStartedService() throws Exception {
        Intent started = shadowOf(app).getNextStartedService();
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
        Service service = Robolectric.buildService(type, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent holds the given action, matched by
     * equals, and fails the test if no alarm does.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                return alarm;
        throw new AssertionError("no alarm " + action);
    }

    /**
     * Fires an alarm as Android would: builds the receiver named in the alarm's intent through its
     * no-arg constructor and hands it that same intent.
     */
    private void fire(String action) throws Exception {
        Intent intent = shadowOf(alarm(action).operation).getSavedIntent();
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName())
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(app, intent);
    }

    /** The game starts, sets its alarms, and the push alarm fires. */
    private ActivityController<OMMainActivityUnity3D> startAndFirePush(long signin) throws Exception {
        // Order matters here: the sign-in time is written before the activity starts, the
        // registration service must run so the push alarm exists to be fired, and the service that
        // the receiver starts must run before any notification is posted.
        spFile().edit().putLong("LastSigninTime", signin).commit();
        ActivityController<OMMainActivityUnity3D> game = Robolectric.buildActivity(OMMainActivityUnity3D.class).setup();
        runStartedService();
        fire("PUSH_CLOCK");
        runStartedService();
        return game;
    }

    @Test
    public void registServiceSetsPushAndDeleteAlarms() throws Exception {
        Calendar signin = Calendar.getInstance();
        // Worked example: a sign-in at 23:45 gives a push alarm at 23:30 on the next day, before a
        // full day has passed, and a delete alarm at 23:54 on that day.
        signin.set(2026, Calendar.JUNE, 10, 23, 45, 0);
        spFile().edit().putLong("LastSigninTime", signin.getTimeInMillis()).commit();
        Robolectric.buildActivity(OMMainActivityUnity3D.class).setup();
        runStartedService();

        // The clone keeps the sign-in's time zone and milliseconds, so only the fields set here
        // differ.
        Calendar push = (Calendar) signin.clone();
        push.set(2026, Calendar.JUNE, 11, 23, 30, 0);
        assertEquals(push.getTimeInMillis(), alarm("PUSH_CLOCK").getTriggerAtMs());
        push.set(Calendar.MINUTE, 54);
        assertEquals(push.getTimeInMillis(), alarm("DELETE_PUSH_CLOCK").getTriggerAtMs());
    }

    @Test
    public void pushAlarmNotifiesOnTheDayAfterSignin() throws Exception {
        // The instance is made before the static setters are called.
        LocalPushNotificationManager.getInstance(app);
        LocalPushNotificationManager.setUserName("Ada");
        LocalPushNotificationManager.setUserArchivementIndex(2);
        LocalPushNotificationManager.setSigninCount(5);
        // setSigninCount writes through to sp_file.
        assertEquals(5, spFile().getInt("SigninCount", 0));
        // The name in sp_file is overwritten after setUserName, and the title below shows Bo, not
        // Ada, so the notification takes the name stored in the file.
        spFile().edit().putString("UserName", "Bo").commit();
        // A sign-in one day ago is the case that gets a push.
        startAndFirePush(System.currentTimeMillis() - DAY);

        Notification posted = shadowOf(notifications).getNotification(1024);
        assertEquals(R.layout.local_push, posted.contentView.getLayoutId());
        // apply() inflates the RemoteViews so that its text views can be read.
        View view = posted.contentView.apply(app, null);
        assertEquals("尊贵的‘Bo’黄金勋章：", ((TextView) view.findViewById(R.id.wm_title)).getText().toString());
        // The count text is the sign-in count 5 with an x in front.
        assertEquals("x5", ((TextView) view.findViewById(R.id.wm_count)).getText().toString());
        Intent launch = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(OMMainActivityUnity3D.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("Launch_From_Notification", false));

        // Cancelling first makes any new post visible; after one push, a second alarm on the same
        // day posts nothing.
        notifications.cancelAll();
        fire("PUSH_CLOCK");
        runStartedService();
        assertNull("same day again", shadowOf(notifications).getNotification(1024));
    }

    @Test
    public void noPushOnTheSigninDayNorWhenNotNeeded() throws Exception {
        // A sign-in at the current time gets no push, and later a sign-in one day ago gets none
        // while needPush is false.
        startAndFirePush(System.currentTimeMillis());
        assertNull(shadowOf(notifications).getNotification(1024));

        LocalPushNotificationManager.setNeedPush(false);
        spFile().edit().putLong("LastSigninTime", System.currentTimeMillis() - DAY).commit();
        fire("PUSH_CLOCK");
        runStartedService();
        assertNull(shadowOf(notifications).getNotification(1024));
    }

    @Test
    public void testAlarmsThenDeleteAlarmAndResumeClearThePush() throws Exception {
        // A sign-in time of 0 only gets the game through its start; the checks after it use the
        // test hooks.
        ActivityController<OMMainActivityUnity3D> game = startAndFirePush(0);
        LocalPushNotificationManager push = LocalPushNotificationManager.getInstance(app);
        long now = System.currentTimeMillis();
        push.testRegistPush();
        // now is read before testRegistPush, so the push alarm is at least 120 s later, and the
        // delete alarm follows it by exactly 120,000 ms.
        assertTrue(alarm("PUSH_CLOCK").getTriggerAtMs() >= now + 120 * 1000);
        assertEquals(120 * 1000, alarm("DELETE_PUSH_CLOCK").getTriggerAtMs() - alarm("PUSH_CLOCK").getTriggerAtMs());
        push.testPush();
        assertEquals(1, shadowOf(notifications).size());
        // Firing the delete alarm removes the posted notification.
        fire("DELETE_PUSH_CLOCK");
        assertEquals(0, shadowOf(notifications).size());

        push.testPush();
        // Pausing and resuming the activity also clears a posted notification.
        game.pause().resume();
        assertEquals(0, shadowOf(notifications).size());
    }
}
