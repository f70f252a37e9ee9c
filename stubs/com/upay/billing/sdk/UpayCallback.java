// Stand-in for the UPay SDK's payment callback (trade status 200 paid, 110 in progress).
package com.upay.billing.sdk;

public interface UpayCallback {
    void onPaymentResult(String paymentMethod, String transactionId, int tradeStatus, String message, String extra);

    void onTradeProgress(String paymentMethod, String transactionId, int progress, int totalProgress, String status,
            int tradeStatus);
}
