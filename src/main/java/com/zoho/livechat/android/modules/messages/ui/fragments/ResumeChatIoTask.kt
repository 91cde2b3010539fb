package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.provider.CursorUtility
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope

/**
 * On resume of a chat, off the main thread: its messages count as read, and the app's unread
 * badge is updated.
 */
internal fun ResumeChatIoTask(fragment: ChatFragment, chat: SalesIQChat): suspend CoroutineScope.() -> Unit = task@{
    if (chat.unreadCount > 0) {
        chat.unreadCount = 0
        CursorUtility.syncConversation(chat)
        LiveChatUtil.updateBadgeListener(CursorUtility.getChats().sumOf { it.unreadCount })
    }
    LiveChatUtil.setCurrentChatPKID(chat.pkid)
}
