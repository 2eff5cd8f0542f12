/*
 * Unity application entry point. When the process starts, it starts LogWatcher with the package
 * name and then initialises PayManager for the UNITY3D platform.
 */
package com.lormenia.support.unity;

import android.app.Application;

import com.lormenia.common.PayManager;
import com.lormenia.utils.LogWatcher;

public class OMApplicationUnity3D extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LogWatcher.init(getPackageName());
        PayManager.init(this, PayManager.SupportedPlatform.UNITY3D);
    }
}
