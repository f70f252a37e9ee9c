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
        synchronized (SyncLock.lock) {
            SharedPreferences prefs = context.getSharedPreferences("devicesyn", 0);
            String sr = prefs.getString("devicesyn", null);
            if (sr != null) {
                if ("0".equals(sr)) {
                    state = 0;
                } else if ("-1".equals(sr)) {
                    state = -1;
                }
            }
        }

        ApiClient client = ApiClient.getInstance(context);
        AuthResult ar;

        if (state > 0) {
            ar = client.syncDevice(account);
            if (ar != null && ar.isSuccess()) {
                synchronized (SyncLock.lock) {
                    context.getSharedPreferences("devicesyn", 0).edit().putString("devicesyn", "0").commit();
                }
                state = 0;
            } else {
                SyncLock.setSyncing(false);
                return;
            }
        }

        if (state == 0) {

            DeviceRegResponse response = client.deviceRegister(account);
            if (response != null && response.isValid()) {
                int errorCode = response.getCode();
                if (errorCode == 0 || errorCode == 2) {
                    synchronized (SyncLock.lock) {
                        context.getSharedPreferences("devicesyn", 0).edit().putString("devicesyn", "-1").commit();
                    }
                }

            }
        }

        SyncLock.setSyncing(false);
    }
}
