// Stand-in for the PayPal Android SDK's payment screen: the user backs out (RESULT_CANCELED)
// unless a test has called approveNext(), which makes the next payment approved.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = 2;

    private static String approvedId;

    public static synchronized void approveNext(String paymentId) {
        approvedId = paymentId;
    }

    private static synchronized String takeApproval() {
        String id = approvedId;
        approvedId = null;
        return id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Answers at once with no screen, unlike the SDK's activity, where the user pays.
        String id = getIntent().getParcelableExtra(EXTRA_PAYMENT) == null ? null : takeApproval();
        if (id == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation(id)));
        }
        finish();
    }
}
