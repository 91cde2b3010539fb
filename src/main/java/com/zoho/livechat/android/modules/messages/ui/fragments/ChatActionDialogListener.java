/*
 * Turns a dialog button or item click into a ChatFragment action picked by an integer code, and
 * carries one payload object that the chosen branch casts. Code 0 forwards a selected message
 * operation and dismisses the dialog, code 1 sends a request log built from a list of strings, and
 * other codes hand a chosen department to the fragment.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments;

import android.content.DialogInterface;

import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import com.zoho.livechat.android.modules.messages.ui.bottomsheets.MessageActionsBottomSheet;

import java.util.ArrayList;

public final class ChatActionDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ChatFragment fragment;
    public final Object payload;

    /**
     * The two-argument form fixes the code at 0, so its payload must be a MessageOperationData.
     */
    public ChatActionDialogListener(ChatFragment chatFragment, MessageActionsBottomSheet.MessageOperationData messageOperationData) {
        this.action = 0;
        this.payload = messageOperationData;
        this.fragment = chatFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int currentAction = this.action;
        ChatFragment chatFragment = this.fragment;
        Object data = this.payload;
        switch (currentAction) {
            case 0:
                new MessageActionsBottomSheetCallback(chatFragment).onMessageOperationSelected((MessageActionsBottomSheet.MessageOperationData) data);
                // Only this branch dismisses the dialog here; the others pass the dialog and the
                // clicked index on to the fragment.
                dialogInterface.dismiss();
                return;
            case 1:
                chatFragment.sendRequestLog((ArrayList<String>) data, dialogInterface, i);
                return;
            default:
                ChatFragment.onDepartmentSelected(chatFragment, (Channel.Department) data, dialogInterface, i);
                return;
        }
    }

    public ChatActionDialogListener(ChatFragment chatFragment, Object data, int actionCode) {
        this.action = actionCode;
        this.fragment = chatFragment;
        this.payload = data;
    }
}
