package com.zoho.zsiqavlibrary.ui.component.dialog;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.zoho.zsiqavlibrary.ui.main.CallViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DialogTaskRouter implements Function0 {

    public final int kind;

    public final Object firstArg;

    public final Object secondArg;

    public DialogTaskRouter(int kind, Object firstArg, Object secondArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object second = this.secondArg;
        Object first = this.firstArg;
        switch (i) {
            case 0:
                return OptionalMenuBottomSheetKt$OptionalMenuBottomSheet$3.transferClicked(
                        (CallViewModel) first, (Context) second);
            case 1:
                // The order is swapped for kind 1: the String comes from secondArg and the
                // callback from firstArg.
                return CustomReplayMessageDialogKt.onReplyTextClick(
                        (String) second, (Function1) first);
            default:
                return ShowPermissionDialogKt.onDeniedDismiss((Function0) first, (MutableState) second);
        }
    }
}
