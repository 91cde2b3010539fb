package com.zoho.livechat.android.api

import android.content.Intent
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zoho.livechat.android.comm.ChatMessageHandler
import com.zoho.livechat.android.comm.LiveChatApi
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.data.local.dao.MessagesDao_Impl
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.CursorUtility
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Runs a request to the chat server in the background and reports it to the callback on the main
 * thread.
 */
internal fun runChatRequest(
    chatId: String?,
    callback: ApiResponseCallback?,
    request: () -> SalesIQResult<JsonElement>,
    onSuccess: (JsonElement?) -> Unit = {},
) {
    MobilistenCoroutine.applicationScope.launch {
        val result = request()
        if (result.isSuccess) onSuccess(result.data)
        MobilistenCoroutine.dispatchInMain {
            if (result.isSuccess) {
                callback?.onSuccess()
            } else {
                callback?.onError(chatId, result.error?.code ?: SalesIQResult.UNKNOWN_ERROR_CODE, result.error?.message)
            }
            callback?.onComplete()
        }
    }
}

/**
 * Stores the conversation the server sent back and tells the open screens.
 */
internal fun applyConversationUpdate(data: JsonElement?, extras: Intent.() -> Unit = {}) {
    val json = data?.takeIf { it.isJsonObject }?.asJsonObject ?: return
    val chat = json.get("chat_id")?.asString?.let { CursorUtility.getChatFromVisitorId(it) }
        ?: json.get("conversation_id")?.asString?.let { CursorUtility.getChatFromConversationId(it) }
        ?: return
    json.get("status")?.takeIf { !it.isJsonNull }?.asInt?.let { chat.status = it }
    CursorUtility.syncConversation(chat)
    ChatMessageHandler.sendBroadcast(
        Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chat.chid).apply(extras)
    )
}

/**
 * Ends a conversation; chatId is the server's chat id or the conversation id.
 */
class CloseChat {
    @JvmOverloads
    fun request(chatId: String?, callback: ApiResponseCallback? = null) {
        runChatRequest(chatId, callback, { LiveChatApi.post("conversations/$chatId/close") }) {
            applyConversationUpdate(it) { putExtra("endchat", true) }
        }
    }
}

/**
 * Leaves a waiting conversation as missed (nobody answered); isAutomatic tells the server the
 * waiting time ran out rather than the visitor leaving.
 */
class MissedVisitor(private val chatId: String?, private val isAutomatic: Boolean) {
    @JvmOverloads
    fun request(callback: ApiResponseCallback? = null) {
        val body = JsonObject().apply { addProperty("is_automatic", isAutomatic) }
        runChatRequest(chatId, callback, { LiveChatApi.post("conversations/$chatId/missed", body) }) {
            applyConversationUpdate(it) { putExtra("endchat", true) }
        }
    }
}

/**
 * Asks for the conversation to move from the bot to an operator of the department.
 */
class ChatTransfer(
    private val chatId: String?,
    private val departmentId: String?,
    private val chid: String?,
    private val callback: ApiResponseCallback?,
) {
    fun request() {
        val body = JsonObject().apply { addProperty("department_id", departmentId) }
        runChatRequest(chatId, callback, { LiveChatApi.post("conversations/$chatId/transfer", body) }) {
            applyConversationUpdate(it)
        }
    }
}

/**
 * Reopens an ended conversation with the visitor's new message.
 */
class ReOpen(
    private val message: String?,
    private val chatId: String?,
    private val questionId: String?,
    private val chid: String?,
    private val callback: ApiResponseCallback?,
) {
    fun request() {
        val body = JsonObject().apply {
            addProperty("message", message)
            addProperty("message_id", questionId)
        }
        runChatRequest(chatId, callback, { LiveChatApi.post("conversations/$chatId/reopen", body) }) {
            applyConversationUpdate(it)
            // The visitor's message went with the reopened chat: its stored copy is sent.
            val dao = MessagesDao_Impl.getInstance()
            if (dao != null && chid != null && questionId != null) runBlocking {
                dao.getMessage(chid, questionId)?.let { dao.insertMessages(listOf(it.copy(status = Message.Status.Sent))) }
            }
        }
    }
}

/**
 * Sends what the visitor is typing, so the operator sees it before it is sent.
 */
class PredictMessageStatus(
    private val chatId: String?,
    private val text: String?,
    private val sid: String?,
    private val chid: String?,
) {
    fun request() {
        if (chatId == null) return
        val body = JsonObject().apply {
            addProperty("text", text)
            addProperty("sid", sid)
        }
        runChatRequest(chatId, null, { LiveChatApi.post("conversations/$chatId/typing", body) })
    }
}

/**
 * The visitor's answer to whether their messages may be translated.
 */
class GDPRTranslationConsent(
    private val chatId: String?,
    private val language: String?,
    private val isAccepted: Boolean,
) {
    fun request() {
        val body = JsonObject().apply {
            addProperty("language", language)
            addProperty("accepted", isAccepted)
        }
        runChatRequest(chatId, null, { LiveChatApi.post("conversations/$chatId/translation_consent", body) })
    }
}

/**
 * Joins a conversation an operator started (proactive chat) with the visitor's first reply; it
 * runs as soon as it is started, on its own thread.
 */
class JoinProActiveChat(
    private val question: String?,
    private val time: String?,
    private val chid: String?,
    private val conversationId: String?,
) : Thread() {
    override fun run() {
        val chat: SalesIQChat = chid?.let { CursorUtility.getChat(it) } ?: return
        val body = JsonObject().apply {
            addProperty("message", question)
            addProperty("time", time)
            addProperty("conversation_id", conversationId)
        }
        val result = LiveChatApi.post("conversations/${chat.visitorid}/join", body)
        if (result.isSuccess) {
            chat.status = 2
            CursorUtility.syncConversation(chat)
            ChatMessageHandler.sendBroadcast(Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chid))
        }
    }
}
