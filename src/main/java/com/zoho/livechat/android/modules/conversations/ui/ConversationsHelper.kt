/*
 * Holds process-wide state for the chat UI in one object: attributes the app sets per
 * conversation, and callbacks for chats the app started, keyed by an acknowledgement id. open
 * picks the chat screen or the chat home, and the visibility checks read ZohoSalesIQ's component
 * settings. The send methods post messages for the current chat on a background coroutine. A
 * start-chat callback is registered with setStartChatCallback and consumed by
 * invokeStartChatCallback, which runs it on the main thread.
 */
package com.zoho.livechat.android.modules.conversations.ui

import android.app.Activity
import android.content.Intent
import com.zoho.livechat.android.R
import com.zoho.livechat.android.api.ReOpen
import com.zoho.livechat.android.comm.LiveChatApi
import com.zoho.livechat.android.coroutines.MobilistenCoroutine
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.brand.ui.helpers.BrandHelper
import com.zoho.livechat.android.modules.common.ui.activities.LanlaNixActivity
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQResult
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiq.core.modules.conversations.models.SalesIQConversationAttributes
import com.zoho.salesiqembed.ZohoSalesIQ
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch

/**
 * Opening conversations, the titles and components the app configured, and the callbacks of
 * chats the app started.
 */
object ConversationsHelper {

    /**
     * Concurrent maps, so callers on any thread can read and change them.
     */
    private val attributes = ConcurrentHashMap<String, SalesIQConversationAttributes>()
    /**
     * Each entry is removed as it runs, so an acknowledgement id fires its callback at most once.
     */
    private val startChatCallbacks = ConcurrentHashMap<String, (SalesIQResult<SalesIQChat>) -> Unit>()
    /**
     * The most recently registered id. A later setStartChatCallback overwrites it, but earlier
     * callbacks stay in the map until invoked.
     */
    private var startChatAcknowledgementId: String? = null

    /**
     * Opens the conversation's chat screen, or the chat home when there is no conversation.
     */
    @JvmStatic
    @JvmOverloads
    fun open(activity: Activity?, conversationId: String?, isFromPush: Boolean = false) {
        // Falls back to the application context when no activity is given; if neither is
        // available, nothing opens.
        val context = activity ?: MobilistenInitProvider.application() ?: return
        val chat = conversationId?.let { LiveChatUtil.getChatFromConvID(it) }
        // A conversation id with no stored chat, or no id at all, opens the chat home instead.
        val intent = if (chat != null) {
            Intent(context, ChatActivity::class.java).putExtra("chid", chat.chid).putExtra("conversation_id", conversationId)
        } else {
            Intent(context, LanlaNixActivity::class.java)
        }
        intent.putExtra("is_from_push", isFromPush)
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun setAttributes(conversationId: String, conversationAttributes: SalesIQConversationAttributes?) {
        // Passing null clears the conversation's attributes rather than storing null, which
        // ConcurrentHashMap does not accept.
        if (conversationAttributes == null) attributes.remove(conversationId) else attributes[conversationId] = conversationAttributes
    }

    @JvmStatic
    fun getAttributes(conversationId: String?): SalesIQConversationAttributes? = conversationId?.let { attributes[it] }

    @JvmStatic
    fun setStartChatCallback(acknowledgementId: String, callback: (SalesIQResult<SalesIQChat>) -> Unit) {
        startChatAcknowledgementId = acknowledgementId
        startChatCallbacks[acknowledgementId] = callback
    }

    /**
     * Tells the app how the chat it started went; each callback runs once.
     */
    @JvmStatic
    fun invokeStartChatCallback(acknowledgementId: String?, result: SalesIQResult<SalesIQChat>) {
        acknowledgementId ?: return
        // remove fetches and drops the entry in one step, so two calls for the same id cannot both
        // run it. An unknown id does nothing.
        startChatCallbacks.remove(acknowledgementId)?.let { callback ->
            MobilistenCoroutine.dispatchInMain { callback(result) }
        }
    }

    @JvmStatic
    fun clearStartChatAcknowledgementIdIfMatches(acknowledgementId: String?) {
        // Only the marker is cleared; a callback stored under the id stays in the map.
        if (acknowledgementId != null && acknowledgementId == startChatAcknowledgementId) startChatAcknowledgementId = null
    }

    /**
     * The app's own title wins. Without one, the resource string is used, or null if the
     * application is not available.
     */
    @JvmStatic
    fun getOnlineTitle(): String? = ZohoSalesIQ.Chat.getTitle() ?: MobilistenInitProvider.application()?.getString(R.string.siq_chat_us_now_status_online)

    @JvmStatic
    fun getOfflineTitle(): String? = ZohoSalesIQ.Chat.getOfflineTitle() ?: MobilistenInitProvider.application()?.getString(R.string.siq_chat_us_now_status_offline)

    @JvmStatic
    fun canShowEndChat(): Boolean = ZohoSalesIQ.Chat.isComponentVisible(ZohoSalesIQ.ChatComponent.EndChat)

    /**
     * These three variants all follow the single EndChat component setting.
     */
    @JvmStatic
    fun canShowEndChatWhenInQueue(): Boolean = canShowEndChat()

    @JvmStatic
    fun canShowEndChatWithBot(): Boolean = canShowEndChat()

    @JvmStatic
    fun canShowEndChatWithAgent(): Boolean = canShowEndChat()

    @JvmStatic
    fun canShowCall(): Boolean = BrandHelper.isCallsEnabled()

    @JvmStatic
    fun canShowQueuePosition(): Boolean = ZohoSalesIQ.Chat.isComponentVisible(ZohoSalesIQ.ChatComponent.QueuePosition)

    /**
     * Inverted: true means the queue time component is hidden.
     */
    @JvmStatic
    fun getHideEstimatedTimeInQueueLayout(): Boolean = !ZohoSalesIQ.Chat.isComponentVisible(ZohoSalesIQ.ChatComponent.QueueTime)

    /**
     * Offline, the message can't be sent: the visitor is told so.
     */
    @JvmStatic
    fun sendMessageToDelegate(message: String) {
        // The toast is posted to the main thread, so this may be called from a background thread.
        MobilistenCoroutine.dispatchInMain { MobilistenUtil.showToast(R.string.livechat_common_nointernet) }
    }

    /**
     * The open chat has ended: it is reopened with the message when the brand allows it, else the
     * message is left for the brand as an offline message.
     */
    @JvmStatic
    fun sendMessageOfflineToAnonymous(message: String) {
        val chat = LiveChatUtil.getChat(LiveChatUtil.getCurrentChatID())
        // Reopening needs both a current chat and the brand setting. Otherwise, even with no
        // current chat, the message goes out as an offline message with a null conversation id.
        if (chat != null && LiveChatUtil.isReopenEnabled()) {
            // The last message time is sent as a string; for example, lastmsgtime 1234 becomes
            // "1234".
            ReOpen(message, chat.visitorid, chat.lastmsgtime.toString(), chat.chid, null).request()
            return
        }
        // Launched on MobilistenCoroutine.applicationScope, so the caller returns without waiting
        // for the post.
        MobilistenCoroutine.applicationScope.launch {
            LiveChatApi.post("offline_messages", JsonObject().apply {
                addProperty("message", message)
                addProperty("conversation_id", chat?.convID)
            })
        }
    }

    /**
     * Sends the text (and a recorded voice note) in the open conversation.
     */
    @JvmStatic
    @JvmOverloads
    fun sendMessageOnlineToAnonymous(
        message: String,
        messageTime: Long = -1,
        respondedType: String? = null,
        respondedText: String? = null,
        respondedId: String? = null,
        department: String? = null,
        isBot: Boolean = false,
        messageType: String? = null,
        attachmentType: String? = null,
        audioUniqueId: String? = null,
        isEncrypted: Boolean = false,
        audioPath: String? = null,
    ) {
        // With no current chat, the message is dropped silently.
        val chat = LiveChatUtil.getChat(LiveChatUtil.getCurrentChatID()) ?: return
        MobilistenCoroutine.applicationScope.launch {
            val body = JsonObject().apply {
                addProperty("text", message)
                addProperty("type", messageType ?: "text")
                // The message id is the audio unique id when given, else messageTime when
                // positive, else the current time. With the default messageTime of -1 and no audio
                // id, a send at millisecond 5000 uses "5000".
                addProperty("id", audioUniqueId ?: (if (messageTime > 0) messageTime else System.currentTimeMillis()).toString())
            }
            val result = LiveChatApi.post("conversations/${chat.visitorid}/messages", body)
            // The voice note uploads only after the text post succeeded and only if the file still
            // exists. It is read whole and sent as audio/wav.
            if (result.isSuccess && audioPath != null) {
                val file = java.io.File(audioPath)
                if (file.exists()) LiveChatApi.upload("conversations/${chat.visitorid}/files", file.readBytes(), file.name, "audio/wav")
            }
        }
    }
}
