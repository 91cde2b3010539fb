/*
 * Deferred scroll or callback for the chat list, picked by an integer code. Code 0 jumps to the
 * position with a pixel offset through the LinearLayoutManager. Code 1 animates through the
 * RecyclerView when enabled is true and otherwise makes the same offset jump. Any other code just
 * invokes the callback if one is set. Fields a branch does not read can be null for that code.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

public final class ChatSmoothScrollRunnable implements Runnable {
    public final int action;
    public final Function0 callback;
    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    public final int offset;
    public final int position;
    public final boolean enabled;

    public ChatSmoothScrollRunnable(int position, RecyclerView recyclerView, boolean enabled, LinearLayoutManager linearLayoutManager, int offset, Function0 function0, int actionCode) {
        this.action = actionCode;
        this.position = position;
        this.recyclerView = recyclerView;
        this.enabled = enabled;
        this.layoutManager = linearLayoutManager;
        this.offset = offset;
        this.callback = function0;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                int currentPosition = this.position;
                int currentOffset = this.offset;
                Function0 function0 = this.callback;
                // The offset is the pixel distance from the RecyclerView's start edge to the
                // item's start edge, so position 12 with offset 40 puts item 12 forty pixels below
                // the top.
                this.layoutManager.scrollToPositionWithOffset(currentPosition, currentOffset);
                return;
            }
            case 1: {
                int currentPosition = this.position;
                int currentOffset = this.offset;
                Function0 function0 = this.callback;
                // smoothScrollToPosition takes no offset, so the animated path brings the item
                // into view but ignores offset; with enabled false the jump is immediate and
                // honours the offset.
                if (this.enabled) {
                    this.recyclerView.smoothScrollToPosition(currentPosition);
                } else {
                    this.layoutManager.scrollToPositionWithOffset(currentPosition, currentOffset);
                }
                return;
            }
            default: {
                int currentPosition = this.position;
                int currentOffset = this.offset;
                Function0 function0 = this.callback;
                if (function0 != null) {
                    function0.invoke();
                }
                return;
            }
        }
    }
}
