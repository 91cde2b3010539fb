/*
 * Stores a visitor message through the repository and then sends it, returning the send result.
 * Both invoke forms keep that add-then-send order.
 */
package com.zoho.livechat.android.modules.messages.domain.usecases

import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.data.repository.MessagesRepository
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Sends a text of the visitor in a conversation: it is stored as sending, then sent.
 */
class SendMessageUseCase(private val messagesRepository: MessagesRepository) {

    suspend operator fun invoke(
        conversationId: String?,
        chatId: String,
        visitorId: String,
        clientTime: String,
        serverTime: String,
        text: String,
    ): SalesIQResult<Message> {
        // A clientTime that is not a number, such as "abc", falls back to now; "1234" gives 1234,
        // which is used for both id and clientTime.
        val time = clientTime.toLongOrNull() ?: System.currentTimeMillis()
        // The server chat id goes into chatId and the local chat id into acknowledgementKey.
        val message = Message.newInstance(
            conversationId, visitorId, chatId, Message.Type.Text, Message.Status.Sending, time, "", text,
            time, serverTime.toLongOrNull() ?: time, LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName()
        )
        // Added first, so the message is listed as Sending before the send finishes.
        messagesRepository.addMessages(listOf(message))
        return messagesRepository.sendMessage(message)
    }

    suspend operator fun invoke(message: Message): SalesIQResult<Message> {
        messagesRepository.addMessages(listOf(message))
        return messagesRepository.sendMessage(message)
    }
}
