/*
 * A no-argument action that writes a boolean into the captured MutableState: true for kind 0 and
 * false for every other kind. Invoking it again just writes the same value again.
 */
package com.zoho.zsiqavlibrary.ui.component.dialog;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class MutableStateActionRouter implements Function0 {

    public final int kind;

    public final MutableState state;

    public MutableStateActionRouter(MutableState mutableState, int kind) {
        this.kind = kind;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        MutableState state = this.state;
        switch (this.kind) {
            case 0:
                state.setValue(true);
                break;
            // Negative kinds also reach this branch and clear the state.
            default:
                state.setValue(false);
                break;
        }
        return Unit.INSTANCE;
    }
}
