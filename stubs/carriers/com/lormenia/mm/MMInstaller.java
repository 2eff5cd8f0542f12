// Stand-in for the MM SDK's installer (an outside SDK that can't be had here): logs its call.
package com.lormenia.mm;

import android.app.Application;

import com.lormenia.common.IPluginInstaller;
import com.lormenia.utils.LogUtils;

public class MMInstaller implements IPluginInstaller {

    public void OnApplicationCreate(Application application) {
        LogUtils.d("MMInstaller", "OnApplicationCreate:" + application.getPackageName());
    }
}
