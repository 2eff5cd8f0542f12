/*
 * Cocos host activity that forwards lifecycle events and activity results to PayManager and UMeng.
 * It also exposes instance and static methods for the game: billing entry points for each channel,
 * UMeng analytics, more-games, exit and small utilities. The sContext field holds the most
 * recently created instance so that static callers can reach it. Every callBilling variant ends in
 * PayManager.pay, and each packs its own arguments into that method's four string slots.
 */
package com.lormenia.support.cocos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.om.umeng.UMeng;
import com.lormenia.common.PayManager;
import com.lormenia.utils.PluginUtils;

public class OMMainActivityCocos extends Activity {
    private static Context sContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored so that the static getInstance can hand this activity to callers that hold no
        // reference to it.
        sContext = this;
        PayManager.onActivityCreate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PayManager.onActivityPause();
        UMeng.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayManager.onActivityResume();
        UMeng.onActivityResume(this, PayManager.getUMengChannelID());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The UMeng config update runs before PayManager is torn down.
        UMeng.updateOnlineConfig(PayManager.getUMengChannelID());
        PayManager.onActivityDestroy();
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            // An interruption is only printed, and destruction carries on.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called, so results reach only PayManager.
        PayManager.onActivityResult(requestCode, resultCode, data);
    }

    public static String getAppName() {
        return PluginUtils.getAppName();
    }

    public static String getVersionName() {
        return PluginUtils.getVersionName();
    }

    public String getMainChannelId(){
        return PayManager.getUMengChannelID();
    }

    /**
     * Returns Object, so callers get the activity without depending on its type. It returns null
     * until onCreate has run.
     */
    public static Object getInstance() {
        return sContext;
    }

    public int getPayWay() {
        return PayManager.getActivePluginID();
    }

    public void callBillingFREE() {
        // All four arguments are null here.
        PayManager.pay(null, null, null, null);
    }

    public void callBillingMM(String billID) {
        PayManager.pay(billID, null, null, null);
    }

    public void callBillingCU(String billID) {
        PayManager.pay(billID, null, null, null);
    }

    public void callBillingCT(String billID) {
        PayManager.pay(billID, null, null, null);
    }

    public void callBillingCM(boolean isNeedLoop, String request) {
        // The request goes in the bill ID slot, and isNeedLoop travels as the text "true" or
        // "false" in the count slot.
        PayManager.pay(request, String.valueOf(isNeedLoop), null, null);
    }

    public void callBillingBW(String billID,int count) {
        // pay takes only strings, so numbers are converted. For example, a count of 3 is sent as
        // "3".
        PayManager.pay(billID, String.valueOf(count), null, null);
    }

    public void callBillingSKY(String orderID, int price) {
        PayManager.pay(orderID, String.valueOf(price), null, null);
    }

    public void callBillingDangle(String orderID, String goodsName, int price) {
        // Here the goods name takes the count slot and the price moves to the third slot. For
        // example, a price of 600 is sent as "600".
        PayManager.pay(orderID, goodsName, String.valueOf(price), null);
    }

    public static void UMengGamePay(double moneyAmount, String iap, int count) {
        // The two zero arguments are fixed. Only the amount, item and count come from the caller.
        UMeng.pay(moneyAmount, iap, 0, 0.0, count);
    }

    public static void UMengGameLevel(int level, String id) {
        // level chooses the event: 1 records a start, 2 a failure and 3 a finish. Any other value
        // records nothing.
        if (level == 1) {
            UMeng.startLevel(id);
        } else if (level == 2) {
            UMeng.failLevel(id);
        } else if (level == 3) {
            UMeng.finishLevel(id);
        }
    }

    public static void onEvent(String eventId, String type){
        UMeng.onEvent(eventId, type);
    }

    public boolean needShowMoreGames() {
        return PayManager.getSettingMoreGames();
    }

    public void showMoreGames() {
        PayManager.showMoreGames();
    }

    public boolean exit() {
        return PayManager.onApplicationExit();
    }

    public void inputDialog(int flag) {
        PluginUtils.inputDialog(flag);
    }

    public boolean checkAppInstalled(String packageName) {
        return PluginUtils.isAppInstalled(packageName);
    }

    public void showToast(String text) {
        PluginUtils.showToast(text);
    }
}
