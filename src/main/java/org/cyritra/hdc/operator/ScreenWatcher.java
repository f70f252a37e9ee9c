/*
 * Wraps one broadcast receiver for screen on, screen off and user present, and forwards each of
 * them to the callback given to start. start records the callback before registering, so no
 * broadcast handled here meets a null callback. stop unregisters the receiver and ignores the
 * error raised when it is not registered.
 */
package org.cyritra.hdc.operator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on, unlock and screen off to a callback while started.
 */
public class ScreenWatcher {

    public interface ScreenCallback {
        void onUserPresent();

        void onKeyguardCheck();

        void onScreenOff();
    }

    private final Context context;
    private ScreenCallback callback;

    /**
     * The same receiver instance is used to register and to unregister, which unregisterReceiver
     * needs in order to find it.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // on, but maybe still locked
                callback.onKeyguardCheck();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                callback.onUserPresent();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                callback.onScreenOff();
            }
        }
    };

    public ScreenWatcher(Context context) {
        this.context = context;
    }

    public void start(ScreenCallback callback) {
        this.callback = callback;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public void stop() {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
