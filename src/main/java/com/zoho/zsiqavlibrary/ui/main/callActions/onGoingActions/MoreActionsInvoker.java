/*
 * Wraps a no-argument action so that running the wrapper first invokes that action and then opens
 * the chat screen with true on the view model.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions;

import kotlin.Unit;
import com.zoho.zsiqavlibrary.ui.main.CallViewModel;

import kotlin.jvm.functions.Function0;

public final class MoreActionsInvoker implements Function0 {
    public final Function0 action;
    public final CallViewModel viewModel;

    public MoreActionsInvoker(Function0 action, CallViewModel viewModel) {
        this.action = action;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The wrapped action runs before the chat opens; if it throws, openChatScreen is never
        // reached.
        this.action.invoke();
        this.viewModel.openChatScreen(true);
        return Unit.INSTANCE;
    }
}
