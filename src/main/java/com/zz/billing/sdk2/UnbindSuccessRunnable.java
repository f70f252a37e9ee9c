/*
 * Runs on the activity's handler after a successful unbind. It hides loading, finishes the unbind
 * screen and opens EmailSendSuccessActivity in its place.
 */
package com.zz.billing.sdk2;

import android.content.Intent;

class UnbindSuccessRunnable implements Runnable {

    final SendUnbindEmailRunnable task;

    UnbindSuccessRunnable(SendUnbindEmailRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.hideLoading();
        task.activity.finish();
        Intent intent = new Intent(task.activity.getBaseContext(), EmailSendSuccessActivity.class);
        task.activity.startActivity(intent);
    }
}
