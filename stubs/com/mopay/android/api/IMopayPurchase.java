// Stand-in for the Mopay SDK's purchase description.
package com.mopay.android.api;

public interface IMopayPurchase {
}
