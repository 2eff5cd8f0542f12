/*
 * A plugin's startup hook that receives the Application object.
 */
package com.lormenia.common;

import android.app.Application;

public interface IPluginInstaller {

	void OnApplicationCreate(Application application);
}
