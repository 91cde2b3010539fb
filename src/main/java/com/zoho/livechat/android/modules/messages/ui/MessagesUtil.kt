package com.zoho.livechat.android.modules.messages.ui

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * Helpers for the messages the visitor writes.
 */
object MessagesUtil {

    private var screenShotRequestedChatId: String? = null

    /**
     * A new message of the visitor in the chat, stamped with time; null without a chat.
     */
    @JvmStatic
    @JvmOverloads
    fun getNewMessageInstance(
        chat: SalesIQChat?,
        content: String?,
        time: Long,
        sender: String?,
        senderName: String?,
        respondedMessage: Message.RespondedMessage? = null,
        messageType: Message.Type = Message.Type.Text,
        status: Message.Status = Message.Status.Sending,
        stringResourceId: Int? = null,
    ): Message? = chat?.let {
        Message.newInstance(it.convID, it.visitorid, it.chid, messageType, status, time, "", content, time, time, sender, senderName, null, stringResourceId, respondedMessage)
    }

    /**
     * The chat that asked for a screenshot, which it is shared in once taken.
     */
    @JvmStatic
    fun setScreenShotRequestedChatId(chatId: String?) {
        screenShotRequestedChatId = chatId
    }

    @JvmStatic
    fun getScreenShotRequestedChatId(): String? = screenShotRequestedChatId
}
