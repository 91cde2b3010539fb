/*
 * Wraps CursorUtility's chat reads and writes in suspend functions that run them on
 * Dispatchers.IO, so callers on the main thread suspend instead of blocking.
 */
package com.zoho.livechat.android.modules.conversations.data.local

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.provider.CursorUtility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The stored conversations, read off the main thread.
 */
class ConversationsLocalDataSource {

    /**
     * A null id returns null at once without switching dispatcher, and getChat does the same.
     */
    suspend fun getChatFromConversationId(conversationId: String?): SalesIQChat? =
        conversationId?.let { withContext(Dispatchers.IO) { CursorUtility.getChatFromConversationId(it) } }

    suspend fun getChat(chatId: String?): SalesIQChat? =
        chatId?.let { withContext(Dispatchers.IO) { CursorUtility.getChat(it) } }

    suspend fun getChats(): List<SalesIQChat> = withContext(Dispatchers.IO) { CursorUtility.getChats() }

    suspend fun saveChat(chat: SalesIQChat) = withContext(Dispatchers.IO) { CursorUtility.syncConversation(chat) }
}
