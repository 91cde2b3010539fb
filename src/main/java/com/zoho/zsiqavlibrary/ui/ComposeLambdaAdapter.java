package com.zoho.zsiqavlibrary.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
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
        // Each case composes its composable again with the flags it was first composed with.
        Composer composer = (Composer) o;
        int changed = RecomposeScopeImplKt.updateChangedFlags(arg | 1);
        switch (kind) {
            case CALL_ACTIVITY_PERMISSION_DIALOG:
                ((CallActivity) target).ShowPermissionDialog(composer, changed);
                break;
            case COMP_VISITOR_PROFILE:
                VisitorProfileImageKt.VisitorProfileImage(target, composer, changed);
                break;
            case COMP_RECOMPOSE_HEADER_TITLE:
                CustomReplayMessageDialogKt.HeaderTitle((Context) target, composer, changed);
                break;
            case COMP_ON_GOING_CALL_ACTIONS:
                OnGoingCallActionsKt.OnGoingCallActions((Function0) target, composer, changed);
                break;
            default:
                OnGoingCallActionsKt.OnGoingActions((Function3) target, composer, changed);
                break;
        }
        return Unit.INSTANCE;
    }
}
