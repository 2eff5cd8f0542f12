/*
 * Composite whose exit goes only to the third-party plugin, skipping the carrier and CT exit
 * handling.
 */
package com.lormenia.common;

public class PluginComplex3_3rd_baidu extends PluginComplex3_3rd {

	public PluginComplex3_3rd_baidu(int Plugin3RD, int pluginMainID) {
		super(Plugin3RD, pluginMainID);

	}

	@Override
	public boolean onApplicationExit() {

		return plugin3rd.onApplicationExit();
	}

}
