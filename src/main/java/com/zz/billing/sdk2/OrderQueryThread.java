/*
 * Queries an order's status on its own thread through ApiClient.queryPmOrder. It then posts the
 * result to the recharge activity's result handler, where OrderQueryResultRunnable delivers it.
 */
package com.zz.billing.sdk2;

import android.os.Handler;

import com.zz.sdk2.model.OrderResult;
import com.zz.sdk2.api.ApiClient;

class OrderQueryThread extends Thread {

    final RechargeActivity activity;
    final ApiClient api;
    final String orderNumber;
    final Handler handler;
    final String orderNo;

    OrderQueryThread(RechargeActivity activity, String name, String orderNo) {
        super(name);
        this.activity = activity;
        this.orderNo = orderNo;
        // The API client and handler are captured in the constructor, so run reads only final
        // fields.
        api = ApiClient.getInstance(activity.getBaseContext());
        // orderNumber and orderNo hold the same value, and run uses orderNumber.
        orderNumber = this.orderNo;
        handler = activity.resultHandler;
    }

    @Override
    public void run() {
        OrderResult result = api.queryPmOrder(orderNumber);
        handler.post(new OrderQueryResultRunnable(this, result));
    }
}
