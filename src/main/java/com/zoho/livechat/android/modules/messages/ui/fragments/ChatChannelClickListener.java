/*
 * Dialog click listener tied to a ChatFragment and a chat, where the constructor used decides what
 * a click does. The (fragment, chat) form sets code 0, which saves consent and joins the proactive
 * chat, while the (chat, fragment) form sets code 1, which just dismisses the dialog.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import android.content.DialogInterface;

import com.zoho.livechat.android.models.SalesIQChat;

public final class ChatChannelClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SalesIQChat chat;
    public final ChatFragment fragment;

    public ChatChannelClickListener(ChatFragment chatFragment, SalesIQChat lanlaNixChat) {
        this.action = 0;
        this.fragment = chatFragment;
        this.chat = lanlaNixChat;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int currentAction = this.action;
        ChatFragment chatFragment = this.fragment;
        SalesIQChat lanlaNixChat = this.chat;
        switch (currentAction) {
            case 0:
                chatFragment.saveConsentAndJoinProactiveChat(lanlaNixChat);
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }

    /**
     * The swapped argument order is what selects code 1, and that path reads neither the chat nor
     * the fragment.
     */
    public ChatChannelClickListener(SalesIQChat lanlaNixChat, ChatFragment chatFragment) {
        this.action = 1;
        this.chat = lanlaNixChat;
        this.fragment = chatFragment;
    }
}
