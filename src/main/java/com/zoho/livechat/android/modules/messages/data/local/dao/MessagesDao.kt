package com.zoho.livechat.android.modules.messages.data.local.dao

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.flow.Flow

/**
 * The stored messages of the visitor's conversations.
 */
interface MessagesDao {

    suspend fun insertMessages(messages: List<Message>)

    fun getMessagesFlow(chatId: String): Flow<List<Message>>

    suspend fun getMessages(chatId: String): List<Message>

    suspend fun getMessage(chatId: String, messageId: String): Message?

    suspend fun getMessageByUniqueId(chatId: String, uniqueId: String): Message?

    suspend fun deleteMessage(chatId: String, messageId: String)

    suspend fun deleteMessages(chatId: String, messageIds: List<String>)

    suspend fun deleteMessagesOfType(chatId: String, type: Message.Type)

    fun deleteAllMessages(chatId: String)

    /**
     * Moves a message to another (chat id, message id) key, as when a new conversation gets its
     * chat id from the server.
     */
    suspend fun updateMessageKey(oldKey: Pair<String, String>, newKey: Pair<String, String>)

    /**
     * Stores the messages and runs onStored with them in one transaction.
     */
    suspend fun syncMessages(chatId: String, messages: List<Message>, onStored: suspend (List<Message>) -> Unit)
}
