/*
 * Dispatches a view click to one of three static click handlers, picked by an integer code, and
 * passes along three untyped arguments that the chosen handler casts back to its own types. Code 0
 * handles an operation row in the message actions bottom sheet, code 1 a feedback dialog view, and
 * any other code a messages-widget slider view.
 */
package com.zoho.livechat.android.modules.messages.ui.bottomsheets;

import android.app.Dialog;
import android.view.View;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.FeedbackDialogViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetSliderViewHolder;
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener;

public final class MessageActionClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Untyped slots whose meaning depends on the action code. A code paired with arguments of
     * other types fails with a ClassCastException when the click arrives, not when the listener is
     * built, so the code and the argument order must match the casts in onClick.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public MessageActionClickListener(int actionCode, Object first, Object second, Object third) {
        this.action = actionCode;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
    }

    @Override
    public final void onClick(View view) {
        int currentAction = this.action;
        Object third = this.thirdArg;
        Object second = this.secondArg;
        Object first = this.firstArg;
        switch (currentAction) {
            case 0:
                MessageActionsBottomSheet.MessageOperationsAdapter.MessageOperationViewHolder.onMessageOperationClick((MessageActionsBottomSheet) first, (MessageActionsBottomSheet.MessageOperationsAdapter) second, (MessageActionsBottomSheet.MessageOperationsAdapter.MessageOperationViewHolder) third, view);
                return;
            case 1:
                FeedbackDialogViewHolder.onFeedbackViewClick((FeedbackDialogViewHolder) first, (SalesIQChat) second, (Dialog) third, view);
                return;
            default:
                MessagesWidgetSliderViewHolder.onSliderViewClick((MessagesWidgetSliderViewHolder) first, (MessagesWidgetListener) second, (Message.Type) third, view);
                return;
        }
    }
}
