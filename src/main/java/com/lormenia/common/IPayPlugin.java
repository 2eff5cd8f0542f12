/*
 * Declares what PayManager needs from whichever plugin it activates. That covers identity and
 * operator mask for selection, UMeng channel naming, the app and activity hooks forwarded from the
 * game, and pay with an asynchronous listener. setActivePlugin and getActivePluginID let a
 * composite say or change which inner plugin answers.
 */
package com.lormenia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * A pay plugin: one operator's or store's payment SDK, or a composite of several.
 */
public interface IPayPlugin {

	interface IPayListener {
		void onResult(boolean success, int billingIndex);
	}

	int getPluginID();

	int getSupportedOperators();

	String getUMengChannelID();

	String getPayChannelID();

	boolean getSettingShowConfirm();

	@Deprecated
	boolean getSettingMoreGames();

	@Deprecated
	boolean getSettingSDKExit();

	boolean getSoundSetting();

	void showMoreGames();

	void onApplicationCreate(Application application);

	boolean onApplicationExit();

	void onActivityCreate(Activity activity);

	void onActivityPause();

	void onActivityResume();

	/**
	 * The outcome arrives later through callBack; PayManager passes the engine listener kept by
	 * SupportManager.
	 */
	void pay(String payCode, String outTradeNo, String goodId,
			String notifyUrl, IPayListener callBack);

	String getUMengChannelIDCompoundPrefix();

	int getActivePluginID();

	boolean setActivePlugin(int id);

	boolean setPayMode(int mode);

	int getPayMode();

	void onGamePause();

	String getUMengMainChannelID();

	void setUMengChannelID(String id);

	void onActivityDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
