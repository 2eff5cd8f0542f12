/*
 * Static pass-throughs from the game to UMeng's MobclickAgent for sessions, online config and
 * events, and to UMGameAgent for levels and purchases. Each method calls exactly one SDK method
 * with its arguments unchanged.
 */
package com.om.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

/**
 * The game's calls on UMeng analytics, handed on to the UMeng SDK.
 */
public class UMeng {

    /**
     * In the Cocos tests the channel passed here is P_000000.
     */
    public static void onActivityResume(Context context, String channelId) {
        MobclickAgent.onResume(context, channelId);
    }

    public static void onActivityPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void updateOnlineConfig(String channelId) {
        MobclickAgent.updateOnlineConfig(channelId);
    }

    public static String getConfigParams(String key) {
        return MobclickAgent.getConfigParams(key);
    }

    public static void onEvent(String eventId, String type) {
        MobclickAgent.onEvent(eventId, type);
    }

    /**
     * Arguments go on in this order; the test's record "pay:6.0,coins,0,0.0,3" shows what the
     * Cocos wrapper passes.
     */
    public static void pay(double money, String item, int number, double price, int source) {
        UMGameAgent.pay(money, item, number, price, source);
    }

    public static void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    public static void failLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    public static void finishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }
}
