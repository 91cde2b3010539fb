/*
 * Routes clicks on ChatFragment's bottom-area views to fragment handlers by an integer code. Code
 * 0 and any code above 2 go to the composer click, code 1 to the scroll-to-end button, and code 2
 * to the hand-off-to-operator banner.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import android.view.View;

public final class ChatBottomViewClickListener implements View.OnClickListener {
    public final int action;
    public final ChatFragment fragment;

    public ChatBottomViewClickListener(int actionCode, ChatFragment chatFragment) {
        this.action = actionCode;
        this.fragment = chatFragment;
    }

    @Override
    public final void onClick(View view) {
        int currentAction = this.action;
        ChatFragment chatFragment = this.fragment;
        switch (currentAction) {
            case 0:
                chatFragment.onComposerClick(chatFragment, view);
                return;
            case 1:
                ChatFragment.handleScrollToEndFabClick(chatFragment, view);
                return;
            case 2:
                chatFragment.handleHandOffToOperatorBannerClick(view);
                return;
            // Unknown codes take the same composer path as code 0, so an unexpected code still
            // reaches a working handler.
            default:
                chatFragment.onComposerClick(chatFragment, view);
                return;
        }
    }
}
