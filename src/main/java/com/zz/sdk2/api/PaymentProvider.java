/*
 * Creates a BaseTask that runs a payment request in a loading dialog and tracks its progress in a
 * BillingState. The task's overridden hooks act as steps: canRetry moves a fresh task to
 * BILL_READY, and isCancelable then opens the dialog. BillingDialogCallback records the outcome
 * and finishes the task, and the state is read back through getErrorCode and isOffline.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.content.Context;

import com.zz.billing.sdk2.BaseTask;
import com.zz.billing.sdk2.ParamsProvider;
import com.zz.sdk2.model.PaymentRequest;
import com.zz.sdk2.widget.LoadingDialog;

public class PaymentProvider {

    public static BaseTask create(Activity activity, PaymentRequest request) {
        try {
            // Any exception from construction is swallowed and null is returned, so callers must
            // check for null.
            return new BillingProvider(activity, request);
        } catch (Exception e) {

        }
        return null;
    }

    static class BillingProvider extends BaseTask {

        final PaymentRequest request;
        final Activity activity;
        BillingState state;

        BillingProvider(Activity activity, PaymentRequest request) {
            this.activity = activity;
            this.request = request;
            this.state = BillingState.INVALID;
        }

        @Override
        public String describe(Context context) {
            return super.describe(context);
        }

        @Override
        public boolean canRetry() {
            waitUntilFinished();
            // Only a task in INVALID moves to BILL_READY and returns true. BILL becomes SUCCESS
            // and falls through to return false, and every other state returns false unchanged.
            switch (state) {
                case INVALID:
                    state = BillingState.BILL_READY;
                    markReady();
                    return true;
                case BILL:
                    state = BillingState.SUCCESS;
                default:
                    return false;
            }
        }

        @Override
        public boolean isCancelable() {
            markRunning();
            // The dialog is shown only from BILL_READY, which moves the state to BILL_ING; in any
            // other state the task is finished at once.
            switch (state) {
                case BILL_READY:
                    state = BillingState.BILL_ING;
                    showLoadingDialog();
                    return true;
                default:
                    finish();
                    return false;
            }
        }

        @Override
        public void reset() {

        }

        @Override
        public int getErrorCode() {
            // The ordinals give INVALID 0, BILL_READY 1, BILL_ING 2, BILL 3 and SUCCESS 4.
            return state.ordinal();
        }

        @Override
        public int getStatusCode() {
            // __MAX__ has ordinal 5, so this returns 4, the ordinal of SUCCESS.
            return BillingState.__MAX__.ordinal() - 1;
        }

        @Override
        public boolean isOffline() {
            return state == BillingState.SUCCESS;
        }

        @Override
        public ParamsProvider getParamsProvider() {
            return null;
        }

        public void showLoadingDialog() {
            // The dialog takes the order URL and both callback URLs from the request, and its
            // callback holds this task so it can report back.
            final LoadingDialog ld = new LoadingDialog(activity, request.orderUrl, request.callBackUrl, request.failedCallBackUrl);
            ld.setCallback(new BillingDialogCallback(this, ld));
            ld.show();
        }
    }

    enum BillingState {

        INVALID,

        BILL_READY,

        BILL_ING,

        BILL,

        SUCCESS,

        /**
         * Marks the end of the list; getStatusCode derives its value from it, so any new state
         * must go before it.
         */
        __MAX__;
    }
}
