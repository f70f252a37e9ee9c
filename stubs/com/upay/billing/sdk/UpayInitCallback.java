// Stand-in for the UPay SDK's start-up callback (200 is ready).
package com.upay.billing.sdk;

public interface UpayInitCallback {
    void onInitResult(int code, String message);
}
