/*
 * Gives single pay plugins default answers to the IPayPlugin calls, so a subclass supplies only
 * its plugin ID, operators, pay channel, compound prefix, UMeng prefix and pay. Lifecycle hooks do
 * nothing except activity creation, which stores the activity. Mode and plugin switches are
 * refused.
 */
package com.lormenia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * Base of the single plugins: keeps the activity and builds the UMeng channel ID from the prefix
 * and the pay channel ID; every setting and switch answers no.
 */
public abstract class AbstractPayPlugin implements IPayPlugin {
	/**
	 * Null until onActivityCreate runs; set again on each later call.
	 */
	protected Activity mActivity;
	private String umengChannelId;

	protected abstract String getUMengChannelPrefix();

	/**
	 * An ID stored by setUMengChannelID wins; storing null brings back the built form, e.g. prefix
	 * "MM" and pay channel "30000876" give "MM_30000876".
	 */
	public String getUMengChannelID() {
		if (umengChannelId != null)
			return umengChannelId;
		return getUMengChannelPrefix() + "_" + getPayChannelID();
	}

	public void setUMengChannelID(String id) {
		umengChannelId = id;
	}

	/**
	 * A single plugin is its own main channel and, below, its own active plugin.
	 */
	public String getUMengMainChannelID() {
		return getUMengChannelID();
	}

	public int getActivePluginID() {
		return getPluginID();
	}

	public boolean getSettingShowConfirm() {
		return false;
	}

	@Deprecated
	public boolean getSettingMoreGames() {
		return false;
	}

	@Deprecated
	public boolean getSettingSDKExit() {
		return false;
	}

	public boolean getSoundSetting() {
		return false;
	}

	public void showMoreGames() {
	}

	public void onApplicationCreate(Application application) {
	}

	public boolean onApplicationExit() {
		return false;
	}

	public void onActivityCreate(Activity activity) {
		mActivity = activity;
	}

	public void onActivityPause() {
	}

	public void onActivityResume() {
	}

	public void onActivityDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public boolean setActivePlugin(int id) {
		return false;
	}

	public boolean setPayMode(int mode) {
		return false;
	}

	public int getPayMode() {
		return 0;
	}

	public void onGamePause() {
	}
}
