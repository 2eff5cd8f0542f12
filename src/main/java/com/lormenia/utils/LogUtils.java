package com.lormenia.utils;

import android.util.Log;

public class LogUtils {

	/**
	 * Logs to logcat, and to the pay log once LogWatcher.init has run.
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
		// A non-null appPackageName marks that LogWatcher.init has run.
		if (LogWatcher.appPackageName != null)
			LogWatcher.log(tag, msg);
	}
}
