// Stand-in for the Cocos engine's native side (the engine is not rebuilt here): a Robolectric
// shadow of PayListener4Cocos2D's native onExchanged() that counts its calls.
package com.lormenia.support.cocos;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PayListener4Cocos2D.class)
public class ShadowPayListener4Cocos2D {
    public static int exchangedCalls = 0;

    @Implementation
    protected static void onExchanged() {
        exchangedCalls++;
    }
}
