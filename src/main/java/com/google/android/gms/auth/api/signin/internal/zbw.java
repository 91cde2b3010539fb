/*
 * Loader callbacks bound to one SignInHubActivity. The loader is a zbc built over every current
 * GoogleApiClient. When it finishes, the activity takes its result code and data from k and l and
 * closes itself. Reset does nothing.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

final class zbw implements LoaderManager.LoaderCallbacks<Void> {
    public final SignInHubActivity a;

    public zbw(SignInHubActivity signInHubActivity) {
        this.a = signInHubActivity;
    }

    @Override // androidx.loader.app.LoaderManager.LoaderCallbacks
    public final Loader<Void> onCreateLoader(int i, Bundle bundle) {
        return new zbc(this.a, GoogleApiClient.getAllClients());
    }

    @Override // androidx.loader.app.LoaderManager.LoaderCallbacks
    public final void onLoadFinished(Loader<Void> loader, Void result) {
        SignInHubActivity signInHubActivity = this.a;
        // setResult must run before finish() for the code and data to reach the calling activity.
        signInHubActivity.setResult(SignInHubActivity.k(signInHubActivity), SignInHubActivity.l(signInHubActivity));
        signInHubActivity.finish();
    }

    @Override // androidx.loader.app.LoaderManager.LoaderCallbacks
    public final void onLoaderReset(Loader<Void> loader) {
    }
}
