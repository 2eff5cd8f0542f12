// Stand-in for the UMeng analytics SDK (outside code that can't be had here): it records what it
// is told, and its online config params are only those that a test's own call puts there.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> calls = new ArrayList<String>();
    private static final Map<String, String> configParams = new HashMap<String, String>();

    public static void onResume(Context context, String channel) {
        calls.add("onResume:" + channel);
    }

    public static void onPause(Context context) {
        calls.add("onPause");
    }

    public static void updateOnlineConfig(String channel) {
        calls.add("updateOnlineConfig:" + channel);
    }

    public static void onEvent(String eventId, String label) {
        calls.add("onEvent:" + eventId + "," + label);
    }

    public static String getConfigParams(String key) {
        return configParams.get(key);
    }

    /** Only a test calls this: the value that the online config holds for key. */
    public static void setConfigParams(String key, String value) {
        configParams.put(key, value);
    }
}
