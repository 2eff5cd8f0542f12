/*
 * Loader that builds the baidu variant, whose exit goes only to the third-party plugin. Existence
 * checks and ids come from PluginLoaderComplex3_3rd.
 */
package com.lormenia.common;

public class PluginLoaderComplex3_3rd_baidu extends PluginLoaderComplex3_3rd {

	public PluginLoaderComplex3_3rd_baidu(int pluginID_3rd, int pluginID_mm, int pluginID_cu,
			int pluginID_ct, int supportedOperators) {
		super(pluginID_3rd, pluginID_mm, pluginID_cu,pluginID_ct, supportedOperators);
		
	}
	
	public IPayPlugin getInstance() {
		// Same caching rule as the parent loader: built once, after exists passes.
		if (instance == null && exists())
			instance = new PluginComplex3_3rd_baidu(pluginID_3rd, pluginID_Main);
		return instance;
	}

}
