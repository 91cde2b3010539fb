/*
 * Turns a swipe on a message row into a reply. When the view model allows Reply and the message
 * has a uniqueID, that id is stored as the reply target; otherwise the swipe changes nothing.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.helpers.MessagesRecyclerItemTouchHelper

/**
 * A message swiped aside is replied to.
 */
internal class MessageItemTouchHelperCallback(private val fragment: ChatFragment) : MessagesRecyclerItemTouchHelper.SwipeListener {
    override fun onSwiped(message: Message) {
        if (fragment.chatViewModel.isActionEnabled(com.zoho.livechat.android.modules.messages.domain.entities.MessageAction.Reply) && message.uniqueID != null) {
            fragment.chatViewModel.replyMessageUId.value = message.uniqueID
        }
    }
}
