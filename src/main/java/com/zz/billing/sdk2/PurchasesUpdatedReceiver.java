/*
 * Responds to any broadcast it receives by asking its BillingManager, fixed at construction, to
 * query "inapp" purchases. Any exception is caught and printed, so onReceive never throws.
 */
package com.zz.billing.sdk2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zz.sdk2.api.Logger;

class PurchasesUpdatedReceiver extends BroadcastReceiver {
    final BillingManager manager;
    
    PurchasesUpdatedReceiver(final BillingManager manager) {
        super();
        this.manager = manager;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        Logger.log("广播接收信息");
        try {
            this.manager.queryPurchases("inapp");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
