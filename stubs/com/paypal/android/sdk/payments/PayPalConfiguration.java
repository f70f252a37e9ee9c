// Stand-in for the PayPal Android SDK's configuration (com.paypal.sdk:paypal-android-sdk, an AAR
// plain Maven can't use): it only keeps the settings the app makes.
package com.paypal.android.sdk.payments;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PayPalConfiguration implements Parcelable {
    String environment;
    String clientId;
    String merchantName;
    boolean acceptCreditCards = true;

    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public PayPalConfiguration merchantName(String name) {
        merchantName = name;
        return this;
    }

    public PayPalConfiguration merchantPrivacyPolicyUri(Uri uri) {
        return this;
    }

    public PayPalConfiguration merchantUserAgreementUri(Uri uri) {
        return this;
    }

    public PayPalConfiguration acceptCreditCards(boolean accept) {
        acceptCreditCards = accept;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(environment);
        out.writeString(clientId);
        out.writeString(merchantName);
        out.writeInt(acceptCreditCards ? 1 : 0);
    }

    public static final Creator<PayPalConfiguration> CREATOR = new Creator<PayPalConfiguration>() {
        @Override
        public PayPalConfiguration createFromParcel(Parcel in) {
            return new PayPalConfiguration().environment(in.readString()).clientId(in.readString())
                    .merchantName(in.readString()).acceptCreditCards(in.readInt() == 1);
        }

        @Override
        public PayPalConfiguration[] newArray(int size) {
            return new PayPalConfiguration[size];
        }
    };
}
