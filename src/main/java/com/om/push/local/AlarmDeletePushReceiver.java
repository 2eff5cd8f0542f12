/*
 * Broadcast receiver for the delete alarm that registPush and testRegistPush schedule; on receipt
 * it cancels every notification this app has posted.
 */
package com.om.push.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmDeletePushReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmDeletePushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalPushNotificationManager.getInstance(context).removeAllPush();
    }
}
