package com.zoho.livechat.android.modules.conversations.data.local.entities

/**
 * The bot attending a conversation.
 */
data class Bot(
    val id: String?,
    val name: String?,
    val imageKey: String? = null
)
