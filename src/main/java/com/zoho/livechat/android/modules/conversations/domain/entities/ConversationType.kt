package com.zoho.livechat.android.modules.conversations.domain.entities

/**
 * The medium a new conversation is started with.
 */
enum class ConversationType(val value: String) {
    Chat("chat"),
    Audio("audio")
}
