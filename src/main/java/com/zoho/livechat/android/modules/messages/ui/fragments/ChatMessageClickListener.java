/*
 * Dialog click listener for bot file uploads in ChatFragment. It holds the message the dialog is
 * about and, by an integer code, hands the message, the dialog and the clicked button to the
 * upload dialog click handler for code 0, the retry handler for code 1, or the dismiss handler for
 * any other code.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import android.content.DialogInterface;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class ChatMessageClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ChatFragment fragment;
    /**
     * Captured when the dialog is built, so a click always acts on that message even if the
     * fragment has moved on to another one.
     */
    public final Message message;

    public ChatMessageClickListener(ChatFragment chatFragment, Message message, int actionCode) {
        this.action = actionCode;
        this.fragment = chatFragment;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int currentAction = this.action;
        Message message = this.message;
        ChatFragment chatFragment = this.fragment;
        switch (currentAction) {
            case 0:
                ChatFragment.onBotFileUploadDialogClick(chatFragment, message, dialogInterface, i);
                return;
            case 1:
                ChatFragment.onBotFileUploadRetryClick(chatFragment, message, dialogInterface, i);
                return;
            default:
                ChatFragment.onBotFileUploadDismissClick(chatFragment, message, dialogInterface, i);
                return;
        }
    }
}
