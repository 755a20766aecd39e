/*
 * A started-only Android service with no behaviour of its own; binding returns null.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ProcessInitializer extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
