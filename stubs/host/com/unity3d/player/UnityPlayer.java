// Stand-in for the Unity engine's player (the engine is not rebuilt here): each message sent to
// the engine's scripts is kept, as "object.method:message", for a run to read.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static final List<String> messages = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(gameObject + "." + method + ":" + message);
    }
}
