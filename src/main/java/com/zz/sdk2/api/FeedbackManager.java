/*
 * Keeps payment order records in shared preferences and resends them behind a progress dialog.
 * saveRecord serialises an order, encrypts it and stores it under "f.b." plus the encoded order
 * id. startFeedback loads and decrypts every such entry and hands them to a FeedbackThread, which
 * removes acknowledged ones. The singleton, its main-looper handler and the current dialog are
 * shared with that thread, and cancelling the dialog interrupts it.
 */
package com.zz.sdk2.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zz.billing.sdk2.ParamsProvider;
import com.zz.billing.sdk2.R;
import com.zz.sdk2.session.OrderRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FeedbackManager {
    /**
     * Created by the first getInstance call; later calls ignore their context argument.
     */
    static FeedbackManager instance = null;
    Context context;
    /**
     * Serialises the preference reads and writes made through storeRecord, removeRecord and
     * loadPendingRecords.
     */
    Object lock;
    ProgressDialog progressDialog;
    Handler handler;
    Thread feedbackThread;

    private FeedbackManager(Context context) {
        this.context = context;
        this.lock = new Object();
        // Main-looper handler, so worker threads can update the dialog on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.progressDialog = null;
        this.feedbackThread = null;
    }

    public static synchronized FeedbackManager getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackManager(context);
        }
        return instance;
    }

    /**
     * Dismisses any previous dialog first, so at most one is tracked. Passing null just closes the
     * current one.
     */
    void setProgressDialog(ProgressDialog progressDialog) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = progressDialog;
    }

    private boolean storeRecord(String orderId, String data) {
        String key = buildKey(orderId);
        // Records are encrypted with a fixed key, and loadPendingRecords must use the same key to
        // read them back.
        data = CryptoUtil.encryptAndEncode(data, "f.b.fu");
        synchronized (this.lock) {
            return PrefsUtil.putString(this.context, key, data);
        }
    }

    private String buildKey(String orderId) {
        return "f.b." + PrefsUtil.encodeKey(orderId);
    }

    final void interruptTask() {
        if (this.feedbackThread != null) {
            this.feedbackThread.interrupt();
        }
    }

    private boolean removeRecord(String key) {
        synchronized (this.lock) {
            return PrefsUtil.remove(this.context, key);
        }
    }

    public HashMap loadPendingRecords() {
        synchronized (this.lock) {
            Map spData = PrefsUtil.getAllWithPrefix(this.context, "f.b.");
            if (spData != null && spData.size() > 0) {
                HashMap records = new HashMap();

                // Map keys are the keys reported by PrefsUtil. FeedbackThread later removes
                // entries by exactly these keys.
                for (String key : (Set<String>) spData.keySet()) {
                    Object dataRaw = spData.get(key);
                    String data = dataRaw == null ? null : dataRaw.toString();
                    // Entries that fail the digest check or decryption are skipped, not deleted.
                    data = data == null ? null : CryptoUtil.decodeAndDecrypt(data, "f.b.fu");
                    if (data != null) {
                        records.put(key, data);
                    }
                }

                if (records.size() > 0) {
                    return records;
                }
            }
            // Returns null, never an empty map, when nothing is pending.
            return null;
        }
    }

    public void startFeedback(Activity activity) {
        HashMap records = this.loadPendingRecords();
        // Does nothing when there are no pending records or while a previous feedback thread is
        // alive.
        if (records != null && records.size() >= 1 && (this.feedbackThread == null || !this.feedbackThread.isAlive())) {
            // The dialog's max equals the record count, and the thread reports records handled out
            // of it.
            int max = records.size();

            ProgressDialog dlg = new ProgressDialog(activity);
            dlg.setMax(max);
            dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dlg.setMessage(activity.getString(R.string.com_zzsdk2_recharge_tip_feedback));
            // Resets the bar to zero by stepping it back by its current progress.
            dlg.incrementProgressBy(-dlg.getProgress());
            dlg.setCancelable(true);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setOnCancelListener(new FeedbackCancelListener(this));
            dlg.show();

            this.setProgressDialog(dlg);

            Thread t = new FeedbackThread(this, "fb-task", records, max);
            t.start();
            this.feedbackThread = t;
        }
    }

    public boolean saveRecord(ParamsProvider params, OrderRequest order, String orderId) {
        ApiClient client = ApiClient.getInstance(this.context);
        // Stores the same order JSON that FeedbackThread later passes to replayOrder.
        return this.storeRecord(orderId, client.payOrderJson(order, orderId, params));
    }

    public boolean deleteRecord(String orderId) {
        // Uses the same key derivation as storeRecord, so the record stored for this order id is
        // the one removed.
        return this.removeRecord(this.buildKey(orderId));
    }
}
