/*
 * Loader callbacks for SignInHubActivity. They create a zbc loader over all registered
 * GoogleApiClient instances and, once it finishes, set the activity's result from two values read
 * from the activity and close it.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import androidx.loader.app.LoaderManager;

import androidx.loader.content.Loader;

final class zbw implements LoaderManager.LoaderCallbacks {
    final SignInHubActivity zba;

    public zbw(SignInHubActivity signInHubActivity, zbv zbvVar) {
        this.zba = signInHubActivity;
    }

    @Override
    public final Loader onCreateLoader(int i, Bundle bundle) {
        return new zbc(this.zba, GoogleApiClient.getAllClients());
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    @Override
    public final void onLoadFinished(Loader loader, Object obj) {
        // zbc always returns null, so this cast always yields null.
        Void result = (Void) obj;
        SignInHubActivity signInHubActivity = this.zba;
        signInHubActivity.setResult(SignInHubActivity.zba(signInHubActivity), SignInHubActivity.zbb(this.zba));
        // setResult is called before finish so the result is in place when the activity closes.
        this.zba.finish();
    }
}
