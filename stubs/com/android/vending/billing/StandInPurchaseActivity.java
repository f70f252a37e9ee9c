// Stand-in for Google Play's buy screen: it answers at once, "user cancelled" (response 1) unless
// a test has called StandInBillingService.payNextPurchase().
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInPurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String data = StandInBillingService.buy(getPackageName(), in.getStringExtra("sku"), in.getStringExtra("payload"));
        Intent result = new Intent().putExtra("RESPONSE_CODE", data == null ? 1 : 0);
        if (data != null) {
            result.putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", "");
        }
        setResult(data == null ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }
}
