// Stand-in for the UPay billing SDK (a vendor jar not on Maven Central): it starts for any app key
// (code 200; 401 without one) and every payment fails (trade status 0) unless a test has called
// payNext(200) (paid) or payNext(110) (still in progress).
package com.upay.billing.sdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class Upay {
    private static final Map<String, Upay> instances = new HashMap<>();
    private static int nextStatus;

    public static synchronized Upay initInstance(Activity activity, String appKey, String appSecret,
            UpayInitCallback callback) {
        Upay upay = new Upay();
        instances.put(appKey, upay);
        callback.onInitResult(appKey == null ? 401 : 200, appKey == null ? "no app key" : "ok");
        return upay;
    }

    public static synchronized Upay getInstance(String appKey) {
        return instances.get(appKey);
    }

    public static synchronized void payNext(int tradeStatus) {
        nextStatus = tradeStatus;
    }

    public void pay(Activity activity, String goodKey, String extra, UpayCallback callback) {
        int status;
        synchronized (Upay.class) {
            status = nextStatus;
            nextStatus = 0;
        }
        callback.onPaymentResult(null, null, status, status == 0 ? "not paid" : "ok", extra);
    }

    public void exit() {
        synchronized (Upay.class) {
            instances.values().remove(this);
        }
    }
}
