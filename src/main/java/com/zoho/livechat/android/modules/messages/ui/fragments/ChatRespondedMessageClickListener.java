/*
 * Dialog click listener for a reply to a responded message in ChatFragment. It carries the
 * responded message and the text, and by an integer code passes both, with the dialog and the
 * button index, to the send-message consent accept handler for code 0 or to the suggestion confirm
 * handler for any other code.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import android.content.DialogInterface;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class ChatRespondedMessageClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ChatFragment fragment;
    public final Message.RespondedMessage respondedMessage;
    /**
     * The text and the responded message are fixed at construction, so a click forwards what was
     * captured when the dialog was built.
     */
    public final String text;

    public ChatRespondedMessageClickListener(ChatFragment chatFragment, Message.RespondedMessage respondedMessage, String text, int actionCode) {
        this.action = actionCode;
        this.fragment = chatFragment;
        this.respondedMessage = respondedMessage;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int currentAction = this.action;
        ChatFragment chatFragment = this.fragment;
        Message.RespondedMessage respondedMessage = this.respondedMessage;
        switch (currentAction) {
            case 0:
                ChatFragment.onSendMessageConsentAccept(chatFragment, respondedMessage, text, dialogInterface, i);
                return;
            default:
                chatFragment.onSuggestionConfirm(chatFragment, respondedMessage, text, dialogInterface, i);
                return;
        }
    }
}
