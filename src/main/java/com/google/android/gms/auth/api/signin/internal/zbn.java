/*
 * Process-wide cache of the default sign-in account and options kept in Storage. The constructor
 * reads both from storage once. zbe writes the pair to storage and then updates the fields, and
 * zbd clears storage and sets both fields to null. Instance methods lock on the instance, and the
 * static accessors lock on the class, so concurrent first calls build only one instance.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.util.VisibleForTesting;

public final class zbn {
    private static zbn zbd;

    @VisibleForTesting
    final Storage zba;

    @VisibleForTesting
    GoogleSignInAccount zbb = null;

    @VisibleForTesting
    GoogleSignInOptions zbc = null;

    private zbn(Context context) {
        Storage storage = Storage.getInstance(context);
        this.zba = storage;
        this.zbb = storage.getSavedDefaultGoogleSignInAccount();
        this.zbc = storage.getSavedDefaultGoogleSignInOptions();
    }

    public static synchronized zbn zbc(Context context) {
        // Using the application context means the cached singleton does not keep an Activity or
        // other short-lived context alive.
        return zbf(context.getApplicationContext());
    }

    private static synchronized zbn zbf(Context context) {
        zbn cache = zbd;
        // Once the instance is built, later contexts are ignored and the first one stays in use.
        if (cache != null) {
            return cache;
        }
        zbn created = new zbn(context);
        zbd = created;
        return created;
    }

    public final synchronized void zbd() {
        this.zba.clear();
        this.zbb = null;
        this.zbc = null;
    }

    public final synchronized void zbe(GoogleSignInOptions googleSignInOptions, GoogleSignInAccount googleSignInAccount) {
        this.zba.saveDefaultGoogleSignInAccount(googleSignInAccount, googleSignInOptions);
        this.zbb = googleSignInAccount;
        this.zbc = googleSignInOptions;
    }
}
