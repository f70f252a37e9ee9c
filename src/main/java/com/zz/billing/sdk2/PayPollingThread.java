/*
 * Polls a payment task on its own thread and posts progress updates to the recharge activity's
 * handler. Polling stops once the payment has a value, can no longer retry, or the thread is
 * interrupted. On a normal exit it posts PayFinishRunnable, whose onPayFinished reports the result
 * if this thread is still the activity's current task. It then resets the payment and clears the
 * result listener.
 */
package com.zz.billing.sdk2;

import android.app.ProgressDialog;
import android.os.Handler;

import com.zz.sdk2.api.Logger;

class PayPollingThread extends Thread {

    final ProgressDialog progressDialog;
    final RechargeActivity activity;
    final BaseTask payment;

    BaseTask paymentRef;
    ProgressDialog dialogRef;
    Handler handler;
    /**
     * One runnable is shared by every progress post.
     */
    private Runnable progressRunnable = new PayProgressRunnable(this);

    PayPollingThread(RechargeActivity activity, String name, BaseTask payment,
                        ProgressDialog progressDialog) {
        super(name);
        this.activity = activity;
        this.payment = payment;
        this.progressDialog = progressDialog;
        paymentRef = payment;
        dialogRef = progressDialog;
        handler = activity.resultHandler;
    }

    private void postProgress() {
        handler.post(progressRunnable);
    }

    /**
     * Reached on the handler's thread through PayProgressRunnable. A null dialog skips the UI
     * update.
     */
    final void updateProgress() {
        if (progressDialog != null) {
            // The payment's error code is used as the progress value.
            progressDialog.setProgress(payment.getErrorCode());
            String message = activity.getString(
                    R.string.com_zzsdk2_recharge_msg_paying_desc, payment.describe(activity.getBaseContext()));
            Logger.log(message);
            progressDialog.setMessage(message);
        }
        payment.isCancelable();
    }

    /**
     * The reset and the listener clearing run whether or not the result is delivered, so a
     * superseded poller still resets its payment.
     */
    protected void onPayFinished(Object result) {
        if (activity.isCurrentTask(this)) {
            Logger.log("paytask: finished");
            RechargeActivity.callHandlePayResult(activity, paymentRef, dialogRef);
        } else {
            Logger.log("paytask: end");
        }
        paymentRef.reset();
        activity.setResultListener(null);
    }

    @Override
    public void run() {
        // Keep posting progress updates on the UI thread while the payment is still pending.
        while (!isInterrupted() && payment.hasNoValue() && payment.canRetry()) {
            postProgress();
        }
        // An interrupted thread posts nothing, so onPayFinished never runs for it and this thread
        // does not reset the payment.
        if (!isInterrupted()) {
            activity.resultHandler.post(new PayFinishRunnable(this));
        }
    }
}
