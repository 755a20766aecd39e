/*
 * Builds a list of account ids and their quick-balance flags from WearBalance objects, keeping
 * only the first entry for each id, with Gson writing it under the accounts key.
 */
package com.banking.bankinglibrary.model.JSON;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class QuickBalanceAccountOrder {

    public static class QBSortAccount {
        @SerializedName("id")
        private String mId;
        @SerializedName("quickBalanceEnabled")
        private boolean mEnabled;

        public QBSortAccount(String id, boolean qb){
            mId = id;
            mEnabled = qb;
        }

        /**
         * Equality and hashCode use only the id and ignore the enabled flag, so two entries for
         * the same account count as duplicates even when their flags differ.
         */
        @Override
        public boolean equals(Object o){
            if(this == o) return true;
            if(o == null || getClass() != o.getClass()) return false;

            QBSortAccount account = (QBSortAccount) o;

            // Two null ids compare equal.
            return !(mId != null ? !mId.equals(account.mId) : account.mId != null);
        }

        public String getId() {
            return mId;
        }

        public boolean isEnabled() {
            return mEnabled;
        }

        @Override
        public int hashCode() {
            return mId != null ? mId.hashCode() : 0;
        }
    }

    @SerializedName("accounts")
    private List<QBSortAccount> mAccounts = new ArrayList<>();

    /**
     * A null account is skipped, and contains is a linear scan, so adding n accounts costs on the
     * order of n² comparisons.
     */
    private void addAccount(WearBalance account){
        if(account != null) {
            QBSortAccount sortAccount = new QBSortAccount(account.getId(), account.isQuickBalanceEnabled());
            // When an id repeats, the first flag wins: adding A enabled and then A disabled leaves
            // one entry for A with enabled true.
            if (!mAccounts.contains(sortAccount)) {
                mAccounts.add(sortAccount);
            }
        }
    }

    public void addAccounts(List<WearBalance> accounts) {
        // A null list is ignored, and entries keep the order of the input list.
        if (accounts != null) {
            for (WearBalance account : accounts) {
                addAccount(account);
            }
        }
    }
}
