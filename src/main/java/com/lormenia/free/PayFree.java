/*
 * Connects Google Play in-app billing to the pay-plugin framework. When the activity is created,
 * it initialises the shared GooglePlayBillingUtil singleton with the key and product list and
 * registers a success callback. It then replaces the utility's internal purchase listener with a
 * wrapper that also reports failures. pay starts a purchase flow, and onActivityResult forwards
 * activity results so the flow can finish. Both success and failure are reported to
 * SupportManager's listener rather than to the listener passed to pay.
 */
package com.lormenia.free;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.common.util.GooglePlayBillingUtil;
import com.common.util.IabHelper;
import com.common.util.IabResult;
import com.common.util.Purchase;
import com.lormenia.common.AbstractPayPlugin;
import com.lormenia.common.IPayPlugin;
import com.lormenia.common.PayManager;
import com.lormenia.support.SupportManager;

import java.lang.reflect.Field;

public class PayFree extends AbstractPayPlugin {
    private static final String TAG = "PayGP";

    /**
     * Comma-separated product IDs given to the billing utility at init. pay passes billID straight
     * through as the product to buy.
     */
    private static final String skus = "com.fast.racing.car.traffic.city.speed.coins1," +
            "com.fast.racing.car.traffic.city.speed.coins2," +
            "com.fast.racing.car.traffic.city.speed.coins3," +
            "com.fast.racing.car.traffic.city.speed.r8," +
            "com.racing.car.traffic.city.speed.lp570," +
            "com.racing.car.traffic.city.speed.pagani," +
            "com.racing.car.traffic.city.speed.agera";

    /**
     * Passed as the key argument of GooglePlayBillingUtil.init.
     */
    private static final String key64 = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    @Override
    public int getPluginID() {
        return PayManager.PLUGIN_FREE;
    }

    @Override
    public int getSupportedOperators() {
        return PayManager.OPERATORS_ALL;
    }

    @Override
    protected String getUMengChannelPrefix() {
        return "P";
    }

    @Override
    public String getPayChannelID() {
        return "000000";
    }

    @Override
    public String getUMengChannelIDCompoundPrefix() {
        return "G";
    }

    @Override
    public void pay(String billID, String count, String goodId, String notifyUrl, IPayPlugin.IPayListener payListener) {
        // Only billID is used. count, goodId, notifyUrl and payListener are ignored, and the
        // outcome arrives later through the callbacks installed in onActivityCreate.
        Log.i(TAG, "pay ========== " + billID);
        GooglePlayBillingUtil.getInstance().callLaunchPurchaseFlow(billID);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        GooglePlayBillingUtil.getInstance().init(mActivity, key64, skus, new GooglePlayBillingUtil.PurchaseFinishedListener() {
            @Override
            public void paySuccess(String orderId) {
                Log.i(TAG, "PAYSUCCESS =====");
                // Success is always reported with code 0, and the order ID is not passed on.
                SupportManager.getListener().onResult(true, 0);
            }
        });
        // The private field is read after init, so the wrapper encloses whatever listener init
        // left there. Every result still reaches that listener, and a failure first sends the
        // billing response code to SupportManager. If the field cannot be found or set, the
        // exception is only printed and failures are not reported.
        try {
            Field f = GooglePlayBillingUtil.class.getDeclaredField("mPurchaseFinishedListener");
            f.setAccessible(true);
            final IabHelper.OnIabPurchaseFinishedListener listener = (IabHelper.OnIabPurchaseFinishedListener) f.get(GooglePlayBillingUtil.getInstance());
            f.set(GooglePlayBillingUtil.getInstance(), new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase info) {
                    if (result.isFailure()) {
                        Log.i(TAG, "onIabPurchaseFinished failed:" + result.getMessage() + " = " + result.getResponse());
                        SupportManager.getListener().onResult(false, result.getResponse());
                    }
                    listener.onIabPurchaseFinished(result, info);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult ========== ");
        // Forwarding lets the billing utility complete a purchase flow that pay started.
        GooglePlayBillingUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
