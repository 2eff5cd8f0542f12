package com.lormenia.common;

/**
 * Operator bits of a SIM card; a plugin's supported operators are their union.
 */
public class Operator {
	/**
	 * Distinct bits, so they can be ORed; all three together make 7.
	 */
	public static final int OperatorCMCC = 1;
	public static final int OperatorCU = 2;
	public static final int OperatorCT = 4;
}
