package com.zoho.livechat.android.modules.conversations.data.local.entities

/**
 * A bot the visitor waits for after a trigger; the chat opens once this bot answers.
 */
data class WaitingChatDetails(
    val attenderId: String?,
    val attenderName: String?,
    val isIntelligentTrigger: Boolean = false
)
