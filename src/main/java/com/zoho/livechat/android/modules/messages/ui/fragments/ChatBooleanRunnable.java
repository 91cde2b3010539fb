/*
 * Posts a deferred ChatFragment UI update that carries one boolean: code 0 sets the send button
 * state from it, and any other code passes it to hideBottomView.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

public final class ChatBooleanRunnable implements Runnable {
    public final int action;
    /**
     * The value is captured when the runnable is built, so the one applied is the value at posting
     * time, not at run time.
     */
    public final boolean flag;
    public final ChatFragment fragment;

    public ChatBooleanRunnable(boolean value, ChatFragment chatFragment, int actionCode) {
        this.action = actionCode;
        this.flag = value;
        this.fragment = chatFragment;
    }

    @Override
    public final void run() {
        int currentAction = this.action;
        ChatFragment chatFragment = this.fragment;
        boolean value = this.flag;
        switch (currentAction) {
            case 0:
                chatFragment.setSendInputButtonState(value);
                return;
            default:
                chatFragment.hideBottomView(chatFragment, value);
                return;
        }
    }
}
