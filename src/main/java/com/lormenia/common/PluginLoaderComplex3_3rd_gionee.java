/*
 * Loader that builds the gionee variant, whose pay routing follows the numeric action in payCode.
 * Existence checks and ids come from PluginLoaderComplex3_3rd.
 */
package com.lormenia.common;

public class PluginLoaderComplex3_3rd_gionee extends PluginLoaderComplex3_3rd {

	public PluginLoaderComplex3_3rd_gionee(int pluginID_3rd, int pluginID_mm, int pluginID_cu,
			int pluginID_ct, int supportedOperators) {
		super(pluginID_3rd, pluginID_mm, pluginID_cu,pluginID_ct, supportedOperators);
		
	}
	
	@Override
	public IPayPlugin getInstance() {
		// Built once and cached in the inherited field; null while exists reports false.
		if (instance == null && exists())
			instance = new PluginComplex3_3rd_gionee(pluginID_3rd, pluginID_Main);
		return instance;
	}

}
