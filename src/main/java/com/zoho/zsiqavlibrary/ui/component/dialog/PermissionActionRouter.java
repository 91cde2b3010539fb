/*
 * Runs one permission or sheet action when invoked with no arguments, chosen by kind, with a
 * MutableState shared by all kinds. Kind 0 hides a bottom sheet in a coroutine and clears the
 * state once the sheet is no longer visible. Kinds 1 and 2 pass preferences with a callback or a
 * context to the floating-window permission helpers, and any other kind goes to onSettingsClick.
 * The three-argument constructor fixes kind 3 and the Function0, MutableState and Context trio
 * that the default branch casts to.
 */
package com.zoho.zsiqavlibrary.ui.component.dialog;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class PermissionActionRouter implements Function0 {

    public final int kind;

    public final Object firstArg;

    public final Object secondArg;

    public final MutableState state;

    /**
     * invoke casts the objects by kind: a CoroutineScope and SheetState for 0, SharedPreferences
     * and Function0 for 1, Context and SharedPreferences for 2.
     */
    public PermissionActionRouter(Object firstArg, Object secondArg, MutableState mutableState, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        MutableState state = this.state;
        Object second = this.secondArg;
        Object first = this.firstArg;
        switch (this.kind) {
            // The sheet hides, and leaves the composition once it is hidden.
            case 0:
                SheetState sheetState = (SheetState) second;
                // hide suspends, so it runs in a coroutine launched in the captured scope with
                // default start, and the state update waits for the returned Job to complete.
                BuildersKt.launch((CoroutineScope) first, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> sheetState.hide(continuation))
                        .invokeOnCompletion(cause -> {
                            // Visibility is checked on completion because hide has only then
                            // settled; if the sheet is still visible at that point, for example
                            // after a cancelled hide, the state keeps its old value.
                            if (!sheetState.isVisible()) state.setValue(false);
                            return Unit.INSTANCE;
                        });
                break;
            case 1:
                FloatingWindowPermissionKt.onNotNowClick(
                        (SharedPreferences) first, (Function0) second, state);
                break;
            case 2:
                FloatingWindowPermissionKt.onManageOverlayClick(
                        (Context) first, (SharedPreferences) second, state);
                break;
            default:
                ShowPermissionDialogKt.onSettingsClick(
                        (Function0) first, state, (Context) second);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Stores the same fields in the same slots the default branch reads, first as the Function0
     * and second as the Context.
     */
    public PermissionActionRouter(Function0 action, MutableState state, Context context) {
        this.kind = 3;
        this.firstArg = action;
        this.state = state;
        this.secondArg = context;
    }
}
