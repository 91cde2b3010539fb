/*
 * Reacts to a ChatFragment dialog being dismissed, by an integer code. Code 0 finishes the hosting
 * activity, and every other code passes the fragment and the dialog to
 * handlePermissionDialogDismiss.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import android.content.DialogInterface;

public final class ChatDialogDismissListener implements DialogInterface.OnDismissListener {
    public final int action;
    public final ChatFragment fragment;

    public ChatDialogDismissListener(int actionCode, ChatFragment chatFragment) {
        this.action = actionCode;
        this.fragment = chatFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int currentAction = this.action;
        ChatFragment chatFragment = this.fragment;
        switch (currentAction) {
            case 0:
                // getActivity returns null once the fragment is detached, so this check keeps a
                // dismissal that arrives after detaching from throwing a NullPointerException.
                if (chatFragment.getActivity() != null) {
                    chatFragment.getActivity().finish();
                }
                return;
            // Codes 1, 2 and any other code all take the same permission-dismiss path.
            case 1:
                chatFragment.handlePermissionDialogDismiss(chatFragment, dialogInterface);
                return;
            case 2:
                chatFragment.handlePermissionDialogDismiss(chatFragment, dialogInterface);
                return;
            default:
                chatFragment.handlePermissionDialogDismiss(chatFragment, dialogInterface);
                return;
        }
    }
}
