// Stand-in for the Fortumo SDK's answer to a payment, read from its screen's result.
package mp;

import android.content.Intent;

public class PaymentResponse {
    private final int status;

    public PaymentResponse(Intent data) {
        status = data.getIntExtra("billing_status", MpUtils.MESSAGE_STATUS_FAILED);
    }

    public int getBillingStatus() {
        return status;
    }
}
