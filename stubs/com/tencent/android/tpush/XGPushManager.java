// Stand-in for the Tencent XG push SDK's entry (its push service can't be had here): registers an
// account on this machine, answering through the callback on the main thread, and keeps the
// local notifications it is given until they are cleared.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class XGPushManager {
    private static final List<XGLocalMessage> localMessages = new ArrayList<XGLocalMessage>();
    private static String account = null;

    public static synchronized void registerPush(final Context context, final String account,
            final XGIOperateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Any non-empty account succeeds without the XG server the SDK registers with.
                if (account == null || account.isEmpty()) {
                    callback.onFail(null, 10002, "account is invalid");
                } else {
                    synchronized (XGPushManager.class) {
                        XGPushManager.account = account;
                    }
                    callback.onSuccess(null, 0);
                }
            }
        });
    }

    /** The account registered last, or null. */
    public static synchronized String getAccount() {
        return account;
    }

    public static synchronized void addLocalNotification(Context context, XGLocalMessage msg) {
        localMessages.add(msg);
    }

    public static synchronized void clearLocalNotifications(Context context) {
        localMessages.clear();
    }

    /** The local notifications kept now. */
    public static synchronized List<XGLocalMessage> getLocalMessages() {
        return new ArrayList<XGLocalMessage>(localMessages);
    }
}
