/*
 * Wraps a main pay plugin and a carrier plugin, chosen from the SIM's IMSI, into one IPayPlugin.
 * The constructor picks currentPlugin by operator type and works out the UMeng channel id once.
 * Payment and most lifecycle callbacks then go to currentPlugin. The CT plugin is held separately:
 * when it is not the current plugin and its more-games setting is on, it takes over more-games,
 * exit and an extra activity-create call.
 */
package com.lormenia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lormenia.utils.LogUtils;
import com.lormenia.utils.PluginUtils;

public class PluginComplex3 implements IPayPlugin {
	private IPayPlugin pluginMain;
	private IPayPlugin pluginCT;
	private IPayPlugin currentPlugin;
	private int pluginID;
	private String payChannelId;
	private String umengChannelId;
	private static final String TAG = "PluginComplex3";

	// pay channel ids for which the UMeng channel id is rebuilt from the compound prefixes
	private static final String[] CHANNEL_ID_BASE_CU = { "00021495", "00021496", "00021494" };
	private static final String[] CHANNEL_ID_BASE_CT = { "", "80030193" };

	/**
	 * Compares each array entry with equals on the entry, so a null current gives false instead of
	 * throwing.
	 */
	private boolean isChannelContains(String[] needChannels, String current) {
		boolean isContained = false;
		for (String tmpString : needChannels) {
			if (tmpString.equals(current)) {
				isContained = true;
				break;
			}
		}
		return isContained;
	}

	@SuppressWarnings("deprecation")
	public PluginComplex3(int MainPluginID) {
		// Bitmask id: the main plugin's bit ORed with the CT and CU operator flags, so getPluginID
		// reports all three.
		pluginID = MainPluginID | Operator.OperatorCT
				| Operator.OperatorCU;
		pluginMain = PayManager.getPluginLoader(MainPluginID).getInstance();
		pluginCT = PayManager.getPluginLoader(Operator.OperatorCT)
				.getInstance();
		payChannelId = pluginMain.getPayChannelID();

		String[] needRenameIDs = null;

		// The operator is read once, at construction, so the chosen plugin stays fixed for this
		// object's lifetime.
		int operatorType = PluginUtils.getOperatorType(PluginUtils.getIMSI());

		switch (operatorType) {
		// For CMCC the main plugin is used directly and needRenameIDs stays null, so its own UMeng
		// id is kept unchanged.
		case Operator.OperatorCMCC:
			currentPlugin = pluginMain;
			break;
		case Operator.OperatorCU:
			currentPlugin = PayManager.getPluginLoader(Operator.OperatorCU)
					.getInstance();
			needRenameIDs = CHANNEL_ID_BASE_CU;
			break;
		case Operator.OperatorCT:
			currentPlugin = PayManager.getPluginLoader(Operator.OperatorCT)
					.getInstance();
			needRenameIDs = CHANNEL_ID_BASE_CT;
			break;
		// Returns before currentPlugin and umengChannelId are assigned, so both stay null for an
		// unrecognised operator.
		default:
			LogUtils.d(TAG,
					"Not Support Operator Type, should not happen!");
			return;
		}

		umengChannelId = currentPlugin.getUMengChannelID();
		// Only for CU and CT, and only when the current plugin's pay channel id is in the list,
		// the id becomes main prefix + current prefix + "_" + main pay channel id. For example,
		// prefixes "A" and "B" with payChannelId "X" give "AB_X".
		if (needRenameIDs != null) {
			String id = currentPlugin.getPayChannelID();
			if (isChannelContains(needRenameIDs, id)) {
				umengChannelId = pluginMain.getUMengChannelIDCompoundPrefix()
						+ currentPlugin.getUMengChannelIDCompoundPrefix() + "_"
						+ payChannelId;
			}
		}
		LogUtils.d(TAG, "umengChannelID:"+umengChannelId);
	}

	public int getPluginID() {
		return pluginID;
	}

	public int getSupportedOperators() {
		return Operator.OperatorCMCC|Operator.OperatorCT|Operator.OperatorCU;
	}

	public String getUMengChannelID() {
		return umengChannelId;
	}

	public String getPayChannelID() {
		return payChannelId;
	}

	public boolean getSettingShowConfirm() {
		return currentPlugin.getSettingShowConfirm();
	}

	@SuppressWarnings("deprecation")
	public boolean getSettingMoreGames() {
		// When CT is not the current plugin, this returns true if either plugin has more-games on.
		// When CT is current, only its own setting counts.
		if (pluginCT != currentPlugin) {
			if (pluginCT.getSettingMoreGames())
				return pluginCT.getSettingMoreGames();
		}
		return currentPlugin.getSettingMoreGames();
	}

	@SuppressWarnings("deprecation")
	public boolean getSettingSDKExit() {
		// Same rule as getSettingMoreGames, applied to the SDK-exit setting.
		if (pluginCT != currentPlugin) {
			if (pluginCT.getSettingSDKExit())
				return pluginCT.getSettingSDKExit();
		}
		return currentPlugin.getSettingSDKExit();
	}

	@Override
	public boolean getSoundSetting() {
		return false;
	}

	public void showMoreGames() {
		if (pluginCT != currentPlugin && pluginCT.getSettingMoreGames())
			pluginCT.showMoreGames();
		else
			currentPlugin.showMoreGames();
	}

	public void onApplicationCreate(Application application) {
		currentPlugin.onApplicationCreate(application);
	}

	public boolean onApplicationExit() {
		// CT handles exit when it is not current, and the test uses its more-games setting rather
		// than getSettingSDKExit.
		if (pluginCT != currentPlugin && pluginCT.getSettingMoreGames())
			return pluginCT.onApplicationExit();
		return currentPlugin.onApplicationExit();
	}

	public void onActivityCreate(Activity activity) {
		// CT is created first when its more-games flag routes work to it. The current plugin is
		// always created afterwards, so both can receive onActivityCreate.
		if (pluginCT != currentPlugin && pluginCT.getSettingMoreGames())
			pluginCT.onActivityCreate(activity);

		currentPlugin.onActivityCreate(activity);
	}

	public void onActivityPause() {
		currentPlugin.onActivityPause();
	}

	public void onActivityResume() {
		currentPlugin.onActivityResume();
	}

	public void pay(String payCode, String outTradeNo, String goodId,
			String notifyUrl, IPayListener callBack) {
		currentPlugin.pay(payCode, outTradeNo, goodId, notifyUrl, callBack);

	}

	public String getUMengChannelIDCompoundPrefix() {
		return "";
	}

	@Override
	public int getActivePluginID() {
		// Reports the id of the carrier plugin picked in the constructor, not this composite's
		// bitmask.
		return currentPlugin.getPluginID();
	}

	@Override
	public boolean setActivePlugin(int id) {
		// Switching is refused here; PluginComplex3_3rd overrides it.
		return false;
	}

	@Override
	public boolean setPayMode(int mode) {
		return currentPlugin.setPayMode(mode);
	}

	@Override
	public int getPayMode() {
		return currentPlugin.getPayMode();
	}

	@Override
	public void onGamePause() {

	}

	@Override
	public String getUMengMainChannelID() {
		// Always the main plugin's UMeng id, whatever renaming the constructor applied.
		return pluginMain.getUMengChannelID();
	}

	@Override
	public void setUMengChannelID(String id) {
		// Replaces the id the constructor derived; getUMengChannelID returns the new value from
		// then on.
		umengChannelId = id;
	}

	@Override
	public void onActivityDestroy() {
		currentPlugin.onActivityDestroy();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
