// Stand-in for the Fortumo SDK's payment screen: the user cancels unless a test has called
// payNext(), which bills the next payment of a named service.
package mp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MpActivity extends Activity {
    private static boolean payNext;

    public static synchronized void payNext() {
        payNext = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid;
        synchronized (MpActivity.class) {
            paid = payNext && getIntent().getStringExtra("serviceId") != null;
            payNext = false;
        }
        if (paid) {
            setResult(RESULT_OK, new Intent().putExtra("billing_status", MpUtils.MESSAGE_STATUS_BILLED));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
