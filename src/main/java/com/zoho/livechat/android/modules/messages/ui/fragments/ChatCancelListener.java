/*
 * Handles a ChatFragment consent pop-up being cancelled, forwarding the stored text and the dialog
 * to a handler picked by an integer code. Code 1 goes to the send-message consent cancel handler,
 * and code 0 and any other code go to the GDPR consent pop-up dismiss handler.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import android.content.DialogInterface;

public final class ChatCancelListener implements DialogInterface.OnCancelListener {
    public final int action;
    public final ChatFragment fragment;
    /**
     * Handed unchanged to whichever handler runs; the listener itself does not read it.
     */
    public final String text;

    public ChatCancelListener(ChatFragment chatFragment, String text, int actionCode) {
        this.action = actionCode;
        this.fragment = chatFragment;
        this.text = text;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int currentAction = this.action;
        ChatFragment chatFragment = this.fragment;
        switch (currentAction) {
            case 0:
                ChatFragment.askGdprConsentPopUpDismiss(chatFragment, text, dialogInterface);
                return;
            case 1:
                ChatFragment.onSendMessageConsentCancel(chatFragment, text, dialogInterface);
                return;
            default:
                ChatFragment.askGdprConsentPopUpDismiss(chatFragment, text, dialogInterface);
                return;
        }
    }
}
