// Stand-in for the BluePay SDK (Thai/Indonesian carrier, bank, card and wallet payments; a vendor
// jar not on Maven Central): every payment is cancelled by the user (status 2) unless a test has
// called payNext(), which makes the next one paid (status 1, code 200).
package com.bluepay.pay;

import android.app.Activity;

public class BluePay {
    private static final BluePay instance = new BluePay();
    private static boolean payNext;

    public static BluePay getInstance() {
        return instance;
    }

    public static void setShowCardLoading(boolean show) {
    }

    public static synchronized void payNext() {
        payNext = true;
    }

    private static void answer(String price, IPayCallback callback) {
        boolean paid;
        synchronized (BluePay.class) {
            paid = payNext;
            payNext = false;
        }
        callback.onFinished(paid ? 1 : 2, new BlueMessage(paid ? 200 : 0, paid ? "paid" : "cancelled", price));
    }

    public void payByCashcard(Activity activity, String userId, String transactionId, String desc, String cardType,
            String cardNo, String serialNo, IPayCallback callback) {
        answer("", callback);
    }

    public void payByWallet(Activity activity, String userId, String transactionId, String currency, String price,
            String desc, String wallet, String scheme, boolean showLoading, IPayCallback callback) {
        answer(price, callback);
    }

    public void payBySMS(Activity activity, String transactionId, String currency, String price, int smsId,
            String desc, boolean showLoading, IPayCallback callback) {
        answer(price, callback);
    }

    public void payByBank(Activity activity, String transactionId, String currency, String price, String desc,
            boolean showLoading, IPayCallback callback) {
        answer(price, callback);
    }
}
