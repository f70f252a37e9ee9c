// Stand-in for the Mopay SDK's payment activity (a vendor jar not on Maven Central): a payment
// started here ends in ERROR; there is no Mopay to pay with.
package com.mopay.android.api;

import android.app.Activity;

import com.mopay.android.api.impl.MopayStatus;

public abstract class MopayActivity extends Activity {

    public void startPayment(IMopayPurchase purchase) {
        paymentResult(new IMopayResult() {
            @Override
            public MopayStatus getStatus() {
                return MopayStatus.ERROR;
            }
        });
    }

    public abstract void paymentInprogress(IMopayInprogress inprogress);

    public abstract void paymentResult(IMopayResult result);
}
