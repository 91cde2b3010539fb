package com.zoho.zsiqavlibrary.ui;

import android.content.Context;

import androidx.compose.runtime.Composer;

import com.zoho.zsiqavlibrary.ui.component.VisitorProfileImageKt;
import com.zoho.zsiqavlibrary.ui.component.dialog.CustomReplayMessageDialogKt;
import com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions.OnGoingCallActionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/** A {@link Function2} taking a {@link Composer} and an int that dispatches to a composable chosen by {@code kind}. */
public final class ComposeLambdaAdapter implements Function2 {
    private static final int CALL_ACTIVITY_PERMISSION_DIALOG = 0;

    private static final int COMP_VISITOR_PROFILE = 1;

    private static final int COMP_RECOMPOSE_HEADER_TITLE = 2;

    private static final int COMP_ON_GOING_CALL_ACTIONS = 3;

    public final int kind;
    /**
     * Its real type depends on kind: CallActivity for 0, Context for 2, Function0 for 3, Function3
     * for any value other than 0 to 3. A mismatch throws ClassCastException on invoke.
     */
    public final Object target;
    public final int arg;

    /**
     * Parameter order is target, arg, kind, unlike the field order. Swapping arg and kind still
     * compiles but picks the wrong composable.
     */
    public ComposeLambdaAdapter(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // o must be the Composer and o1 the Integer; both are cast without checks.
        switch (kind) {
            case CALL_ACTIVITY_PERMISSION_DIALOG:
                return CallActivity.composePermissionDialog(
                        (CallActivity) target,
                        arg,
                        (Composer) o,
                        (Integer) o1);
            case COMP_VISITOR_PROFILE:
                return VisitorProfileImageKt.invokeVisitorProfileImage(
                        target,
                        arg,
                        (Composer) o,
                        (Integer) o1);
            case COMP_RECOMPOSE_HEADER_TITLE:
                return CustomReplayMessageDialogKt.recomposeHeaderTitle(
                        (Context) target,
                        arg,
                        (Composer) o,
                        (Integer) o1);
            case COMP_ON_GOING_CALL_ACTIONS:
                return OnGoingCallActionsKt.recomposeOnGoingCallActions(
                        (Function0) target,
                        arg,
                        (Composer) o,
                        (Integer) o1);
            default:
                return OnGoingCallActionsKt.recomposeOnGoingActions(
                        (Function3) target,
                        arg,
                        (Composer) o,
                        (Integer) o1);
        }
    }
}
