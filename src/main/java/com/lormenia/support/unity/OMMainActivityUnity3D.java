/*
 * Unity host activity that forwards lifecycle events and activity results to PayManager and UMeng,
 * and drives a separate PLUGIN_PLAY SDK when one is present. It records whether the app was
 * launched from a push notification and manages local push registration and clearing.
 * isFromNotification is static, so isLaunchedFromPush reports the value from the latest onCreate.
 */
package com.lormenia.support.unity;

import android.content.Intent;
import android.os.Bundle;

import com.om.push.local.LocalPushNotificationManager;
import com.om.umeng.UMeng;
import com.lormenia.common.IPayPlugin;
import com.lormenia.common.IPluginLoader;
import com.lormenia.common.PayManager;
import com.unity3d.player.UnityPlayerActivity;

public class OMMainActivityUnity3D extends UnityPlayerActivity {
    private IPayPlugin playSDK;
    private static boolean isFromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayManager.onActivityCreate(this);
        // The play SDK is used only if its loader says it exists. Otherwise playSDK stays null and
        // onDestroy skips it.
        IPluginLoader loader = PayManager.getPluginLoader(PayManager.PLUGIN_PLAY);
        if (loader.exists()) {
            playSDK = loader.getInstance();
            playSDK.onActivityCreate(this);
        }

        Intent intent = getIntent();
        // A missing extra and a false value both leave the flag false. Only an explicit true sets
        // it.
        if (intent.hasExtra("Launch_From_Notification")) {
            boolean from = intent.getBooleanExtra("Launch_From_Notification", false);
            if (from) {
                isFromNotification = true;
            } else {
                isFromNotification = false;
            }
        } else {
            isFromNotification = false;
        }
        // Registration runs on every creation of the activity.
        LocalPushNotificationManager.getInstance(this).startRegistService();
    }

    public static boolean isLaunchedFromPush() {
        return isFromNotification;
    }

    @Override
    protected void onPause() {
        super.onPause();
        PayManager.onActivityPause();
        UMeng.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayManager.onActivityResume();
        UMeng.onActivityResume(this, PayManager.getUMengChannelID());
        // Each resume clears all pending local push notifications.
        LocalPushNotificationManager.getInstance(this).removeAllPush();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayManager.onActivityDestroy();
        UMeng.updateOnlineConfig(PayManager.getUMengChannelID());
        if (playSDK != null) {
            // The play SDK is told the application is exiting when this activity is destroyed.
            playSDK.onApplicationExit();
        }
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // As in the Cocos activity, super is not called, so results reach only PayManager.
        PayManager.onActivityResult(requestCode, resultCode, data);
    }
}
