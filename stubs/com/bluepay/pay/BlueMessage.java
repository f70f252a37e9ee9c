// Stand-in for the BluePay SDK's payment message: its code (200 paid), text and price.
package com.bluepay.pay;

public class BlueMessage {
    private final int code;
    private final String desc;
    private final String price;

    BlueMessage(int code, String desc, String price) {
        this.code = code;
        this.desc = desc;
        this.price = price;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }
}
