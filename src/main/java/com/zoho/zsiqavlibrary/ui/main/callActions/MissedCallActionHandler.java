/*
 * Maps an id chosen at construction to one call action on the shared CallViewModel. The ids cover
 * re-initiating the call, opening chat, checking the alert and ending the call, changing the audio
 * type and toggling hold. Any id above 4 shows the more-actions dialog.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions;

import kotlin.Unit;
import com.zoho.zsiqavlibrary.ui.main.CallViewModel;
import com.zoho.zsiqavlibrary.ui.main.callActions.onGoingActions.OnGoingComponentsKt;
import com.zoho.zsiqavlibrary.ui.main.state.MissedCallState;

import kotlin.jvm.functions.Function1;

public final class MissedCallActionHandler implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int id;
    public final CallViewModel viewModel;

    public MissedCallActionHandler(CallViewModel viewModel, int id) {
        this.id = id;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int id = this.id;
        CallViewModel viewModel = this.viewModel;
        // Only id 4 reads the argument; every other id ignores it, so those callers may pass any
        // value, including null.
        switch (id) {
            case 0:
                viewModel.reInitiateCall();
                break;
            case 1:
                viewModel.openChatScreen(true);
                break;
            case 2:
                viewModel.checkAlertAndEndCall();
                break;
            case 3:
                viewModel.changeAudioType();
                break;
            // The value is the current hold state; the button toggles it.
            case 4:
                // For example, a value of true calls holdAction(false).
                viewModel.holdAction(!((Boolean) value).booleanValue());
                break;
            default:
                viewModel.showMoreCallActionDialog(true);
                break;
        }
        return Unit.INSTANCE;
    }
}
