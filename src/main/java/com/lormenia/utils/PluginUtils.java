package com.lormenia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.lormenia.common.Operator;

/**
 * Device and app facts for the plugins, and the UI helpers that the game's activity calls.
 */
public class PluginUtils {
	private static Context sContext;
	/**
	 * Set by PayManager.onActivityCreate; inputDialog needs it.
	 */
	public static Activity sActivity;

	/**
	 * Must run before every method that reads sContext.
	 */
	public static void init(Context context) {
		sContext = context;
	}

	/**
	 * The SIM's subscriber ID, or null when there is none.
	 */
	public static String getIMSI() {
		TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Needs the READ_PHONE_STATE permission; without it the platform throws SecurityException.
		return tm.getSubscriberId();
	}

	public static boolean IsIMSINull(String imsi) {
		// Treats empty like null.
		return imsi == null || imsi.length() == 0;
	}

	/**
	 * China Unicom and China Telecom by the IMSI's network code; anything else counts as China
	 * Mobile.
	 */
	public static int getOperatorType(String imsi) {
		// For example, "460011234567890" gives CU, and "460001234567890" falls through to CMCC, as
		// do null and empty.
		if (imsi != null) {
			if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009"))
				return Operator.OperatorCU;
			if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011"))
				return Operator.OperatorCT;
		}
		return Operator.OperatorCMCC;
	}

	/**
	 * Returns 0, and getVersionName returns "", when the package info cannot be found.
	 */
	public static int getVersionCode() {
		try {
			return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName() {
		try {
			return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppName() {
		// loadLabel falls back to the package name when the app sets no label.
		return sContext.getApplicationInfo().loadLabel(sContext.getPackageManager()).toString();
	}

	public static boolean isAppInstalled(String packageName) {
		try {
			sContext.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Shows the toast on the main thread, so that any thread may call it.
	 */
	public static void showToast(final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Opens the exchange code dialog; flag is the code's length.
	 */
	public static void inputDialog(int flag) {
		// Needs sActivity, so the activity must have been created first.
		sActivity.runOnUiThread(new ExchangeCodeInputRunnable(flag));
	}

	public static PreferenceUtil getPreference() {
		// A new wrapper on each call; all instances read and write the same file.
		return new PreferenceUtil(sContext);
	}
}
