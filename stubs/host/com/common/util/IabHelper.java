// Stand-in for the Google Play in-app billing helper (a billing service, not rebuilt here): only
// the listener that a purchase's answer comes back through.
package com.common.util;

public class IabHelper {

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }
}
