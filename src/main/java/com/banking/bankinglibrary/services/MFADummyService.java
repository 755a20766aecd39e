package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the user completes multi-factor authentication, so that the app's process is kept
 * while the user fetches the code from another app. Started with KEY_KILL_SERVICE false when the
 * MFA screens open and with true once login ends or starts over, which stops it.
 */
public class MFADummyService extends Service {

    public static final String KEY_KILL_SERVICE = "KEY_KILL_SERVICE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra(KEY_KILL_SERVICE, false)) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
