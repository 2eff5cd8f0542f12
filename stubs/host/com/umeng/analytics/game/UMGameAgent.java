// Stand-in for the UMeng game analytics SDK (outside code that can't be had here): it records
// what it is told.
package com.umeng.analytics.game;

import java.util.ArrayList;
import java.util.List;

public class UMGameAgent {
    public static final List<String> calls = new ArrayList<String>();

    public static void pay(double money, String item, int number, double price, int source) {
        calls.add("pay:" + money + "," + item + "," + number + "," + price + "," + source);
    }

    public static void startLevel(String level) {
        calls.add("startLevel:" + level);
    }

    public static void failLevel(String level) {
        calls.add("failLevel:" + level);
    }

    public static void finishLevel(String level) {
        calls.add("finishLevel:" + level);
    }
}
