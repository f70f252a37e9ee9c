// Stand-in for the Google Play app's billing service: billing is supported, the user owns nothing,
// and every purchase is cancelled on its buy screen (StandInPurchaseActivity) unless a test has
// called payNextPurchase(). What was bought stays owned until it is consumed.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInBillingService extends IInAppBillingService.Stub {

    private static final Map<String, String[]> owned = new LinkedHashMap<>();
    private static boolean payNext;
    private static int count;

    private final Context context;

    public StandInBillingService(Context context) {
        this.context = context;
    }

    /** The next buy screen pays instead of cancelling (a test's call). */
    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    /** Called by the buy screen: the purchase data when it is paid, else null. */
    static synchronized String buy(String sku, String payload) {
        if (!payNext) {
            return null;
        }
        payNext = false;
        String token = "token-" + (++count);
        String data = "{\"orderId\":\"order-" + count + "\",\"productId\":\"" + sku
                + "\",\"developerPayload\":\"" + payload + "\",\"purchaseToken\":\"" + token + "\"}";
        // Each purchase is stored with an empty signature, unlike Google Play, which signs the
        // purchase data it returns.
        owned.put(token, new String[] {data, ""});
        return data;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        // The details list is always empty, whatever SKUs are asked for, unlike Google Play, which
        // gives one JSON entry per known SKU.
        bundle.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent intent = new Intent(context, StandInPurchaseActivity.class)
                .putExtra("sku", sku).putExtra("payload", developerPayload);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        synchronized (StandInBillingService.class) {
            // All owned purchases come back in one answer: the continuation token is ignored and
            // none is returned, unlike Google Play, which can page them.
            for (String[] p : owned.values()) {
                skus.add(p[0].replaceAll(".*\"productId\":\"([^\"]*)\".*", "$1"));
                data.add(p[0]);
                signatures.add(p[1]);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (StandInBillingService.class) {
            return owned.remove(purchaseToken) == null ? 8 : 0;
        }
    }
}
