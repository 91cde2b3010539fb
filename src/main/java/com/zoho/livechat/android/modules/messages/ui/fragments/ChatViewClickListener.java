/*
 * Click listener with two untyped arguments whose meaning depends on an integer code. Code 0
 * removes the second argument, a view, from the first, a WindowManager. Any other code treats the
 * arguments as a ChatViewHolder and a ChatFragment and calls the fragment's edit/reply close
 * handler.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import android.view.View;
import android.view.WindowManager;

import com.zoho.livechat.android.ui.ChatViewHolder;

public final class ChatViewClickListener implements View.OnClickListener {
    public final int action;
    public final Object firstArg;
    public final Object secondArg;

    public ChatViewClickListener(int actionCode, Object first, Object second) {
        this.action = actionCode;
        this.firstArg = first;
        this.secondArg = second;
    }

    @Override
    public final void onClick(View view) {
        int currentAction = this.action;
        Object second = this.secondArg;
        Object first = this.firstArg;
        switch (currentAction) {
            case 0:
                ((WindowManager) first).removeView((View) second);
                return;
            default:
                ((ChatFragment) second).onEditReplyCloseClicked((ChatViewHolder) first, (ChatFragment) second, view);
                return;
        }
    }
}
