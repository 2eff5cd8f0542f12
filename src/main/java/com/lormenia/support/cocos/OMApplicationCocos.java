/*
 * Application entry point for Cocos builds. It initialises PayManager for the COCOS platform once,
 * when the process starts and before any activity is created.
 */
package com.lormenia.support.cocos;

import android.app.Application;

import com.lormenia.common.PayManager;

public class OMApplicationCocos extends Application {
    private static final String TAG = "OMApplicationCocos";

    @Override
    public void onCreate() {
        super.onCreate();
        PayManager.init(this, PayManager.SupportedPlatform.COCOS);
    }
}
