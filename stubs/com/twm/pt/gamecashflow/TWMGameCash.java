// Stand-in for Taiwan Mobile's GameCash SDK (a vendor jar not on Maven Central): every payment is
// cancelled by the user unless a test has called payNext(), which makes the next one paid.
package com.twm.pt.gamecashflow;

import android.app.Activity;

import com.twm.pt.gamecashflow.model.BillItem;
import com.twm.pt.gamecashflow.model.Result;

public class TWMGameCash {
    private static TWMGameCash gameCash;
    private static boolean payNext;
    private static int count;

    public interface GameCashCallback {
        void onComplete(BillItem item, Result result);

        void onError(String errorMessage, String cause);
    }

    public TWMGameCash(Activity activity) {
    }

    public static void setGameCash(TWMGameCash cash) {
        gameCash = cash;
    }

    public static TWMGameCash getGameCash() {
        return gameCash;
    }

    public static synchronized void payNext() {
        payNext = true;
    }

    public void setStaging(boolean staging) {
    }

    public void pay(Activity activity, String contentId, String extra, GameCashCallback callback) {
        boolean paid;
        synchronized (TWMGameCash.class) {
            paid = payNext;
            payNext = false;
            count++;
        }
        if (paid) {
            callback.onComplete(new BillItem("twm-user", "T" + count, "M", 100), Result.PAY_SUCCESS);
        } else {
            callback.onComplete(new BillItem(null, null, null, 0), Result.CANCEL);
        }
    }
}
