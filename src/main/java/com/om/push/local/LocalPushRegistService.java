package com.om.push.local;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Sets the push alarms from the stored sign-in time, then stops itself.
 */
public class LocalPushRegistService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocalPushNotificationManager.getInstance(this).init().registPush();
        // Stops only for this start; a newer start request keeps the service running.
        stopSelf(startId);
        // If the process is killed, the system does not restart the service.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
