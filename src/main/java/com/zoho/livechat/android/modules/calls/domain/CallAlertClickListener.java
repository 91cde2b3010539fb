/*
 * Single dialog button listener that routes a click to one of two handlers chosen by kind: 0
 * forwards to the call API's positive-click handler with the alert type and completion listener,
 * and any other value forwards to the pre-chat form fragment's message dialog handler with a
 * message and a list. The untyped fields are cast only at click time, so constructor arguments
 * that do not match the kind make onClick throw ClassCastException.
 */
package com.zoho.livechat.android.modules.calls.domain;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.zoho.livechat.android.modules.conversations.ui.fragments.PrechatFormFragment;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.zsiqcore.av.listeners.AlertDialogType;
import com.zoho.zsiqcore.av.listeners.ZSIQEventCompletionListener;

import java.util.ArrayList;

public final class CallAlertClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object apiImpl;
    public final Context context;
    public final Object listener;
    public final Object type;

    public CallAlertClickListener(Object apiImpl, Context context, Object type, Object listener, int kind) {
        this.kind = kind;
        this.apiImpl = apiImpl;
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object listener = this.listener;
        Object type = this.type;
        Object apiImpl = this.apiImpl;
        switch (kind) {
            case 0:
                // The dialog and the pressed button index are passed through unchanged to either
                // handler.
                CallApiImpl.onAlertPositiveClick((CallApiImpl) apiImpl, this.context, (AlertDialogType) type, (ZSIQEventCompletionListener) listener, dialogInterface, which);
                return;
            default:
                PrechatFormFragment.onMessageDialogClick((PrechatFormFragment) apiImpl, (FragmentActivity) this.context, (Message) type, (ArrayList) listener, dialogInterface, which);
                return;
        }
    }
}
