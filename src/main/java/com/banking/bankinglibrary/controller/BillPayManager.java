package com.banking.bankinglibrary.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayDataChangeObj;
import com.banking.bankinglibrary.model.request.beans.BillPayUserIdInfoObj;
import com.banking.bankinglibrary.model.request.beans.FundingAccountsInfoObj;
import com.banking.bankinglibrary.model.request.beans.PayeeInfoObj;
import com.banking.bankinglibrary.services.BillPayStartupService;
import com.banking.bankinglibrary.utils.Utils;

import app.data.AppSession;
import events.BillPayRequestErrorEvent;
import events.BillPayRequestSuccessEvent;

import java.util.ArrayList;

/**
 * Runs the bill pay startup sequence for BillPayActivity. It starts BillPayStartupService with the
 * startup requests, listens to their results as the session's network listener and posts
 * BillPayRequestSuccessEvent(1000) once the whole sequence succeeded, or BillPayRequestErrorEvent
 * for the first failed request.
 * The last result is also kept, because the bus drops an event while the activity is stopped; the
 * activity asks for it again from onStart (cancelPending) or drops it once handled (clearResult).
 */
public class BillPayManager implements NetworkEventListener {

    private static BillPayManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Result of the last run that the activity has not confirmed yet; null while the run is still
     * going or after clearResult.
     */
    private Object pendingResult;

    public static synchronized BillPayManager getInstance() {
        if (instance == null) {
            instance = new BillPayManager();
        }
        return instance;
    }

    /**
     * Starts the startup sequence: bill pay user, then (right after a registration) the data change
     * check that the startup service repeats until the bill pay data is fresh, then the payees and the
     * funding accounts.
     */
    public void startBillPay(Context context, boolean registrationSuccess) {
        synchronized (this) {
            pendingResult = null;
        }
        AppSession.getInstance().setNetworkListener(this);

        ArrayList<BaseInfoObj> requests = new ArrayList<>();
        requests.add(new BillPayUserIdInfoObj());
        if (registrationSuccess) {
            requests.add(new BillPayDataChangeObj());
        }
        requests.add(new PayeeInfoObj());
        requests.add(new FundingAccountsInfoObj());

        Intent intent = new Intent(context.getApplicationContext(), BillPayStartupService.class);
        intent.putParcelableArrayListExtra("key_requests", requests);
        context.getApplicationContext().startService(intent);
    }

    /**
     * The activity has handled the result of the run; it is not delivered again.
     */
    public synchronized void clearResult() {
        pendingResult = null;
    }

    /**
     * Hands a result that is still waiting for the activity to the bus and drops it; while the run
     * is still going there is nothing to hand on and its result is posted when it arrives.
     */
    public void cancelPending() {
        Object result;
        synchronized (this) {
            result = pendingResult;
            pendingResult = null;
        }
        if (result != null) {
            Utils.getSharedCache().post(result);
        }
    }

    @Override
    public void handleMessage(Message message) {
        final Object result;
        if (message.arg1 != Status.STATUS_SUCCESS.getCode()) {
            result = new BillPayRequestErrorEvent(Message.obtain(message), Status.fromCode(message.arg1));
        } else if (message.arg2 == 1001) {
            // The startup service marks the answer to its last request with 1001.
            result = new BillPayRequestSuccessEvent(1000);
        } else {
            // An intermediate request of the sequence; the next one is already on its way.
            return;
        }

        synchronized (this) {
            pendingResult = result;
        }
        // The bus only accepts events on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean stillPending;
                synchronized (BillPayManager.this) {
                    stillPending = pendingResult == result;
                }
                // Skipped when an onStart in between has already handed it on through cancelPending.
                if (stillPending) {
                    Utils.getSharedCache().post(result);
                }
            }
        });
    }
}
