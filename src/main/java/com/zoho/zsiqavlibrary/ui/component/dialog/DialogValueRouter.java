package com.zoho.zsiqavlibrary.ui.component.dialog;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function1;

public final class DialogValueRouter implements Function1 {

    public final int kind;

    public final Object target;

    public DialogValueRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        Object target = this.target;
        // Kind 0 expects a String argument and a Function1 target. Any other kind expects an
        // IntSize argument and a MutableState target, and a mismatch fails at call time.
        switch (this.kind) {
            // A reply message row hands its text to the dialog's callback.
            case 0:
                ((Function1) target).invoke(obj);
                break;
            // The option menu keeps its measured size.
            default:
                ((MutableState) target).setValue(obj);
                break;
        }
        return Unit.INSTANCE;
    }
}
