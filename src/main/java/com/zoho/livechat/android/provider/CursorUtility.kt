/*
 * Stores chat objects in the conversation table as Gson JSON in DATA, beside the columns they are
 * looked up by. Reads decode DATA, latest message time first. Each call fetches the writable
 * database from LDChatDatabase; while there is none, reads give empty results and writes do
 * nothing. Exceptions are logged and swallowed, so callers get an empty list, null or 0 instead.
 */
package com.zoho.livechat.android.provider

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import com.google.gson.Gson
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.data.local.dao.MessagesDao_Impl
import com.zoho.livechat.android.provider.ZohoLDContract.ChatConversation
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Reads and writes the stored conversations.
 */
object CursorUtility {

    private val gson = Gson()

    /**
     * A getter, so the database is looked up on each use and is null while no application is
     * attached.
     */
    private val database get() = LDChatDatabase.getInstance()?.writableDatabase

    /**
     * Stores the conversation: the row with its conversation id, or else its chat id, is
     * replaced; a new conversation gets a row of its own.
     */
    @JvmStatic
    fun syncConversation(chat: SalesIQChat?) {
        chat ?: return
        val db = database ?: return
        try {
            // Holding the lock across lookup and write keeps two threads from both finding no row
            // and both inserting the same chat.
            synchronized(this) {
                val existingPkid = findPkid(chat)
                // Reusing the found _id puts it into the JSON written below.
                if (existingPkid != null) chat.pkid = existingPkid
                val values = ContentValues().apply {
                    put(ChatConversation.CHATID, chat.chid)
                    put(ChatConversation.CONVID, chat.convID)
                    put(ChatConversation.VISITORID, chat.visitorid)
                    put(ChatConversation.STATUS, chat.status)
                    put(ChatConversation.LASTMSGTIME, chat.lastmsgtime)
                    put(ChatConversation.DATA, gson.toJson(chat))
                }
                if (existingPkid != null) {
                    db.update(ChatConversation.TABLE, values, "_id=?", arrayOf(existingPkid.toString()))
                } else {
                    // A new row is inserted first to get its _id, then DATA is rewritten so the
                    // stored JSON carries that id. For example, an insert returning 42 sets pkid
                    // 42, and the second write stores JSON with pkid 42.
                    chat.pkid = db.insert(ChatConversation.TABLE, null, values)
                    values.put(ChatConversation.DATA, gson.toJson(chat))
                    db.update(ChatConversation.TABLE, values, "_id=?", arrayOf(chat.pkid.toString()))
                }
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }

    /**
     * Looks up by conversation id first, then by chat id, and returns the first matching row's
     * _id. A chat whose conversation id is not stored yet is still found by its chat id.
     */
    private fun findPkid(chat: SalesIQChat): Long? {
        val db = database ?: return null
        chat.convID?.let { convId ->
            db.query(ChatConversation.TABLE, arrayOf("_id"), "${ChatConversation.CONVID}=?", arrayOf(convId), null, null, null).use {
                if (it.moveToFirst()) return it.getLong(0)
            }
        }
        chat.chid?.let { chid ->
            db.query(ChatConversation.TABLE, arrayOf("_id"), "${ChatConversation.CHATID}=?", arrayOf(chid), null, null, null).use {
                if (it.moveToFirst()) return it.getLong(0)
            }
        }
        return null
    }

    private fun query(selection: String?, args: Array<String>?): List<SalesIQChat> {
        val db = database ?: return emptyList()
        return try {
            // Sorted by LASTMSGTIME descending, so the single-chat getters' firstOrNull picks the
            // match with the latest message.
            db.query(ChatConversation.TABLE, arrayOf(ChatConversation.DATA), selection, args, null, null, "${ChatConversation.LASTMSGTIME} DESC").use { cursor ->
                val chats = ArrayList<SalesIQChat>()
                while (cursor.moveToNext()) {
                    // Rows whose JSON decodes to null are left out.
                    gson.fromJson(cursor.getString(0), SalesIQChat::class.java)?.let { chats.add(it) }
                }
                chats
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            emptyList()
        }
    }

    @JvmStatic
    fun getChat(chatId: String): SalesIQChat? = query("${ChatConversation.CHATID}=?", arrayOf(chatId)).firstOrNull()

    @JvmStatic
    fun getChatFromConversationId(conversationId: String): SalesIQChat? =
        query("${ChatConversation.CONVID}=?", arrayOf(conversationId)).firstOrNull()

    @JvmStatic
    fun getChatFromVisitorId(visitorId: String): SalesIQChat? =
        query("${ChatConversation.VISITORID}=?", arrayOf(visitorId)).firstOrNull()

    /**
     * All stored conversations, the latest message first.
     */
    @JvmStatic
    fun getChats(): List<SalesIQChat> = query(null, null)

    /**
     * Deletes the rows the selection picks from the store the uri names.
     */
    @JvmStatic
    fun delete(contentResolver: ContentResolver?, uri: Uri, selection: String?, selectionArgs: Array<String?>?): Int {
        val db = database ?: return 0
        // Only the conversation and message uris map to a table; any other uri deletes nothing and
        // returns 0.
        val table = when (uri) {
            ChatConversation.contenturi -> ChatConversation.TABLE
            ZohoLDContract.ChatMessages.contenturi -> ZohoLDContract.ChatMessages.TABLE
            else -> return 0
        }
        return try {
            // Null selection arguments are bound as empty strings. A null selection deletes every
            // row of the table, as SQLite's delete does.
            db.delete(table, selection, selectionArgs?.map { it ?: "" }?.toTypedArray())
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            0
        }
    }

    /**
     * Deletes a conversation, and its messages when deleteMessages is set.
     */
    @JvmStatic
    fun deleteConversation(contentResolver: ContentResolver?, visitorId: String?, chatId: String?, deleteMessages: Boolean, notify: Boolean) {
        val db = database ?: return
        try {
            // A chat id takes precedence over the visitor id; with neither a chat id nor a
            // non-empty visitor id, nothing is deleted.
            if (chatId != null) {
                db.delete(ChatConversation.TABLE, "${ChatConversation.CHATID}=?", arrayOf(chatId))
                if (deleteMessages) MessagesDao_Impl.getInstance()?.deleteAllMessages(chatId)
            } else if (!visitorId.isNullOrEmpty()) {
                if (deleteMessages) {
                    // Messages go before the rows, because their chat ids are read from that
                    // visitor's rows.
                    query("${ChatConversation.VISITORID}=?", arrayOf(visitorId)).forEach { chat ->
                        chat.chid?.let { MessagesDao_Impl.getInstance()?.deleteAllMessages(it) }
                    }
                }
                db.delete(ChatConversation.TABLE, "${ChatConversation.VISITORID}=?", arrayOf(visitorId))
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }
}
