/*
 * Each realtime event arrives in handle as a JSON object and is sent by its "type" to one handler.
 * Most handlers look up the stored conversation by chat id, or else by conversation id, then write
 * fields or messages through CursorUtility and the messages DAO. Then they send "receivelivechat"
 * broadcasts whose "message" extra says what to refresh. When the conversation can't be found, a
 * handler returns without storing or broadcasting. handle catches and logs every exception, so one
 * malformed event never reaches the caller. The request code in ChatRequests also uses
 * sendBroadcast.
 */
package com.zoho.livechat.android.comm

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.constants.MessageType
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.calls.domain.ZSIQAVCallHelper
import com.zoho.livechat.android.modules.common.ui.utils.CommonUtil
import com.zoho.livechat.android.modules.messages.data.local.dao.MessagesDao_Impl
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.runBlocking

/**
 * Applies the events the chat server pushes over the realtime connection to the stored
 * conversations and messages, and tells the open screens through "receivelivechat" broadcasts.
 */
object ChatMessageHandler {

    /**
     * One parser is reused for every incoming message.
     */
    private val gson = Gson()

    /**
     * Yields null for a missing key and for a JSON null, so callers can chain ?.let. An object or
     * array value throws from asString, which handle catches.
     */
    private fun string(json: JsonObject, key: String): String? =
        json.get(key)?.takeIf { !it.isJsonNull }?.asString

    /**
     * The stored conversation an event names, by its server chat id or its conversation id.
     */
    private fun findChat(event: JsonObject): SalesIQChat? =
        string(event, "chat_id")?.let { CursorUtility.getChatFromVisitorId(it) }
            ?: string(event, "conversation_id")?.let { CursorUtility.getChatFromConversationId(it) }

    /**
     * The only entry point; every handler below runs inside its try, so a failing event is logged
     * and skipped.
     */
    @JvmStatic
    fun handle(event: JsonObject) {
        try {
            when (string(event, "type")) {
                MessageType.MESSAGE, MessageType.MESSAGE_EDITED -> onMessage(event)
                MessageType.MESSAGE_DELETED -> onMessageDeleted(event)
                MessageType.TYPING -> onTyping(event)
                MessageType.CHAT_STATUS -> onChatStatus(event)
                // A transfer carries the same fields as a status change (status, attender,
                // department), so it is stored the same way.
                MessageType.TRANSFER -> onChatStatus(event)
                MessageType.QUEUE -> onQueue(event)
                MessageType.END_CHAT -> onEndChat(event)
                MessageType.END_TIMER -> onEndTimer(event)
                MessageType.TRIGGER -> onTrigger(event)
                // Call events go on as they are, without a conversation lookup here.
                MessageType.CALL -> ZSIQAVCallHelper.handleCallEvent(event)
                MessageType.APP_STATUS -> onAppStatus(event)
                else -> LiveChatUtil.log("Unknown realtime event $event")
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }

    private fun onMessage(event: JsonObject) {
        val chat = findChat(event) ?: return
        val messageJson = event.getAsJsonObject("message") ?: return
        // The server's ids are overwritten with the stored chat's convID, visitorid and chid, so
        // the message is filed under the local conversation whatever the event says.
        val message = gson.fromJson(messageJson, Message::class.java).copy(
            conversationId = chat.convID,
            chatId = chat.visitorid,
            acknowledgementKey = chat.chid,
        )
        // Without a DAO the handler stops here, so the chat's time and unread count are not
        // touched either.
        val messagesDao = MessagesDao_Impl.getInstance() ?: return
        runBlocking {
            // The visitor's own message comes back from the server with its server id: it
            // replaces the copy the device stored while sending.
            val stored = messagesDao.getMessage(chat.chid, message.id)
            // When a copy is already stored under this id, its extras are kept; the server's
            // extras are used only when the stored ones are null.
            messagesDao.insertMessages(listOf(if (stored != null) message.copy(extras = stored.extras ?: message.extras) else message))
        }
        val fromVisitor = message.sender == LiveChatUtil.getAnnonID()
        val chatIsOpen = DeviceConfig.getChatUILive() && chat.chid == DeviceConfig.getLiveChatId()
        // The chat is read again under the store's lock, so a status stored meanwhile (the answer
        // to an end or a reopen) is kept rather than overwritten by the copy read above.
        synchronized(CursorUtility) {
            val current = findChat(event) ?: chat
            // Server time is preferred; a message with serverTime 0 and clientTime 1700 stores
            // 1700.
            current.lastmsgtime = if (message.serverTime > 0) message.serverTime else message.clientTime
            // Only messages from someone else count as unread, and only when this chat isn't the
            // one on screen.
            if (!fromVisitor && !chatIsOpen) {
                current.unreadCount = current.unreadCount + 1
            }
            CursorUtility.syncConversation(current)
        }
        if (!fromVisitor) {
            // The badge shows the sum over all stored chats, read after this chat's new count was
            // saved.
            LiveChatUtil.updateBadgeListener(CursorUtility.getChats().sumOf { it.unreadCount })
        }
        sendBroadcast(Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chat.chid).putExtra("conversation_id", chat.convID))
        // A message that arrived ends the typing indicator; this broadcast is keyed by rchatid,
        // while the refresh above uses chid.
        sendBroadcast(Intent("receivelivechat").putExtra("message", "ontyping").putExtra("chid", chat.rchatid).putExtra("typing", false))
    }

    private fun onMessageDeleted(event: JsonObject) {
        val chat = findChat(event) ?: return
        val uniqueId = string(event, "unique_id") ?: return
        val messagesDao = MessagesDao_Impl.getInstance() ?: return
        runBlocking {
            messagesDao.getMessageByUniqueId(chat.chid, uniqueId)?.let {
                // The deleted message stays in the store, flagged and with its content cleared.
                // When no message has that unique id, nothing is written but the refresh below is
                // still sent.
                messagesDao.insertMessages(listOf(it.copy(isDeleted = true, content = null)))
            }
        }
        sendBroadcast(Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chat.chid))
    }

    private fun onTyping(event: JsonObject) {
        val chat = findChat(event) ?: return
        // A missing "typing" field counts as stopped typing.
        val typing = event.get("typing")?.asBoolean ?: false
        sendBroadcast(Intent("receivelivechat").putExtra("message", "ontyping").putExtra("chid", chat.rchatid).putExtra("typing", typing))
    }

    /**
     * An operator (or bot) picked the chat up, or it was transferred to another one.
     */
    private fun onChatStatus(event: JsonObject) {
        val chat = findChat(event) ?: return
        // Taken before the status is overwritten, so the transition out of status 1 or 5 can be
        // detected below.
        val wasWaiting = chat.status == 1 || chat.status == 5
        event.get("status")?.takeIf { !it.isJsonNull }?.asInt?.let { chat.status = it }
        string(event, "rchat_id")?.let { chat.rchatid = it }
        // An attender object replaces all six attender fields: a missing id, name, email or image
        // key becomes null, and a missing flag becomes false.
        event.getAsJsonObject("attender")?.let { attender ->
            chat.attenderid = string(attender, "id")
            chat.attenderName = string(attender, "name")
            chat.attenderEmail = string(attender, "email")
            chat.attenderImgkey = string(attender, "image_key")
            chat.isBotAttender = attender.get("is_bot")?.asBoolean ?: false
            chat.isCallEnabledForAttender = attender.get("is_call_enabled")?.asBoolean ?: false
        }
        string(event, "department_id")?.let { chat.deptid = it }
        string(event, "department_name")?.let { chat.departmentName = it }
        // Status 2 clears any queue position and waiting timer left from the wait.
        if (chat.status == 2) {
            chat.queuePosition = -1
            chat.waitingTimerStartTime = 0
        }
        CursorUtility.syncConversation(chat)
        val intent = Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chat.chid)
            .putExtra("conversation_id", chat.convID)
        // Only a move from a waiting status to 2 shows the banner and fires CHAT_ATTENDED. A
        // transfer while already at status 2 only refreshes.
        if (wasWaiting && chat.status == 2) {
            intent.putExtra("EndWaitingTimer", true)
            intent.putExtra("show_connected_to_banner", true)
            intent.putExtra("attender_name", chat.attenderName)
            LiveChatUtil.triggerChatListener("CHAT_ATTENDED", chat)
        }
        sendBroadcast(intent)
        sendBroadcast(Intent("receivelivechat").putExtra("message", "refreshchatlist"))
    }

    private fun onQueue(event: JsonObject) {
        val chat = findChat(event) ?: return
        // A missing position stores -1. Missing or null start and end times keep their stored
        // values.
        chat.queuePosition = event.get("position")?.asInt ?: -1
        event.get("queue_start_time")?.takeIf { !it.isJsonNull }?.asLong?.let { chat.queueStartTime = it }
        event.get("queue_end_time")?.takeIf { !it.isJsonNull }?.asLong?.let { chat.queueEndTime = it }
        CursorUtility.syncConversation(chat)
        sendBroadcast(
            Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chat.chid)
                .putExtra("StartWaitingTimer", true)
        )
    }

    /**
     * The operator ended the chat (status 3), or no operator took it (status 4, missed).
     */
    private fun onEndChat(event: JsonObject) {
        val chat = findChat(event) ?: return
        // A missing or null status is stored as 3.
        chat.status = event.get("status")?.takeIf { !it.isJsonNull }?.asInt ?: 3
        // The queue position and any end-chat countdown are cleared, so neither is shown on the
        // ended chat.
        chat.queuePosition = -1
        chat.timerStartTime = 0
        chat.timerEndTime = 0
        CursorUtility.syncConversation(chat)
        // The listener is told before the screens are refreshed.
        LiveChatUtil.triggerChatListener("CHAT_CLOSED", chat)
        sendBroadcast(
            Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chat.chid)
                .putExtra("conversation_id", chat.convID).putExtra("endchat", true)
        )
        sendBroadcast(Intent("receivelivechat").putExtra("message", "refreshchatlist"))
    }

    /**
     * The operator asked to end the chat after a countdown.
     */
    private fun onEndTimer(event: JsonObject) {
        val chat = findChat(event) ?: return
        // A missing start time or duration stores 0. The broadcast sends both values as strings.
        chat.timerStartTime = event.get("start_time")?.asLong ?: 0L
        chat.timerEndTime = event.get("duration")?.asInt ?: 0
        CursorUtility.syncConversation(chat)
        sendBroadcast(
            Intent("receivelivechat").putExtra("message", "chattimerstart").putExtra("chid", chat.chid)
                .putExtra("endtimerstart", chat.timerStartTime.toString()).putExtra("endtimertime", chat.timerEndTime.toString())
        )
    }

    private fun onTrigger(event: JsonObject) {
        // Nothing is looked up or stored; the event's fields become extras as they are, including
        // null ones.
        val intent = Intent("receivelivechat").putExtra("message", "triggered_chat")
            .putExtra("bot_id", string(event, "bot_id"))
            .putExtra("bot_name", string(event, "bot_name"))
            .putExtra("acknowledgement_key", string(event, "acknowledgement_key"))
            .putExtra("has_to_wait", event.get("has_to_wait")?.asBoolean ?: false)
        sendBroadcast(intent)
    }

    private fun onAppStatus(event: JsonObject) {
        // The channel object is saved as its JSON text. The appstatus broadcast is sent even when
        // the event has no channel.
        event.getAsJsonObject("channel")?.let { CommonUtil.saveChannel(it.toString()) }
        sendBroadcast(Intent("receivelivechat").putExtra("message", "appstatus"))
    }

    @JvmStatic
    fun sendBroadcast(intent: Intent) {
        // Does nothing when the application isn't available yet. The broadcasts stay inside the
        // app's process.
        MobilistenInitProvider.application()?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }
}
