/*
 * Client-side proxy for the ISignInService binder interface. Both calls get a Parcel from zba(),
 * write the zbr callback and then the options, and send the parcel through zbb with a transaction
 * code. zbc uses code 103 and zbd uses 102.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class zbs extends com.google.android.gms.internal.auth_api.zba {
    public zbs(IBinder iBinder) {
        // The descriptor string must match the interface token the remote service checks.
        super(iBinder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
    }

    public final void zbc(zbr zbrVar, GoogleSignInOptions googleSignInOptions) throws RemoteException {
        Parcel parcel = zba();
        com.google.android.gms.internal.auth_api.zbc.zbd(parcel, zbrVar);
        com.google.android.gms.internal.auth_api.zbc.zbc(parcel, googleSignInOptions);
        zbb(103, parcel);
    }

    public final void zbd(zbr zbrVar, GoogleSignInOptions googleSignInOptions) throws RemoteException {
        Parcel parcel = zba();
        com.google.android.gms.internal.auth_api.zbc.zbd(parcel, zbrVar);
        com.google.android.gms.internal.auth_api.zbc.zbc(parcel, googleSignInOptions);
        zbb(102, parcel);
    }
}
