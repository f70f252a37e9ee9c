/*
 * Posted when payment polling ends, this calls the polling thread's finish handling with a null
 * result.
 */
package com.zz.billing.sdk2;

class PayFinishRunnable implements Runnable {

    final PayPollingThread owner;

    PayFinishRunnable(PayPollingThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onPayFinished(null);
    }
}
