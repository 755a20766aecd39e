// Stand-in for com.financialtown.ft_sdk.FT_MobileWebService of the FinancialTown video banking
// SDK, which no registry serves. The real service keeps the connection to the video banking
// servers; without them this one has nothing to run and stops at once.
package com.financialtown.ft_sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FT_MobileWebService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
