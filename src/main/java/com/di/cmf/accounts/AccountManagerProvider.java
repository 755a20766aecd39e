/*
 * Lazily creates and caches one shared AccountManager after the accounts library is loaded;
 * synchronized so that racing first calls create only one.
 */
package com.di.cmf.accounts;

public class AccountManagerProvider {
    private static AccountManager sAccountManager = null;

    static {
        System.loadLibrary("accounts");
    }

    public static synchronized AccountManager getInstance() {
        if (sAccountManager == null) {
            sAccountManager = AccountManager.create();
        }
        return sAccountManager;
    }
}
