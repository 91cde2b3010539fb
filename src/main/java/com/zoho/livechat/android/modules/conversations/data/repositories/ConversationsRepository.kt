/*
 * Sends conversation changes to the server through LiveChatApi and mirrors the answers onto chats
 * stored by ConversationsLocalDataSource. Starting a conversation posts the first message, looks
 * up the stored chat by conversation id, copies the server's fields onto it with
 * applyConversation, moves a placeholder chat's messages to the real id, then saves. Missing a
 * conversation and fetching a flow message follow the same pattern: a server error comes back as a
 * failure and leaves the stored chat untouched. The network methods run on Dispatchers.IO, and one
 * shared instance serves all callers.
 */
package com.zoho.livechat.android.modules.conversations.data.repositories

import android.app.Application
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zoho.livechat.android.comm.LiveChatApi
import com.zoho.livechat.android.modules.messages.data.local.dao.MessagesDao_Impl
import com.zoho.livechat.android.constants.SalesIQConstants
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource
import com.zoho.livechat.android.modules.conversations.domain.entities.ConversationType
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Conversations on the chat server: starting one, and the changes the visitor makes to it.
 */
class ConversationsRepository private constructor() {

    private val localDataSource = ConversationsLocalDataSource()

    /**
     * Starts the conversation on the server with its first message; the stored chat takes the
     * server's chat id, status, department and operator.
     */
    suspend fun startNewConversation(
        conversationId: String,
        message: String?,
        departmentId: String?,
        type: ConversationType,
        isMessageEncrypted: Boolean,
        isTriggerFlow: Boolean,
        visitorName: String?,
        flowId: String?,
        visitorAppPageName: String?,
        messageId: String? = null,
    ): SalesIQResult<SalesIQChat> = withContext(Dispatchers.IO) {
        // Null values, such as a missing message or flow id, go into the body as JSON null rather
        // than being left out. A missing visitor name falls back to the one LiveChatUtil holds.
        val body = JsonObject().apply {
            addProperty("conversation_id", conversationId)
            addProperty("message", message)
            addProperty("message_id", messageId)
            addProperty("department_id", departmentId)
            addProperty("type", type.value)
            addProperty("is_trigger_flow", isTriggerFlow)
            addProperty("visitor_name", visitorName ?: LiveChatUtil.getVisitorName())
            addProperty("flow_id", flowId)
            addProperty("page_title", visitorAppPageName)
        }
        val result = LiveChatApi.post("conversations", body)
        val error = result.error
        // A server error returns before any local read, so the stored chat stays as it was.
        if (error != null) return@withContext SalesIQResult.failure(error)
        // The chat is looked up only after the server accepted the post. A chat not stored under
        // this conversation id yields INVALID_CONVERSATION_ID.
        val chat = localDataSource.getChatFromConversationId(conversationId)
            ?: return@withContext SalesIQResult.failure(SalesIQResult.Error(SalesIQConstants.Error.INVALID_CONVERSATION_ID, "Conversation not found"))
        applyConversation(chat, result.data)
        // A chat kept under a placeholder id until it started takes the conversation's id, and
        // its messages move with it.
        val placeholderId = chat.chid
        if (placeholderId == SalesIQConstants.TEMP_CHAT_ID || placeholderId == SalesIQConstants.TRIGGER_TEMP_CHAT_ID) {
            // Each message is rekeyed from the pair (placeholder id, message id) to (conversation
            // id, message id).
            MessagesDao_Impl.getInstance()?.let { dao ->
                dao.getMessages(placeholderId).forEach { dao.updateMessageKey(placeholderId to it.id, conversationId to it.id) }
            }
            // Set after the messages move, so the chat and its messages share the new key when
            // saveChat runs.
            chat.chid = conversationId
        }
        localDataSource.saveChat(chat)
        SalesIQResult.success(chat)
    }

    /**
     * Copies the server's view of a conversation onto the stored chat.
     */
    fun applyConversation(chat: SalesIQChat, data: JsonElement?) {
        // Anything but a JSON object, including null, leaves the chat as it was.
        val json = data?.takeIf { it.isJsonObject }?.asJsonObject ?: return
        // Returns null for an absent key and for JSON null, so the setters below overwrite a field
        // only when the server sent a value.
        fun string(key: String) = json.get(key)?.takeIf { !it.isJsonNull }?.asString
        string("chat_id")?.let { chat.visitorid = it }
        string("rchat_id")?.let { chat.rchatid = it }
        string("department_id")?.let { chat.deptid = it }
        string("department_name")?.let { chat.departmentName = it }
        // For example, {"status": 2, "queue_position": null} sets status to 2 and keeps the stored
        // queue position.
        json.get("status")?.takeIf { !it.isJsonNull }?.asInt?.let { chat.status = it }
        json.get("queue_position")?.takeIf { !it.isJsonNull }?.asInt?.let { chat.queuePosition = it }
        json.get("queue_start_time")?.takeIf { !it.isJsonNull }?.asLong?.let { chat.queueStartTime = it }
        json.get("queue_end_time")?.takeIf { !it.isJsonNull }?.asLong?.let { chat.queueEndTime = it }
        json.get("waiting_timer_start_time")?.takeIf { !it.isJsonNull }?.asLong?.let { chat.waitingTimerStartTime = it }
        // Unlike the fields above, a present attender object replaces all four attender fields. A
        // missing id, name or email becomes null, and a missing is_bot becomes false.
        json.get("attender")?.takeIf { it.isJsonObject }?.asJsonObject?.let { attender ->
            chat.attenderid = attender.get("id")?.takeIf { !it.isJsonNull }?.asString
            chat.attenderName = attender.get("name")?.takeIf { !it.isJsonNull }?.asString
            chat.attenderEmail = attender.get("email")?.takeIf { !it.isJsonNull }?.asString
            chat.isBotAttender = attender.get("is_bot")?.takeIf { !it.isJsonNull }?.asBoolean ?: false
        }
    }

    /**
     * Leaves a waiting conversation as missed.
     */
    suspend fun missConversation(conversationId: String, isTransferCall: Boolean = false): SalesIQResult<Unit> = withContext(Dispatchers.IO) {
        val chat = localDataSource.getChatFromConversationId(conversationId)
        // Addressed by the stored chat's visitorid when the chat is known, else by the
        // conversation id itself.
        val result = LiveChatApi.post(
            "conversations/${chat?.visitorid ?: conversationId}/missed",
            JsonObject().apply { addProperty("is_transfer_call", isTransferCall) }
        )
        val error = result.error
        if (error != null) return@withContext SalesIQResult.failure(error)
        // Status 4 is what SalesIQConversation.from reports as Missed. With no stored chat,
        // nothing is saved, but the server's success is still returned.
        chat?.let {
            it.status = 4
            localDataSource.saveChat(it)
        }
        SalesIQResult.success(Unit)
    }

    /**
     * Changes a stored conversation: its question, and when its waiting and queue timers started.
     */
    suspend fun updateConversation(chatId: String, question: String?, waitingTimerStartTime: Long, queueStartTime: Long): SalesIQResult<Unit> {
        // This method runs outside withContext, because the data source switches to the IO
        // dispatcher for each read and write itself.
        val chat = localDataSource.getChat(chatId) ?: return SalesIQResult.failure(SalesIQResult.Error(SalesIQConstants.Error.INVALID_CONVERSATION_ID, "Conversation not found"))
        // A null question keeps the stored one, while both timer values are always overwritten.
        question?.let { chat.question = it }
        chat.waitingTimerStartTime = waitingTimerStartTime
        chat.queueStartTime = queueStartTime
        localDataSource.saveChat(chat)
        return SalesIQResult.success(Unit)
    }

    /**
     * A message the brand's flow shows for the conversation's state, such as while it waits.
     */
    suspend fun getFlowMessage(chatId: String?, type: String): SalesIQResult<String?> = withContext(Dispatchers.IO) {
        // A null chatId or an unknown chat sends department_id as null, so the request carries no
        // department.
        val chat = localDataSource.getChat(chatId)
        val result = LiveChatApi.get("flow_messages", mapOf("type" to type, "department_id" to chat?.deptid))
        val error = result.error
        // Success can carry null when the answer is not an object or has no usable text.
        if (error != null) SalesIQResult.failure(error)
        else SalesIQResult.success(result.data?.takeIf { it.isJsonObject }?.asJsonObject?.get("text")?.takeIf { !it.isJsonNull }?.asString)
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first callers still get one
         * instance.
         */
        private val instance by lazy { ConversationsRepository() }

        /**
         * Every call returns that single instance, whatever application is passed.
         */
        @JvmStatic
        fun getInstance(application: Application?): ConversationsRepository = instance
    }
}
