package com.zoho.livechat.android.modules.messages.ui.fragments;

import android.content.DialogInterface;

/**
 * Dialog click listener holding only the fragment. The action code picks among six handlers and
 * passes the button index through.
 */
public final class ChatDialogOptionsClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ChatFragment fragment;

    public ChatDialogOptionsClickListener(int actionCode, ChatFragment chatFragment) {
        this.action = actionCode;
        this.fragment = chatFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int currentAction = this.action;
        ChatFragment chatFragment = this.fragment;
        switch (currentAction) {
            case 0:
                ChatFragment$filePickerResultLauncher$1$1$1$2.onFilePickerDialogClick(chatFragment, dialogInterface, i);
                return;
            case 1:
                ChatFragment$mobilistenBroadcastReceiver$1$onReceive$1$13.onReceiverDialogClick(chatFragment, dialogInterface, i);
                return;
            case 2:
                ChatFragment.onFragmentDialogClickAction2(chatFragment, dialogInterface, i);
                return;
            case 3:
                ChatFragment.onFragmentDialogClickAction3(chatFragment, dialogInterface, i);
                return;
            case 4:
                ChatFragment.onFragmentDialogClickAction4(chatFragment, dialogInterface, i);
                return;
            // Covers code 5 and any value outside 0 to 4.
            default:
                ChatFragment.onFragmentDialogClickAction5(chatFragment, dialogInterface, i);
                return;
        }
    }
}
