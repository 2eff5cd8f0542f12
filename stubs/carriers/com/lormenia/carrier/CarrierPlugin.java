// Stand-in base for the carrier build's pay plugins (the operators' and third parties' SDKs, which
// can't be had here): each plugin has its own id, pay channel id and prefixes, logs each call with
// its arguments under its class name, and answers every pay unpaid, with its id as the error code.
package com.lormenia.carrier;

import android.app.Activity;
import android.app.Application;

import com.lormenia.common.AbstractPayPlugin;
import com.lormenia.utils.LogUtils;

public abstract class CarrierPlugin extends AbstractPayPlugin {
    private final int pluginID;
    private final int supportedOperators;
    private final String payChannelID;
    private final String umengChannelPrefix;
    private final String compoundPrefix;

    protected CarrierPlugin(int pluginID, int supportedOperators, String payChannelID,
            String umengChannelPrefix, String compoundPrefix) {
        this.pluginID = pluginID;
        this.supportedOperators = supportedOperators;
        this.payChannelID = payChannelID;
        this.umengChannelPrefix = umengChannelPrefix;
        this.compoundPrefix = compoundPrefix;
    }

    protected void log(String call) {
        LogUtils.d(getClass().getSimpleName(), call);
    }

    public int getPluginID() {
        return pluginID;
    }

    public int getSupportedOperators() {
        return supportedOperators;
    }

    public String getPayChannelID() {
        return payChannelID;
    }

    protected String getUMengChannelPrefix() {
        return umengChannelPrefix;
    }

    public String getUMengChannelIDCompoundPrefix() {
        return compoundPrefix;
    }

    public void pay(String payCode, String outTradeNo, String goodId, String notifyUrl, IPayListener callBack) {
        log("pay(" + payCode + "," + outTradeNo + "," + goodId + "," + notifyUrl + ")");
        callBack.onResult(false, pluginID);
    }

    public void showMoreGames() {
        log("showMoreGames");
    }

    public void onApplicationCreate(Application application) {
        log("onApplicationCreate");
    }

    public boolean onApplicationExit() {
        log("onApplicationExit");
        return super.onApplicationExit();
    }

    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        log("onActivityCreate");
    }

    public void onActivityPause() {
        log("onActivityPause");
    }

    public void onActivityResume() {
        log("onActivityResume");
    }

    public void onActivityDestroy() {
        log("onActivityDestroy");
    }
}
