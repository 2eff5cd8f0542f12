/*
 * Loader for the oppo third-party composite; only the plugin class that getInstance builds differs
 * from its base.
 */
package com.lormenia.common;

public class PluginLoaderComplex3_3rd_oppo extends PluginLoaderComplex3_3rd {

	public PluginLoaderComplex3_3rd_oppo(int pluginID_3rd, int pluginID_mm, int pluginID_cu,
			int pluginID_ct, int supportedOperators) {
		super(pluginID_3rd, pluginID_mm, pluginID_cu,pluginID_ct, supportedOperators);
		
	}
	
	@Override
	public IPayPlugin getInstance() {
		// Builds once and only when exists() holds; otherwise returns the cached instance or null.
		if (instance == null && exists())
			instance = new PluginComplex3_3rd_oppo(pluginID_3rd, pluginID_Main);
		return instance;
	}

}
