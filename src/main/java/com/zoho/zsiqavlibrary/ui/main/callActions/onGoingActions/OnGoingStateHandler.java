package com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions;

import kotlin.Unit;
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
            // The chat button opens the chat and leaves the call screen.
            case 0:
                viewModel.openChatScreen(false);
                ((Function0) target).invoke();
                break;
            // The mute button passes the mute state it showed.
            default:
                viewModel.muteCall(((Boolean) ((State) target).getValue()).booleanValue());
                break;
        }
        return Unit.INSTANCE;
    }
}
