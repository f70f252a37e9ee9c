/*
 * Runs a two-step device handshake, recording progress in the "devicesyn" preference. A missing or
 * unrecognised value means syncDevice is still due. "0" means only deviceRegister remains, and
 * "-1" means both steps are done and nothing is sent. Preference access is serialized on
 * SyncLock.lock, and SyncLock.setSyncing(false) is called before each return.
 */
package com.zz.sdk2.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.zz.sdk2.model.AuthResult;
import com.zz.sdk2.model.DeviceRegResponse;

final class DeviceSyncThread extends Thread {
    final Context context;
    final String account;
    Context cachedContext;
    String cachedAccount;

    DeviceSyncThread(String threadName, Context context, String account) {
        super(threadName);
        this.context = context;
        this.account = account;
        this.cachedContext = this.context;
        this.cachedAccount = this.account;
    }

    @Override
    public void run() {

        // 1: not synced yet, 0: device synced, -1: check after sync done
        int state = 1;
        // Reads the stored step under the shared lock so it does not interleave with the flag
        // writes below.
        synchronized (SyncLock.lock) {
            SharedPreferences prefs = context.getSharedPreferences("devicesyn", Context.MODE_PRIVATE);
            String saved = prefs.getString("devicesyn", null);
            if (saved != null) {
                if ("0".equals(saved)) {
                    state = 0;
                } else if ("-1".equals(saved)) {
                    state = -1;
                }
            }
        }

        ApiClient client = ApiClient.getInstance(context);
        AuthResult result;

        if (state > 0) {
            result = client.syncDevice(account);
            if (result != null && result.isSuccess()) {
                synchronized (SyncLock.lock) {
                    context.getSharedPreferences("devicesyn", Context.MODE_PRIVATE).edit().putString("devicesyn", "0").commit();
                }
                state = 0;
            } else {
                SyncLock.setSyncing(false);
                return;
            }
        }

        // Also runs directly after a successful sync in the same pass.
        if (state == 0) {

            DeviceRegResponse response = client.deviceRegister(account);
            if (response != null && response.isValid()) {
                int errorCode = response.getCode();
                // Codes 0 and 2 both end the handshake. Any other code, or an invalid response,
                // leaves "0" stored, so the next run retries registration only.
                if (errorCode == 0 || errorCode == 2) {
                    synchronized (SyncLock.lock) {
                        context.getSharedPreferences("devicesyn", Context.MODE_PRIVATE).edit().putString("devicesyn", "-1").commit();
                    }
                }

            }
        }

        SyncLock.setSyncing(false);
    }
}
