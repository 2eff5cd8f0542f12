// Stand-in for the Google Play billing helper and the store behind it (a billing service, not
// rebuilt here). A purchase of an sku that init was given is started for result on the activity;
// the activity's result brings the store's answer, which is unpaid unless a test's own call set
// the store to pay. Any other sku fails at once. The key is never checked.
package com.common.util;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class GooglePlayBillingUtil {

    public interface PurchaseFinishedListener {
        void paySuccess(String orderId);
    }

    public static final String ACTION_PURCHASE = "com.common.util.PURCHASE";
    public static final String EXTRA_SKU = "sku";
    private static final int REQUEST_CODE_PURCHASE = 10001;
    private static final int RESPONSE_USER_CANCELED = 1;
    private static final int RESPONSE_ITEM_UNAVAILABLE = 4;

    private static GooglePlayBillingUtil sInstance;
    private static boolean sStorePays = false;

    private Activity mActivity;
    private List<String> mSkus;
    private String mPendingSku;
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

    public static GooglePlayBillingUtil getInstance() {
        if (sInstance == null)
            sInstance = new GooglePlayBillingUtil();
        return sInstance;
    }

    /** Only a test calls this: whether the store answers the next purchases paid. */
    public static void setStorePays(boolean pays) {
        sStorePays = pays;
    }

    public void init(Activity activity, String base64Key, String skus, final PurchaseFinishedListener listener) {
        mActivity = activity;
        mSkus = Arrays.asList(skus.split(","));
        mPendingSku = null;
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                if (!result.isFailure())
                    listener.paySuccess(info.getOrderId());
            }
        };
    }

    public void callLaunchPurchaseFlow(String sku) {
        if (!mSkus.contains(sku)) {
            mPurchaseFinishedListener.onIabPurchaseFinished(
                    new IabResult(RESPONSE_ITEM_UNAVAILABLE, "Item unavailable: " + sku), null);
            return;
        }
        mPendingSku = sku;
        mActivity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku), REQUEST_CODE_PURCHASE);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PURCHASE || mPendingSku == null)
            return false;
        mPendingSku = null;
        if (sStorePays)
            mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "Success"),
                    new Purchase(UUID.randomUUID().toString()));
        else
            mPurchaseFinishedListener.onIabPurchaseFinished(
                    new IabResult(RESPONSE_USER_CANCELED, "User canceled"), null);
        return true;
    }
}
