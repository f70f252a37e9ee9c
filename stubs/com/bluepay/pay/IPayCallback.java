// Stand-in for the BluePay SDK's payment callback: status 1 finished, 2 cancelled, 0 unknown error.
package com.bluepay.pay;

public abstract class IPayCallback {
    public abstract void onFinished(int status, BlueMessage message);
}
