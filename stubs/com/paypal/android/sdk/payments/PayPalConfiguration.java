// Stand-in for the PayPal Android SDK's configuration (com.paypal.sdk:paypal-android-sdk, an AAR
// plain Maven can't use): the app's settings are taken and dropped, since nothing here reads them.
package com.paypal.android.sdk.payments;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PayPalConfiguration implements Parcelable {

    /**
     * Drops each setting; the SDK's configuration keeps them.
     */
    public PayPalConfiguration environment(String environment) {
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        return this;
    }

    public PayPalConfiguration merchantName(String name) {
        return this;
    }

    public PayPalConfiguration merchantPrivacyPolicyUri(Uri uri) {
        return this;
    }

    public PayPalConfiguration merchantUserAgreementUri(Uri uri) {
        return this;
    }

    public PayPalConfiguration acceptCreditCards(boolean accept) {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
