package com.lormenia.common;

/**
 * Pay codes that the third-party composites route to the operator plugin.
 */
public class Action {
	/**
	 * Passed as the pay code in text form, "1".
	 */
	public static final int BILLING_SMS = 1;
}
