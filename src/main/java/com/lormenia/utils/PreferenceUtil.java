/*
 * Reads and writes booleans and longs in one private preferences file named by PREF_NAME.
 */
package com.lormenia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings, kept in one preferences file.
 */
public class PreferenceUtil {
	private static final String PREF_NAME = "lormenia_pay";
	private final SharedPreferences sp;

	public PreferenceUtil(Context context) {
		// Each instance opens the same file by name, so instances from PluginUtils.getPreference
		// share data.
		sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		// commit writes synchronously, so a read right after, even through a new instance, sees
		// the value.
		sp.edit().putBoolean(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void saveLong(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}
}
