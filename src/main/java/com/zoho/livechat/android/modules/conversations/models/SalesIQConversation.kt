/*
 * Maps a stored SalesIQChat onto the public conversation model. It turns the chat's numeric status
 * into a Status value and copies the display fields, taking the id from convID rather than chid.
 */
package com.zoho.livechat.android.modules.conversations.models

import com.zoho.livechat.android.models.SalesIQChat

/**
 * A conversation as the app sees it through the public APIs.
 */
data class SalesIQConversation(
    val id: String?,
    val question: String?,
    val status: Status,
    val type: SalesIQChat.Type?,
    val departmentName: String?,
    val attenderName: String?,
    val attenderEmail: String?,
    val lastModifiedTime: Long,
    val unreadCount: Int,
) {
    enum class Status {
        Waiting,
        Connected,
        Ended,
        Missed,
        Open
    }

    companion object {
        @JvmStatic
        fun from(chat: SalesIQChat): SalesIQConversation = SalesIQConversation(
            id = chat.convID,
            question = chat.question,
            status = when (chat.status) {
                // Statuses 1 and 5 both read as Waiting, and 4 is what missConversation stores.
                // Any other number, including 0, becomes Open; for example, a chat with status 3
                // shows as Ended.
                1, 5 -> Status.Waiting
                2 -> Status.Connected
                3 -> Status.Ended
                4 -> Status.Missed
                else -> Status.Open
            },
            type = chat.type,
            departmentName = chat.departmentName,
            attenderName = chat.attenderName,
            attenderEmail = chat.attenderEmail,
            lastModifiedTime = chat.lastmsgtime,
            unreadCount = chat.unreadCount,
        )
    }
}
