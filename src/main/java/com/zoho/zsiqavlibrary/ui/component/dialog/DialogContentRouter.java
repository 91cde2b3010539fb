/*
 * Restarts one of three composables that each take two captured objects and a Function0: the
 * reply-message dialog for kind 0, StatusBarScreen for kind 1, and the main screen's BottomSection
 * for any other kind. The four-argument constructor always sets kind 0 and types the objects as a
 * message list and a Function1. The five-argument constructor accepts any kind and leaves the
 * caller to pass matching objects. invoke casts firstArg and secondArg to the chosen target's
 * types, so a mismatch fails with ClassCastException only when the composable restarts.
 */
package com.zoho.zsiqavlibrary.ui.component.dialog;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;

import com.zoho.zsiqavlibrary.ui.component.statusBar.StatusBarScreenKt;
import com.zoho.zsiqavlibrary.ui.main.CallViewModel;
import com.zoho.zsiqavlibrary.ui.main.MainScreenKt;
import com.zoho.zsiqavlibrary.ui.main.state.CallState;
import com.zoho.zsiqcore.av.config.StatusBarConfig;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DialogContentRouter implements Function2 {

    public final int kind;

    public final Object firstArg;

    public final Object secondArg;

    /**
     * Despite its name, it is passed in third place to every target, StatusBarScreen and
     * BottomSection included.
     */
    public final Function0 onDismiss;

    public final int changed;

    public DialogContentRouter(ArrayList messages, Function0 onDismiss, Function1 onSubmit, int changed) {
        this.kind = 0;
        this.firstArg = messages;
        this.onDismiss = onDismiss;
        this.secondArg = onSubmit;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object pair, Object obj) {
        Composer composer = (Composer) pair;
        int intValue = ((Integer) obj).intValue();
        // Bit 0 is ORed in before updateChangedFlags, so a stored 4 is sent on as 5; the runtime's
        // own Integer is not used for this.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        switch (this.kind) {
            case 0:
                CustomReplayMessageDialogKt.CustomReplyMessageDialog((ArrayList) this.firstArg,
                        this.onDismiss, (Function1) this.secondArg, composer, flags);
                break;
            case 1:
                StatusBarScreenKt.StatusBarScreen((StatusBarConfig) this.firstArg,
                        (CallState) this.secondArg, this.onDismiss, composer, flags);
                break;
            default:
                MainScreenKt.BottomSection((BoxScope) this.firstArg,
                        (CallViewModel) this.secondArg, this.onDismiss, composer, flags);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Parameter order is firstArg, secondArg, Function0, changed, kind, with kind last, unlike the
     * kind-second order of ComposableRouterPair.
     */
    public DialogContentRouter(Object firstArg, Object secondArg, Function0 function0, int changed,
            int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.onDismiss = function0;
        this.changed = changed;
    }
}
