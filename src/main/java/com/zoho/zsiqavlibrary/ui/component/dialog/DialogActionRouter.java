package com.zoho.zsiqavlibrary.ui.component.dialog;

import com.zoho.zsiqavlibrary.ui.main.CallViewModel;

import kotlin.jvm.functions.Function0;

public final class DialogActionRouter implements Function0 {

    public final int kind;

    public final CallViewModel viewModel;

    public DialogActionRouter(CallViewModel callViewModel, int kind) {
        this.kind = kind;
        this.viewModel = callViewModel;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        CallViewModel viewModel = this.viewModel;
        // Kinds 0 to 3 each pick one action. Any other value, not just 4, runs the close-screen
        // action, so an unknown kind is never rejected.
        switch (i) {
            case 0:
                return CallEndAlertDialogKt.dismissEndCallAlert(viewModel);
            case 1:
                return CallEndAlertDialogKt.endCallAndCloseScreen(viewModel);
            case 2:
                return OptionalMenuBottomSheetKt.hideOptionMenu(viewModel);
            case 3:
                return ShowPermissionDialogKt.onPermissionSettingsClicked(viewModel);
            default:
                return ShowPermissionDialogKt.onCloseScreenClicked(viewModel);
        }
    }
}
