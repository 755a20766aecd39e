/*
 * Does nothing but bind: every client receives the same static Binder, which is shared across all
 * instances.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class CustomTabsKeepAliveService extends Service {
    public static final Binder keepAliveBinder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return keepAliveBinder;
    }
}
