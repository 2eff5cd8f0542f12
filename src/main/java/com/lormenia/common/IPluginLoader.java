/*
 * Describes a plugin for PayManager's selection, installs it, hands out its instance.
 */
package com.lormenia.common;

import android.app.Application;

public interface IPluginLoader {

	int getPluginID();

	int getSupportedOperators();

	boolean exists();

	IPayPlugin getInstance();

	void install(Application application);
}
