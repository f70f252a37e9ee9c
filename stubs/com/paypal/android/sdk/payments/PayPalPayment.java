// Stand-in for the PayPal Android SDK's payment: what the payment screen is handed to pay. Its
// amount, currency and text are not kept, since nothing here reads them.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class PayPalPayment implements Parcelable {
    public static final String PAYMENT_INTENT_SALE = "sale";

    public PayPalPayment(BigDecimal amount, String currency, String description, String intent) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
