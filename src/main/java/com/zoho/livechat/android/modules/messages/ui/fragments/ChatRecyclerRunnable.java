/*
 * Deferred scroll of a RecyclerView to an adapter position: code 0 jumps there at once with
 * scrollToPosition, and any other code animates the scroll with smoothScrollToPosition.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

public final class ChatRecyclerRunnable implements Runnable {
    public final int action;
    public final RecyclerView recyclerView;
    /**
     * Adapter position of the target item, not a pixel offset; it is captured at construction.
     */
    public final int value;

    public ChatRecyclerRunnable(RecyclerView recyclerView, int value, int actionCode) {
        this.action = actionCode;
        this.recyclerView = recyclerView;
        this.value = value;
    }

    @Override
    public final void run() {
        int currentAction = this.action;
        int currentValue = this.value;
        RecyclerView recyclerView = this.recyclerView;
        switch (currentAction) {
            case 0:
                recyclerView.scrollToPosition(currentValue);
                return;
            default:
                recyclerView.smoothScrollToPosition(currentValue);
                return;
        }
    }
}
