/*
 * Gives screens typed access to the P2P data containers held in the AppSession singleton. Each
 * container is looked up by its class's full name and cast on return. getTodoCount builds on the
 * user container and falls back to zero when none is stored. The remaining methods are hooks that
 * do nothing or return false, for subclasses to override.
 */
package com.banking.bankinglibrary.controller;

import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;

import app.data.AppSession;

public abstract class DataContainerActivity extends BaseBankingFragment {
    public P2PContactsDataContainer getContactsDataContainer() {
        // The session map is keyed by class name, and a stored object of another type makes this
        // cast throw ClassCastException. Callers should expect null here, as getTodoCount does.
        return (P2PContactsDataContainer) AppSession.getInstance().getDataContainer(P2PContactsDataContainer.class.getName());
    }

    public P2PFIDataContainer getFiDataContainer() {
        return (P2PFIDataContainer) AppSession.getInstance().getDataContainer(P2PFIDataContainer.class.getName());
    }

    public final P2PUserDataContainer getUserDataContainer() {
        return (P2PUserDataContainer) AppSession.getInstance().getDataContainer(P2PUserDataContainer.class.getName());
    }

    public P2PPaymentsDataContainer getPaymentsDataContainer() {
        return (P2PPaymentsDataContainer) AppSession.getInstance().getDataContainer(P2PPaymentsDataContainer.class.getName());
    }

    /** @return - The number of ToDo payments for the logged in user */
    public int getTodoCount() {
        final P2PUserDataContainer userDataContainer = getUserDataContainer();
        // With no user container in the session the count is 0, not a NullPointerException.
        return userDataContainer != null ? userDataContainer.getTodoCountWithoutOnHold() : 0;
    }

    public void setProcessing(boolean processing) {

    }

    /**
     * Callback for a data request result
     */
    public void onDataResult(final int resultType, final Bundle resultBundle, final int currentRequestId) {
        // NOP
    }

    /** Handle an OOB error notification */
    public boolean handleOOBErrorNotification(final P2POOBErrorNotificationEnum errorType, final Intent activityIntent) {
        // Returning false reports the error notification as not handled; a subclass overrides this
        // to consume it.
        return false;
    }

    /** Handle an OOB notification */
    public boolean handleOOBNotification(final P2POOBNotificationEnum notifyType, final Intent activityIntent) {
        // Same default as the error hook: false means this screen did not handle the notification.
        return false;
    }

    /** Check for pending notifications **/
    public void dismissAndFinish() {
        // Check for notifications
        onNotificationPending();
    }

    /**
     * The P2P tab host offers the back key here first; true when this screen handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onRefreshRequested() {

    }

    public boolean isPaymentFlowActive() {
        // By default no payment flow is reported as in progress.
        return false;
    }

    public void onDialogResult(final int dialogId, final Bundle resultBundle, final boolean canceled) {

    }

}
