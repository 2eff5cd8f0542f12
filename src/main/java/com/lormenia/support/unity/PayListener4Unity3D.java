/*
 * Unity bridge that relays payment results and exchange codes to Unity game objects through
 * UnitySendMessage. The other callbacks do nothing.
 */
package com.lormenia.support.unity;

import com.lormenia.common.PayManager;
import com.lormenia.support.SupportInterface;
import com.lormenia.utils.LogUtils;
import com.unity3d.player.UnityPlayer;

public class PayListener4Unity3D implements SupportInterface {
    private static final String TAG = "PayListener4Unity3D";


    @Override
    public void onResult(boolean success, int billingIndex) {
        LogUtils.d(TAG, "onResult = " + success + ", " + billingIndex);
        // Any running pay-type listener is stopped with the outcome before the game is told.
        if (PayManager.isPayTypeListening()) {
            PayManager.stopPayTypeListener(success);
        }
        if (success) {
            // Messages take the form status#code. For example, a success with index 0 sends
            // "success#0".
            UnityPlayer.UnitySendMessage("ObjPay", "onPayResult", "success" + "#" + billingIndex);
        } else {
            UnityPlayer.UnitySendMessage("ObjPay", "onPayResult", "failed" + "#" + billingIndex);
        }
    }

    @Override
    public void onExchangeCode(final String exchangeCode) {
        // No check is made here; the raw code goes to the ViewPrimary(Clone) object.
        UnityPlayer.UnitySendMessage("ViewPrimary(Clone)", "onExchangeCode", exchangeCode);
    }

    @Override
    public void onLogin(boolean success, int errorcode) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onApplicaitonExitConfirm(boolean success) {

    }

    @Override
    public void onUsbDeviceConnected(String deviceName) {

    }
}
