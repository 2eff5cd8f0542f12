/*
 * Loader for PluginComplex3. It reports the composite as available only when the main, CU and CT
 * loaders all exist, and it builds the composite lazily on first getInstance.
 */
package com.lormenia.common;

import android.app.Application;

public class PluginLoaderComplex3 implements IPluginLoader {
	protected int pluginID_Main;
	private int pluginID_CU;
	private int pluginID_CT;
	private int pluginID;
	private int supportedOperators;
	protected IPayPlugin instance = null;

	public PluginLoaderComplex3(int pluginID_mm, int pluginID_cu,
			int pluginID_ct, int supportedOperators) {
		this.pluginID_Main = pluginID_mm;
		this.pluginID_CU = pluginID_cu;
		this.pluginID_CT = pluginID_ct;
		// Combined id is the bitwise OR of the three ids.
		this.pluginID = pluginID_mm | pluginID_cu | pluginID_ct;

		this.supportedOperators = supportedOperators;
	}

	public int getPluginID() {
		return pluginID;
	};

	public int getSupportedOperators() {
		return supportedOperators;
	}

	public boolean exists() {
		IPluginLoader loader = PayManager.getPluginLoader(pluginID_Main);
		IPluginLoader loaderCU = PayManager.getPluginLoader(pluginID_CU);
		IPluginLoader loaderCT = PayManager.getPluginLoader(pluginID_CT);

		// Short-circuits, so later loaders are not checked once one reports false.
		return loader.exists() && loaderCU.exists() && loaderCT.exists();
	}

	public IPayPlugin getInstance() {
		// Built once and cached. If exists is false, null is returned and the check runs again on
		// the next call.
		if (instance == null && exists())
			instance = new PluginComplex3(pluginID_Main);
		return instance;
	}

	public void install(Application application) {
		// no install
	}

}
