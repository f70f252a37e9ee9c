/*
 * Posted repeatedly by PayPollingThread so that each progress refresh runs on the handler's
 * thread, not on the poller.
 */
package com.zz.billing.sdk2;

class PayProgressRunnable implements Runnable {

    final PayPollingThread owner;

    PayProgressRunnable(PayPollingThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateProgress();
    }
}
