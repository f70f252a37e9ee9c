/*
 * Supplies request parameters for a TwMobilePayHelper order: the constructor copies serial,
 * partner, transaction id and user id, and each getParams call returns a fresh map holding only
 * tid, uid and status, which starts as "0".
 */
package com.zz.sdk2.api;

import java.util.HashMap;

import com.zz.billing.sdk2.ParamsProvider;

class TwMobileParamsProvider implements ParamsProvider {
    final TwMobilePayHelper.OrderInfo order;
    String serial;
    String partner;
    String transactionId;
    String userId;
    String status;
    TwMobileParamsProvider(TwMobilePayHelper.OrderInfo orderInfo) {
        this.order = orderInfo;
        this.serial = orderInfo.serial;
        this.partner = orderInfo.partner;
        this.transactionId = orderInfo.transactionId;
        this.userId = orderInfo.userId;
        this.status = "0";
    }

    @Override
    public HashMap getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("tid", this.transactionId);
        hashMap.put("uid", this.userId);
        hashMap.put("status", this.status);
        return hashMap;
    }
}
