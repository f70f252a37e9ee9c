/*
 * Dismissing the dialog through its callback cancels FindActivity's running task.
 */
package com.zz.billing.sdk2;

class DialogCancelListener implements AutoLoginDialog.DismissCallback {

    final FindActivity activity;

    DialogCancelListener(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.cancelTask();
    }
}
