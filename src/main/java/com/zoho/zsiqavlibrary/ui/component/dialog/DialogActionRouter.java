/*
 * Runs one view-model action when invoked with no arguments, chosen by kind. Kinds 0 to 2 clear
 * the end-call alert or option-menu flag, kind 1 also ends the call, kind 3 goes to
 * onPermissionSettingsClicked, and every other kind goes to onCloseScreenClicked.
 */
package com.zoho.zsiqavlibrary.ui.component.dialog;

import kotlin.Unit;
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
        CallViewModel viewModel = this.viewModel;
        switch (this.kind) {
            // The end alert is dismissed.
            case 0:
                viewModel.setShowEndCallAlert(false);
                break;
            // The end alert is confirmed.
            case 1:
                // The alert flag is cleared before closeScreenAndEndCall runs, so the alert is
                // already marked hidden when ending starts.
                viewModel.setShowEndCallAlert(false);
                viewModel.closeScreenAndEndCall();
                break;
            // The option menu is dismissed.
            case 2:
                viewModel.setShowOptionMenuBottomSheet(false);
                break;
            case 3:
                ShowPermissionDialogKt.onPermissionSettingsClicked(viewModel);
                break;
            // Negative kinds and any kind above 3 end up here.
            default:
                ShowPermissionDialogKt.onCloseScreenClicked(viewModel);
                break;
        }
        return Unit.INSTANCE;
    }
}
