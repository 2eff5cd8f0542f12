/*
 * Adds a third-party pay plugin on top of the carrier composite. currentActivePluginID decides
 * where pay goes: it starts as the carrier plugin's id, and setActivePlugin can switch it to the
 * third-party id or back. Each lifecycle callback runs the carrier composite first, then the
 * third-party plugin.
 */
package com.lormenia.common;

import android.app.Activity;
import android.app.Application;

import com.lormenia.utils.LogUtils;

public class PluginComplex3_3rd extends PluginComplex3 {
	protected IPayPlugin plugin3rd;
	private int current3rdPluginID;

	private int currentActivePluginID;
	private static String TAG = "PluginComplex3And3Party";

	public PluginComplex3_3rd(int Plugin3RD, int pluginMainID) {
		super(pluginMainID);
		current3rdPluginID = Plugin3RD;

		plugin3rd = PayManager.getPluginLoader(current3rdPluginID).getInstance();
		// super.getActivePluginID is the carrier plugin's id, so payments take the SMS path until
		// setActivePlugin picks the third party.
		currentActivePluginID = super.getActivePluginID();

	}

	@Override
	public int getPluginID() {
		// Adds the third-party bit to the parent's main, CT and CU bitmask.
		return super.getPluginID() | current3rdPluginID;
	}

	@Override
	public int getActivePluginID() {
		return currentActivePluginID;
	}

	@Override
	public boolean setActivePlugin(int id) {
		LogUtils.d(TAG, "setActivePlugin:" + id);
		// Accepts only the carrier id (read through super, not the overridden getter) or the
		// third-party id. Any other id leaves the state unchanged and returns false.
		if (super.getActivePluginID() == id || current3rdPluginID == id) {
			LogUtils.d(TAG, "setActivePlugin===:" + id);
			currentActivePluginID = id;
			return true;
		} else
			return false;

	}

	@Override
	public void pay(String payCode, String outTradeNo, String goodId,
			String notifyUrl, IPayListener callBack) {
		if (currentActivePluginID == current3rdPluginID) {
			LogUtils.d(TAG, "==3Party==========");

			plugin3rd.pay(payCode, outTradeNo, goodId, notifyUrl, callBack);

		} else {
			LogUtils.d(TAG, "==SMSPAY==========");
			super.pay(payCode, outTradeNo, goodId, notifyUrl, callBack);
		}

	}

	@Override
	public void onApplicationCreate(Application application) {
		super.onApplicationCreate(application);
		plugin3rd.onApplicationCreate(application);
	}

	@Override
	public void onActivityCreate(Activity activity) {
		super.onActivityCreate(activity);
		plugin3rd.onActivityCreate(activity);
	}

	@Override
	public void onActivityPause() {
		super.onActivityPause();
		plugin3rd.onActivityPause();
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		plugin3rd.onActivityResume();
	}

	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		plugin3rd.onActivityDestroy();
	}

}
