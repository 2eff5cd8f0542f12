package com.lormenia.support;

/**
 * Keeps the listener of the game's engine, set by PayManager.init.
 */
public class SupportManager {
	/**
	 * Null until set; PayManager.pay passes whatever is here as the callback.
	 */
	private static SupportInterface sListener;

	public static void setListener(SupportInterface listener) {
		sListener = listener;
	}

	public static SupportInterface getListener() {
		return sListener;
	}
}
