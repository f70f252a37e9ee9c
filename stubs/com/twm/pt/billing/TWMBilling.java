// Stand-in for Taiwan Mobile's carrier billing screen (the "TW Mobile" channel; its SDK can't be
// had, so this is the shape TwMobilePayHelper uses): the user cancels unless a test has called
// payNext(), which makes the next bill paid and answered with its serial, partner, transaction and
// user ids.
package com.twm.pt.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class TWMBilling extends Activity {
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_SERIAL = "serial";
    public static final String EXTRA_PARTNER = "partner";
    public static final String EXTRA_TRANSACTION_ID = "transactionId";
    public static final String EXTRA_USER_ID = "userId";

    private static boolean payNext;
    private static int count;

    public static Intent createBillIntent(Context context, String productId) {
        return new Intent(context, TWMBilling.class).putExtra(EXTRA_PRODUCT_ID, productId);
    }

    public static synchronized void payNext() {
        payNext = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid;
        synchronized (TWMBilling.class) {
            paid = payNext && getIntent().getStringExtra(EXTRA_PRODUCT_ID) != null;
            payNext = false;
            count++;
        }
        if (paid) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_SERIAL, "S" + count).putExtra(EXTRA_PARTNER, "twm")
                    .putExtra(EXTRA_TRANSACTION_ID, "TX" + count).putExtra(EXTRA_USER_ID, "0912000000"));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
