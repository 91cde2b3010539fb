/*
 * Runs one no-argument task chosen by kind, with two captured objects whose types depend on it.
 * The pair is a CallViewModel and a Context for the transfer item, a Function1 and the value to
 * give it for a picked reply, and a Function0 and a MutableState passed to onDeniedDismiss for any
 * other kind.
 */
package com.zoho.zsiqavlibrary.ui.component.dialog;

import kotlin.Unit;
import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.zoho.zsiqavlibrary.ui.main.CallViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DialogTaskRouter implements Function0 {

    public final int kind;

    public final Object firstArg;

    public final Object secondArg;

    /**
     * Nothing checks the objects against kind here; a wrong pairing only fails when invoke casts
     * them.
     */
    public DialogTaskRouter(int kind, Object firstArg, Object secondArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object invoke() {
        Object second = this.secondArg;
        Object first = this.firstArg;
        switch (this.kind) {
            // The call transfer item of the option menu.
            case 0:
                ((CallViewModel) first).onTransferClicked((Context) second);
                break;
            // A reply message is picked.
            case 1:
                ((Function1) first).invoke(second);
                // second goes to the callback without a cast, so whatever object was captured,
                // null included, is what it receives.
                break;
            default:
                ShowPermissionDialogKt.onDeniedDismiss((Function0) first, (MutableState) second);
                break;
        }
        return Unit.INSTANCE;
    }
}
