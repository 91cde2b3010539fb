package com.zoho.livechat.android.modules.messages.ui.fragments;

import android.content.DialogInterface;

/**
 * Dialog click listener carrying the fragment and one string. The action code, fixed at
 * construction, selects one of nine handlers.
 */
public final class ChatDialogStringClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ChatFragment fragment;
    public final String text;

    public ChatDialogStringClickListener(ChatFragment chatFragment, String str, int actionCode) {
        this.action = actionCode;
        this.fragment = chatFragment;
        this.text = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int currentAction = this.action;
        String str = this.text;
        ChatFragment chatFragment = this.fragment;
        // Codes 0 through 7 each have their own handler. Code 8 and any out-of-range code fall
        // through to the default. The string is passed on unchecked, so a null reaches the handler
        // as is.
        switch (currentAction) {
            case 0:
                ChatFragment$mobilistenBroadcastReceiver$1$onReceive$1.onTranslateConsentDeclined(chatFragment, str, dialogInterface, i);
                return;
            case 1:
                ChatFragment$onClick$2.onConsentDialogClick(chatFragment, str, dialogInterface, i);
                return;
            case 2:
                ChatFragment.onStringDialogClickAction2(chatFragment, str, dialogInterface, i);
                return;
            case 3:
                ChatFragment.onStringDialogClickAction3(chatFragment, str, dialogInterface, i);
                return;
            case 4:
                ChatFragment.onStringDialogClickAction4(chatFragment, str, dialogInterface, i);
                return;
            case 5:
                ChatFragment.onStringDialogClickAction5(chatFragment, str, dialogInterface, i);
                return;
            case 6:
                ChatFragment.onStringDialogClickAction6(chatFragment, str, dialogInterface, i);
                return;
            case 7:
                ChatFragment.onStringDialogClickAction7(chatFragment, str, dialogInterface, i);
                return;
            default:
                ChatFragment.onStringDialogClickAction8(chatFragment, str, dialogInterface, i);
                return;
        }
    }
}
