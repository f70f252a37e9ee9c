/*
 * Starts a TWM GameCash payment as soon as the activity is created and returns the bill details to
 * the caller. onCreate reads the content id and order extras, installs a new TWMGameCash as the
 * shared instance, sets staging off, and then calls pay with gameCashCallback. finishWithResult
 * packs the bill item's fields together with the result code and finishes.
 */
package com.zz.billing.sdk2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.twm.pt.gamecashflow.TWMGameCash;
import com.twm.pt.gamecashflow.model.BillItem;

import com.zz.sdk2.api.Logger;
import com.zz.sdk2.api.PrefsUtil;

/**
 * gamecash SDK
 */
public class RechargeActivityGameCash extends Activity {

    private String contentId;
    private String extraInfo;
    private TWMGameCash.GameCashCallback gameCashCallback = new GameCashPayCallback(this);

    private void startPayment() {
        try {
            TWMGameCash.getGameCash().pay(RechargeActivityGameCash.this, contentId, extraInfo,
                    gameCashCallback);
        } catch (Exception e) {
            // A failure only shows a toast; the activity sets no result and stays open.
            e.printStackTrace();
            PrefsUtil.showMessage(getBaseContext(), "failed!");

        }
    }

    final void finishWithResult(int code, BillItem item) {
        Intent intent = new Intent();

        // Each bill field is added only when present; a zero paid price is omitted, and a null
        // item leaves only ResultCode in the intent.
        if (item != null) {
            String userId = item.getUserId();
            String trans_no = item.getTrans_no();
            int paidPrice = item.getPaidPrice();
            String payType = item.getPayType();
            if (userId != null)
                intent.putExtra("userId", userId);
            if (trans_no != null)
                intent.putExtra("trans_no", trans_no);
            // The price is sent as a String extra, not an int.
            if (paidPrice != 0)
                intent.putExtra("paidPrice", String.valueOf(paidPrice));
            if (payType != null)
                intent.putExtra("payType", payType);
        }

        intent.putExtra("ResultCode", code);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void readIntentExtras(Intent intent) {
        contentId = intent.getStringExtra("contentID");
        extraInfo = intent.getStringExtra("CmgeOrder");
        Logger.log("contentId" + contentId + "extraInfoStr:" + extraInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // init params
        readIntentExtras(getIntent());
        // gamecash sdk
        TWMGameCash.setGameCash(new TWMGameCash(this));
        // The shared instance must be installed and configured here, before startPayment calls
        // getGameCash.
        TWMGameCash.getGameCash().setStaging(false);

        startPayment();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gameCashCallback != null) {

            // Dropping the reference on destroy keeps the activity from handing out this callback
            // afterwards.
            gameCashCallback = null;
        }
    }

}
