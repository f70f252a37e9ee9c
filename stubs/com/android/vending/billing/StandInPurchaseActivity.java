// Stand-in for Google Play's buy screen: it answers at once, cancelled by the user unless a test
// has called StandInBillingService.payNextPurchase().
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInPurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String data = StandInBillingService.buy(in.getStringExtra("sku"), in.getStringExtra("payload"));
        if (data == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                    .putExtra("INAPP_DATA_SIGNATURE", ""));
        }
        finish();
    }
}
