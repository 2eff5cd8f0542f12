/*
 * Callbacks that the engine bridges implement: payment results via IPayListener, plus exchange
 * codes, login, logout, exit confirmation and USB device events.
 */
package com.lormenia.support;

import com.lormenia.common.IPayPlugin;

public interface SupportInterface extends IPayPlugin.IPayListener{

    void onExchangeCode(String exchangeCode);

    void onLogin(boolean success, int errorcode);

    void onLogout();

    void onApplicaitonExitConfirm(boolean success);

    void onUsbDeviceConnected(String serialNo);
}
