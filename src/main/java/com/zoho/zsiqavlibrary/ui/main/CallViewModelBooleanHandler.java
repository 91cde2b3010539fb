package com.zoho.zsiqavlibrary.ui.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CallViewModelBooleanHandler implements Function1 {
    // Selects which lambda body invoke() runs.
    public final int id;
    public final CallViewModel viewModel;

    public CallViewModelBooleanHandler(CallViewModel viewModel, int id) {
        this.id = id;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int id = this.id;
        CallViewModel viewModel = this.viewModel;
        // The value is unboxed before the switch, so a null or non-Boolean argument fails for
        // every id.
        boolean booleanValue = ((Boolean) value).booleanValue();
        // Id 0 shows the reply dialog, and ids 1 and 2 hand the result to the view model. Any
        // other id acts as 2.
        switch (id) {
            // The reply button of an incoming call.
            case 0:
                viewModel.showReplyMessageDialog(true);
                break;
            // The answer to the host's permission dialog.
            case 1:
                viewModel.handlePermissionAlertResult(booleanValue);
                break;
            // The answer to the host's recording consent dialog.
            default:
                viewModel.handleRecordingConsentResult(booleanValue);
                break;
        }
        return Unit.INSTANCE;
    }
}
