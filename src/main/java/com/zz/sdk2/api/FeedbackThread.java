/*
 * Resends each pending record to the server on a background thread, popping keys from a stack. A
 * record's preference entry is deleted when the reply code is 0 or 2. After each key it posts a
 * progress update to the manager's main-looper handler. When the run ends without interruption, it
 * posts a finish callback.
 */
package com.zz.sdk2.api;

import java.util.HashMap;
import java.util.Stack;

import org.json.JSONException;

import com.zz.sdk2.model.AuthResult;

class FeedbackThread extends Thread {
    final FeedbackManager manager;
    final HashMap records;
    Stack pendingKeys;
    final int total;
    private Runnable postProgressRunnable;

    FeedbackThread(FeedbackManager manager, String taskName, HashMap records, int total) {
        super(taskName);
        this.postProgressRunnable = new FeedbackProgressRunnable(this);
        this.pendingKeys = new Stack();
        this.manager = manager;
        this.records = records;
        this.total = total;
    }

    private void postProgress() {
        this.manager.handler.post(this.postProgressRunnable);
    }

    /**
     * Progress equals the number of records handled. For example, with total 3 and 2 keys left,
     * the bar shows 1.
     */
    final void updateProgress() {
        if (this.manager.progressDialog != null && this.manager.progressDialog.isShowing()) {
            int remain = this.pendingKeys.size();
            this.manager.progressDialog.setProgress(this.total - remain);
        }

    }

    protected void dismissProgress(Object tag) {
        this.manager.setProgressDialog(null);
    }

    @Override
    public void run() {
        // The work list is a copy of the keys; records itself is only read.
        this.pendingKeys.addAll(this.records.keySet());
        ApiClient client = ApiClient.getInstance(this.manager.context);

        try {
            Thread.sleep(500L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            // Catching InterruptedException clears the interrupt flag, so it is set again for the
            // loop and final checks.
            this.interrupt();
        }
        while (!this.isInterrupted() && !this.pendingKeys.isEmpty()) {
            String key = (String) this.pendingKeys.pop();
            String data = key == null ? null : (String) this.records.get(key);

            if (data != null) {
                try {
                    AuthResult result = client.replayOrder(data);
                    // Other codes, null results and exceptions leave the record stored for a later
                    // startFeedback.
                    if (result != null && (result.getCode() == 0 || result.getCode() == 2)) {
                        PrefsUtil.remove(this.manager.context, key);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                } catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Posted for every key, including failed ones, so the bar can reach total.
            this.postProgress();
        }

        try {
            Thread.sleep(500L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            this.interrupt();
        }
        // An interrupted run skips the finish callback.
        if (!this.isInterrupted()) {
            this.manager.handler.post(new FeedbackFinishRunnable(this));
        }
    }
}
