/*
 * Dialog click listener that, when its flag is set, sends a consent request with the stored text
 * for the visitor of the fragment's chat, passing true as the request's last argument.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import android.content.DialogInterface;

import com.zoho.livechat.android.api.GDPRTranslationConsent;

public final class ReceiverDialogClickListener implements DialogInterface.OnClickListener {
    public final boolean flag;
    public final ChatFragment fragment;
    public final String text;

    public ReceiverDialogClickListener(ChatFragment chatFragment, boolean value, String text) {
        this.flag = value;
        this.fragment = chatFragment;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ChatFragment chatFragment = this.fragment;
        // Consent is only reported when it was asked for; with the plain Okay variant the click
        // does nothing.
        if (this.flag) {
            // The visitor id falls back to null when the fragment has no chat, and the request is
            // still sent.
            new GDPRTranslationConsent(chatFragment.getLanlaNixChat() != null ? chatFragment.getLanlaNixChat().getVisitorid() : null, text, true).request();
        }
    }
}
