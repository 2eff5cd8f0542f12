/*
 * Cocos bridge for plugin callbacks. It shows a toast when a payment fails, and it checks exchange
 * codes, calling native code when one is accepted. Only one code is ever accepted, because a saved
 * preference flag blocks every later one. The login, logout, exit and USB callbacks do nothing.
 */
package com.lormenia.support.cocos;

import com.lormenia.support.SupportInterface;
import com.lormenia.utils.LogUtils;
import com.lormenia.utils.PluginUtils;
import com.lormenia.utils.PreferenceUtil;

public class PayListener4Cocos2D implements SupportInterface {
    private static final String TAG = "PayListener4Cocos2D";
    private static final String KEY_EXCHANGED = "KEY_EXCHANGED";

    @Override
    public void onResult(boolean success, int billingIndex) {
        LogUtils.d(TAG, "onResult = " + success + ", " + billingIndex);
        // Only failures reach the user, and billingIndex is shown as the error code. A success is
        // only logged.
        if (!success) {
            PluginUtils.showToast("付费失败, 错误码:" + billingIndex);
        }
    }

    /**
     * Accepts six characters: two lowercase letters followed by four digits. The digits form a
     * number n, which must be in 1..3000. The first letter must be 'a' + (100 - n/100) % 26, and
     * the second must be 'a' + n % 100 % 26. For example, n=1234 gives (100-12)%26=10, which is
     * 'k', and 34%26=8, which is 'i'.
     */
    private boolean isExchanged(String billingIndex) {
        boolean result = false;
        if (billingIndex.length() == 6) {
            // 97 and 122 are the character codes of 'a' and 'z'.
            int l = 97, r = 122;
            if (billingIndex.charAt(0) >= l && billingIndex.charAt(0) <= r
                    && billingIndex.charAt(1) >= l && billingIndex.charAt(1) <= r
                    && billingIndex.charAt(2) >= '0' && billingIndex.charAt(2) <= '9'
                    && billingIndex.charAt(3) >= '0' && billingIndex.charAt(3) <= '9'
                    && billingIndex.charAt(4) >= '0' && billingIndex.charAt(4) <= '9'
                    && billingIndex.charAt(5) >= '0' && billingIndex.charAt(5) <= '9') {
                // 2, 3, 4, 5下标的'0'-'9'
                int v01 = billingIndex.charAt(2) - '0';
                int v02 = billingIndex.charAt(3) - '0';
                int v03 = billingIndex.charAt(4) - '0';
                int v04 = billingIndex.charAt(5) - '0';
                // For example, the digits "0042" give 42, and "0000" gives 0, which the range
                // check below rejects.
                int sum = v01 * 1000 + v02 * 100 + v03 * 10 + v04;
                if (sum > 0 && sum <= 3000) {
                    int d1 = (100 - sum / 100) % 26;
                    int check01 = billingIndex.charAt(0) - 'a';
                    if (d1 == check01) {
                        int d2 = sum % 100 % 26;
                        int check02 = billingIndex.charAt(1) - 'a';
                        result = d2 == check02;
                    }
                }
            }
        }
        return result;
    }

    public static native void payResult(String type, int ret, String msg);

    @Override
    public void onExchangeCode(final String exchangeCode) {
        PreferenceUtil p = PluginUtils.getPreference();
        boolean r = p.getBoolean(KEY_EXCHANGED, false);

        // The flag is checked first, so once a code has been accepted, every later code gets the
        // same toast as an invalid one.
        if (!r && isExchanged(exchangeCode)) {
            // The flag is saved before native code is notified.
            p.saveBoolean(KEY_EXCHANGED, true);
            onExchanged();
        } else {
            PluginUtils.showToast("无效兑换码！");
        }
    }

    public static native void onExchanged();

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
