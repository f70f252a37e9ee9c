/*
 * Handles the result of a billing loading dialog: it closes the dialog, records either success or
 * the error text on the BillingProvider, and then finishes that task.
 */
package com.zz.sdk2.api;

import android.os.Bundle;

import com.zz.sdk2.widget.LoadingDialog;

class BillingDialogCallback implements LoadingDialog.Callback {

        final LoadingDialog dialog;
        final PaymentProvider.BillingProvider provider;

        BillingDialogCallback(PaymentProvider.BillingProvider provider, LoadingDialog dialog) {
            this.provider = provider;
            this.dialog = dialog;
        }

        @Override
        public void onResult(Bundle result, Throwable e) {
            dialog.dismiss();
            final String code = result == null ? null : result.getString("code");
            // Only a code of exactly "success" counts as success. A null result or a missing code
            // takes the error branch, where a missing error becomes an empty string.
            if ("success".equals(code)) {
                provider.state = PaymentProvider.BillingState.SUCCESS;
            } else {
                String error = result == null ? null : result.getString("error");
                if (error == null) {
                    error = "";
                }
                provider.setValue(error);
            }
            // Runs on both branches, so the task finishes whatever the outcome.
            provider.finish();
        }
    }
