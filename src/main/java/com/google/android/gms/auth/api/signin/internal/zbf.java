/*
 * Callback that completes a zbg sign-in operation. A non-null account is first passed, together
 * with zbg's stored context and options, to zbn.zbc(...).zbe. A GoogleSignInResult carrying the
 * account and status is then set on the operation.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

final class zbf extends zba {
    public final zbg a;

    public zbf(zbg operation) {
        this.a = operation;
    }

    @Override
    public final void zbd(GoogleSignInAccount googleSignInAccount, Status status) throws RemoteException {
        zbg signInOperation = this.a;
        if (googleSignInAccount != null) {
            com.google.android.gms.auth.api.signin.internal.zbn.zbc(signInOperation.b).zbe(signInOperation.c, googleSignInAccount);
        }
        // Runs whether or not the account is null, so a failed sign-in still completes the
        // operation, with a null account and the failing status.
        signInOperation.setResult(new GoogleSignInResult(googleSignInAccount, status));
    }
}
