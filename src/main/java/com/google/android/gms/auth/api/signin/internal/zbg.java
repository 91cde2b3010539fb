/*
 * Pending sign-in call that keeps the Context and GoogleSignInOptions for its zbf callback.
 * doExecute casts the client to zbe, casts its service to zbs, and calls zbe with a new zbf and
 * the options. That callback later sets the result. If the call fails, createFailedResult yields a
 * result with a null account and the given status.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

final class zbg extends zbl {
    public final Context b;
    public final GoogleSignInOptions c;

    public zbg(GoogleApiClient googleApiClient, Context context, GoogleSignInOptions googleSignInOptions) {
        super(googleApiClient);
        this.b = context;
        this.c = googleSignInOptions;
    }

    @Override
    public final Result createFailedResult(Status status) {
        return new GoogleSignInResult(null, status);
    }

    /**
     * The two casts throw ClassCastException if the client is not a zbe or its service is not a
     * zbs.
     */
    @Override
    public final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        ((zbs) ((zbe) anyClient).getService()).zbe(new zbf(this), this.c);
    }
}
