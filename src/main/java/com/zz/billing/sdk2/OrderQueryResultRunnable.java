/*
 * Carries an order query result from the query thread to the recharge activity through its result
 * handler.
 */
package com.zz.billing.sdk2;

import com.zz.sdk2.model.OrderResult;

class OrderQueryResultRunnable implements Runnable {

    final OrderQueryThread task;
    final OrderResult result;

    OrderQueryResultRunnable(OrderQueryThread task, OrderResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        // Runs on the posting handler's looper, not on the query thread.
        RechargeActivity.callHandleQueryResult(task.activity, result);
    }
}
