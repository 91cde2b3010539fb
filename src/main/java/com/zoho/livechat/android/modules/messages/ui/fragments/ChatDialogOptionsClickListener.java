/*
 * Handles dialog button clicks for ChatFragment by an integer code. Code 0 dismisses the dialog
 * and then opens the file picker. Codes 2 and 3 pass the dialog and the button index to the
 * email-transcript confirm and dismiss handlers. Codes 1 and 4 and any other code just dismiss.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import android.content.DialogInterface;

public final class ChatDialogOptionsClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ChatFragment fragment;

    public ChatDialogOptionsClickListener(int actionCode, ChatFragment chatFragment) {
        this.action = actionCode;
        this.fragment = chatFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int currentAction = this.action;
        ChatFragment chatFragment = this.fragment;
        switch (currentAction) {
            case 0:
                // The dialog is dismissed before the picker opens, so it does not stay on screen
                // behind the picker.
                dialogInterface.dismiss();
                chatFragment.openFilePicker();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                chatFragment.onEmailTranscriptConfirm(chatFragment, dialogInterface, i);
                return;
            case 3:
                chatFragment.onEmailTranscriptDismiss(dialogInterface, i);
                return;
            case 4:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
