/*
 * Wires the game to one payment plugin. init must run first: it sets the engine listener, builds
 * the loader table and calls install on every loader. It then starts the first loader's plugin
 * that exists and covers the SIM's operator. Every other static method forwards to that active
 * plugin, so init is a precondition for all of them.
 */
package com.lormenia.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lormenia.support.SupportInterface;
import com.lormenia.support.SupportManager;
import com.lormenia.support.cocos.PayListener4Cocos2D;
import com.lormenia.support.unity.PayListener4Unity3D;
import com.lormenia.utils.LogUtils;
import com.lormenia.utils.PluginUtils;

/**
 * Holds the plugin loaders of a game and the active plugin, chosen by the SIM card's operator, and
 * passes the game's calls to it.
 */
public class PayManager {
	/**
	 * In init, COCOS gets the Cocos2D listener and any other value the Unity3D one.
	 */
	public enum SupportedPlatform {
		COCOS, UNITY3D
	}

	private static final String TAG = "PayManager";

	/**
	 * MM, CU and CT reuse the operator bits 1, 2 and 4; the rest are higher single bits or 0, so
	 * no two IDs are equal.
	 */
	private static final int PLUGIN_MM = 1;
	private static final int PLUGIN_CU = Operator.OperatorCU;
	private static final int PLUGIN_CT = Operator.OperatorCT;
	private static final int PLUGIN_CM = 8;
	private static final int PLUGIN_BAIDU = 16;
	private static final int PLUGIN_GIONEE = 32;
	private static final int PLUGIN_OPPO = 64;
	public static final int PLUGIN_PLAY = 16384;
	public static final int PLUGIN_FREE = 0;
	public static final int OPERATORS_ALL = Operator.OperatorCMCC | Operator.OperatorCU | Operator.OperatorCT;

	/**
	 * Empty until init, so getPluginLoader returns null before then.
	 */
	private static IPluginLoader[] loaders = new IPluginLoader[0];
	private static IPayPlugin activePlugin;
	private static boolean payTypeListening = false;

	public static void init(Application application, SupportedPlatform platform) {
		PluginUtils.init(application);
		SupportInterface listener = platform == SupportedPlatform.COCOS ? new PayListener4Cocos2D()
				: new PayListener4Unity3D();
		SupportManager.setListener(listener);
		activePlugin = null;
		payTypeListening = false;
		// Order matters because selection takes the first match: third-party composites, then
		// operator composites, then single plugins. When every loader exists, the gionee composite
		// (32) comes first and covers all operators, so it wins on any SIM.
		loaders = new IPluginLoader[] {
				new PluginLoaderComplex3_3rd_gionee(PLUGIN_GIONEE, PLUGIN_MM, PLUGIN_CU, PLUGIN_CT, OPERATORS_ALL),
				new PluginLoaderComplex3_3rd_oppo(PLUGIN_OPPO, PLUGIN_MM, PLUGIN_CU, PLUGIN_CT, OPERATORS_ALL),
				new PluginLoaderComplex3_3rd_baidu(PLUGIN_BAIDU, PLUGIN_MM, PLUGIN_CU, PLUGIN_CT, OPERATORS_ALL),
				new PluginLoaderComplex4(PLUGIN_MM, PLUGIN_CM, PLUGIN_CU, PLUGIN_CT, OPERATORS_ALL),
				new PluginLoaderComplex3(PLUGIN_MM, PLUGIN_CU, PLUGIN_CT, OPERATORS_ALL),
				new PluginLoaderNavtive(PLUGIN_MM, "com.lormenia.mm.PayMM", "com.lormenia.mm.MMInstaller",
						Operator.OperatorCMCC),
				new PluginLoaderNavtive(PLUGIN_CU, "com.lormenia.cu.PayCU", Operator.OperatorCU),
				new PluginLoaderNavtive(PLUGIN_CT, "com.lormenia.ct.PayCT", Operator.OperatorCT),
				new PluginLoaderNavtive(PLUGIN_CM, "com.lormenia.cm.PayCM", Operator.OperatorCMCC),
				new PluginLoaderNavtive(PLUGIN_BAIDU, "com.lormenia.baidu.PayBaidu", OPERATORS_ALL),
				new PluginLoaderNavtive(PLUGIN_GIONEE, "com.lormenia.gionee.PayGionee", OPERATORS_ALL),
				new PluginLoaderNavtive(PLUGIN_OPPO, "com.lormenia.oppo.PayOppo", OPERATORS_ALL),
				new PluginLoaderNavtive(PLUGIN_PLAY, "com.lormenia.play.PayPlay", 0),
				new PluginLoaderNavtive(PLUGIN_FREE, "com.lormenia.free.PayFree", OPERATORS_ALL) };

		// Called on every loader before choosing, whether or not it becomes active.
		for (IPluginLoader loader : loaders)
			loader.install(application);

		// getOperatorType yields exactly one bit (1, 2 or 4) and counts a missing SIM as China
		// Mobile, so a loader with mask 0, like the play loader, never passes the test below.
		int operator = PluginUtils.getOperatorType(PluginUtils.getIMSI());
		for (IPluginLoader loader : loaders) {
			// For example, on a CU SIM (2) a mask of 7 matches since 7 & 2 = 2, while a mask of 1
			// gives 0 and is skipped.
			if (loader.exists() && (loader.getSupportedOperators() & operator) != 0) {
				activePlugin = loader.getInstance();
				break;
			}
		}
		LogUtils.d(TAG, "active plugin:" + activePlugin.getPluginID());
		activePlugin.onApplicationCreate(application);
	}

	/**
	 * Linear search; returns the first loader with that ID, or null when none has it.
	 */
	public static IPluginLoader getPluginLoader(int id) {
		for (IPluginLoader loader : loaders) {
			if (loader.getPluginID() == id)
				return loader;
		}
		return null;
	}

	public static void pay(String payCode, String outTradeNo, String goodId, String notifyUrl) {
		// The listener stored by init is the callback, so results reach the game's engine.
		activePlugin.pay(payCode, outTradeNo, goodId, notifyUrl, SupportManager.getListener());
	}

	public static int getActivePluginID() {
		return activePlugin.getActivePluginID();
	}

	public static String getUMengChannelID() {
		return activePlugin.getUMengChannelID();
	}

	@SuppressWarnings("deprecation")
	public static boolean getSettingMoreGames() {
		return activePlugin.getSettingMoreGames();
	}

	public static void showMoreGames() {
		activePlugin.showMoreGames();
	}

	public static boolean onApplicationExit() {
		return activePlugin.onApplicationExit();
	}

	public static void onActivityCreate(Activity activity) {
		// Stored before forwarding so PluginUtils.inputDialog has an activity to post to.
		PluginUtils.sActivity = activity;
		activePlugin.onActivityCreate(activity);
	}

	public static void onActivityPause() {
		activePlugin.onActivityPause();
	}

	public static void onActivityResume() {
		activePlugin.onActivityResume();
	}

	public static void onActivityDestroy() {
		activePlugin.onActivityDestroy();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		activePlugin.onActivityResult(requestCode, resultCode, data);
	}

	public static boolean isPayTypeListening() {
		return payTypeListening;
	}

	/**
	 * Clears the flag whatever success says.
	 */
	public static void stopPayTypeListener(boolean success) {
		payTypeListening = false;
	}
}
