package com.om.push.local;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Posts the sign-in reminder when it is due, then stops itself.
 */
public class LocalPushNotifyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocalPushNotificationManager.getInstance(this).init().notifyPush();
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
