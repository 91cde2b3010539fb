package com.zoho.zsiqavlibrary.ui.component.dialog;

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

    public PermissionActionRouter(Object firstArg, Object secondArg, MutableState mutableState, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        MutableState state = this.state;
        Object second = this.secondArg;
        Object first = this.firstArg;
        // Types depend on kind: 0 takes CoroutineScope and SheetState, 1 takes SharedPreferences
        // and Function0, 2 takes Context and SharedPreferences. Any other value takes Function0
        // and Context.
        switch (i) {
            case 0:
                return OptionalMenuBottomSheetKt$FullScreenEdgeToEdgeBottomSheet$3.closeSheet(
                        (CoroutineScope) first, (SheetState) second, state);
            case 1:
                return FloatingWindowPermissionKt.onNotNowClick(
                        (SharedPreferences) first, (Function0) second, state);
            case 2:
                return FloatingWindowPermissionKt.onManageOverlayClick(
                        (Context) first, (SharedPreferences) second, state);
            default:
                return ShowPermissionDialogKt.onSettingsClick(
                        (Function0) first, state, (Context) second);
        }
    }

    /**
     * Shortcut for kind 3. It stores the action as firstArg and the context as secondArg, the
     * order the default case casts them in.
     */
    public PermissionActionRouter(Function0 action, MutableState state, Context context) {
        this.kind = 3;
        this.firstArg = action;
        this.state = state;
        this.secondArg = context;
    }
}
