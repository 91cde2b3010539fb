package com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions;

import androidx.compose.runtime.State;

import com.zoho.zsiqavlibrary.ui.main.CallViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * target must be a Function0 for id 0 and a State for any other id. The Boolean argument goes to
 * open-chat or mute accordingly.
 */
public final class OnGoingStateHandler implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int id;
    public final CallViewModel viewModel;
    public final Object target;

    public OnGoingStateHandler(CallViewModel viewModel, Object target, int id) {
        this.id = id;
        this.viewModel = viewModel;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int id = this.id;
        CallViewModel viewModel = this.viewModel;
        Object target = this.target;
        // A target of the wrong type is not caught at construction. It fails with
        // ClassCastException only when invoke() runs.
        switch (id) {
            case 0:
                return OnGoingComponentsKt.invokeOpenChatScreen(viewModel, (Function0) target, ((Boolean) value).booleanValue());
            default:
                return OnGoingComponentsKt.invokeMuteCall(viewModel, (State) target, ((Boolean) value).booleanValue());
        }
    }
}
