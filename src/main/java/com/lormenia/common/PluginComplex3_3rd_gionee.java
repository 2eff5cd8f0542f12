/*
 * Third-party composite where pay is routed per call by the numeric action in payCode, not by
 * setActivePlugin. Its fields share names with the parent's and hide them: the parent's methods
 * keep using the parent's copies, while pay and the getters here use these. The active id here
 * starts as the third-party id.
 */
package com.lormenia.common;

import com.lormenia.utils.LogUtils;

public class PluginComplex3_3rd_gionee extends PluginComplex3_3rd {
	protected IPayPlugin plugin3rd;
	private int current3rdPluginID;
	private int currentActivePluginID;
	private int currentOperatorPluginID;
	private static String TAG = "PluginComplex3_3rd_gionee";

	public PluginComplex3_3rd_gionee(int Plugin3RD, int pluginMainID) {
		super(Plugin3RD, pluginMainID);
		current3rdPluginID = Plugin3RD;
		currentActivePluginID = Plugin3RD;
		plugin3rd = PayManager.getPluginLoader(current3rdPluginID).getInstance();

		currentOperatorPluginID = super.getActivePluginID();

	}

	@Override
	public int getPluginID() {
		// Only the carrier plugin's id and the third-party id, without the main, CT and CU bits
		// the parent adds.
		return  currentOperatorPluginID | current3rdPluginID;
	}

	@Override
	public int getActivePluginID() {

		return currentActivePluginID;
	}



	@Override
	public void pay(String payCode, String outTradeNo, String goodId,
			String notifyUrl, IPayListener callBack) {
		// payCode must be a decimal integer; a null or non-numeric value makes Integer.parseInt
		// throw NumberFormatException.
		int actType = Integer.parseInt(payCode);
		if(actType==Action.BILLING_SMS){
			LogUtils.d(TAG, "==SMSPAY==========");
			// currentOperatorPluginID came from the parent's active id, which is the carrier
			// plugin's id at construction.
			IPayPlugin currentOperatorPlugin=PayManager.getPluginLoader(currentOperatorPluginID).getInstance();
			// The carrier plugin gets outTradeNo as its pay code, "true" as its second argument,
			// and null for the goods id and notify URL.
			currentOperatorPlugin.pay(outTradeNo, String.valueOf(true), null, null,
					callBack);
		}
		else
		{
		LogUtils.d(TAG, "==3Party==========");

		plugin3rd.pay(payCode, outTradeNo, goodId, notifyUrl, callBack);
		}

	}

}
