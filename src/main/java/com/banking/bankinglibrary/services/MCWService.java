/*
 * Runs one withdrawal task per intent on the IntentService worker thread, reading the transaction
 * from the mcwTransactionKey extra and passing it to McwTask with the shared cache and a new
 * callback.
 */
package com.banking.bankinglibrary.services;

import android.app.IntentService;
import android.content.Intent;

import com.banking.bankinglibrary.mcw.MCWTransaction;
import com.banking.bankinglibrary.utils.Utils;

import app.support.MobileCashUtils;

import withdrawal.McwCallback;
import withdrawal.McwTask;

public class MCWService extends IntentService {

    public MCWService() {
        super("mcwservice");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        MCWTransaction mcwTransaction = (MCWTransaction)intent.getSerializableExtra("mcwTransactionKey");
        new McwTask(Utils.getSharedCache(), new McwCallback(), mcwTransaction, new MobileCashUtils()).execute();
    }
}
