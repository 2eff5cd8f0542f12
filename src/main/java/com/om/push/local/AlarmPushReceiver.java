/*
 * Broadcast receiver for the push alarm that registPush and testRegistPush schedule; on receipt it
 * logs and asks the manager to start LocalPushNotifyService.
 */
package com.om.push.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmPushReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmPushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, TAG);
        LocalPushNotificationManager.getInstance(context).startNotifyService();
    }
}
