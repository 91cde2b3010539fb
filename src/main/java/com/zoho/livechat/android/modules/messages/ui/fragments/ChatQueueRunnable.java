/*
 * Deferred ChatFragment task picked by an integer code. Code 0 updates the chat window width, code
 * 1 refreshes the message width, code 2 refreshes the chat list, and any other code runs the
 * queue-finish timer task for the fragment.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

public final class ChatQueueRunnable implements Runnable {
    public final int action;
    public final ChatFragment fragment;

    public ChatQueueRunnable(int actionCode, ChatFragment chatFragment) {
        this.action = actionCode;
        this.fragment = chatFragment;
    }

    @Override
    public final void run() {
        int currentAction = this.action;
        ChatFragment chatFragment = this.fragment;
        switch (currentAction) {
            case 0:
                ChatFragment.updateChatWindowWidth(chatFragment);
                return;
            case 1:
                chatFragment.refreshMessageWidth(chatFragment);
                return;
            case 2:
                chatFragment.refreshChatList();
                return;
            default:
                // Called through the Kotlin companion object, so no QueueFinishTimerTask instance
                // is needed here.
                QueueFinishTimerTask.Companion.runQueueTimerTask(chatFragment);
                return;
        }
    }
}
