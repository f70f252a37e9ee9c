/*
 * Maps GameCash payment outcomes onto the recharge activity's finishWithResult codes. A success or
 * an unknown result returns 1001 with the bill item, a cancel returns 1002, and an error returns
 * 1003; each of these is logged twice. A NOTIFY_TRANS_NO result, or any other value, neither logs
 * nor finishes the activity.
 */
package com.zz.billing.sdk2;

import com.twm.login.utils.L;
import com.twm.pt.gamecashflow.TWMGameCash;
import com.twm.pt.gamecashflow.model.BillItem;
import com.twm.pt.gamecashflow.model.Result;
import com.zz.sdk2.api.Logger;

class GameCashPayCallback implements TWMGameCash.GameCashCallback {

    final RechargeActivityGameCash activity;

    GameCashPayCallback(RechargeActivityGameCash activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(BillItem item, Result res) {
        if(res == Result.PAY_SUCCESS){
            L.i(res.name() + " " + item.toString());
            if ("M".equals(item.getPayType()) && item.getContentPrice().intValue() != item.getPaidPrice().intValue()) {
            }
            Logger.d(res.name() + "&&&" + item.toString());
            // Code 1001 carries the bill item back so the activity can hand it on with the result.
            activity.finishWithResult(1001, item);
        } else if(res == Result.CANCEL){
            L.i(res.name() + " " + item.toString());
            Logger.d(res.name() + "&&&" + item.toString());
            activity.finishWithResult(1002, null);
        } else if(res == Result.NOTIFY_TRANS_NO){

        } else   if(res == Result.UNKNOWN){
            L.i(res.name() + " " + item.toString());
            Logger.d(res.name() + "&&&" + item.toString());
            // An unknown result is reported exactly like a success, code 1001 with the item.
            activity.finishWithResult(1001, item);
        }
    }

    @Override
    public void onError(String errorMessage, String cause) {
        Logger.e(errorMessage + " " + cause);
        // Errors carry no bill item, so the activity receives null with code 1003.
        activity.finishWithResult(1003, null);
        L.e(errorMessage + " " + cause);
    }
}
