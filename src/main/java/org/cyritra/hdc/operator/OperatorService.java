package org.cyritra.hdc.operator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by HDCCenter.init; its creation on the main thread sets the tracker going.
 */
public class OperatorService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on every creation, with the application context rather than the service.
        Tracker.init(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // not re-created by the system without the game's task, which HdcCenter needs
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only; binding is not offered.
        return null;
    }
}
