/*
 * Holds a quick balance result: a WearBalance, an optional transaction list and three display
 * flags, all set by callers through setters. Nothing here is parsed or derived. The flags start
 * false, while the balance and the transaction list stay null until their setters are called.
 */
package com.banking.bankinglibrary.model.datacontainer;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;

public class QuickBalanceDataContainer extends BaseDataContainer {

    private WearBalance mQuickBalanceData;

    /**
     * Stays null until setmTransactionList is called; the getter returns that same list reference,
     * so callers share it.
     */
    private ArrayList<Transaction> mTransactionList;

    private boolean showTransactions;

    private boolean hideTransactionsLink;

    private boolean showTransactionError;

    public WearBalance getmQuickBalanceData() {
        return mQuickBalanceData;
    }

    public ArrayList<Transaction> getmTransactionList() {
        return mTransactionList;
    }

    public boolean isHideTransactionsLink() {
        return hideTransactionsLink;
    }

    public boolean isShowTransactionError() {
        return showTransactionError;
    }

    public boolean isShowTransactions() {
        return showTransactions;
    }

    /**
     * These assignments only restate Java's default of false, so a new container shows no
     * transactions, no transaction error and a visible transactions link.
     */
    public QuickBalanceDataContainer() {
        showTransactions = false;
        hideTransactionsLink = false;
        showTransactionError = false;
    }

    public void setHideTransactionsLink(boolean hideTransactionsLink) {
        this.hideTransactionsLink = hideTransactionsLink;
    }

    public void setShowTransactionError(boolean showTransactionError) {
        this.showTransactionError = showTransactionError;
    }

    public void setShowTransactions(boolean showTransactions) {
        this.showTransactions = showTransactions;
    }

    public void setmQuickBalanceData(WearBalance mQuickBalanceData) {
        this.mQuickBalanceData = mQuickBalanceData;
    }

    public void setmTransactionList(ArrayList<Transaction> mTransactionList) {
        this.mTransactionList = mTransactionList;
    }
}
