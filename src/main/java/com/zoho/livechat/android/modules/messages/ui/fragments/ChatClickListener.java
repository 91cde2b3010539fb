/*
 * Click listener that hides the soft keyboard for the clicked view when built with code 0, and
 * shows it for any other code.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import com.zoho.livechat.android.utils.LiveChatUtil;

import android.view.View;

public final class ChatClickListener implements View.OnClickListener {
    /**
     * The only state; it is fixed at construction.
     */
    public final int action;

    public ChatClickListener(int actionCode) {
        this.action = actionCode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LiveChatUtil.hideKeyboard(view);
                return;
            default:
                LiveChatUtil.showKeyboard(view);
                return;
        }
    }
}
