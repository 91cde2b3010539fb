/*
 * Keeps each message as a JSON copy plus key columns in the chat messages table, and reads lists
 * back by parsing that JSON, newest first. Writes that touch several rows run in SQLite
 * transactions, then post the affected chat id on a shared flow. getMessagesFlow starts with one
 * read, then filters that flow for its chat and re-reads the whole chat on every match. The chatId
 * parameters throughout are compared with the CHATID column, which toValues fills from the
 * message's acknowledgementKey; the message's own chatId field goes to VISITORID.
 */
package com.zoho.livechat.android.modules.messages.data.local.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.LDChatDatabase
import com.zoho.livechat.android.provider.ZohoLDContract.ChatMessages
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext

/**
 * [MessagesDao] over the SDK's SQLite store. Every write announces the chat it changed, which
 * re-reads the flows of that chat.
 */
class MessagesDao_Impl(private val database: LDChatDatabase) : MessagesDao {

    private val gson = Gson()

    /**
     * This flow has no replay, so a change posted while nobody collects is dropped, and each
     * message flow makes its own read on start instead. While collectors exist, up to 64 unread
     * ids can wait before tryEmit starts to fail and drop them.
     */
    private val changes = MutableSharedFlow<String>(extraBufferCapacity = 64)

    private val db: SQLiteDatabase get() = database.writableDatabase

    private fun notifyChange(chatId: String) {
        changes.tryEmit(chatId)
    }

    /**
     * Every query filters on CHATID, so a message whose acknowledgementKey is null could never be
     * found by chat, and insertBlocking skips such messages.
     */
    private fun toValues(message: Message): ContentValues = ContentValues().apply {
        put(ChatMessages.CONVERSATION_ID, message.conversationId)
        put(ChatMessages.CHATID, message.acknowledgementKey)
        put(ChatMessages.VISITORID, message.chatId)
        put(ChatMessages.MESSAGE_ID, message.id)
        put(ChatMessages.UNIQUE_ID, message.uniqueID)
        put(ChatMessages.TYPE, message.messageType.name)
        put(ChatMessages.STATUS, message.status.name)
        put(ChatMessages.CLIENT_TIME, message.clientTime)
        put(ChatMessages.SERVER_TIME, message.serverTime)
        put(ChatMessages.SEQUENCE_ID, message.sequenceId)
        put(ChatMessages.DATA, gson.toJson(message))
    }

    /**
     * Collects the chats it touched and notifies each one once, after the transaction ends, so
     * collectors re-read committed rows. A thrown exception rolls back the batch and sends no
     * notice.
     */
    private fun insertBlocking(messages: List<Message>) {
        val changed = HashSet<String>()
        db.beginTransaction()
        try {
            messages.forEach { message ->
                val chatId = message.acknowledgementKey ?: return@forEach
                // A message the server already knows may arrive again under its server id.
                if (!message.uniqueID.isNullOrEmpty()) {
                    // Example: a stored row has unique id U and message id L, and the same message
                    // arrives with unique id U and message id S. The L row is removed, so only the
                    // S row remains.
                    db.delete(
                        ChatMessages.TABLE,
                        "${ChatMessages.CHATID}=? AND ${ChatMessages.UNIQUE_ID}=? AND ${ChatMessages.MESSAGE_ID}!=?",
                        arrayOf(chatId, message.uniqueID, message.id)
                    )
                }
                // REPLACE swaps out any row that collides on the table's unique constraints
                // instead of failing the insert.
                db.insertWithOnConflict(ChatMessages.TABLE, null, toValues(message), SQLiteDatabase.CONFLICT_REPLACE)
                changed.add(chatId)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        changed.forEach(::notifyChange)
    }

    /**
     * Ties on client time fall back to the newest row id first. A row whose JSON fails to parse is
     * logged and skipped instead of failing the read.
     */
    private fun queryBlocking(selection: String, args: Array<String>): List<Message> =
        db.query(ChatMessages.TABLE, arrayOf(ChatMessages.DATA), selection, args, null, null, "${ChatMessages.CLIENT_TIME} DESC, _id DESC").use { cursor ->
            val messages = ArrayList<Message>()
            while (cursor.moveToNext()) {
                try {
                    gson.fromJson(cursor.getString(0), Message::class.java)?.let { messages.add(it) }
                } catch (e: Exception) {
                    LiveChatUtil.log(e)
                }
            }
            messages
        }

    override suspend fun insertMessages(messages: List<Message>) = withContext(Dispatchers.IO) { insertBlocking(messages) }

    /**
     * The chat's messages, newest first, re-read on every change of the chat.
     */
    override fun getMessagesFlow(chatId: String): Flow<List<Message>> =
        changes.filter { it == chatId }
            .onStart { emit(chatId) }
            .map { withContext(Dispatchers.IO) { queryBlocking("${ChatMessages.CHATID}=?", arrayOf(chatId)) } }

    override suspend fun getMessages(chatId: String): List<Message> =
        withContext(Dispatchers.IO) { queryBlocking("${ChatMessages.CHATID}=?", arrayOf(chatId)) }

    override suspend fun getMessage(chatId: String, messageId: String): Message? = withContext(Dispatchers.IO) {
        // When several rows share the key, firstOrNull returns the one with the latest client
        // time.
        queryBlocking("${ChatMessages.CHATID}=? AND ${ChatMessages.MESSAGE_ID}=?", arrayOf(chatId, messageId)).firstOrNull()
    }

    override suspend fun getMessageByUniqueId(chatId: String, uniqueId: String): Message? = withContext(Dispatchers.IO) {
        queryBlocking("${ChatMessages.CHATID}=? AND ${ChatMessages.UNIQUE_ID}=?", arrayOf(chatId, uniqueId)).firstOrNull()
    }

    override suspend fun deleteMessage(chatId: String, messageId: String) = withContext(Dispatchers.IO) {
        db.delete(ChatMessages.TABLE, "${ChatMessages.CHATID}=? AND ${ChatMessages.MESSAGE_ID}=?", arrayOf(chatId, messageId))
        notifyChange(chatId)
    }

    override suspend fun deleteMessages(chatId: String, messageIds: List<String>) = withContext(Dispatchers.IO) {
        // Each id is deleted on its own, outside a transaction, and the chat is notified once
        // after the loop, even when the list is empty.
        messageIds.forEach { db.delete(ChatMessages.TABLE, "${ChatMessages.CHATID}=? AND ${ChatMessages.MESSAGE_ID}=?", arrayOf(chatId, it)) }
        notifyChange(chatId)
    }

    override suspend fun deleteMessagesOfType(chatId: String, type: Message.Type) = withContext(Dispatchers.IO) {
        db.delete(ChatMessages.TABLE, "${ChatMessages.CHATID}=? AND ${ChatMessages.TYPE}=?", arrayOf(chatId, type.name))
        notifyChange(chatId)
    }

    /**
     * Not suspending, so it runs on the caller's thread.
     */
    override fun deleteAllMessages(chatId: String) {
        db.delete(ChatMessages.TABLE, "${ChatMessages.CHATID}=?", arrayOf(chatId))
        notifyChange(chatId)
    }

    override suspend fun updateMessageKey(oldKey: Pair<String, String>, newKey: Pair<String, String>) = withContext(Dispatchers.IO) {
        db.beginTransaction()
        try {
            // The read, delete and re-insert share this transaction. The begin inside
            // insertBlocking nests within it, so nothing is committed until the outer transaction
            // succeeds. When no row has the old key, nothing moves.
            val message = queryBlocking("${ChatMessages.CHATID}=? AND ${ChatMessages.MESSAGE_ID}=?", arrayOf(oldKey.first, oldKey.second)).firstOrNull()
            if (message != null) {
                db.delete(ChatMessages.TABLE, "${ChatMessages.CHATID}=? AND ${ChatMessages.MESSAGE_ID}=?", arrayOf(oldKey.first, oldKey.second))
                insertBlocking(listOf(message.copy(acknowledgementKey = newKey.first, id = newKey.second)))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // Both chats are notified, so a flow on the old chat loses the message and a flow on the
        // new chat gains it. When only the message id changes, the same chat id is sent twice.
        notifyChange(oldKey.first)
        notifyChange(newKey.first)
    }

    override suspend fun syncMessages(chatId: String, messages: List<Message>, onStored: suspend (List<Message>) -> Unit) {
        // insertMessages commits and notifies before onStored runs, and onStored receives the same
        // list that was passed in.
        insertMessages(messages)
        onStored(messages)
    }

    companion object {

        /**
         * Null when LDChatDatabase.getInstance() returns null.
         */
        @JvmStatic
        fun getInstance(): MessagesDao_Impl? = LDChatDatabase.getInstance()?.messagesDao()

        @JvmStatic
        suspend fun f(dao: MessagesDao_Impl, messages: List<Message>) = dao.insertMessages(messages)

        @JvmStatic
        suspend fun executeWithIdList(dao: MessagesDao_Impl, chatId: String, messageIds: List<String>) = dao.deleteMessages(chatId, messageIds)

        @JvmStatic
        suspend fun executeWithIds(dao: MessagesDao_Impl, chatId: String, messageId: String) = dao.deleteMessage(chatId, messageId)

        @JvmStatic
        suspend fun executeWithPairs(dao: MessagesDao_Impl, oldKey: Pair<String, String>, newKey: Pair<String, String>) =
            dao.updateMessageKey(oldKey, newKey)

        @JvmStatic
        suspend fun executeWithCallback(dao: MessagesDao_Impl, chatId: String, messages: List<Message>, onStored: suspend (List<Message>) -> Unit) =
            dao.syncMessages(chatId, messages, onStored)
    }
}
