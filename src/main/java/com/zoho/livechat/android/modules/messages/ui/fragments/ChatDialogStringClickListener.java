/*
 * Handles clicks on ChatFragment's consent and confirmation dialogs, forwarding a stored string,
 * the dialog and the clicked button to a handler picked by an integer code. Code 0 sends a consent
 * request itself. Codes 1 to 7 and any other code call one of three fragment handlers: chat-view
 * consent, send confirmation, or the positive GDPR consent pop-up action.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import com.zoho.livechat.android.api.GDPRTranslationConsent;

import android.content.DialogInterface;

public final class ChatDialogStringClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ChatFragment fragment;
    public final String text;

    public ChatDialogStringClickListener(ChatFragment chatFragment, String text, int actionCode) {
        this.action = actionCode;
        this.fragment = chatFragment;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int currentAction = this.action;
        ChatFragment chatFragment = this.fragment;
        switch (currentAction) {
            case 0:
                // The visitor id is null when the fragment has no chat. The request passes false
                // as its last argument, while ReceiverDialogClickListener passes true.
                new GDPRTranslationConsent(chatFragment.getLanlaNixChat() != null ? chatFragment.getLanlaNixChat().getVisitorid() : null, text, false).request();
                return;
            case 1:
                // Codes 1 and 4 share this handler, codes 3 and 5 share onSendConfirmationClick,
                // and codes 2, 6, 7 and unknown codes share askGdprConsentPopUpPositive.
                ChatFragment.onChatViewConsentClick(chatFragment, text, dialogInterface, i);
                return;
            case 2:
                ChatFragment.askGdprConsentPopUpPositive(chatFragment, text, dialogInterface, i);
                return;
            case 3:
                ChatFragment.onSendConfirmationClick(chatFragment, text, dialogInterface, i);
                return;
            case 4:
                ChatFragment.onChatViewConsentClick(chatFragment, text, dialogInterface, i);
                return;
            case 5:
                ChatFragment.onSendConfirmationClick(chatFragment, text, dialogInterface, i);
                return;
            case 6:
                ChatFragment.askGdprConsentPopUpPositive(chatFragment, text, dialogInterface, i);
                return;
            case 7:
                ChatFragment.askGdprConsentPopUpPositive(chatFragment, text, dialogInterface, i);
                return;
            default:
                ChatFragment.askGdprConsentPopUpPositive(chatFragment, text, dialogInterface, i);
                return;
        }
    }
}
