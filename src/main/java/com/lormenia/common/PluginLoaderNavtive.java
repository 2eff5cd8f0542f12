/*
 * Loads a pay plugin by reflection from a class name. exists resolves the class once and remembers
 * the outcome. getInstance creates one object through the no-argument constructor and caches it.
 * install can instantiate a separate installer class and pass it the Application. Reflection
 * failures are logged and swallowed, so callers see false or null instead of an exception.
 */
package com.lormenia.common;

import android.app.Application;

import com.lormenia.utils.LogUtils;

public class PluginLoaderNavtive implements IPluginLoader {
	private IPayPlugin instanceObject;
	private Class<?> instanceClass;
	private int pluginID;
	private String path;
	private String installerPath;
	private int supportedOperators;
	private boolean hasChecked = false;
	private final static String TAG = "PluginLoaderNavtive";

	public PluginLoaderNavtive(int pluginID, String loadpath,
			String installerPath, int supportedOperators) {
		this.pluginID = pluginID;
		this.path = loadpath;
		this.installerPath = installerPath;
		this.supportedOperators = supportedOperators;
	}

	public PluginLoaderNavtive(int pluginID, String loadpath,
			int supportedOperators) {
		// With no installer path, install does nothing.
		this(pluginID, loadpath, null, supportedOperators);
	}

	public int getPluginID() {
		return pluginID;
	}

	public String getLoadPath() {
		return path;
	}

	public boolean exists() {
		if (!hasChecked) {
			// Set before the lookup, so a class that fails to load is never retried and exists
			// stays false for this loader.
			hasChecked = true;
			try {
				// A null path makes Class.forName throw NullPointerException, which the catch also
				// absorbs.
				instanceClass = Class.forName(path);
			} catch (Exception e) {
				LogUtils.d(TAG, "class not found:" + path);
			}
		}
		return instanceClass != null;
	}

	public int getSupportedOperators() {
		return supportedOperators;
	}

	public IPayPlugin getInstance() {
		// If creation failed earlier, instanceObject is still null and the next call tries again.
		if (exists() && instanceObject == null) {
			try {
				// Failures in the no-argument constructor, access errors or a class not
				// implementing IPayPlugin are all caught and leave null.
				instanceObject = (IPayPlugin) instanceClass.newInstance();
			} catch (Exception e) {
				LogUtils.d(TAG, "can not create pay instance:" + path);
			}
		}
		return instanceObject;
	}

	@Override
	public void install(Application application) {
		if (installerPath != null) {
			try {
				LogUtils.d(TAG, "try to install :" + installerPath);
				// The installer class is resolved and instantiated again on every install call;
				// nothing is cached.
				Class<?> installerClass = Class.forName(installerPath);
				IPluginInstaller installer = (IPluginInstaller) installerClass
						.newInstance();
				installer.OnApplicationCreate(application);
			} catch (Exception e) {
				LogUtils.d(TAG,
						"can not install :" + installerPath);
			}

		}
	}
}
