package com.zoho.livechat.android.listeners

/**
 * Chat events the app may listen to; chatId is the conversation's local chat id.
 */
interface SalesIQChatListener {
    fun handleChatViewOpen(chatId: String?) {}

    fun handleChatViewClose(chatId: String?) {}

    fun handleChatAttended(chatId: String?) {}

    fun handleChatClosed(chatId: String?) {}

    fun handleUnreadCount(count: Int) {}
}
