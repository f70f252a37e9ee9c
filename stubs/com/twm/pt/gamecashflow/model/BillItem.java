// Stand-in for the GameCash SDK's bill: who paid, its transaction number, how, and how much.
package com.twm.pt.gamecashflow.model;

public class BillItem {
    private final String userId;
    private final String transNo;
    private final String payType;
    private final Integer price;

    public BillItem(String userId, String transNo, String payType, int price) {
        this.userId = userId;
        this.transNo = transNo;
        this.payType = payType;
        this.price = price;
    }

    public String getUserId() {
        return userId;
    }

    public String getTrans_no() {
        return transNo;
    }

    public String getPayType() {
        return payType;
    }

    public Integer getPaidPrice() {
        return price;
    }

    public Integer getContentPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "BillItem[" + userId + "," + transNo + "," + payType + "," + price + "]";
    }
}
