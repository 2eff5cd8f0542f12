/*
 * Third-party composite that routes each payment by the numeric action in payCode: SMS billing
 * goes to the carrier plugin, anything else to the third party. Exit goes only to the third party.
 * The active id reported here starts as the third-party id.
 */
package com.lormenia.common;

import com.lormenia.utils.LogUtils;

public class PluginComplex3_3rd_oppo  extends PluginComplex3_3rd {
	protected IPayPlugin plugin3RD;
	private int current3rdPluginID;
	private int currentActivePluginID;
	private int currentOperatorPluginID;
	private static String TAG = "PluginComplex3_3rd_oppo";
	public PluginComplex3_3rd_oppo(int Plugin3rd, int pluginMainID) {
		super(Plugin3rd,pluginMainID);
		current3rdPluginID=Plugin3rd;
		currentActivePluginID=Plugin3rd;
		plugin3RD = PayManager.getPluginLoader(current3rdPluginID).getInstance();
		currentOperatorPluginID = super.getActivePluginID();
	}
	@Override
	public boolean onApplicationExit() {
		// Uses the inherited plugin3rd field loaded by the parent, not plugin3RD declared here.
		return plugin3rd.onApplicationExit();
	}
	@Override
	public int getPluginID() {
		// Carrier id ORed with the third-party id, without the parent's main, CT and CU bits.
		return currentOperatorPluginID|current3rdPluginID;
	}
	@Override
	public int getActivePluginID() {
		return currentActivePluginID;
	}

	@Override
	public void pay(String payCode, String outTradeNo, String goodId,
			String notifyUrl, IPayListener callBack) {
		// Integer.parseInt throws NumberFormatException if payCode is null or not a decimal
		// integer.
		int actType = Integer.parseInt(payCode);
		if(actType==Action.BILLING_SMS){
			LogUtils.d(TAG, "==SMSPAY==========");
			// The carrier plugin is called with outTradeNo as its pay code and "true" as the
			// second argument.
			IPayPlugin currentOperatorPlugin=PayManager.getPluginLoader(currentOperatorPluginID).getInstance();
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
