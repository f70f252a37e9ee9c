/*
 * Runs on the activity's handler after a failed unbind and only hides the loading indicator.
 */
package com.zz.billing.sdk2;

class UnbindDismissRunnable implements Runnable {

    final SendUnbindEmailRunnable task;

    UnbindDismissRunnable(SendUnbindEmailRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.hideLoading();
    }
}
