/*
 * Loader for PluginComplex3_3rd that also requires the third-party loader and adds its id bit to
 * the combined id.
 */
package com.lormenia.common;

public class PluginLoaderComplex3_3rd  extends PluginLoaderComplex3{
	
	protected int pluginID_3rd;
	
	public PluginLoaderComplex3_3rd(int pluginID_3rd, int pluginID_mm, int pluginID_cu,
			int pluginID_ct, int supportedOperators) {
		super( pluginID_mm,pluginID_cu,pluginID_ct, supportedOperators);
		this.pluginID_3rd=pluginID_3rd;
		
	}

	@Override
	public int getPluginID() {
		return super.getPluginID() | pluginID_3rd;
	}


	@Override
	public boolean exists() {
		IPluginLoader loader3rd=PayManager.getPluginLoader(pluginID_3rd);
		
		// The third-party loader is only consulted after the main, CU and CT loaders all report
		// existing.
		return super.exists() && loader3rd.exists();
	}
	
	public IPayPlugin getInstance() {
		// Reuses the inherited instance cache, so the first successful call fixes the object
		// returned from then on.
		if (instance == null && exists())
			instance = new PluginComplex3_3rd(pluginID_3rd, pluginID_Main);
		return instance;
	}

}
